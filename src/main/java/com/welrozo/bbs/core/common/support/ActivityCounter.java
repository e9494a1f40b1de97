/*
 * Tracks forum activities in two static atomic counters, one for live activities and one for
 * visible ones, and drives BbsCore state from their transitions. When the live count goes from 0
 * to 1 the session is cleared, and when it drops back to 0 resources are released. Showing any
 * activity sets BbsCore.enabled, and it is cleared when the visible count returns to 0. Add and
 * remove calls must come in pairs, or the counts never return to 0.
 */
package com.welrozo.bbs.core.common.support;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.util.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivityCounter {

    private static final String TAG = ActivityCounter.class.getName();

    public final static AtomicInteger activeCount = new AtomicInteger(0); // 活动activity数量
    public final static AtomicInteger showingCount = new AtomicInteger(0);// 显示activity数量

    public static void onActivityAdded() {
        activeCount.getAndIncrement();
        int current = activeCount.get();
        if (current == 1) {
            BbsCore.clearSession();
        }
        LogUtil.debug(TAG, "BBS add activity数量=" + current);
    }

    public static void onActivityRemoved() {
        int current = activeCount.decrementAndGet();
        if (current == 0) {
            BbsCore.releaseResources();
        }
        LogUtil.debug(TAG, "BBS delete activity数量=" + current);
    }

    public static void onShowAdded() {
        // enabled is set on every show, not only on the first, so it stays true while any activity
        // is visible.
        BbsCore.enabled = true;
        int current = showingCount.incrementAndGet();
        LogUtil.debug(TAG, "BBS addShow activity显示的数量=" + current);
    }

    public static void onShowRemoved() {
        int current = showingCount.decrementAndGet();
        if (current == 0) {
            BbsCore.enabled = false;
        }
        LogUtil.debug(TAG, "BBS removeShow activity显示的数量=" + current);
    }
}

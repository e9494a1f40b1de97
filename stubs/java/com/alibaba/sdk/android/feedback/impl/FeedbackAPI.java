/*
 * Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback), a feedback service
 * that can't be had here. No feedback is ever sent, so no reply is ever unread.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {

    public static void init(Application application, String appKey) {
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }
}

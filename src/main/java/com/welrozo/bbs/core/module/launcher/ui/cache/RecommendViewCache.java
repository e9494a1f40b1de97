/*
 * Keeps the recommend list's state between uses. hasMore starts true and thread_page starts at 1,
 * while lastSuccressTimes stays 0 until assigned. clear resets only the list view model and leaves
 * the paging fields and flags as they are.
 */
package com.welrozo.bbs.core.module.launcher.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.RecommendListViewModel;

public class RecommendViewCache extends ViewCache {
    public RecommendListViewModel recmmendListViewModel = new RecommendListViewModel();
    public boolean hasMore,isInit;
    public int thread_page ;
    public String leagues;
    public int currentPosition = 1;
    public String currentUid = "";
    public boolean isShowTips = false;
    public long lastSuccressTimes;

    public RecommendViewCache() {
        hasMore = true;
        thread_page = 1;
        isShowTips = false;
    }

    @Override
    public void clear() {
        recmmendListViewModel.clear();
    }
}

/*
 * Keeps the launcher main view's state: an index view model, flags, a leagues string, a position
 * starting at 1 and an empty uid. The constructor sets hasMore to true. clear resets only the view
 * model.
 */
package com.welrozo.bbs.core.module.launcher.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.IndexViewModel;

public class LauncherMainViewCache extends ViewCache {

	public IndexViewModel indexViewModel = new IndexViewModel();

	public boolean isInitData,isShowYindao, hasMore;

    public String leagues;
    public int currentPosition = 1;
    public String currentUid = "";

	public LauncherMainViewCache() {
		hasMore = true;
		isShowYindao = false;
	}

	@Override
	public void clear() {
        indexViewModel.clear();
	}
}

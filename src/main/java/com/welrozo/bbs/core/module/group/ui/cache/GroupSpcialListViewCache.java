/*
 * Keeps the special-list screen's view model, init flag and current uid; clear() clears only the
 * view model, so isInit and currentUid survive a clear.
 */
package com.welrozo.bbs.core.module.group.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.group.ui.viewmodel.SpecialListViewModel;

public class GroupSpcialListViewCache extends ViewCache {
	public SpecialListViewModel specialListModel = new SpecialListViewModel();//获得菜单
	public boolean isInit;
	public String currentUid = "";
	
	@Override
	public void clear() {
		specialListModel.clear();
	}
	
}

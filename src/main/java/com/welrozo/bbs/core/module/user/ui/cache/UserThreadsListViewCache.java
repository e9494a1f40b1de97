/*
 * Keeps a user's thread-list state across view rebuilds: the loaded threads, a more-pages flag,
 * and the text shown when a first load yields nothing.
 */
package com.welrozo.bbs.core.module.user.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserThreadViewModel;

public class UserThreadsListViewCache extends ViewCache {
	public boolean isInit;
	public int uid;
	public String title;
	public String username;
    /**
     * UserThreadsListFragment shows this in its retry view when a first load succeeds but isInit
     * is still false; it is empty unless set.
     */
    public String noDataText = "";
    public static final String TEXT_NO_POST = "暂时未发过帖子，点击屏幕刷新";
    public static final String TEXT_NO_FAVORITE = "没有收藏的帖子，点击屏幕刷新";

	public int type;

	public UserThreadViewModel viewModel;
	public boolean hasMore;

	public UserThreadsListViewCache(){
		viewModel = new UserThreadViewModel();
	}

	/**
	 * The list, page, flags and texts are all left as they are.
	 */
	@Override
	public void clear() {
	}

}

/*
 * Keeps the hot-reply list's state between uses: group ids, a threads view model and two flags.
 * clear empties the collections but leaves isInit and hasMore unchanged.
 */
package com.welrozo.bbs.core.module.launcher.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadsViewModel;

import java.util.ArrayList;
import java.util.List;

public class HotReplyListViewCache extends ViewCache {
	public List<String> gids = new ArrayList<String>();
	public ThreadsViewModel threads = new ThreadsViewModel();
	public boolean isInit;
	public boolean hasMore;


	@Override
	public void clear() {
		gids.clear();
		threads.clear();
	}
}

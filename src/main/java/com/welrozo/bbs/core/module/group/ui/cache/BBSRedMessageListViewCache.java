/*
 * Holds the state of a paged list of red-message view models between screen loads; clear() empties
 * only the message list and leaves the paging fields and flags as they were.
 */
package com.welrozo.bbs.core.module.group.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BBSRedMessageViewModel;

import java.util.ArrayList;
import java.util.List;

public class BBSRedMessageListViewCache extends ViewCache {
	public List<BBSRedMessageViewModel> msgs = new ArrayList<>();
	public boolean hasMore, isInit;
	public int page, totalPage;
	public String lastId;

	@Override
	public void clear() {
		msgs.clear();
	}
}

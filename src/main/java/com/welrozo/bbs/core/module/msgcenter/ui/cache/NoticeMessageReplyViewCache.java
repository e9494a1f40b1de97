/*
 * Holds the reply list's state across loads, like the mention cache but with an extra fromCache
 * flag.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.MessageReplyViewModel;

public class NoticeMessageReplyViewCache extends ViewCache {
	public boolean isInit;
	public MessageReplyViewModel messageReplyModel;
	public boolean fromCache;
	public boolean isHasMore;
	public NoticeMessageReplyViewCache(){
		messageReplyModel = new MessageReplyViewModel();
		isHasMore = true;
	}
	@Override
	public void clear() {
		// clear empties only the model; isInit, isHasMore and fromCache keep their values.
		if(messageReplyModel != null){
			messageReplyModel.clear();
		}
	}

}

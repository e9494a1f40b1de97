/*
 * Holds the mention list's state across loads: the loaded model, a first-load flag and whether
 * more pages remain.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.MessageAtViewModel;

public class NoticeMessageAtViewCache extends ViewCache{
	public boolean isInit;
	public MessageAtViewModel messageAtModel;
	public boolean isHasMore;
	public NoticeMessageAtViewCache(){
		messageAtModel = new MessageAtViewModel();
		// Starts true so load-more stays enabled until it is set false.
		isHasMore = true;
	}
	@Override
	public void clear() {
		if(messageAtModel != null){
			messageAtModel.clear();
		}
	}

}

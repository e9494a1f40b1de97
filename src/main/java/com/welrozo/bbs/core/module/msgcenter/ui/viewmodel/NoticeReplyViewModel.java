/*
 * Pairs a thread-info model with a group model plus two int fields, isread and num; clear() clears
 * both nested models and leaves the ints untouched.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.viewmodel;

import com.welrozo.bbs.core.module.group.ui.viewmodel.GroupViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class NoticeReplyViewModel extends BaseViewModel {

	public ThreadInfoViewModel threadInfo = new ThreadInfoViewModel();
	public GroupViewModel groupInfo = new GroupViewModel();
	public int isread,num;
	
	@Override
	public void clear() {
		threadInfo.clear();
		groupInfo.clear();
	}

}

/*
 * Holds one notice: a user model, content and time strings, and three integer ids; clear() resets
 * only the nested user model.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.viewmodel;

import com.welrozo.bbs.core.module.user.ui.viewmodel.UserViewModel;
import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class NoticeAtViewModel extends BaseViewModel {

	public UserViewModel userInfo = new UserViewModel();
	public String content = "";//回复内容
	public String formatTime = "";//时间
	public int groupMiniReplyId ;//小板块楼号
	public int groupThreadId;//帖子ID
	public int groupReplyId ;//帖子楼层
	
	@Override
	public void clear() {
		userInfo.clear();
	}

}

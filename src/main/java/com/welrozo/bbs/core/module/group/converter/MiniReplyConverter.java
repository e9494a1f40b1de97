/*
 * Maps a MiniReplyModelEntity to a MiniReplyViewModel by copying its fields, converting the nested
 * user info through UserConverter only when it is present.
 */
package com.welrozo.bbs.core.module.group.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.MiniReplyModelEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.MiniReplyViewModel;
import com.welrozo.bbs.core.module.user.converter.UserConverter;

public class MiniReplyConverter implements Converter<MiniReplyModelEntity, MiniReplyViewModel> {

	public MiniReplyConverter() {
		
	}
	
	@Override
	public MiniReplyViewModel changeToViewModel(MiniReplyModelEntity data) {
		MiniReplyViewModel model = new MiniReplyViewModel();
		
		model.id = data.id;
		model.groupThreadId = data.groupThreadId;
		model.pid = data.pid;
		
		// A null userInfo leaves model.userInfo at whatever value the new view model starts with.
		if(data.userInfo != null)
		{
			model.userInfo = new UserConverter().changeToViewModel(data.userInfo);
		}
		
		model.content = data.content;
		model.formatTime = data.formatTime;
		model.addtime = data.addtime;
		model.icon = data.icon;
		
		return model;
	}
}

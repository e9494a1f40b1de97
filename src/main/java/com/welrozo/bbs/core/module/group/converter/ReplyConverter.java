/*
 * Maps a ReplyModelEntity to a ReplyViewModel. It copies the scalar fields, converts the user info
 * through UserConverter and the nested mini-reply page through GroupMiniReplyConverter, each only
 * when non-null. It then parses the copied content into a list of SpannedModel with
 * GroupReplyAdapterController. The parsed list goes into model.replySpannedViewModel.spanns.
 */
package com.welrozo.bbs.core.module.group.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.ReplyModelEntity;
import com.welrozo.bbs.core.module.group.ui.uicontroller.GroupReplyAdapterController;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ReplyViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.SpannedModel;
import com.welrozo.bbs.core.module.user.converter.UserConverter;

import java.util.List;

public class ReplyConverter implements Converter<ReplyModelEntity, ReplyViewModel> {

	public ReplyConverter() {
		
	}
	
	@Override
	public ReplyViewModel changeToViewModel(ReplyModelEntity data) {
		
		ReplyViewModel model = new ReplyViewModel();
		
		model.id = data.id;
		model.groupThreadId = data.groupThreadId;
		model.pid = data.pid;
		model.uid = data.uid;
		model.username = data.username;
		model.content = data.content;
		model.dynstr = data.dynstr;
		model.lights = data.lights;
		model.formatTime = data.formatTime;
		model.addtime = data.addtime;
		model.icon = data.icon;
		model.floor = data.floor;
		model.isLight = data.isLight;
		
		if(data.userInfo != null)
		{
			model.userInfo = new UserConverter().changeToViewModel(data.userInfo);
		}
		
		if(data.miniReplyList != null)
		{
			model.miniReplyList = new GroupMiniReplyConverter().changeToViewModel(data.miniReplyList);
		}
		
		// 解析回复内容
		GroupReplyAdapterController controller = new GroupReplyAdapterController();
		// clearData is static and runs once per converted reply, always before compileContent.
		GroupReplyAdapterController.clearData();
		// model.content is the value just copied from the entity, so parsing sees the same text.
		List<SpannedModel> groupReplyContentModel = controller.compileContent(model.content);
		// A null parse result leaves replySpannedViewModel.spanns unchanged.
		if(groupReplyContentModel != null)
		{
			model.replySpannedViewModel.spanns = groupReplyContentModel;
		}
		
		return model;
	}
}

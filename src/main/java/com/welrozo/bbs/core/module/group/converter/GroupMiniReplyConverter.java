/*
 * Builds a GroupMiniReplyViewModel from a paged entity. It copies page, pagecount and count, and
 * converts each MiniReplyModelEntity through MiniReplyConverter into model.list in order. The
 * source list is then cleared.
 */
package com.welrozo.bbs.core.module.group.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.GroupMiniReplyModelEntity;
import com.welrozo.bbs.core.module.data.MiniReplyModelEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.GroupMiniReplyViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.MiniReplyViewModel;

import java.util.List;

public class GroupMiniReplyConverter implements Converter<GroupMiniReplyModelEntity, GroupMiniReplyViewModel> {

	public GroupMiniReplyConverter() {
		
	}
	
	@Override
	public GroupMiniReplyViewModel changeToViewModel(GroupMiniReplyModelEntity data) {
		GroupMiniReplyViewModel model = new GroupMiniReplyViewModel();
		
		model.page = data.page;
		model.pagecount = data.pagecount;
		model.count = data.count;
		
		List<MiniReplyModelEntity> list = data.list;
		// A null or empty list skips both the conversion loop and the clear.
		if(list != null && list.size() > 0)
		{
			for(int i=0; i<=list.size()-1; i++)
			{
				MiniReplyModelEntity entity = list.get(i);
				MiniReplyViewModel viewModel = new MiniReplyConverter().changeToViewModel(entity);
				model.list.add(viewModel);
			}
			
			// The entity's list is emptied, so a second conversion of the same entity gives an
			// empty model.list.
			list.clear();
		}
		
		return model;
	}
}

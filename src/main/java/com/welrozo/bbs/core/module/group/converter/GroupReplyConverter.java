/*
 * Builds a GroupReplyViewModel from a paged entity: it copies page and pagecount, then converts
 * each ReplyModelEntity through ReplyConverter into model.list in order. The source list is
 * cleared after the loop.
 */
package com.welrozo.bbs.core.module.group.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.GroupReplyModelEntity;
import com.welrozo.bbs.core.module.data.ReplyModelEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.GroupReplyViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ReplyViewModel;

import java.util.List;

public class GroupReplyConverter implements Converter<GroupReplyModelEntity, GroupReplyViewModel> {

	public GroupReplyConverter() {
		
	}
	
	@Override
	public GroupReplyViewModel changeToViewModel(GroupReplyModelEntity data) {
		GroupReplyViewModel model = new GroupReplyViewModel();

		model.page = data.page;
		model.pagecount = data.pagecount;
		
		List<ReplyModelEntity> list = data.list;
		
		// A null or empty list leaves model.list with no added entries.
		if(list != null && list.size() > 0)
		{
			for(int i=0; i<=list.size()-1; i++)
			{
				ReplyModelEntity entity = list.get(i);
				ReplyViewModel viewModel = new ReplyConverter().changeToViewModel(entity);
				model.list.add(viewModel);
			}
			
			// Clearing empties data.list, so the same entity converted twice yields no replies the
			// second time.
			list.clear();
		}
		
		return model;
	}
}

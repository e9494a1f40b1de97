/*
 * Maps a BoardEntity to a new BoardViewModel: it copies the scalar fields and converts each
 * GroupCategoryEntity through GroupCategoryConverter, in list order. The source group list is
 * cleared afterwards, so the entity no longer holds its groups.
 */
package com.welrozo.bbs.core.module.group.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.BoardEntity;
import com.welrozo.bbs.core.module.data.GroupCategoryEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BoardViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.GroupCategoryViewModel;

import java.util.List;

public class BoardConverter implements Converter<BoardEntity, BoardViewModel> {

	public BoardConverter() {
		
	}
	
	@Override
	public BoardViewModel changeToViewModel(BoardEntity data) {
		
		BoardViewModel model = new BoardViewModel();
		model.id = data.id;
		model.pid = data.pid;
		model.boardName = data.boardName;
		model.icon = data.icon;
		model.default_tab = data.default_tab;
		
		List<GroupCategoryEntity> groupList = data.groupList;
		
		// A null or empty list adds nothing to model.groupList.
		if(groupList != null && groupList.size() > 0)
		{
			for(int i=0; i<=groupList.size()-1; i++)
			{
				GroupCategoryEntity entity = groupList.get(i);
				GroupCategoryViewModel viewModel = new GroupCategoryConverter().changeToViewModel(entity);
				model.groupList.add(viewModel);
			}
			
			// Clearing empties data.groupList, so converting the same entity again yields a model
			// with no groups.
			groupList.clear();
		}
		
		return model;
	}
}

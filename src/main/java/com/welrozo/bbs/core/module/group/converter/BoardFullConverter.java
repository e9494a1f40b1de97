/*
 * Builds a BoardFullViewModel from a BoardFullEntity. Each board goes through BoardConverter and
 * is added to boardList in order. The board's id is also stored in boardMap against that board's
 * converted group list. The entity's board list is cleared afterwards.
 */
package com.welrozo.bbs.core.module.group.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.BoardEntity;
import com.welrozo.bbs.core.module.data.BoardFullEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BoardFullViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BoardViewModel;

import java.util.List;

public class BoardFullConverter implements Converter<BoardFullEntity, BoardFullViewModel> {

	public BoardFullConverter() {

	}
	
	@Override
	public BoardFullViewModel changeToViewModel(BoardFullEntity data) {
		BoardFullViewModel model = new BoardFullViewModel();
		model.default_tab = data.default_tab;
		
		List<BoardEntity> boardList = data.boardList;
		
		if(boardList != null && boardList.size() > 0)
		{
			for(int i=0; i<=boardList.size()-1; i++)
			{
				BoardEntity entity = boardList.get(i);
				BoardViewModel viewModel = new BoardConverter().changeToViewModel(entity);
				// The map value is the same groupList object the view model in boardList holds,
				// not a second list.
				model.boardMap.put(viewModel.id, viewModel.groupList);
				
				model.boardList.add(viewModel);
			}
			
			// Clearing here, on top of BoardConverter clearing each board's groups, leaves the
			// entity with no boards or groups.
			boardList.clear();
		}
		
		return model;
	}
}

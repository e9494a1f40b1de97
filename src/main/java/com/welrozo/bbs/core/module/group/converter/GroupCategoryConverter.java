/*
 * Converts a GroupCategoryEntity into a GroupCategoryViewModel: it copies the category name and
 * runs each GroupEntity through a new GroupConverter, appending the results to model.categoryList
 * in order. The source list is cleared afterwards.
 */
package com.welrozo.bbs.core.module.group.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.GroupCategoryEntity;
import com.welrozo.bbs.core.module.data.GroupEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.GroupCategoryViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.GroupViewModel;

import java.util.ArrayList;
import java.util.List;

public class GroupCategoryConverter implements Converter<GroupCategoryEntity, GroupCategoryViewModel> {

	public String categoryName = "";
	
	public List<GroupViewModel> categoryList = new ArrayList<GroupViewModel>();
	
	public GroupCategoryConverter() {
		
	}
	
	@Override
	public GroupCategoryViewModel changeToViewModel(GroupCategoryEntity data) {
		
		GroupCategoryViewModel model = new GroupCategoryViewModel();
		model.categoryName = data.categoryName;
		
		List<GroupEntity> dataList = data.categoryList;
		
		// A null or empty source list leaves model.categoryList without added entries.
		if(dataList != null && dataList.size() > 0)
		{
			for(int i=0; i<=dataList.size()-1; i++)
			{
				GroupEntity entity = dataList.get(i);
				GroupViewModel viewModel = new GroupConverter().changeToViewModel(entity);
				model.categoryList.add(viewModel);
			}
			
			// After this the entity's categoryList is empty, so converting it again yields no
			// groups.
			dataList.clear();
		}
		
		return model;
	}
}

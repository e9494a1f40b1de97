/*
 * Copies every field of a GroupEntity, one by one, into a new GroupViewModel, with no checks or
 * conversion.
 */
package com.welrozo.bbs.core.module.group.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.GroupEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.GroupViewModel;

public class GroupConverter implements Converter<GroupEntity, GroupViewModel> {
	
	public GroupConverter() {
		
	}
	
	@Override
	public GroupViewModel changeToViewModel(GroupEntity data) {
		GroupViewModel model = new GroupViewModel();
		
		model.id = data.id;
		model.categoryId = data.categoryId;
		model.categoryName = data.categoryName;
		model.groupAvator = data.groupAvator;
		model.groupName = data.groupName;
		model.orderBy = data.orderBy;
		// The source field description lands in the view model field spelled discription.
		model.discription = data.description;
		model.backImg = data.backImg;
		model.password = data.password;
		model.count = data.count;
		model.is_skip = data.is_skip;
		model.skip_content = data.skip_content;
		model.skip_url = data.skip_url;
		model.digest = data.digest;
		
		return model;
	}
}

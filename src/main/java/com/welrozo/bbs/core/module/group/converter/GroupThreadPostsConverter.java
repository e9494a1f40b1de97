/*
 * Copies notice, data, msg, uid and result from a GroupPostsReportEntity into a new
 * GroupPostsViewModel, one assignment each, with no conversion.
 */
package com.welrozo.bbs.core.module.group.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.GroupPostsReportEntity;
import com.welrozo.bbs.core.module.group.model.GroupPostsViewModel;

public class GroupThreadPostsConverter implements Converter<GroupPostsReportEntity, GroupPostsViewModel> {

	public GroupThreadPostsConverter() {
		
	}
	
	@Override
	public GroupPostsViewModel changeToViewModel(GroupPostsReportEntity data) {
		
		GroupPostsViewModel model = new GroupPostsViewModel();
		
		model.notice = data.notice;
		
		model.data = data.data;
		
		model.msg = data.msg;
		
		model.uid = data.uid;
		
		model.result = data.result;
		
		return model;
	}
}

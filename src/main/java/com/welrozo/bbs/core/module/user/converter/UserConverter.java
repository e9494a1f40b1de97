/*
 * Builds a user view model by copying the entity's identity, profile, level and count fields one
 * to one. The nested badge goes through a fresh BadgeConverter only when the entity has one;
 * otherwise the view model's badge keeps its default.
 */
package com.welrozo.bbs.core.module.user.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.UserEntity;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserViewModel;

public class UserConverter implements Converter<UserEntity, UserViewModel> {

	@Override
	public UserViewModel changeToViewModel(UserEntity element) {
		UserViewModel viewModel = new UserViewModel() ;
		viewModel.id = element.id ;
		viewModel.uid = element.uid ;
		viewModel.username = element.username ;
		viewModel.icon = element.icon ;
		viewModel.sex = element.sex ;
		viewModel.banned = element.banned ;
		viewModel.level = element.level ;
		if(element.badge != null) {
			viewModel.badge = new BadgeConverter().changeToViewModel(element.badge) ;
		}
		viewModel.postNum = element.postNum ;
		viewModel.favoriteNum = element.favoriteNum ;
		viewModel.replyNum = element.replyNum ;
		return viewModel;
	}

}

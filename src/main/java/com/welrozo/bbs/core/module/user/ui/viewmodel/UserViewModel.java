/*
 * Holds a user's profile fields, post, reply and favorite counts, and a badge model.
 */
package com.welrozo.bbs.core.module.user.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class UserViewModel extends BaseViewModel {
	public int uid;
	public String username = "";
	public String icon = "";
	public int level;
	public int sex;
	public int id;
	public int banned;
	public BadgeViewModel badge;
    public int postNum;
	public int replyNum;
	public int favoriteNum;

	public UserViewModel() {
		badge = new BadgeViewModel();
	}

	@Override
	public void clear() {
		// Only the badge lists are emptied; every other field keeps its value.
		badge.clear();
	}
}

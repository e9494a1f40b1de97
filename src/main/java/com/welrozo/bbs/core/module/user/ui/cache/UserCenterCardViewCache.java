/*
 * Keeps a user-center card's state between view rebuilds, with a UserViewModel for the basic
 * profile fields.
 */
package com.welrozo.bbs.core.module.user.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserViewModel;

public class UserCenterCardViewCache extends ViewCache {
    public boolean onEnterIsSimply;
    public int uid;
    public String username;
    public UserViewModel viewModel; //用于基本信息的显示
    public int userType = -1;
    public boolean isInit;

    public UserCenterCardViewCache() {
        viewModel = new UserViewModel();
    }

    @Override
    public void clear() {
	    // This clears only the badge lists inside the model; uid, username and the other fields
	    // here and in the model keep their values.
	    viewModel.clear();
    }


}

/*
 * Holds a user's loaded threads and a page counter; clear() does nothing, so neither the list nor
 * the page is reset by it.
 */
package com.welrozo.bbs.core.module.user.ui.viewmodel;

import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class UserThreadViewModel extends BaseViewModel{
	public List<ThreadInfoViewModel> list;
	public int page;

	public UserThreadViewModel(){
		list = new ArrayList<ThreadInfoViewModel>();
	}

	@Override
	public void clear() {

	}
}

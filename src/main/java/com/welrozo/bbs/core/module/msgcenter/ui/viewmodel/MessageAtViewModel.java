/*
 * Keeps a list of NoticeAtViewModel entries and a lastId string; clear() clears each entry before
 * emptying the list.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class MessageAtViewModel extends BaseViewModel {

	public List<NoticeAtViewModel> list = new ArrayList<NoticeAtViewModel>();
	public String lastId = "";
	
	@Override
	public void clear() {
		for(NoticeAtViewModel viewModel:list)
			viewModel.clear();
		list.clear();
	}

}

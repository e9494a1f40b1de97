/*
 * Keeps a list of NoticeReplyViewModel entries and a lastId string; clear() clears each entry's
 * nested models, then empties the list.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class MessageReplyViewModel extends BaseViewModel {
	
	public List<NoticeReplyViewModel> list = new ArrayList<NoticeReplyViewModel>();
	public String lastId = "";

	@Override
	public void clear() {
		for(NoticeReplyViewModel viewModel:list)
			viewModel.clear();
		list.clear();
	}

}

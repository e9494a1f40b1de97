/*
 * Carries hasNewMsg and hasNewNum; clear() is empty, so both keep their values.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class NoticeViewModel extends BaseViewModel {

	public String hasNewMsg = "";
	public int hasNewNum;
	
	@Override
	public void clear() {

	}

}

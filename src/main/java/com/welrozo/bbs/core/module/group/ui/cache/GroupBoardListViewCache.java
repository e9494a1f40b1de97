/*
 * Keeps the board-list screen's state: the selected category, the board view model, the selection
 * position and a request string. clear() resets isInit and currentUid and clears the view model,
 * but leaves data, currentSelectPosition, ishead and reqStr untouched.
 */
package com.welrozo.bbs.core.module.group.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.data.GroupCategoryEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BoardFullViewModel;

public class GroupBoardListViewCache extends ViewCache {
	
	public GroupCategoryEntity data;// 更换菜单页签
	public BoardFullViewModel boardFullViewModel = new BoardFullViewModel();//获得菜单
	public int currentSelectPosition;
	public boolean isInit;
	public String currentUid = "";
	public boolean ishead = false;// 区分版块新闻切换主菜单
	public String reqStr = "";

	@Override
	public void clear() {
		isInit = false;
		currentUid = "";
		boardFullViewModel.clear();
	}
	
}

/*
 * Holds the discussion area's header data (description, background, name, avatar and the header
 * view model) together with jump fields and flags. clear() clears only headerViewModel, so the
 * strings, groupId, password and isLoadHead stay as they were set.
 */
package com.welrozo.bbs.core.module.group.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.HeaderViewModel;

/**
 * 讨论区 存储头部的上面部分
 */
public class GroupThreadsListViewCache extends ViewCache {
	public String discription = "";
	public String backImg = "";
	public String groupName = "";
	public String groupAvator = "";
	public HeaderViewModel headerViewModel = new HeaderViewModel();
	public int groupId;
	
	public String is_skip, skip_url, skip_content, digest;
	public int default_tab;
	
	public int entrance; // 跳转来判断是从哪个界面跳转（0：presenter；1：Nba）
	public String usr_password;
	
	public boolean isSpecial;
	
	/*
	 * 特殊接口才会有这个字段
	 * 1表示需要重刷固有头部，0或者空表示不用进行此操作
	 */
	public int password;
	
	/*
	 * 头部是否已经刷新
	 */
	public boolean isLoadHead;
	
	@Override
	public void clear() {
		headerViewModel.clear();
	}
	
}

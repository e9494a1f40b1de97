/*
 * Keeps state for a discussion screen of single items: the threads view model, paging, header
 * fields, and attention and jump values. The class is marked Serializable, and clear() empties
 * only the threads model, so thread_page, hasMore and the other flags keep their values.
 */
package com.welrozo.bbs.core.module.group.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadsViewModel;

import java.io.Serializable;

/**
 * 讨论 -- 说说(单条数据)
 *
 */
public class ThreadsSingleViewCache extends ViewCache implements Serializable {
	public String groupName;
	public ThreadsViewModel threads = new ThreadsViewModel();
	public String type;
	
	public boolean hasMore, isInit, banReq, hasHead, isInitHead;
	public int groupId, position, attention, entrance;
	/**
	 * Starts at 1, so the first page is page 1.
	 */
	public int thread_page = 1;								// 讨论区当前页
	public String usr_password;								// 解密密码
	public String discription = "";							// 顶部更多活动介绍
	public String backImg = "";
	public String groupAvator = "";
	
	public String is_skip, skip_url, skip_content, digest;//降级字段
	
	public boolean isAttentionChanged = false; // 有没有进入修改了关注字段。默认没有
	public int default_tab;								// 默认的板块
	public boolean isSpecial;							// 标识是否是专业版块
	
	@Override
	public void clear() {
		threads.clear();
	}
	
}

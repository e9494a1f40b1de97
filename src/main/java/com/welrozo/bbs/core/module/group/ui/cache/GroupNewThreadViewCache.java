/*
 * Holds the fields of a new-thread draft on top of the image-upload cache; type starts at 2, and
 * no clear() override is given.
 */
package com.welrozo.bbs.core.module.group.ui.cache;

import com.welrozo.bbs.core.common.ui.viewcache.PushImgViewCache;

public class GroupNewThreadViewCache extends PushImgViewCache {
	public String title;
	public String txt_title = "";
	public String txt_content = "";
	public String pid;
	public String tid;
	public int groupId; 
	public int type = 2;
	// 版规信息
	public String topinfo;
	public String user_password;
}

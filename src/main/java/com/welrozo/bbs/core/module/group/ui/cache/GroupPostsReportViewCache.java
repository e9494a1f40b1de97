/*
 * Holds a post report's target ids, its draft title and content, and status and result values, on
 * top of the image-upload cache.
 */
package com.welrozo.bbs.core.module.group.ui.cache;

import com.welrozo.bbs.core.common.ui.viewcache.PushImgViewCache;

public class GroupPostsReportViewCache extends PushImgViewCache {
	public String tid;
	public String pid;
	public String groupId;
	public String txt_title = "";
	public String txt_content = "";
	public int status;
	public int result;
}

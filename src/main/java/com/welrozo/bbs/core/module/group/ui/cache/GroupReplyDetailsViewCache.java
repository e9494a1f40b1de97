/*
 * Adds reply-detail fields to the shared comment cache and inherits its clear() unchanged; hasMore
 * starts as true.
 */
package com.welrozo.bbs.core.module.group.ui.cache;

public class GroupReplyDetailsViewCache extends GroupCommentViewCache {
	public boolean isInit;
	public boolean isComment;	// 评论和回复类型，true为评论
	public String aiteUserName = "";
	public int lzId;		// 楼主的ID
	public boolean hasMore = true;
}

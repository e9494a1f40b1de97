/*
 * Shared state for comment screens: it adds a thread id, draft reply text and four reply view
 * models, one per reply target, to the image-upload cache.
 */
package com.welrozo.bbs.core.module.group.ui.cache;

import com.welrozo.bbs.core.common.ui.viewcache.PushImgViewCache;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ReplyViewModel;

/**
 * 蹲坑评论公用的
 *
 */
public class GroupCommentViewCache extends PushImgViewCache {
	public int threadId;// 新闻id/闲聊id
	public String replyContent = "";// 回復內容
	public ReplyViewModel onLightSelected = new ReplyViewModel();// 点亮内容
	public ReplyViewModel quoteReply = new ReplyViewModel();		// 引用回复
	public ReplyViewModel replyReply = new ReplyViewModel();		// 进去回复评论
	public ReplyViewModel newReply = new ReplyViewModel();			// 进去回复回复
	
	/**
	 * super.clear() runs first so the inherited image state is reset too, then each reply model is
	 * cleared; threadId and replyContent keep their values.
	 */
	@Override
	public void clear() {
		super.clear();
		onLightSelected.clear();
		quoteReply.clear();
		replyReply.clear();
		newReply.clear();
	}
	
}

/*
 * Stores the thread-detail screen's state on top of the shared comment cache: the thread view
 * model, hot and normal reply lists, thread and post ids, paging values, share and user data, and
 * flags for loading and navigation. clear() first chains to the comment cache's clear() and then
 * clears only viewModel. The reply lists, ids, paging values and flags therefore keep their values
 * across a clear.
 */
package com.welrozo.bbs.core.module.group.ui.cache;

import com.welrozo.bbs.core.module.data.GroupThreadPostsDetailShareInfoEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BbsAlreadyEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.GroupReplyViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ReplyViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoFullViewModel;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserViewModel;

import java.util.LinkedList;

import org.json.JSONObject;

/** 
 * 帖子详情
 */
public class GroupThreadViewCache extends GroupCommentViewCache {
	
	public ThreadInfoFullViewModel viewModel = new ThreadInfoFullViewModel(); //实体
	public GroupReplyViewModel threadHotReply = new GroupReplyViewModel(); 	// 热门回复的评论
	public GroupReplyViewModel threadReply = new GroupReplyViewModel(); 	// 回复
	public int recommend_num, fid, tid, pid;
	public long authorPuid;// authorPuid楼主puid
	public String title, user_password, threadInfoUrl = "", recNum, totalPage; 
	/**
	 * page and cPage are strings, unlike the int selectPage and currentFirstPage, so code that
	 * mixes them must convert between the two.
	 */
	public String page, cPage;
	public ReplyViewModel threadLightReply;
	public boolean hasMore = true;
	public int uid;
	public boolean isJumpReply;
	
	public boolean isFromOut = false;//true为主题从点亮提醒或者帖子接口跳转过来，
	// 默认为0(由接口返回数据决定，用于是否显示底部评论条，前一个界面是否跳转)，1为show
	public int isrec;
	public JSONObject offLineData;
	public LinkedList<String> domainList;
	public int isCollected; // 收藏状态
	public BbsAlreadyEntity bbsAlreadyEntity = new BbsAlreadyEntity();// 楼层操作数据实体
	public boolean isInitData;
	public int entrance;// 是否分析首页文章ID带过来的,0默认跟论坛，1是文章
	public int pageForMessage; // 接口请求时判断有没有文章页签的请求
	public boolean isInitUrl;// 判断网页是否加载过
	public boolean isNewsPosts;// 文章回复
	public String response;
	/**
	 * selectPage and currentFirstPage both start at 1, so the first reply tab is tab 1.
	 */
	public int selectPage = 1;// 回复的页签选择
	public boolean isRefreshHead = true;
	public int currentFirstPage = 1;// 当前回复的第一个页签
	
	public GroupThreadPostsDetailShareInfoEntity shareInfo;	// 分享实体
	
	public String msg;
	
	public UserViewModel userViewModel = new UserViewModel();	//用户信息
	public boolean isAllReply;	// 是楼点亮展开推荐数据显示
	
	// 点亮必须参数
	public int lightReplyId = -1; // 延迟操作照亮评论
	
	//bbs分享数据的url
	public String h5LoadUrl = BBSRes.GROUPTHREAD_POSTS_H5_DATA + "?tid=13096734&postAuthorPuid=0&pid=0&page=1&fid=44&client=c3eb5180-4682-4f42-9ded-f5702088f3d3&night=0&nopic=0&ft=18";
	
	/**
	 * Like page, pageSize is kept as a string, starting at "1".
	 */
	public String pageSize = "1";
	
	@Override
	public void clear() {
		super.clear();
		viewModel.clear();
	}
	
}

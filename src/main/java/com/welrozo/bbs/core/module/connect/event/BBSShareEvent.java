package com.welrozo.bbs.core.module.connect.event;

import c.a.a.a.a_2;
import com.welrozo.framework.android.ui.activity.BaseActivity;

/**
 * qq, web_chat, webchat_moments, weibo and qzone are separate strings; isCollect is an int
 * defaulting to 0.
 */
public class BBSShareEvent extends a_2 {
	public String id;
	public String fid;
	public String url;
	public String summary;
	public BaseActivity act;
	public String img;
	public String qq;
	public String web_chat;
	public String webchat_moments;
	public String weibo;
	public String qzone;
	public int isCollect;
}

/*
 * Bus event with id, fid, URL, summary and image strings, one string each for qq, web_chat,
 * webchat_moments, weibo and qzone, and an int isCollect.
 */
package com.welrozo.bbs.core.module.connect.event;

import events.bus.core.BaseEvent;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class BBSShareEvent extends BaseEvent {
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

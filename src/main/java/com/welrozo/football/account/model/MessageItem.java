package com.welrozo.football.account.model;

/**
 * 私信会话: isSystem and isBlock are "1" when set; lastTime is in seconds
 */
public class MessageItem {
	public String sessionId;
	public String header;
	public String puid;
	public String nickname;
	public String content;
	public String isSystem;
	public String isBlock;
	public int unread;
	public String lastTime;
}

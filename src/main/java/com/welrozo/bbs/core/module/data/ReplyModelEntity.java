/*
 * Reads one reply in a thread: ids, author, content, light count and flags, floor number and
 * times. It then builds the nested author UserEntity and the GroupMiniReplyModelEntity of its
 * sub-replies, when present.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class ReplyModelEntity {
	public int id ;
	public int groupThreadId ;
	public int pid ;
	public int uid ;
	public String username ;
	public String content ;
	public String dynstr ;
	public int lights ;
	public String formatTime ;
	public int addtime;
	public int isLight ;
	public String icon ;
	public UserEntity userInfo ;
	public GroupMiniReplyModelEntity miniReplyList ;
	public int floor;
	public void paser(JSONObject obj) throws Exception{
		this.id = obj.optInt("id");
		this.groupThreadId = obj.optInt("groupThreadId");
		this.pid = obj.optInt("pid");
		this.uid = obj.optInt("uid");
		this.username = obj.optString("username");
		this.content = obj.optString("content");
		this.dynstr = obj.optString("dynstr");
		this.lights = obj.optInt("lights");
		this.formatTime = obj.optString("formatTime");
		this.addtime = obj.optInt("addtime");
		this.isLight = obj.optInt("isLight");
		this.icon = obj.optString("icon");
		// A missing floor gives 0, like every other optInt field here.
		this.floor=obj.optInt("floor");

		// userInfo and miniReplyList are created only when their keys hold objects, so both can
		// stay null.
		JSONObject userInfo = obj.optJSONObject("userInfo") ;
		if(userInfo!=null){
			this.userInfo = new UserEntity() ;
			this.userInfo.paser(userInfo);
		}
		JSONObject miniReplyList = obj.optJSONObject("miniReplyList") ;
		if(miniReplyList!=null){
			this.miniReplyList = new GroupMiniReplyModelEntity() ;
			this.miniReplyList.paser(miniReplyList);
		}
	}
}

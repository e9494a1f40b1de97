/*
 * Reads an at-mention notice: the mentioning user, the text, and the thread, reply and mini reply
 * ids it points to. Missing ids become 0.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class NoticeAtEntity {
	public UserEntity userInfo ;
	public String content ;
	public int groupThreadId ;
	public int groupReplyId ;
	public int groupMiniReplyId ;
	public String formatTime ;
	public void paser (JSONObject object) throws Exception{
		// userInfo stays null unless the key holds an object, so a notice can come without a user.
		JSONObject userInfo = object.optJSONObject("userInfo") ;
		if(userInfo!=null){
			this.userInfo = new UserEntity() ;
			this.userInfo.paser(userInfo);
		}
		this.content=object.optString("content") ;
		this.groupThreadId = object.optInt("groupThreadId") ;
		this.groupReplyId = object.optInt("groupReplyId") ;
		this.groupMiniReplyId = object.optInt("groupMiniReplyId") ;
		this.formatTime = object.optString("formatTime") ;
	}
}

/*
 * Fills a mini reply's ids, content, times and icon from one JSON object. optInt turns missing
 * numbers into 0. A nested UserEntity is built only when userInfo is an object.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class MiniReplyModelEntity {
	public int id ;
	public int groupThreadId ;
	public int pid ;
	public UserEntity userInfo ;
	public String content ;
	public String formatTime ;
	public int addtime ;
	public String icon ;
	public void paser (JSONObject object) throws Exception{
		this.id = object.optInt("id") ;
		this.groupThreadId = object.optInt("groupThreadId") ;
		this.pid = object.optInt("pid") ;
		JSONObject userInfo = object.optJSONObject("userInfo") ;
		if(userInfo!=null){
			this.userInfo = new UserEntity() ;
			this.userInfo.paser(userInfo);
		}
		this.content=object.optString("content") ;
		// formatTime holds the display text and addtime the raw integer time, both read from their
		// own keys.
		this.formatTime = object.optString("formatTime") ;
		this.addtime = object.optInt("addtime") ;
		this.icon = object.optString("icon");
	}
}

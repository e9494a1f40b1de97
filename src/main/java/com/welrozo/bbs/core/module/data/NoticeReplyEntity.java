/*
 * Reads a reply notice: the thread it concerns, the group it belongs to, a count and a read flag.
 * Each nested part is built only when its object is present.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class NoticeReplyEntity {
	public ThreadInfoModelEntity threadInfo ;
	public GroupEntity groupInfo ;
	public int num ;
	public int isread ;
	public void paser (JSONObject object) throws Exception{
		JSONObject threadInfo = object.optJSONObject("threadInfo") ;
		if(threadInfo!=null){
			this.threadInfo = new ThreadInfoModelEntity() ;
			this.threadInfo.paser(threadInfo);
		}
		JSONObject groupInfo = object.optJSONObject("groupInfo") ;
		if(groupInfo!=null){
			// The group is parsed into a local first and only then stored, so groupInfo is never
			// left half-filled.
			GroupEntity entity = new GroupEntity() ;
			entity.paser(groupInfo);
			this.groupInfo = entity ;
		}
		this.num = object.optInt("num") ;
		this.isread = object.optInt("isread") ;
	}
}

/*
 * Assembles a thread detail view. It reads the thread itself, a hot reply block and a normal reply
 * block (both GroupReplyModelEntity), one highlighted ReplyModelEntity, and the zan and favorite
 * counts. Each nested part is parsed by its own type only when its object is present, so any of
 * them can remain null.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class ThreadInfoFullModelEntity {
	public ThreadInfoModelEntity threadInfo ;
	public GroupReplyModelEntity threadHotReply ;
	public GroupReplyModelEntity threadReply ;
	public ReplyModelEntity threadLightReply ;
	public int zan ;
	public int favorite;
	public void paser (JSONObject obj) throws Exception{
		JSONObject threadInfo = obj.optJSONObject("threadInfo") ;
		if(threadInfo!=null){
			this.threadInfo = new ThreadInfoModelEntity() ;
			this.threadInfo.paser(threadInfo);
		}
		
		// threadHotReply and threadReply share a type but come from different keys, so one can be
		// set while the other is null.
		JSONObject threadHotReply = obj.optJSONObject("threadHotReply") ;
		if(threadHotReply!=null){
			this.threadHotReply = new GroupReplyModelEntity() ;
			this.threadHotReply.paser(threadHotReply);
		}
		JSONObject threadReply = obj.optJSONObject("threadReply") ;
		if(threadReply!=null){
			this.threadReply = new GroupReplyModelEntity() ;
			this.threadReply.paser(threadReply);
		}
		JSONObject threadLightReply = obj.optJSONObject("threadLightReply") ;
		if(threadLightReply!=null){
			this.threadLightReply = new ReplyModelEntity() ;
			this.threadLightReply.paser(threadLightReply);
		}
		// zan and favorite are plain integers and default to 0 when missing.
		this.zan = obj.optInt("zan") ;
		this.favorite = obj.optInt("favorite");
	}
}

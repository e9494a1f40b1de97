/*
 * Reads a post-reply response directly instead of calling super.paser. It takes status, copies the
 * result object's four string fields into a new SingleReplyEntity, and fills the inherited
 * error_id and error_text from an error object.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class ThreadReplyModelEntity extends BbsBaseEntity{
	public SingleReplyEntity result ;
	public int status ;
	@Override
	public void paser(JSONObject object) throws Exception {
		this.status = object.optInt("status");
		JSONObject result = object.optJSONObject("result") ;
		if(result!=null){
			// The fields are assigned here because SingleReplyEntity.paser leaves them untouched.
			this.result = new SingleReplyEntity() ;
			
			this.result.content = result.optString("content");
			this.result.pid = result.optString("pid");
			this.result.postdate = result.optString("postdate");
			this.result.viainfo = result.optString("viainfo");
		}
		// error_id and error_text change only when an error object is present; otherwise they keep
		// their existing values.
		JSONObject error = object.optJSONObject("error");
		if(error!=null){
			error_id  = error.optInt("id");
			error_text = error.optString("text");
		}
	}
}

/*
 * Parses the base response fields through super.paser first, then wraps the data object in a
 * MessageReplyEntity. data stays null when that key is absent.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class NoticeGetMessageReplyEntity extends BbsBaseEntity{
	public MessageReplyEntity data ;
	@Override
	public void paser(JSONObject object) throws Exception{
		super.paser(object);
		JSONObject data = object.optJSONObject("data") ;
		if(data!=null){
			this.data = new MessageReplyEntity() ;
			this.data.paser(data);
		}
	}
}

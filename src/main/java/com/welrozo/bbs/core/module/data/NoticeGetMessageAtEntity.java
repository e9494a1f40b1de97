/*
 * Parses the base response fields through super.paser first, then wraps the data object in a
 * MessageAtEntity. data stays null when that key is absent.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class NoticeGetMessageAtEntity extends BbsBaseEntity{
	public MessageAtEntity data ;
	@Override
	public void paser(JSONObject object) throws Exception{
		super.paser(object);
		JSONObject data = object.optJSONObject("data") ;
		if(data!=null){
			this.data = new MessageAtEntity() ;
			this.data.paser(data);
		}
	}
}

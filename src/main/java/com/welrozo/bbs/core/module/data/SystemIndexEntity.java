/*
 * Parses the base response fields through super.paser first, then wraps the data object in an
 * IndexModelEntity. data stays null when that key is absent.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class SystemIndexEntity extends BbsBaseEntity{
	public IndexModelEntity data ;
	@Override
	public void paser (JSONObject object) throws Exception{
		super.paser(object);
		JSONObject data = object.optJSONObject("data") ;
		if(data!=null){
			this.data = new IndexModelEntity() ;
			this.data.paser(data);
		}
	}
}

/*
 * Reads the base response and then an optional exam object. The presence of that object alone sets
 * isexam, and title and url are copied from it.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class PermissionEntity extends BbsBaseEntity {
	public boolean isexam = false ;
	public String title ;
	public String url ;
	@Override
	public void paser(JSONObject object) throws Exception {
		// A null object skips all parsing, so isexam keeps its initial false.
		if(object!=null){
			super.paser(object);
			JSONObject obj = object.optJSONObject("exam") ;
			if(obj == null){
				isexam=false ;
			}else{
				isexam=true ;
				title = obj.optString("title") ;
				url = obj.optString("url") ;
			}
		}
		
	}
}

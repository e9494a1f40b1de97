/*
 * Holds the pid, content, viainfo and postdate of a single reply as strings. paser does nothing;
 * ThreadReplyModelEntity assigns these fields directly.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class SingleReplyEntity {
	public String pid ;
	public String content ;
	public String viainfo ;
	public String postdate ;
	
	public void paser (JSONObject object) throws Exception{
	}
}

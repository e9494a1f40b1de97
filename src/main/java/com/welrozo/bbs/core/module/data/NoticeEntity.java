/*
 * Reads the newMsg text and the newNum count of a notice summary; a missing count becomes 0.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class NoticeEntity {
	public String newMsg ;
	public int newNum ;
	public void paser (JSONObject object) throws Exception{
		this.newMsg = object.optString("newMsg") ;
		this.newNum = object.optInt("newNum") ;
	}
}

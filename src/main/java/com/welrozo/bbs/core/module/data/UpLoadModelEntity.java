/*
 * Copies an upload's image size, name, request URL, byte size and type from JSON. size is read as
 * a long, and uploadUrl is taken from the same requestUrl key. position and url are not set here.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class UpLoadModelEntity {
	public int imgHeight ;
	public int imgWidth ;
	public String name ;
	public String requestUrl ;
	public long size ;
	public String type ;
	public String uploadUrl ;
	public int position ;
	public String url;
	
	public void paser (JSONObject obj) throws Exception{
		this.imgHeight =obj.optInt("imgHeight") ;
		this.imgWidth = obj.optInt("imgWidth") ;
		this.name = obj.optString("name") ;
		this.requestUrl = obj.optString("requestUrl") ;
		this.size = obj.optLong("size") ;
		this.type = obj.optString("type" );
		// uploadUrl and requestUrl both read "requestUrl", so they hold the same string after
		// parsing.
		this.uploadUrl = obj.optString("requestUrl") ;
	}
}

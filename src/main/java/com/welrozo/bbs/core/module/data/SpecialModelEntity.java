/*
 * Copies a special topic's id, texts, images, colour settings, attention count, fid and matchName
 * from one JSON object, in the same way as SpecialListModelEntity.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class SpecialModelEntity {
	public int id ;
	public String name ;
	public String note ;
	public String logo ;
	public String cover ;
	public int colorStyle ;
	public String color ;
	public int attention ;
	public int fid ;
	public String matchName;
	public void paser (JSONObject object) throws Exception{
		this.id = object.optInt("id");
		this.name = object.optString("name") ;
		this.note = object.optString("note") ;
		this.logo = object.optString("logo") ;
		this.cover = object.optString("cover") ;
		// colorStyle is an int and color is a string, read from separate keys and not tied to each
		// other here.
		this.colorStyle = object.optInt("colorStyle") ;
		this.color = object.optString("color") ;
		this.attention = object.optInt("attention") ;
		this.fid = object.optInt("fid") ;
		this.matchName = object.optString("matchName") ;
	}
	
}

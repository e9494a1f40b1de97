/*
 * Parses a page of reply notices into a list of NoticeReplyEntity plus the lastId cursor,
 * delegating each item to NoticeReplyEntity.paser.
 */
package com.welrozo.bbs.core.module.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageReplyEntity {
	public List<NoticeReplyEntity> list ;
	public String lastId ;
	public void paser(JSONObject object) throws Exception{
		JSONArray list = object.optJSONArray("list") ;
		// The list is left unassigned (null on a new object) when the array is missing or empty,
		// so callers must null-check it.
		if(list!=null && list.length()>0){
			this.list = new ArrayList<NoticeReplyEntity>() ;
			for(int i = 0,length = list.length()-1;i<=length;i++){
				JSONObject item = list.optJSONObject(i) ;
				NoticeReplyEntity entity = new NoticeReplyEntity() ; 
				entity.paser(item);
				this.list.add(entity);
			}
		}
		this.lastId = object.optString("lastId") ;
	}
}

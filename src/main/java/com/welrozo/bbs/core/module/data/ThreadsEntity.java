/*
 * Parses one page of a group's thread list: paging values (page, maxId, nextPage, stamp), the
 * group info, the threads, an optional special topic and an optional header. Each thread is parsed
 * by ThreadInfoModelEntity. lastId tracks the tid of the final thread for the next request.
 */
package com.welrozo.bbs.core.module.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadsEntity {
	public GroupEntity info ;
	public List<ThreadInfoModelEntity> groupThreads ;
	public String lastId ;
	public String maxId ;
	public boolean nextPage ;
	public int groupIsAttention ;
	public SpecialModelEntity specialInfo ;
	public String stamp ;
	public HeaderModelEntity headerModel ;
	public int page ;
	public void paser (JSONObject obj) throws Exception{
		this.groupIsAttention = obj.optInt("grooupIsAttention");
		this.page = obj.optInt("page");
		this.maxId = obj.optString("maxId") ;
		// Without a default argument, optBoolean gives false when nextPage is missing.
		this.nextPage = obj.optBoolean("nextPage") ;
		this.stamp = obj.optString("stamp") ;
		JSONObject info = obj.optJSONObject("info") ;
		if(info!=null){
			this.info = new GroupEntity() ;
			this.info.paser(info);
		}
		JSONArray groupThreads = obj.optJSONArray("data") ;
		// groupThreads is only created for a non-empty data array, so it can be null.
		if(groupThreads!=null&&groupThreads.length()>0){
			this.groupThreads = new ArrayList<ThreadInfoModelEntity>() ;
			for(int i = 0,length = groupThreads.length()-1;i<=length;i++){
				JSONObject item = groupThreads.optJSONObject(i) ;
				ThreadInfoModelEntity entity = new ThreadInfoModelEntity() ;
				entity.paser(item);
				this.groupThreads.add(entity);
				// lastId is overwritten on each pass and ends as the last thread's tid. For tids
				// 40, 38 and 35 it becomes "35". With no threads it is left unchanged.
				lastId = entity.tid+"" ;
			}
		}
		JSONObject specialInfo = obj.optJSONObject("specialInfo") ;
		if(specialInfo!=null){
			this.specialInfo = new SpecialModelEntity() ;
			this.specialInfo.paser(specialInfo);
		}
		JSONObject header = obj.optJSONObject("header") ;
		if(header!=null){
			this.headerModel = new HeaderModelEntity() ;
			this.headerModel.paser(header);
		}
	}
}

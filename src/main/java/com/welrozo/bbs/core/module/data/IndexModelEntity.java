/*
 * Parses the data object of an index response into a header, a list of threads, a list of group
 * ids and the current user. Each nested JSON object is passed to the paser of the matching type,
 * so this class only routes keys and builds lists. The threads list is always replaced. The
 * header, gids and userInfo fields keep their previous values when their keys are missing.
 */
package com.welrozo.bbs.core.module.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexModelEntity {
	public HeaderModelEntity header ;
	public List<ThreadInfoModelEntity> threads ;
	public List<String> gids ;
	public String gidsJson;
	public UserEntity userInfo ;
	public String lastId;
	public void paser (JSONObject object) throws Exception{
		JSONObject header = object.optJSONObject("header") ;
		if(header!=null){
			this.header = new HeaderModelEntity() ;
			this.header.paser(header);
		}
		JSONArray threads = object.optJSONArray("threads") ;
		// A new, possibly empty list is assigned on every call, so callers can iterate threads
		// without a null check.
		this.threads = new ArrayList<ThreadInfoModelEntity>() ;
		if(threads!=null &&threads.length()>0){
			// The bound is the last index (length - 1) and the test is inclusive, so every element
			// is visited once.
			for(int i = 0,length = threads.length()-1;i<=length;i++){
				JSONObject item = threads.optJSONObject(i) ;
				ThreadInfoModelEntity entity = new ThreadInfoModelEntity() ;
				entity.paser(item);
				this.threads.add(entity);
			}
		}
		this.lastId = object.optString("lastId") ;
		
		JSONArray gids = object.optJSONArray("gids") ;
		if(gids!=null){
			// gidsJson keeps the raw array text whenever the key is present, even for an empty
			// array. The gids list is only created when there is at least one entry, so it can be
			// null while gidsJson is set.
			gidsJson = gids.toString();
			if(gids.length()>0){
				this.gids = new ArrayList<String>() ;
				for(int i = 0,length = gids.length()-1;i<=length;i++){
					this.gids.add(gids.optString(i));
				}
			}
		}
		
		
		JSONObject userInfo = object.optJSONObject("userInfo") ;
		if(userInfo!=null){
			this.userInfo = new UserEntity() ;
			this.userInfo.paser(userInfo);
		}
		
	}
}

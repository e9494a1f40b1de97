/*
 * Parses a recommendation feed page: the items, the paging cursor and stamp, the nextPage flag and
 * an optional popup. lastId is taken from the tid of the final item for the next request. hasPopup
 * is true only when the popup carries both fids and content. Unlike other BbsBaseEntity subclasses
 * here, super.paser is not called.
 */
package com.welrozo.bbs.core.module.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendListModelEntity extends BbsBaseEntity{
	public List<RecommendModelEntity> recommendModels ;
	public String lastId;
	public boolean nextPage ;
	public String stamp ;
	public String fids ;
	public String content ;
	public int popup_id ;
	public boolean hasPopup=false;
	public RecommendListModelEntity(){
		this.recommendModels = new ArrayList<RecommendModelEntity>();
	}
	@Override
	public void paser(JSONObject object) throws Exception {
		
		JSONArray data = object.optJSONArray("data") ;
		JSONObject popup = object.optJSONObject("popup") ;
		// Without a popup object only hasPopup is reset; popup_id, fids and content keep whatever
		// they held before.
		if(popup==null){
			hasPopup =false;
		}else{
			popup_id=popup.optInt("id");
			fids=popup.optString("fids");
			content=popup.optString("content");
			// Both strings must be non-empty. For example, fids "3,5" with an empty content gives
			// hasPopup false.
			if(fids==null || content == null || fids.length()==0 || content.length()==0){
				hasPopup =false;
			}else{
				hasPopup =true;
			}
		}
		// The list is replaced on every call, dropping the one made in the constructor, so
		// repeated parses do not append.
		this.recommendModels = new ArrayList<RecommendModelEntity>();
		if(data!=null && data.length()>0){
			for(int i = 0,length=data.length()-1;i<=length;i++){
				JSONObject item = data.optJSONObject(i) ;
				RecommendModelEntity entity = new RecommendModelEntity() ;
				entity.paser(item);
				recommendModels.add(entity);
				// Only the last element sets lastId. For items with tids 7, 9 and 12, lastId
				// becomes "12". An empty data array leaves lastId unchanged.
				if(i==length){
					this.lastId = entity.tid+"" ;
				}
			}
		}
		this.stamp = object.optString("stamp") ;
		// An explicit default of false is used when nextPage is missing or not a boolean.
		this.nextPage = object.optBoolean("nextPage",false) ;
	}
}

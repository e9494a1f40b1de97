/*
 * Parses a gift ranking response into the login flag, the balance, the ranking tabs, the ranked
 * list with its preview text and the current user's own entry. The keys result, tabs, charts,
 * charts.data, myrank and myrank.data are read with get calls that throw when a key is missing, so
 * the response must carry all of them. Fields inside each entry use optString and default to empty
 * strings.
 */
package com.welrozo.football.match.gift;

import com.welrozo.framework.android.model.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftRankEntity  extends BaseResponse
{
	public String dollorBalance;
	public ArrayList<GiftRankItem> giftRankList;
	public String listPreview;
	public String myPreview;
	public int isLogin;
	public int liveType; //直播样式
	public GiftRankItem myGiftRankItem;
	/**
	 * Starts as an empty list, so readers get an empty list rather than null when the tabs array
	 * is empty; a non-empty tabs array replaces it.
	 */
	public ArrayList<GiftRankTab> giftRankTabs = new ArrayList<GiftRankTab>();
	
	@Override
	public void paser(JSONObject json) throws Exception {
		// is_login comes from the top level, not from result.
		isLogin = json.optInt("is_login");
		// The cast assumes result is a JSON object; any other value type fails the cast.
		JSONObject result = (JSONObject) json.get("result");
		if(result != null)
		{
			liveType = result.optInt("live_type");
			dollorBalance = result.optString("hupuDollor_balance");

			JSONArray jsonArraytabs = result.getJSONArray("tabs");
			if(jsonArraytabs != null && jsonArraytabs.length() > 0)
			{
				giftRankTabs = new ArrayList<GiftRankTab>();
				for(int i=0; i<jsonArraytabs.length(); i++)
				{
					JSONObject jsonObjtabs = (JSONObject) jsonArraytabs.get(i);
					GiftRankTab giftRankTab = new GiftRankTab();
					giftRankTab.name = jsonObjtabs.optString("name");
					giftRankTab.type = jsonObjtabs.optString("type");
					giftRankTab.selected = jsonObjtabs.optString("selected");
					giftRankTabs.add(giftRankTab);
				}
			}
			
			JSONObject jsonObjcharts = (JSONObject) result.get("charts");
			if(jsonObjcharts != null)
			{
				listPreview = jsonObjcharts.optString("preview");
				JSONArray jsonArraydata = jsonObjcharts.getJSONArray("data");
				if(jsonArraydata != null && jsonArraydata.length() > 0)
				{
					// giftRankList stays null when charts.data is empty, unlike giftRankTabs.
					giftRankList = new ArrayList<GiftRankItem>();
					for(int i=0; i<jsonArraydata.length(); i++)
					{
						JSONObject jsonObjdata = (JSONObject) jsonArraydata.get(i);
						GiftRankItem giftRankItem = new GiftRankItem();
						giftRankItem.rank = jsonObjdata.optString("rank");
						giftRankItem.uid = jsonObjdata.optString("uid");
						giftRankItem.nickname = jsonObjdata.optString("nickname");
						giftRankItem.desc = jsonObjdata.optString("desc");
						giftRankList.add(giftRankItem);
					}
				}
			}
			
			// myGiftRankItem is filled from myrank's data object with the same four fields as a
			// list row.
			JSONObject jsonObjmyrank = (JSONObject) result.get("myrank");
			if(jsonObjmyrank != null)
			{
				myPreview = jsonObjmyrank.optString("preview");
				JSONObject jsonObjdata = (JSONObject) jsonObjmyrank.get("data");
				if(jsonObjdata != null)
				{
					myGiftRankItem = new GiftRankItem();
					myGiftRankItem.rank = jsonObjdata.optString("rank");
					myGiftRankItem.uid = jsonObjdata.optString("uid");
					myGiftRankItem.nickname = jsonObjdata.optString("nickname");
					myGiftRankItem.desc = jsonObjdata.optString("desc");
				}
			}
			
		}
	}
	
	@Override
	public String toString() {
		return "GiftRankEntity{" +
				"appDollor_balance='" + dollorBalance + '\'' +
				", giftRankTabs=" + giftRankTabs +
				", giftRankList=" + giftRankList +
				", listPreview='" + listPreview + '\'' +
				", myPreview='" + myPreview + '\'' +
				", is_login=" + isLogin +
				", live_type=" + liveType +
				", myGiftRankItem=" + myGiftRankItem +
				'}';
	}
}

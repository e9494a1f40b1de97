/*
 * Reads the data needed to open a thread's posts. That covers thread and forum ids, paging,
 * counters, the author uid, title, forum name, a raw offline data object, a domain list and share
 * info.
 */
package com.welrozo.bbs.core.module.data;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupThreadPostsInitDataEntity extends BbsBaseEntity {

	public String nps;

	/**
	 * 是否收藏
	 */
	public int isCollected;

	public JSONObject offLineData;

	public String url;

	public String page;

	/**
	 * 楼主uid
	 */
	public long authorPuid;

	/**
	 * 每页回复数量
	 */
	public String pageSize;

	/**
	 * 推荐次数
	 */
	public int recommend_num;

	/**
	 * 是否被推荐
	 */
	public int isrec;

	/**
	 * 帖子Id
	 */
	public int tid;

	/**
	 * 板块Id
	 */
	public int fid;

	public String title;

	public String forum_name;

	/**
	 * domainList starts empty and paser only appends to it, so parsing twice into one instance
	 * keeps the earlier domains.
	 */
	public LinkedList<String> domainList = new LinkedList<String>();

	/**
	 * 该帖子的楼层数量
	 */
	public int replies;

	public String username;
	/**
	 * 赞数量
	 */
	public int lights;

	public GroupThreadPostsDetailShareInfoEntity shareInfo;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		// super.paser is not called, so the envelope fields keep their defaults.
		isCollected = dataJson.optInt("isCollected");
		url = dataJson.optString("url");
		page = dataJson.optString("page");
		// authorPuid is read as a long, unlike the int ids below.
		authorPuid = dataJson.optLong("authorPuid");
		pageSize = dataJson.optString("pageSize");
		// recommend_num is read from the nps key as an int, and nps itself is read again as a
		// string further down.
		recommend_num = dataJson.optInt("nps");
		isrec = dataJson.optInt("isrec");
		tid = dataJson.optInt("tid");
		fid = dataJson.optInt("fid");
		title = dataJson.optString("title");
		forum_name = dataJson.optString("forum_name");
		// offLineData keeps the raw JSONObject, or null when offline_data is absent.
		offLineData = dataJson.optJSONObject("offline_data");
		if (dataJson.has("domain_list")) {
			JSONArray domainArray = dataJson.optJSONArray("domain_list");
			if (domainArray != null && domainArray.length() > 0) {
				for (int i = 0; i < domainArray.length(); i++) {
					domainList.add(domainArray.optString(i));
				}
			}
		}
		// shareInfo is always created and fed the share object, so the share key must hold a JSON
		// object.
		shareInfo = new GroupThreadPostsDetailShareInfoEntity();
		shareInfo.paser(dataJson.optJSONObject("share"));

		replies = dataJson.optInt("replies");
		lights = dataJson.optInt("lights");
		// username comes from the userName key.
		username = dataJson.optString("userName");
		nps = dataJson.optString("nps");
	}
}

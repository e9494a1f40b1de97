/*
 * Parses one block of search hits into list rows. It reads the block's count, paging flag, title
 * and type, then turns each entry of the "data" array into a SearchResultBean whose display type
 * comes from its "display_type" text. A header row leads any non-empty block. A footer row ends it
 * when no further page exists and the block was not parsed as one of SearchResultEntity's
 * sections. Fields come from the "result" object when present; for nested blocks without one, they
 * come from the given object itself.
 */
package com.welrozo.football.search.entity;

import java.util.ArrayList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SearchSectionEntity
 */
public class SearchSectionEntity extends BaseResponse {

    /**
     * These have the same int values as the first four display types in SearchResultBean.
     */
    public static final int TYPE_FORUM = 0;
    public static final int TYPE_THREAD = 1;
    public static final int TYPE_NEWS = 2;
    public static final int TYPE_PLAYER = 3;
    public String title;
    public String type;
    public int count;
    /**
     * Taken from "hasNextPage"; 1 or more means more results exist, and optInt gives 0 when the
     * key is missing or not a number.
     */
    public int hasNext;
    public boolean nested = false;
    /**
     * Null until paser finds a "data" array, so getItemCount needs such a parse first; an empty
     * array gives an empty list with no header.
     */
    public ArrayList<SearchResultBean> items;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        JSONObject result = jsonObject.optJSONObject("result");
        if (result == null) {
            if (nested) {
                result = jsonObject;
            }
            if (result == null)
                return;
        }
        JSONArray data;
        count = result.optInt("count");
        hasNext = result.optInt("hasNextPage");
        title = result.optString("search_title");
        type = result.optString("type");
        data = result.optJSONArray("data");
        if (data != null) {
            items = new ArrayList<SearchResultBean>();

            if (data.length() > 0) {
                SearchResultBean headerBean = new SearchResultBean();
                headerBean.setDisplayType(SearchResultBean.TYPE_HEADER);
                items.add(headerBean);
            }

            for (int j = 0; j < data.length(); j++) {
                JSONObject item = data.getJSONObject(j);
                SearchResultBean bean = new SearchResultBean();
                bean.setId(item.optString("id"));
                bean.setDisplayType(parseType(item.optString("display_type")));
                bean.setTitle(item.optString("title"));
                // replies is stored twice, as raw text and as an int that is 0 when the value is
                // not numeric; "read" is handled the same way further down.
                bean.setReplies(item.optString("replies"));
                bean.setReplyCount(item.optInt("replies"));
                bean.setImg(item.optString("img"));
                bean.setShortName(item.optString("short_name"));
                bean.setLongName(item.optString("long_name"));
                bean.setEngName(item.optString("eng_name"));
                bean.setAddTime(item.optString("addtime"));
                bean.setLeagueEn(item.optString("league_en"));
                bean.setType(item.optString("type"));
                bean.setViewNum(item.optString("viewnum"));
                bean.setForumName(item.optString("forum_name"));
                bean.setUsername(item.optString("username"));
                bean.setLights(item.optString("lights"));
                bean.setContent(item.optString("content"));
                bean.setTeamName(item.optString("team_name"));
                bean.setLeagueName(item.optString("league_name"));
                bean.setPlayTime(item.optString("playtime"));
                bean.setFromUrl(item.optString("fromurl"));
                bean.setFid(item.optString("fid"));
                bean.setHid(item.optString("hid"));
                bean.setLink(item.optString("link"));
                bean.setReadCount(item.optInt("read", 0));
                bean.setReadText(item.optString("read"));
                bean.setUnReplay(item.optString("un_replay"));
                bean.setCopyrightOpen(item.optInt("copyright_open"));
                bean.setIsCopyright(item.optInt("is_copyright"));
                // Only the first badge is used; a first entry that is not a JSON object makes the
                // cast throw.
                JSONArray badges = item.optJSONArray("badge");
                if (badges != null && badges.length() > 0) {
                    JSONObject badge = (JSONObject) badges.get(0);
                    if (badge != null) {
                        bean.setBadgeName(badge.optString("name"));
                        bean.setBadgeColor(badge.optString("color"));
                    }
                }

                items.add(bean);
            }
            // items already holds the header, so a size above zero means data had entries.
            // Example: hasNextPage 0, not nested, two entries gives header, two hits and footer.
            if (hasNext < 1 && !nested && items.size() > 0) {
                SearchResultBean footerBean = new SearchResultBean();
                footerBean.setDisplayType(SearchResultBean.TYPE_FOOTER);
                items.add(footerBean);
            }
        }
    }

    private int parseType(String type) {
        // Unknown or empty display_type text falls back to TYPE_SECTION_END, including a missing
        // key, which optString turns into ""; "players" and "coachs" both map to TYPE_PLAYER.
        int displayType = SearchResultBean.TYPE_SECTION_END;
        if (type.equals("news")) {
            displayType = SearchResultBean.TYPE_NEWS;
        } else if (type.equals("videos")) {
            displayType = SearchResultBean.TYPE_VIDEO;
        } else if (type.equals("teams")) {
            displayType = SearchResultBean.TYPE_TEAM;
        } else if (type.equals("players") || type.equals("coachs")) {
            displayType = SearchResultBean.TYPE_PLAYER;
        } else if (type.equals("forums")) {
            displayType = SearchResultBean.TYPE_FORUM;
        } else if (type.equals("threads")) {
            displayType = SearchResultBean.TYPE_THREAD;
        }
        return displayType;
    }

    public int getItemCount() {
        return items.size();
    }
}

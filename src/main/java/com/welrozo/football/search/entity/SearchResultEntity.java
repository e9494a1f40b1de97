/*
 * Parses a response whose "result" field is an array of section objects into a list of
 * SearchSectionEntity. Sections that end up with no rows are dropped, and each kept section gets
 * marker rows from SearchResultBean's display types.
 */
package com.welrozo.football.search.entity;

import java.util.ArrayList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SearchResultEntity
 */
public class SearchResultEntity extends BaseResponse {
    public ArrayList<SearchSectionEntity> sections;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        JSONArray data = jsonObject.optJSONArray("result");
        if (data != null) {
            sections = new ArrayList<SearchSectionEntity>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                SearchSectionEntity bean = new SearchSectionEntity();
                // nested makes the section read its fields from this array entry itself when the
                // entry has no own "result" object. It also stops the section from adding a footer
                // row.
                bean.nested = true;
                bean.paser(item);

                if (bean.items == null) {
                    continue;
                }
                // Example: a section with three data entries and hasNextPage 1 ends as header,
                // three hits, MORE and SECTION_END, which is six rows. With empty data it has zero
                // rows and is not added.
                if (bean.hasNext > 0 && bean.getItemCount() > 0) {
                    SearchResultBean w = new SearchResultBean();
                    w.setDisplayType(SearchResultBean.TYPE_MORE);
                    bean.items.add(w);
                }

                if (bean.getItemCount() > 0) {
                    SearchResultBean w = new SearchResultBean();
                    w.setDisplayType(SearchResultBean.TYPE_SECTION_END);
                    bean.items.add(w);
                    sections.add(bean);
                }

            }
        }
    }

    /**
     * sections is set only when the response held a "result" array, so call this after such a
     * parse.
     */
    public int getSectionCount() {
        return sections.size();
    }
}

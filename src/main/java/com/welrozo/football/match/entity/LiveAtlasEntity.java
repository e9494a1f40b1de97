/*
 * Holds one image entry of a live picture gallery. Text keys default to empty strings and a
 * missing sort defaults to 0; the class is Serializable.
 */
package com.welrozo.football.match.entity;

import java.io.Serializable;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class LiveAtlasEntity extends BaseResponse implements Serializable {
    public String url; // 图片地址
    public String content; // 图片信息
    public String size; //图片尺寸
    public long sort; // 排序
    public String gifId; // gif标识
    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        url = jsonObject.optString("url", "");
        content = jsonObject.optString("content", "");
        size = jsonObject.optString("size", "");
        // optLong with no default gives 0 for a missing or non-numeric "sort".
        sort = jsonObject.optLong("sort");
        gifId = jsonObject.optString("gifId", "");
    }

    @Override
    public String toString() {
        // Builds a readable dump of all five fields, with each string value in single quotes and
        // sort left unquoted.
        return "LiveAtlasEntity{" +
                "url='" + url + '\'' +
                ", content='" + content + '\'' +
                ", size='" + size + '\'' +
                ", sort=" + sort +
                ", gifId='" + gifId + '\'' +
                '}';
    }
}

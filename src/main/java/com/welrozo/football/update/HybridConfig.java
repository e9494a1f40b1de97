/*
 * Parses a hybrid configuration reply whose result object holds four sections, data, news, thread
 * and exam, each with failover, version and url, into public fields, and stores a failover flag
 * per section in preferences. A missing section stores true for its flag and leaves its fields at
 * their defaults; a missing result writes nothing.
 */
package com.welrozo.football.update;

import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.util.PrefsUtil;

import org.json.JSONObject;

public class HybridConfig extends BaseResponse {

    public int dataFailover;
    public int dataVersion;
    public String dataUrl;
    public int newsFailover;
    public int newsVersion;
    public String newsUrl;
    public int bbsFailover;
    public int bbsVersion;
    public String bbsUrl;
    public int examFailover;
    public int examVersion;
    public String examUrl;

    @Override
    public void paser(JSONObject json) throws Exception {
        // optJSONObject returns null for a missing or non-object key, so none of these lookups
        // throws.
        JSONObject result = json.optJSONObject("result");
        if (result != null) {
            JSONObject dataObj = result.optJSONObject("data");
            JSONObject newsObj = result.optJSONObject("news");
            // The thread section fills the bbs fields and the hybrid_bbs_failover key.
            JSONObject bbsObj = result.optJSONObject("thread");
            JSONObject examObj = result.optJSONObject("exam");
            if (dataObj != null) {
                dataFailover = dataObj.optInt("failover");
                // Only a failover of exactly 1 stores true; an absent failover reads as 0 and
                // stores false, and an absent url reads as an empty string.
                PrefsUtil.putBoolean("hybrid_data_failover", dataFailover == 1);
                dataVersion = dataObj.optInt("version");
                dataUrl = dataObj.optString("url");
            } else {
                // No section stores true, the same as a failover of 1.
                PrefsUtil.putBoolean("hybrid_data_failover", true);
            }

            if (newsObj != null) {
                newsFailover = newsObj.optInt("failover");
                PrefsUtil.putBoolean("hybrid_news_failover", newsFailover == 1);
                newsVersion = newsObj.optInt("version");
                newsUrl = newsObj.optString("url");
            } else {
                PrefsUtil.putBoolean("hybrid_news_failover", true);
            }

            if (bbsObj != null) {
                bbsFailover = bbsObj.optInt("failover");
                PrefsUtil.putBoolean("hybrid_bbs_failover", bbsFailover == 1);
                bbsVersion = bbsObj.optInt("version");
                bbsUrl = bbsObj.optString("url");
            } else {
                PrefsUtil.putBoolean("hybrid_bbs_failover", true);
            }

            if (examObj != null) {
                examFailover = examObj.optInt("failover");
                PrefsUtil.putBoolean("hybrid_exam_failover", examFailover == 1);
                examVersion = examObj.optInt("version");
                examUrl = examObj.optString("url");
            } else {
                PrefsUtil.putBoolean("hybrid_exam_failover", true);
            }


        }

    }
}

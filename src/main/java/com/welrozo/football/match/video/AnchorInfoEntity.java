/*
 * Reads an anchor's profile from the result object of a reply. The notice page link is always
 * read. The anchor's ids, status, gift and money totals, names, avatar and tips are read only when
 * anchorInfo is present and not JSON null. The follow and live flags arrive as integers and are
 * turned into booleans.
 */
package com.welrozo.football.match.video;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class AnchorInfoEntity extends BaseResponse {

    public int id;
    public int uid;
    public int status;
    public int totalGift;
    public String totalMoney;
    public String totalBeans;
    public boolean isFollow = false;
    public boolean isLive = false;
    public String nickname;
    public String anchorNickname;
    public String avatar;
    public int score;
    public String tips;
    public String noticeH5url;
    int followFlag;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        // result must be an object; if optJSONObject returns null, the next line throws a
        // NullPointerException.
        JSONObject result = jsonObject.optJSONObject("result");
        noticeH5url = result.optString("notice_h5url");
        // isNull is true for a missing key as well as for JSON null, so in either case every
        // anchor field keeps its default of 0, null or false.
        if(!result.isNull("anchorInfo")) {
            JSONObject anchorInfo = result.optJSONObject("anchorInfo");
            id = anchorInfo.optInt("id");
            uid = anchorInfo.optInt("uid");
            status = anchorInfo.optInt("status");
            totalGift = anchorInfo.optInt("total_gift");
            totalMoney = anchorInfo.optString("total_money");
            totalBeans = anchorInfo.optString("total_beans");
            // Only exactly 1 counts as followed; 0, 2 or a missing key all give false.
            followFlag = anchorInfo.optInt("is_follow");
            if (followFlag == 1) {
                isFollow = true;
            } else {
                isFollow = false;
            }
            isLive = anchorInfo.optInt("is_live") ==1;

            nickname = anchorInfo.optString("nickname");
            anchorNickname = anchorInfo.optString("anchor_nickname");
            avatar = anchorInfo.optString("avator");

            tips = anchorInfo.optString("tips");
        }
    }


}

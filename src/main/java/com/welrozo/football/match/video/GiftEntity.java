/*
 * Reads one gift's id, price, count and name, and collects its send_list array into
 * TitleCountEntity items in array order.
 */
package com.welrozo.football.match.video;

import java.util.ArrayList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftEntity extends BaseResponse {
    public int giftId;
    public int price;
    public long count;
    public String giftName;
    /**
     * Appended to on each paser call and never cleared, so a reused instance accumulates entries.
     */
    public ArrayList<TitleCountEntity> sendList = new ArrayList<TitleCountEntity>();
    public int giftType;
    public int sendNum;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        giftId = jsonObject.optInt("gift_id");
        price = jsonObject.optInt("price");
        // count is read as a long, unlike the int fields, so values beyond the int range are kept.
        count = jsonObject.optLong("count");
        giftName = jsonObject.optString("gift_name");
        JSONArray sendListJsonArray = jsonObject.optJSONArray("send_list");
        if (sendListJsonArray != null) {
            for (int i = 0; i < sendListJsonArray.length(); i++) {
                TitleCountEntity titleCountEntity = new TitleCountEntity();
                // A non-object element gives null, and TitleCountEntity.paser then throws a
                // NullPointerException.
                titleCountEntity.paser(sendListJsonArray.optJSONObject(i));
                sendList.add(titleCountEntity);
            }
        }
    }
}

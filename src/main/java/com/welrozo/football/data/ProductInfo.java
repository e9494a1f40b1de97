/*
 * Copies product id, title and price from a required "result" object. getJSONObject throws when
 * that object is absent, which DataFactory turns into its parse-error result.
 */
package com.welrozo.football.data;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class ProductInfo extends BaseResponse {
    public String pid;
    public String title;
    public String price;
    public String priceSecondary;

    @Override
    public void paser(JSONObject j) throws Exception {
        JSONObject jresult = j.getJSONObject("result");
        pid = jresult.optString("pid");
        title = jresult.optString("title");
        price = jresult.optString("price");
        priceSecondary = jresult.optString("price");
    }
}

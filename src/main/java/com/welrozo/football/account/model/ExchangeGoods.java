/*
 * Fills one exchange-goods item's fields straight from the given JSON object, not from a nested
 * result object, and does not call super.paser.
 */
package com.welrozo.football.account.model;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

/**
 * 
 * @desc 获取商品接口实体
 */
public class ExchangeGoods extends BaseResponse {

    public int goodsId;// 商品ID
    public String name;
    public String shortName;
    public int coin;
    public int remain;
    public String smallImg;
    public String img;
    public int type;
    public String memo;
    public int status;// 兑换状态
    public int exchangeCount;// 已经兑换的数量

    @Override
    public void paser(JSONObject root) throws Exception {
        // Missing keys leave numbers at 0 and strings empty, as the org.json opt methods return.
        // JSON keys differ from field names: id, shortname, smallimg and exchange_count.
        goodsId = root.optInt("id", 0);
        name = root.optString("name");
        shortName = root.optString("shortname");
        coin = root.optInt("coin", 0);
        remain = root.optInt("remain", 0);
        smallImg = root.optString("smallimg");
        img = root.optString("img");
        type = root.optInt("type");
        memo = root.optString("memo");
        status = root.optInt("status", 0);
        exchangeCount = root.optInt("exchange_count", 0);

    }

}

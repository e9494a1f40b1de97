package com.welrozo.football.data;

import android.text.TextUtils;

import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityList extends BaseResponse {
    public ArrayList<CategoryItem> cities;
    public String current;
    public int dataVersion;

    /**
     * Requires a "result" object. cities is replaced by a fresh list on every call.
     */
    @Override
    public void paser(JSONObject json) throws Exception {
        cities = new ArrayList<CategoryItem>();
        JSONObject result = json.optJSONObject("result");
        JSONArray cityList = result.optJSONArray("city_list");
        if (cityList != null) {
            String locatedProvince = PrefsUtil.getString("loaction_province", null);
            for (int i = 0; i < cityList.length(); i++) {
                CategoryItem item = new CategoryItem();
                item.paser(cityList.optJSONObject(i));
                // Cities whose province matches the stored "loaction_province" value are inserted
                // at index 0. With several matches the later ones end up first: matches read at
                // positions 2 and 5 come out as 5, then 2. item.name must be non-null whenever
                // a province is stored.
                if (!TextUtils.isEmpty(locatedProvince) && item.name.equalsIgnoreCase(locatedProvince))
                    cities.add(0, item);
                else
                    cities.add(item);
            }
        }
        dataVersion = result.optInt("dv");
        current = result.optString("current");
    }

}

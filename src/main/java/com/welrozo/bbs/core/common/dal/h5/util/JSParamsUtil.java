/*
 * Turns a bridge data map into a ParamsModel by writing it to JSON with the shared Gson and
 * reading it back by field name.
 */
package com.welrozo.bbs.core.common.dal.h5.util;

import com.google.gson.Gson;
import com.welrozo.bbs.core.common.dal.h5.ParamsModel.ParamsModel;
import com.welrozo.bbs.core.common.utils.GsonHelper;

import java.util.Map;

public class JSParamsUtil {

    private static final String TAG = JSParamsUtil.class.getSimpleName();

    private static Gson gson = GsonHelper.getGson();

    public static ParamsModel getParams(Map<Object, Object> jsParams) {
        ParamsModel paramsModel = null;
        try {
            String json = gson.toJson(jsParams);
            paramsModel = gson.fromJson(json, ParamsModel.class);
        } catch (Exception e) {
            // On any failure the trace is printed and null is returned, so callers must check for
            // null.
            e.printStackTrace();
        }
        return paramsModel;
    }
}

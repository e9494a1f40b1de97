/*
 * Sends three requests: a user's base info, a recommend list and a board list. Each call first
 * cancels any earlier request of its BBSRes type, builds parameters with initParameter, and
 * returns the boolean from sendRequest. getUserBordInfo uses the same request type as
 * UserSender.getUserBaseInfo, so both methods cancel through one key.
 */
package com.welrozo.bbs.core.module.sender;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.framework.android.http.HttpManager;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class MainSender extends BBSOkBaseSender {
    public static boolean getUserBordInfo(BaseActivity activity, int uid, String username, ResponseListener responseListener) {
        HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_USER_BASE_INFO);
        // initParameter gets BbsCore.context here and in getRecommendList, but the activity in
        // getBoardList.
        RequestParams requestParams = initParameter(BbsCore.context);
        requestParams.addParam("uid", uid);
        requestParams.addParam("username", username);
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_USER_BASE_INFO, requestParams,  responseListener, false);
    }

    public static boolean  getRecommendList(BaseActivity activity, int isHome, String stamp, String lastTid, boolean canCache ,ResponseListener responseListener) {
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_FOOTBALL_RECOMMEND_LIST);
        RequestParams requestParams = initParameter(BbsCore.context);
        requestParams.addParam("isHome", isHome);
        requestParams.addParam("stamp", stamp);
        requestParams.addParam("lastTid", lastTid);
        // canCache is passed straight through as the cache flag of sendRequest.
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_FOOTBALL_RECOMMEND_LIST, requestParams,  responseListener, canCache);
    }

    public static boolean  getBoardList(BaseActivity activity, boolean needCache, ResponseListener responseListener) {
    	
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_FOOTBALL_BOARD_LIST);
        RequestParams requestParams = initParameter(activity);
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_FOOTBALL_BOARD_LIST, requestParams,  responseListener, needCache);
    }
}

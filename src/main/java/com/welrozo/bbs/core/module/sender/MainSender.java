package com.welrozo.bbs.core.module.sender;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.http.HttpManager;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

/**
 * Home-screen requests. Each method cancels its own id before sending, so the newest call replaces
 * any pending one.
 */
public class MainSender extends BBSOkBaseSender {
    public static boolean getUserBordInfo(BaseActivity activity, int uid, String username, ResponseListener responseListener) {
        // Id 111 is also used by UserSender.getUserBaseInfo, so a call from either class cancels
        // the other's pending request.
        HttpManager.getInstance().cancel(111);
        RequestParams requestParams = initParameter(BbsCore.context);
        requestParams.addParam("uid", uid);
        requestParams.addParam("username", username);
        return sendRequest(activity, 111, requestParams,  responseListener, false);
    }

    public static boolean  getRecommendList(BaseActivity activity, int isHome, String stamp, String lastTid, boolean canCache ,ResponseListener responseListener) {
    	HttpManager.getInstance().cancel(90);
        RequestParams requestParams = initParameter(BbsCore.context);
        requestParams.addParam("isHome", isHome);
        requestParams.addParam("stamp", stamp);
        requestParams.addParam("lastTid", lastTid);
        // canCache is handed straight to sendRequest as its cache flag.
        return sendRequest(activity, 90, requestParams,  responseListener, canCache);
    }

    public static boolean  getBoardList(BaseActivity activity, boolean needCache, ResponseListener responseListener) {
    	
    	HttpManager.getInstance().cancel(91);
        RequestParams requestParams = initParameter(activity);
        return sendRequest(activity, 91, requestParams,  responseListener, needCache);
    }
}

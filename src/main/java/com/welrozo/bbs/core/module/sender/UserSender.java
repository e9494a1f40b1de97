/*
 * Fetches a user's base info, thread list and favourite thread list. Each call cancels any earlier
 * request of its type, builds parameters from BbsCore.context, and returns the boolean from
 * sendRequest. getUserBaseInfo shares its request type with MainSender.getUserBordInfo.
 */
package com.welrozo.bbs.core.module.sender;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.framework.android.http.HttpManager;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class UserSender extends BBSOkBaseSender {
    public static boolean getUserBaseInfo(BaseActivity activity, int uid, String username, ResponseListener responseListener) {
        HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_USER_BASE_INFO);
        RequestParams requestParams = initParameter(BbsCore.context);
        // uid and username are both sent here, whatever their values.
        requestParams.addParam("uid", uid);
        requestParams.addParam("username", username);
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_USER_BASE_INFO, requestParams, responseListener, false);
    }

    public static boolean getUserThreadList(BaseActivity activity, int uid, String username, int limit, int page, ResponseListener responseListener) {
        HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_GROUP_GET_USER_THREADLIST);
        RequestParams requestParams = initParameter(BbsCore.context);
        requestParams.addParam("uid", uid);
        // username is added only when uid is 0 or negative, so a positive uid decides which user
        // is fetched; uid itself is always sent.
        if(uid<=0){
            requestParams.addParam("username", username);
        }
        requestParams.addParam("limit", limit);
        requestParams.addParam("page", page);
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_GET_USER_THREADLIST, requestParams, responseListener, false);
    }

    public static boolean getUserFavoriteThreadList(BaseActivity activity, int uid, String username, int limit, int page, ResponseListener responseListener) {
        HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_GROUP_GET_USER_THREAD_FAVORITE_LIST);
        RequestParams requestParams = initParameter(BbsCore.context);
        requestParams.addParam("uid", uid);
        // Same uid-or-username rule as getUserThreadList; limit and page are sent as given.
        if(uid<=0){
            requestParams.addParam("username", username);
        }
        requestParams.addParam("limit", limit);
        requestParams.addParam("page", page);
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_GET_USER_THREAD_FAVORITE_LIST, requestParams, responseListener, false);
    }
}

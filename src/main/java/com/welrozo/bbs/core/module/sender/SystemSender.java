/*
 * Sends the index, advertisement, recommend and light-list requests. Each builds parameters from
 * BbsCore.context and forwards the caller's cache flag to sendRequest. deleteAdvertisement and
 * getRecommendList cancel any earlier request of their type first, while index and lightList do
 * not.
 */
package com.welrozo.bbs.core.module.sender;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.framework.android.http.HttpManager;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

import java.util.List;

public class SystemSender extends BBSOkBaseSender {


    public static void index(BaseActivity activity, int page, String gpid, String kanqiuMsg,boolean needCache, ResponseListener responseListener){
        RequestParams params = initParameter(BbsCore.context);
        // page is sent under the key limit, and gpid under the key lastId.
        params.addParam("limit", page);
        params.addParam("lastId", gpid);
        params.addParam("kanqiuMsg", kanqiuMsg);
        sendRequest(activity, BBSRes.REQ_TYPE_GET_SYSTEM_INDEX, params, responseListener, needCache);
    }

    public static void deleteAdvertisement(BaseActivity activity, int id,boolean needCache, ResponseListener responseListener){
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_ADVERTISEMENT);
        RequestParams params = initParameter(BbsCore.context);
        // Only the advertisement id is added; needCache is forwarded as given.
        params.addParam("id", id);
        sendRequest(activity, BBSRes.REQ_TYPE_GET_ADVERTISEMENT, params, responseListener, needCache);
    }

    public static boolean getRecommendList(BaseActivity activity, int isHome, String stamp, String lastTid,boolean needCache,ResponseListener responseListener) {
    	// This is the same request type that GroupSender.getRecommendList sends under, so the
    	// cancel applies by that shared type.
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_RECOMMEND);
        RequestParams requestParams = initParameter(BbsCore.context);
        requestParams.addParam("isHome", isHome);
        requestParams.addParam("stamp", stamp);
        requestParams.addParam("lastTid", lastTid);
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_RECOMMEND, requestParams,  responseListener, needCache);
    }

    /**
     * 获取亮你的微服的各种信息
     * @param activity
     * @param gpid
     * @param responseListener
     */
    public static void lightList(BaseActivity activity, List<String> gpid,String lastId,boolean canCache,ResponseListener responseListener){
        RequestParams params = initParameter(BbsCore.context);
        // gpid must be non-null because toString is called on it. The list is sent in its
        // List.toString form, such as [3, 8].
        params.addParam("gids", gpid.toString());
        params.addParam("lastId",lastId);
        sendRequest(activity, BBSRes.REQ_TYPE_GET_SYSTEM_LIGHT_LIST, params, responseListener, canCache);
    }
}

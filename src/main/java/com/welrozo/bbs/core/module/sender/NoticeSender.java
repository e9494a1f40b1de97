/*
 * Fetches two notice lists, the message replies and the message at lists, each paged by the lastId
 * the caller passes in. Each call cancels any earlier request of its own type, builds parameters
 * from BbsCore.context and returns the boolean sendRequest gives.
 */
package com.welrozo.bbs.core.module.sender;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.framework.android.http.HttpManager;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class NoticeSender extends BBSOkBaseSender {
    public static boolean getMessageReply(BaseActivity activity, String lastId, ResponseListener responseListener) {
    	
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_NOTICE_GET_MESSAGEREPLY);
    	
        RequestParams requestParams = initParameter(BbsCore.context);
        // lastId is passed through unchanged, with no check on null or empty values.
        requestParams.addParam("lastId", lastId);
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_NOTICE_GET_MESSAGEREPLY, requestParams,  responseListener, false);
    }

    public static boolean  getMessageAt(BaseActivity activity, String lastId, ResponseListener responseListener) {
    	
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_NOTICE_GET_MESSAGEAT);
    	
        RequestParams requestParams = initParameter(BbsCore.context);
        // Same flow as getMessageReply under a separate request type, so the two lists can load
        // side by side without cancelling each other.
        requestParams.addParam("lastId", lastId);
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_NOTICE_GET_MESSAGEAT, requestParams,  responseListener, false);
    }

}

package com.welrozo.bbs.core.module.sender;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.http.HttpManager;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

/**
 * Message-list requests. Reply and @ lists use different ids, 11 and 22, so both can load at once.
 */
public class NoticeSender extends BBSOkBaseSender {
    public static boolean getMessageReply(BaseActivity activity, String lastId, ResponseListener responseListener) {
    	
    	// Only the newest reply-list page request stays pending.
    	HttpManager.getInstance().cancel(11);
    	
        RequestParams requestParams = initParameter(BbsCore.context);
        requestParams.addParam("lastId", lastId);
        return sendRequest(activity, 11, requestParams,  responseListener, false);
    }

    public static boolean  getMessageAt(BaseActivity activity, String lastId, ResponseListener responseListener) {
    	
    	// Only the newest @-list page request stays pending.
    	HttpManager.getInstance().cancel(22);
    	
        RequestParams requestParams = initParameter(BbsCore.context);
        requestParams.addParam("lastId", lastId);
        return sendRequest(activity, 22, requestParams,  responseListener, false);
    }

}

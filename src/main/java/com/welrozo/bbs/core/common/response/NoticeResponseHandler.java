/*
 * Handles HTTP request callbacks in order to pick up notices attached to parsed responses. Every
 * lifecycle hook (start, progress, retry, success, failure, finish, cancel) has an empty body, so
 * the class does no work on them. Only onParserCompleted acts: when a single-form response has
 * been parsed into a BbsBaseEntity that carries a notice, it hands that notice to the
 * NoticeMsgController singleton.
 */
package com.welrozo.bbs.core.common.response;

import com.welrozo.monitor.impl.MonitorInterfaceImpl;
import com.welrozo.bbs.core.module.data.BbsBaseEntity;
import com.welrozo.bbs.core.module.msgcenter.controller.NoticeMsgController;
import com.welrozo.framework.android.http.request.callback.RequestCallback;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.apache.http.Header;

public class NoticeResponseHandler implements RequestCallback {

    private MonitorInterfaceImpl delegate;
    @Override
    public void onSuccess(int pos, String identifier, Object status, int resId, String str,
                          boolean isMutilForm) {

    }

    @Override
    public void onStart(int pos) {

    }

    @Override
    public void onRetry(int pos, int retrycount) {

    }

    @Override
    public void onProgress(float progress, long length, int pos) {

    }

    @Override
    public void onProgressChanged(long current, long total) {

    }

    @Override
    public void onSuccess(int pos, String identifier, Object status, int requestCode, int statusCode, Headers headers,
                          ResponseBody responstString) {

    }

    @Override
    public void onFailure(Throwable error, String content, int statusCode, String str,
                          int displyCode) {

    }

    @Override
    public void onFailure(Throwable error, String s, int identify, int statusCode, Header[] headers,
                          byte[] bytes) {

    }

    @Override
    public void onFinish(int pos) {


    }

    @Override
    public void onCancel(int identify) {

    }

    @Override
    public Object onParserCompleted(String identify, Object status, int pos, boolean isMutilForm) {

        // The instanceof check screens out any other parsed type and null, so the cast below
        // cannot fail.
        if (status instanceof BbsBaseEntity) {
            BbsBaseEntity result = (BbsBaseEntity) status;
            // Multi-form requests are skipped entirely, even when their parsed entity carries a
            // notice.
            if (!isMutilForm) {
                if (result.notice != null) {
                    NoticeMsgController.getInstance().checkNoticeMsg(result.notice);
                }
            }
        }
        // The return value is always null, whatever was parsed or forwarded.
        return null;
    }
}

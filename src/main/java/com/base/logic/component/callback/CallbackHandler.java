/*
 * Bridges the network layer's ResponseCallback to a screen-level ResponseListener tied to a
 * BaseActivity. On success it caches fresh responses, parses them with DataFactory and reports
 * request timing. It then works on the UI thread: it shows server messages and sends the result to
 * the listener's failure or success methods, closing the activity's tracked dialog fragments on
 * errors. On failure it closes those fragments, notifies the listener on the UI thread and reports
 * the response code. Every other callback is empty.
 */
package com.base.logic.component.callback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.core.constants.UrlConfig;
import com.welrozo.football.account.model.UserInfoResult;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.DataFactory;
import com.welrozo.football.fragment.FragmentUtil;
import com.welrozo.framework.android.http.async.cache.ResponseCache;
import com.welrozo.framework.android.http.async.callback.ResponseCallback;
import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.monitor.impl.MonitorInterfaceImpl;

import okhttp3.ResponseBody;
import okhttp3.Headers;

import org.apache.http.Header;

public class CallbackHandler implements ResponseCallback {
    private ResponseListener callback;
    private BaseActivity activity;
    private MonitorInterfaceImpl statistics;

    public CallbackHandler(BaseActivity activity, ResponseListener callback) {
        this.activity = activity;
        this.callback = callback;
        statistics = MonitorInterfaceImpl.getInstance(activity);
    }

    @Override
    public void onSuccess(int statusCode, String response, Object rawData, final int requestId, final String requestUrl,
                          boolean missCache) {
        // 缓存
        String url = UrlConfig.buildUrl(requestId, requestUrl);
        // Only responses flagged missCache are written to the cache, keyed by the built URL and
        // the request id.
        if (missCache) {
            ResponseCache.getInstance(activity).put(url, requestId, null, response);
        }


        // Caching happens above this check, so a response is still cached when the screen has no
        // listener or is finishing.
        if (callback == null || activity == null || activity.isFinishing()) {
            return;
        }
        final BaseResponse deReponse = DataFactory.create(response, requestId);

        // 统计每个接口请求的时长
        try {
            // Timing is reported only when the response carries a non-zero crt and the status is
            // not -200. The delay is the current milliseconds minus crt, so a crt 350 ms in the
            // past is reported as "350". Any exception here, including one from a null parsed
            // response, is caught so delivery still goes ahead.
            if (deReponse.crt != 0 && -200 != statusCode) {
                long delay = System.currentTimeMillis() - deReponse.crt;
                String statUrl = url.replace(UrlConfig.PRIMARY_PREFIX, "");
                statistics.reportDetail(statusCode, delay + "", statUrl, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        runOnUi(activity, new Runnable() {
            @Override
            public void run() {
                // A message is toasted only when both code and msg are present and code is not
                // "1".
                if (deReponse != null && !TextUtils.isEmpty(deReponse.code) && !TextUtils.isEmpty(deReponse.msg) && !deReponse.code.equals("1")) {
                    ToastUtil.show(activity, deReponse.msg);
                }
                // A non-null err sends the response down the failure path, except for request
                // 10094, which always goes to the success branch. Both failure overloads are
                // called, and the err toast is posted to run after this runnable.
                if (requestId != 10094 && deReponse != null && deReponse.err != null) { // 后台错误，特殊处理10094
                    callback.onFailure(requestId, deReponse, new Throwable(deReponse.err));
                    callback.onFailure(requestId, new Throwable(deReponse.err));
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(activity, deReponse.err);
                        }
                    });
                    // Tracked dialog fragments are popped from the last tag to the first.
                    if (activity.dialogFragmentTags != null && activity.dialogFragmentTags.size() > 0)
                        for (int i = activity.dialogFragmentTags.size() - 1; i >= 0; i--)
                            FragmentUtil.popFragment(activity.getSupportFragmentManager(),
                                    activity.dialogFragmentTags.get(i));
                    // Request 100800 assumes the activity is a SocketRoomActivity.
                    if (requestId == 100800) {
                        ((SocketRoomActivity) activity).onLoginFail();
                    }

                    if (requestId == 1750 || requestId == 1751) {
                        ((SocketRoomActivity) activity).checkToken(deReponse.is_login);
                    }
                } else {
                    // On success the fragment tagged "dialog_tag_net_connect" is popped, whether
                    // or not it is showing.
                    FragmentUtil.popFragment(activity.getSupportFragmentManager(), "dialog_tag_net_connect");
                    if (requestId == 100800) {
                        if (deReponse != null) {
                            // For request 100800 the parsed response is cast to UserInfoResult
                            // before being passed on.
                            UserInfoResult userInfoResult = (UserInfoResult) deReponse;
                            ((SocketRoomActivity) activity).updateBindInfo(userInfoResult, requestId);
                        }
                    }

                    // Both success overloads are called in turn, first with the parsed response
                    // and then with only the request id.
                    callback.onSuccess(requestId, deReponse);
                    //空的回调
                    callback.onSuccess(requestId);
                }

            }
        });
    }

    @Override
    public void onSuccess(int statusCode, String url, Object rawData, int total, int current, Headers responseHeaders,
                          ResponseBody responseBody) {

    }


    @Override
    public Object onParserCompleted(String splitFlag, Object rawObject, int status, boolean isFromDB) {
        return null;
    }

    @Override
    public void onFailure(final Throwable error, String content, final int requestId, String url, int responseCode) {
        // The UI work is skipped when there is no listener or the activity is finishing, but the
        // statistics report below still runs.
        if (callback != null && activity != null && !activity.isFinishing())
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.dialogFragmentTags != null && activity.dialogFragmentTags.size() > 0) {
                        for (int i = activity.dialogFragmentTags.size() - 1; i >= 0; i--) {
                            FragmentUtil.popFragment(activity.getSupportFragmentManager(),
                                    activity.dialogFragmentTags.get(i));
                        }
                        // onLoginFail is reached only when tracked dialog tags exist, because this
                        // check sits inside that block.
                        if (requestId == 100800) {
                            ((SocketRoomActivity) activity).onLoginFail();
                        }
                    }
                    // Checked again because the activity may have started finishing between
                    // posting and running.
                    if (callback != null && activity != null && !activity.isFinishing()) {
                        callback.onFailure(requestId, error);

                    }
                }
            });
        // 上报接口请求统计
        String requestUrl = UrlConfig.buildUrl(requestId);
        boolean isEmpty = TextUtils.isEmpty(requestUrl);
        try {
            // Nothing is reported when no URL is known for the request id or the code is -404.
            if (!isEmpty && !(responseCode == -404)) {
                String statUrl = "";

                // The primary prefix is tried first; if neither prefix is found, an empty path is
                // reported.
                if (requestUrl.contains(UrlConfig.PRIMARY_PREFIX))
                    statUrl = requestUrl.replace(UrlConfig.PRIMARY_PREFIX, "");

                else if (requestUrl.contains(UrlConfig.SECONDARY_PREFIX))
                    statUrl = requestUrl.replace(UrlConfig.SECONDARY_PREFIX, "");


                statistics.reportDetail(responseCode, "", statUrl, "", "");
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String content, int requestId, int responseCode, Header[] headers,
                          byte[] bytes) {
    }

    @Override
    public void onRetry(int requestId, int retryTime) {
    }

    @Override
    public void onStart(int requestId) {

    }


    @Override
    public void onFinish(int requestId) {
    }

    @Override
    public void onProgressChanged(long total, long current) {

    }

    @Override
    public void onProgress(float progress, long current, int requestId) {

    }

    @Override
    public void onCancel(int requestId) {

    }

    public void runOnUi(BaseActivity mContext, Runnable runnable) {
        mContext.runOnUiThread(runnable);
    }

}

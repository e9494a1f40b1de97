/*
 * Shared base for HTTP requests. initParameter builds the common parameter set (device id, time
 * zone, token and others) and loads mSort, which the signer receives. sendRequestWithTag stamps
 * the app fields and the signature onto those parameters, then sends them through HttpManager as a
 * multipart upload or a plain request with header, context and log interceptors. When the network
 * is down it shows a toast instead and may queue the request for later. BaseCookieJar keeps
 * cookieStore, a per-host cookie map, in step with the WebView CookieManager in both directions.
 */
package com.welrozo.bbs.core.module.sender;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.utils.RequestSigner;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.bbs.core.module.callback.OKBbsBaseLogicHttpCallback;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.framework.android.http.HttpManager;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.http.okhttp.interceptor.ContextInterceptor;
import com.welrozo.framework.android.http.okhttp.interceptor.ExceptionInterceptor;
import com.welrozo.framework.android.http.okhttp.interceptor.HeaderInterceptor;
import com.welrozo.framework.android.http.okhttp.interceptor.LogInterceptor;
import com.welrozo.framework.android.http.okhttp.offline.OfflineRequestManager;
import com.welrozo.framework.android.http.request.UploadRequestBuilder;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class BBSOkBaseSender {

    protected static String TAG = "OkBaseSender";
    protected static String OK_CACHE_DIR="ok_cache";
    /**
     * Read once at class load; initParameter fetches it again if it is still null or empty.
     */
    public static String mDeviceId = NetworkUtil.getDeviceId(BaseApplication.getInstance());

    /**
     * Within this class it is set only by initParameter, so sendRequestWithTag passes null to the
     * signer unless that ran first or the field was set elsewhere.
     */
    public static String mSort;
    public static String mBaseUA = "kanqiu://7.0.22";

    public static String mToken;

    /**
     * Keyed by host; every access in this class synchronizes on the map itself.
     */
    public static HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    public static String setBaseUA(String baseUA) {
        mBaseUA = baseUA;
        return mBaseUA;
    }


    /**
     * The overloads fill in an empty url suffix, no files, no tag and saveSqlite false unless a
     * value is given.
     */
    protected static boolean sendRequest(final BaseActivity act, int methodId, RequestParams params, final ResponseListener listener) {
        return sendRequest(act, methodId, "", params, null, listener, false);
    }

    protected static boolean sendRequest(final BaseActivity act, int methodId, RequestParams params, final ResponseListener listener, boolean saveSqlite) {
        return sendRequest(act, methodId, "", params, null, listener, saveSqlite);
    }


    protected static boolean sendRequest(final BaseActivity act, int methodId, String url, RequestParams params, final ResponseListener listener, boolean saveSqlite) {
        return sendRequest(act, methodId, url, params, null, listener, saveSqlite);
    }

    protected static boolean sendRequest(final BaseActivity act, int methodId, String url, RequestParams params
            , final List<UploadRequestBuilder.FileWrapper> fileWrappers, final ResponseListener listener, boolean saveSqlite) {
        return sendRequestWithTag(act, methodId, url, params, null, fileWrappers, listener, saveSqlite);
    }


    protected static boolean sendRequestWithTag(final BaseActivity act, int methodId, String url, RequestParams params
            , final Object tag, final List<UploadRequestBuilder.FileWrapper> fileWrappers, final ResponseListener listener, boolean saveSqlite) {

        // The signature is computed after appFrom and projectId are put, so any field put
        // afterwards was not part of what sign received; null params skip both stamping and
        // signing.
        if (params != null) {
            params.put("appFrom", 1);
            params.put("projectId", 5);
            params.put("sign", RequestSigner.sign(params,mSort));
        }


        if (!NetworkUtil.isNetworkAvailable(act)) {

            // The toast is posted to the main looper, so this works when the method is called off
            // the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(act,act.getString(R.string.bbs_http_error_str));
                }
            });

            // With saveSqlite, the request and its callback are handed to the offline manager;
            // false tells the caller that nothing was sent.
            if (saveSqlite) {
                OfflineRequestManager.getInstance(act).saveRequest(BBSRes.getUrl(methodId, url), methodId, url,
                        new OKBbsBaseLogicHttpCallback(act, listener));
            }
            return false;

        } else {
            // Method ids above REQ_METHOD_POST go out as multipart uploads with the device id in
            // the client query parameter, and they are dropped with false when no device id is
            // known.
            if (methodId > BBSRes.REQ_METHOD_POST) {
                if (mDeviceId == null)
                    return false;
                UploadRequestBuilder uploadRequestBuilder =
                        HttpManager.upload().setTag(tag)
                                .setUrl(BBSRes.getUrl(methodId, url) + "?client=" + mDeviceId).setParams(params);

                // Each wrapper adds one file part under its key, file name and MIME type; a null
                // or empty list sends params only.
                if (fileWrappers != null && !fileWrappers.isEmpty()) {
                    for (int i = 0; i < fileWrappers.size(); i++) {
                        UploadRequestBuilder.FileWrapper fileWrapper = fileWrappers.get(i);
                        uploadRequestBuilder.addFile(fileWrapper.key, fileWrapper.fileName, fileWrapper.file, fileWrapper.mimeType);
                    }
                }
                uploadRequestBuilder.build().addInterceptor(new HeaderInterceptor(NetworkUtil.getUserAgent(act))).addInterceptor(new ContextInterceptor(act)).addInterceptor(new LogInterceptor(act, BBSRes.getUrl(methodId, url))).execute(new OKBbsBaseLogicHttpCallback(act, listener), methodId, url, saveSqlite);
            } else {

                // All other ids, up to REQ_METHOD_POST, go through HttpManager.get() with the same
                // interceptors plus an ExceptionInterceptor.
                HttpManager.get().setUrl(BBSRes.getUrl(methodId, url)).setParams(params).setTag(tag).build()
                        .setExceptionInterceptor(new ExceptionInterceptor(act)).addInterceptor(new HeaderInterceptor(NetworkUtil.getUserAgent(act))).addInterceptor(new ContextInterceptor(act)).addInterceptor(new LogInterceptor(act, BBSRes.getUrl(methodId, url)))
                        .execute(new OKBbsBaseLogicHttpCallback(act, listener), methodId, url, saveSqlite);

            }
        }
        // True means the request was dispatched, not that it succeeded; the outcome goes to the
        // OKBbsBaseLogicHttpCallback built around the listener.
        return true;
    }


    protected static boolean sendRequestWithTag(final BaseActivity act, int methodId, RequestParams params
            , final Object tag, final ResponseListener listener) {
        return sendRequestWithTag(act, methodId, "", params, tag, null, listener, false);
    }


    /**
     * Cancels requests sent with this tag through sendRequestWithTag.
     */
    protected static void cacelRequestWithTag(Object tag) {
        HttpManager.getInstance().cancel(tag);
    }


    /**
     * The jar holds the method id and activity only to build the base url and, before Lollipop, to
     * give CookieSyncManager a context.
     */
    public static class BaseCookieJar implements CookieJar {
        int methodId;
        BaseActivity act;

        public BaseCookieJar(int methodId, BaseActivity act) {
            this.methodId = methodId;
            this.act = act;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // The host's list is replaced wholesale, not merged, so cookies that this response
            // omits are dropped from the map.
            synchronized (cookieStore) {
                if (cookieStore.keySet().contains(url.host())) {
                    cookieStore.remove(url.host());
                }
                cookieStore.put(url.host(), cookies);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager cookieManager = CookieManager.getInstance();
                // Every cookie is also written to the WebView store for the base url of the method
                // and for four fixed sites, so web pages see the same cookies.
                for (Cookie cookie : cookies) {
                    cookieManager.setCookie(BBSRes.getUrl(methodId, ""), cookie.toString());
                    cookieManager.setCookie("http://m.shopping.example", cookie.toString());
                    cookieManager.setCookie("http://clips.example", cookie.toString());
                    cookieManager.setCookie("http://sports.example", cookie.toString());
                    cookieManager.setCookie("http://m.mall.example", cookie.toString());
                }
                // flush persists the WebView store on Lollipop and later; older releases need
                // CookieSyncManager, which must be created before getInstance, and sync is called
                // instead.
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(act);
                CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager != null) {
                    for (Cookie cookie : cookies) {
                        cookieManager.setCookie(BBSRes.getUrl(methodId, ""), cookie.toString());
                        cookieManager.setCookie("http://m.shopping.example", cookie.toString());
                        cookieManager.setCookie("http://clips.example", cookie.toString());
                        cookieManager.setCookie("http://sports.example", cookie.toString());
                        cookieManager.setCookie("http://m.mall.example", cookie.toString());
                    }
                    cookieSyncManager.sync();
                }
            }

        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            synchronized (cookieStore) {
                // The host's entry is rebuilt from the WebView store before reading, so that store
                // wins: if it has nothing for the host, the entry is removed and an empty list is
                // sent. The nested lock taken there is the same monitor, which Java lets the
                // holding thread re-enter.
                syncOkCookieFromManager(url.host());
                List<Cookie> cookies = cookieStore.get(url.host());
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }
        }
    }


    protected static RequestParams initParameter(Context context) {
        // mSort is fetched once and then kept in the static field.
        if (TextUtils.isEmpty(mSort)) mSort = NetworkUtil.getSort(context);
        RequestParams params = new RequestParams();
        // Retried here in case the value read at class load was missing.
        if (mDeviceId == null || "".equals(mDeviceId))
            mDeviceId = NetworkUtil.getDeviceId(BaseApplication.getInstance());

        params.put("time_zone", TimeZone.getDefault().getID());
        // crt carries the client clock in milliseconds as a string.
        params.put("crt", System.currentTimeMillis() + "");
        params.put("client", mDeviceId);
        params.put("night", PrefsUtil.getBoolean("key_is_night_mode", false) ? "1" : "0");

        // mToken is refreshed from preferences on every call, and token is put only when one is
        // stored.
        mToken = PrefsUtil.getString("tk", null);
        if (mToken != null)
            params.put("token", mToken);

        return params;
    }


    /**
     * loadForRequest passes a host here, and that same string is used for the lookup, the cookies'
     * domain and the map key.
     */
    public static List<Cookie> syncOkCookieFromManager(String url) {
        synchronized (cookieStore) {
            // The old entry is removed first, so an empty read leaves the host with no entry.
            if (cookieStore.keySet().contains(url)) {
                cookieStore.remove(url);
            }
        }

        List<Cookie> cookies = null;
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            String cookiestr = cookieManager.getCookie(url);
            cookies = new ArrayList<>();
            if (!TextUtils.isEmpty(cookiestr)) {
                // A string like "a=1; b=x=y; flag" yields a=1 and b=x=y: the limit of 2 keeps any
                // later '=' in the value, and pieces with no '=' are skipped.
                String[] cookiesplit = cookiestr.split(";");
                if (cookiesplit != null && cookiesplit.length > 0) {
                    for (int i = 0; i < cookiesplit.length; i++) {
                        String cookie = cookiesplit[i];
                        String[] cookiespair = cookie.split("=", 2);
                        if (cookiespair != null && cookiespair.length == 2) {
                            Cookie.Builder cookieBuilder = new Cookie.Builder();
                            cookieBuilder.name(cookiespair[0].trim());
                            cookieBuilder.value(cookiespair[1].trim());
                            cookieBuilder.domain(url);
                            cookies.add(cookieBuilder.build());
                        }
                    }
                }
            }
        }

        // Only a non-empty result is stored; the returned list is empty when the WebView has none,
        // and null only if CookieManager.getInstance() gave null.
        if (cookies != null && cookies.size() > 0) {
            synchronized (cookieStore) {
                cookieStore.put(url, cookies);
            }
        }
        return cookies;
    }
}

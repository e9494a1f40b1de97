/*
 * Builds the shared request parameters, signs them and sends each API call through HttpManager as
 * either a GET or a multipart upload. When there is no network it shows a toast instead and, for
 * stream calls, replays a cached response. The static fields hold state shared by every caller:
 * clientName, deviceId, deviceUuid, token and cookieCache. Signing uses deviceId or deviceUuid,
 * and buildCommonParams fills both lazily, so it should run before sendRequest. SessionCookieJar
 * keeps OkHttp and the WebView CookieManager in step through cookieCache, under the
 * BaseSender.class lock.
 */
package com.base.core.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.base.core.constants.ApiConfig;
import com.base.core.constants.UrlConfig;
import com.base.logic.component.callback.CallbackHandler;
import com.welrozo.bbs.core.common.utils.RequestSigner;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.framework.android.http.HttpManager;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.http.client.cache.CacheLoader;
import com.welrozo.framework.android.http.client.handler.ActivityStateHandler;
import com.welrozo.framework.android.http.client.handler.PreRequestHandler;
import com.welrozo.framework.android.http.client.handler.RequestConfigHandler;
import com.welrozo.framework.android.http.client.handler.UrlHandler;
import com.welrozo.framework.android.http.request.UploadRequestBuilder;
import com.welrozo.framework.android.http.request.UploadRequestBuilder.FileWrapper;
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

/**
 *
 * 网络接口封装
 *
 */
public class BaseSender {

    protected static String tag = "OkBaseSender";

    protected static String cacheName = "ok_cache";

    /**
     * Read once when the class loads; buildCommonParams reads it again if it is still null or
     * empty.
     */
    public static String clientName = NetworkUtil.getClientName(HuPuApp.getInstance());

    /**
     * Prefix built from the app version; setScheme replaces it for every caller, since the field
     * is static.
     */
    public static String scheme = "kanqiu://" + ApiConfig.appVersion;

    /**
     * Keyed by whatever string loadCookies receives, or by the request host in SessionCookieJar.
     * Every access below runs under the BaseSender.class monitor: loadCookies is static
     * synchronized, and the cookie jar synchronizes on the same class.
     */
    public static HashMap<String, List<Cookie>> cookieCache = new HashMap<String, List<Cookie>>();

    /**
     * Reloaded from the "tk" preference on each buildCommonParams call, so a cleared preference
     * drops the token parameter on the next request.
     */
    public static String token;
    public static String deviceId;

    /**
     * Never added to the parameters, but sendRequest uses it as the signing key for APIs where
     * UrlConfig.useUuidSign is true.
     */
    public static String deviceUuid;

    public static String setScheme(String scheme) {
        BaseSender.scheme = scheme;
        return BaseSender.scheme;
    }

    /**
     * Returns a new RequestParams on each call. "crt" is the current time in milliseconds as a
     * string, and "night" is "1" or "0" from the night-mode preference.
     */
    protected static RequestParams buildCommonParams(Context mContext) {
        // Fetched only once and then reused; sendRequest signs with it for APIs that do not use
        // the UUID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = NetworkUtil.getDeviceId(mContext);
        }
        RequestParams httpParams = new RequestParams();
        if (clientName == null || "".equals(clientName)) {
            clientName = NetworkUtil.getClientName(HuPuApp.getInstance());
        }
        httpParams.put("time_zone", TimeZone.getDefault().getID());
        String time = System.currentTimeMillis() + "";
        httpParams.put("crt", time);
        httpParams.put("client", clientName);
        httpParams.put("night", PrefsUtil.getBoolean("key_is_night_mode", false) ? "1" : "0");
        token = PrefsUtil.getString("tk", null);
        if (token != null) {
            httpParams.put("token", token);
        }
        // Filled here even though no parameter carries it, so that UUID-signed requests have a key
        // when sendRequest runs.
        if (TextUtils.isEmpty(deviceUuid)) {
            deviceUuid = NetworkUtil.getDeviceUuid(mContext);
        }
        return httpParams;
    }

    /**
     * 从WebView的CookieManager读取cookie并存入cookieCache
     *
     * @param url
     */
    public static synchronized List<Cookie> loadCookies(String url) {
        // The old entry is dropped first, so a URL whose WebView cookie string is now empty leaves
        // nothing stale behind. It is stored again only when at least one pair parses.
        if (cookieCache.keySet().contains(url)) {
            cookieCache.remove(url);
        }
        List<Cookie> cookies = null;
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            String cookie = cookieManager.getCookie(url);
            cookies = new ArrayList<Cookie>();
            if (!TextUtils.isEmpty(cookie)) {
                String[] cookiePairs = cookie.split(";");
                if (cookiePairs != null && cookiePairs.length > 0) {
                    for (int i = 0; i < cookiePairs.length; i++) {
                        // "a=1; b=2" gives two cookies. A pair with no '=' is skipped; the value
                        // runs from the first '=' to the end, so "k=ab==" keeps "ab==".
                        String[] nameAndValue = cookiePairs[i].split("=", 2);
                        if (nameAndValue != null && nameAndValue.length == 2) {
                            Cookie.Builder builder = new Cookie.Builder();
                            builder.name(nameAndValue[0].trim());
                            builder.value(nameAndValue[1].trim());
                            // The domain is the raw string passed in; SessionCookieJar passes a
                            // bare host.
                            builder.domain(url);
                            cookies.add(builder.build());
                        }
                    }
                }
            }
        }
        // An empty list is returned but not cached. The result is null only when
        // CookieManager.getInstance returns null.
        if (cookies != null && cookies.size() > 0) {//存入cookieCache
            cookieCache.put(url, cookies);
        }
        return cookies;
    }

    /**
     * All sendRequest overloads end in the eight-argument version. This one sends an empty apistr,
     * no body, no files, and stream false.
     */
    protected static boolean sendRequest(final BaseActivity mContext, final int apiid, final RequestParams httpParams,
                                         final ResponseListener callBack) {
        return sendRequest(mContext, apiid, "", httpParams, null, callBack, false);
    }

    /**
     * @param mContext
     * @param apiid
     * @param apistr
     * @param httpParams
     * @param callBack
     * @param tag
     * @return
     */
    protected static boolean sendRequest(final BaseActivity mContext, final int apiid, final String apistr,
                                         final RequestParams httpParams, final ResponseListener callBack, final boolean tag) {
        return sendRequest(mContext, apiid, apistr, httpParams, null, callBack, tag);
    }

    /**
     * @param mContext
     * @param apiid
     * @param httpParams
     * @param callBack
     * @return
     */
    protected static boolean sendRequest(final BaseActivity mContext, final int apiid, final RequestParams httpParams,
                                         final ResponseListener callBack, final boolean tag) {
        return sendRequest(mContext, apiid, "", httpParams, null, callBack, tag);
    }

    protected static boolean sendRequest(final BaseActivity context, final int apiid, final String apistr,
                                         final RequestParams httpParams, final List<FileWrapper> fileWrappers,
                                         final ResponseListener callBack, final boolean tag) {
        return sendRequest(context, apiid, apistr, httpParams, null, fileWrappers, callBack,
                tag);
    }

    /**
     * 给参数签名后发送请求，无网络时提示并在stream为true时读取缓存
     */
    protected static boolean sendRequest(final BaseActivity context, final int apiid, final String apistr,
                                         final RequestParams httpParams, final Object body,
                                         final List<FileWrapper> fileWrappers,
                                         final ResponseListener callBack, final boolean stream) {
        // The signature covers only the parameters already present, so any parameter must be added
        // before this call. When httpParams is null, signing is skipped.
        if (httpParams != null) {
            if (!UrlConfig.useUuidSign(apiid)) {
                httpParams.put("sign", RequestSigner.sign(httpParams, deviceId));
            } else {
                httpParams.put("sign", RequestSigner.sign(httpParams, deviceUuid));
            }
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            // 大于100000的接口走上传请求
            if (apiid > 100000) {
                // Returns false without enqueuing anything, even though the network is up.
                if (clientName == null) {
                    return false;
                }
                // body becomes the request tag, which is what cancelRequests matches on. The
                // client name is also appended to the URL as a query string.
                UploadRequestBuilder upRequestBuilder = HttpManager.newUploadRequest().tag(body)
                        .url(UrlConfig.getUrl(apiid, apistr) + "?client=" + clientName).params(httpParams);
                if (fileWrappers != null && !fileWrappers.isEmpty()) {
                    for (int i = 0; i < fileWrappers.size(); i++) {
                        FileWrapper fileWrapper = fileWrappers.get(i);
                        upRequestBuilder.addFile(fileWrapper.name, fileWrapper.fileName, fileWrapper.contentType, fileWrapper.file);
                    }
                }
                // Unlike the GET branch, this chain adds no PreRequestHandler. Both chains wrap
                // callBack in a CallbackHandler bound to the activity.
                upRequestBuilder.build().addHandler(new RequestConfigHandler(HuPuApp.getInstance().requestConfig))
                        .addHandler(new ActivityStateHandler(context))
                        .addHandler(new UrlHandler(context, UrlConfig.getUrl(apiid, apistr)))
                        .enqueue(new CallbackHandler(context, callBack), apiid, apistr, stream);
            } else {
                HttpManager.newGetRequest().url(UrlConfig.getUrl(apiid, apistr)).params(httpParams)
                        .tag(body)
                        .build()
                        .addPreHandler(new PreRequestHandler(context))
                        .addHandler(new RequestConfigHandler(HuPuApp.getInstance().requestConfig))
                        .addHandler(new ActivityStateHandler(context))
                        .addHandler(new UrlHandler(context, UrlConfig.getUrl(apiid, apistr)))
                        .enqueue(new CallbackHandler(context, callBack), apiid, apistr, stream);

            }
            // True means the request was enqueued, not that it succeeded.
            return true;
        } else {
            // The toast is posted to the main looper, so this path can be called from a background
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.show(context, context.getString(R.string.http_error_str));
                }
            });
            // A stream request falls back to the cached response for the same URL, delivered
            // through the same kind of CallbackHandler; the method still returns false.
            if (stream) {
                CacheLoader.with(context).load(UrlConfig.getUrl(apiid, apistr), apiid, apistr,
                        new CallbackHandler(context, callBack));
            }
            return false;
        }
    }

    /**
     * <p>
     * 非流发送
     *
     * @param mContext
     * @param apiid
     * @param httpParams
     * @param obj
     * @param callBack
     * @return
     */
    protected static boolean sendRequest(final BaseActivity mContext, final int apiid, final RequestParams httpParams,
                                         final Object obj, final ResponseListener callBack) {
        // obj is passed as the body, so it becomes the request tag and can later be given to
        // cancelRequests.
        return sendRequest(mContext, apiid, "", httpParams, obj, null, callBack, false);
    }

    /**
     * <p>
     * 取消请求
     *
     * @param obj
     */
    protected static void cancelRequests(Object obj) {
        // Cancels the requests whose tag is obj, that is, the body given to sendRequest.
        HttpManager.getInstance().cancel(obj);
    }

    /**
     * type is an API id; saveFromResponse passes it to UrlConfig.getUrl to get the URL that
     * cookies are written under in the WebView.
     */
    public static class SessionCookieJar implements CookieJar {

        BaseActivity context;
        int type;

        public SessionCookieJar(int type, BaseActivity context) {
            this.type = type;
            this.context = context;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Response cookies replace the host's cached list outright; the remove followed by put
            // acts the same as a single put.
            synchronized (BaseSender.class) {
                if (cookieCache.keySet().contains(url.host())) {
                    cookieCache.remove(url.host());
                }
                cookieCache.put(url.host(), cookies);
            }
            // From Lollipop on, flush persists the cookies. Older releases need
            // CookieSyncManager.createInstance before getInstance, and sync afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager cookieManager = CookieManager.getInstance();
                for (Cookie cookie : cookies) {
                    // Each cookie is written to the API's URL and to four fixed hosts, so WebView
                    // pages on those hosts get the same session.
                    String domain = UrlConfig.getUrl(type, "");
                    cookieManager.setCookie(domain, cookie.toString());
                    cookieManager.setCookie("http://m.alpha.example", cookie.toString());
                    cookieManager.setCookie("http://beta.example", cookie.toString());
                    cookieManager.setCookie("http://gamma.example", cookie.toString());
                    cookieManager.setCookie("http://m.delta.example", cookie.toString());
                }
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(context);
                CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
                CookieManager cookieManager = CookieManager.getInstance();
                if (null != cookieManager) {
                    for (Cookie cookie : cookies) {
                        String domain = UrlConfig.getUrl(type, "");
                        cookieManager.setCookie(domain, cookie.toString());
                        cookieManager.setCookie("http://m.alpha.example", cookie.toString());
                        cookieManager.setCookie("http://beta.example", cookie.toString());
                        cookieManager.setCookie("http://gamma.example", cookie.toString());
                        cookieManager.setCookie("http://m.delta.example", cookie.toString());
                    }
                    cookieSyncManager.sync();
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies;
            synchronized (BaseSender.class) {
                // Re-reading from the WebView first means cookies set by web pages also go out
                // with OkHttp requests. The nested lock is safe because loadCookies takes the same
                // class monitor, which is reentrant.
                loadCookies(url.host());
                cookies = cookieCache.get(url.host());
            }
            // OkHttp gets an empty list rather than null when the host has no cookies.
            if (cookies == null) {
                cookies = new ArrayList<Cookie>();
            }
            return cookies;
        }

    }

}

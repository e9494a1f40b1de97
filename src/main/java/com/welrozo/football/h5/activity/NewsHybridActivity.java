/*
 * Loads a news page into a hybrid WebView, preferring a locally stored offline HTML page and
 * falling back to the online URL. loadHybridPage sets up the WebView and its JS bridge, then picks
 * offline or online loading. The shared pageLoaded flag coordinates three paths: the delayed
 * loading indicator, the offline timeout fallback and the page's "hupu.common.hybridready" call.
 * Whichever sets the flag first stops the others from acting. doRequest adds admiration,
 * admiration list and ready/loading methods to the base set of bridge calls. onActivityResult
 * reports a completed admiration back to the page.
 */
package com.welrozo.football.h5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.base.logic.component.widget.HupuWebView;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.ui.view.LoadingHelper;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.pictureviewer.ui.activity.PicturesViewerActivity;
import com.welrozo.bbs.core.module.user.controller.UserController;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.activity.AdmirationListActivity;
import com.welrozo.football.detail.activity.AdmirationPayIconActivity;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.framework.android.bridge.JsBridge;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ValueUtil;
import com.welrozo.framework.web.CallbackHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NewsHybridActivity extends SocketRoomActivity
        implements JsBridge.NativeRequestHandler {

    protected HupuWebView webView;
    /**
     * Set by "hupu.common.markh5back" and never cleared here; once true, goBack hands back presses
     * to the page.
     */
    protected boolean markedH5Back;
    protected LoadingHelper loadingView;
    /**
     * loadStartTime and loadEndTime bracket only the call that starts the offline load, not page
     * rendering.
     */
    protected long loadStartTime;
    protected long loadEndTime;
    protected long hybridReadyTime;
    protected long hybridStartTime;
    /**
     * Becomes true when an online load starts, when the page reports hybridready, or when the
     * timeout fallback fires. Once true, neither the loading indicator nor the fallback acts.
     */
    protected boolean pageLoaded = false;
    // 是否是在线加载
    protected boolean loadingOnline = false;
    /**
     * A dedicated handler, so onDestroy can drop a pending offline-timeout fallback.
     */
    private final Handler hybridTimeoutHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * True only on Wi-Fi and when "is_no_pic" is true, which is its default.
     */
    protected boolean shouldLoadImages() {
        return NetworkUtil.isWifi(this) && PrefsUtil.getBoolean("is_no_pic", true);
    }

    protected void goBack() {
        if (null == webView) return;

        if (markedH5Back) {
            webView.send("hupu.common.onback", new JSONObject(),

                    new CallbackHolder.ResponseCallback() {
                        @Override
                        public void callback(Object result) {

                        }
                    },

                    new CallbackHolder.ResponseCallback() {
                        @Override
                        public void callback(Object result) {

                        }
                    });
        } else {
            // Clears "key_kill_shema" before closing; this happens only on the non-intercepted
            // path.
            PrefsUtil.put("key_kill_shema", null);
            finish();
            overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
        }
    }

    /**
     * The 600 ms loading check is posted before the null checks, so it runs even when url or
     * webView is null and nothing is loaded.
     */
    protected void loadHybridPage(final String url, final boolean isOffline, final String type) {

        // If nothing has set pageLoaded within 600 ms, the loading view is shown. An online load
        // sets the flag at once, so there this only happens if the flag is reset elsewhere.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!pageLoaded){
                    loadingView.showLoading();
                }
            }
        }, 600);

        if (url == null || null == webView) return;

        setupWebView(webView);
        // The offline flag is passed into loadNewsPage's isNight parameter; night mode there is
        // read from prefs instead.
        if (isOffline) {
            loadStartTime = System.currentTimeMillis();
            loadNewsPage(url, isOffline, type);
            loadEndTime = System.currentTimeMillis();
            Log.e("papa", "LoadFileTime = " + (loadEndTime - loadStartTime));
        } else {
            loadOnlineUrl(url, false);
        }

    }

    /**
     * 加载新闻详情离线页
     */
    private void loadNewsPage(final String initUrl, final boolean isNight, final String type) {
        // 离线页未及时就绪则改为在线加载
        hybridTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires after HuPuApp.hybridTimeout ms. If the page has not reported hybridready,
                // it switches to the online URL. For a type other than "news", this is the only
                // load that happens.
                if(!pageLoaded){
                    sendUmeng("hybrid", "News", "loadOfflineFail");
                    loadOnlineUrl(initUrl, true);
                    pageLoaded = true;
                }
            }
        }, HuPuApp.hybridTimeout);

        if ("news".equals(type)) {
            // Offline loading needs both mounted external storage and "hybrid_news_failover" off;
            // failing either goes online at once.
            if (!(Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED) && !PrefsUtil.getBoolean("hybrid_news_failover", false))) {
                loadOnlineUrl(initUrl, true);
            } else {
                String params = "";
                // Everything from the last "?" is kept. A URL ending in "news?id=5" gives "?id=5",
                // which is appended to the local file URL so the page sees the same query.
                if (!TextUtils.isEmpty(initUrl) && initUrl.lastIndexOf("?") >= 0) {
                    params = initUrl.substring(initUrl.lastIndexOf("?"), initUrl.length());
                }
                File path = new File(getFilesDir()
                        + File.separator + "hupu" + File.separator + "fb" + File.separator + "hybrid" + File.separator + "news.html");

                // Only news.html is checked for existence; in night mode news.night.html is loaded
                // without its own check.
                if (path.exists()) {
                    sendUmeng("hybrid", "News", "loadOffline");
                    String filePath = "file://" + getFilesDir()
                            + File.separator + "hupu" + File.separator + "fb" + File.separator + "hybrid" + File.separator + "news.html" + params;
                    if (PrefsUtil.getBoolean("key_is_night_mode", false)) {
                        filePath = "file://" + getFilesDir()
                                + File.separator + "hupu" + File.separator + "fb" + File.separator + "hybrid" + File.separator + "news.night.html" + params;
                    }
                    webView.loadUrl(filePath);
                } else {
                    // A missing offline file resets "Hybrid_news_version" to 0 and loads online
                    // instead.
                    PrefsUtil.put("Hybrid_news_version", 0);
                    sendUmeng("hybrid", "News", "OfflineFileError");
                    loadOnlineUrl(initUrl, true);
                }
            }
        }
    }

    /**
     * @param initUrl 加载新闻详情在线页
     */
    private void loadOnlineUrl(String initUrl, boolean needShowLoading) {
        // Setting pageLoaded first stops the pending timeout and loading checks from acting.
        // needShowLoading only decides whether the analytics event is sent.
        pageLoaded = true;
        if (needShowLoading) {
            sendUmeng("hybrid", "News", "loadOnlineUrl");
        }
        webView.loadUrl(initUrl);
        loadingOnline = true;
    }


    private void setupWebView(HupuWebView myWebView) {

        // Image auto-loading is only switched on here, never off, under the same condition as
        // shouldLoadImages.
        if (PrefsUtil.getBoolean("is_no_pic", true) && NetworkUtil.isWifi(this))
            myWebView.getSettings().setLoadsImagesAutomatically(true);

        // Runs on every setup, so each page load resets the bridge and attaches it to this webView
        // again.
        registerJsHandlers();

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        myWebView.clearView();
    }

    /**
     * The same reset-and-register chain as the base set, plus the admiration, ready and
     * hideloading names. "hupu.common.hideloading" has no branch in doRequest and goes only to
     * dispatchRequest.
     */
    protected void registerJsHandlers() {

        JsBridge.getInstance(

        ).reset(

        ).addRegistration(new JsBridge.BridgeRegistration("hupu.ui.report", this)

        ).addRegistration(new JsBridge.BridgeRegistration("hupu.album.view", this)

        ).addRegistration(new JsBridge.BridgeRegistration("hupu.user.login", this)

        ).addRegistration(new JsBridge.BridgeRegistration("hupu.common.markh5back", this)

        ).addRegistration(new JsBridge.BridgeRegistration("hupu.ui.back", this)
        ).addRegistration(new JsBridge.BridgeRegistration("hupu.ui.copy", this)
        ).addRegistration(new JsBridge.BridgeRegistration("hupu.ui.admire", this)
        ).addRegistration(new JsBridge.BridgeRegistration("hupu.ui.admirelist", this)
        ).addRegistration(new JsBridge.BridgeRegistration("hupu.common.hybridready", this)
        ).addRegistration(new JsBridge.BridgeRegistration("hupu.common.hideloading", this)

        ).attachTo(webView);
    }

    protected abstract void dispatchRequest(String method, Map<String, Object> params);

    /**
     * Branches that return early skip dispatchRequest: markh5back, back, album and login. Copy,
     * admire, admirelist, hybridready and any other method still reach dispatchRequest afterwards.
     */
    @Override
    public JsBridge.BridgeResponse doRequest(String method, Map<String, Object> params) {

        if ("hupu.common.markh5back".equals(method)) {

            markedH5Back = true;
            return null;
        } else if ("hupu.ui.back".equals(method)) {
            finish();
            overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
            return null;
        } else if ("hupu.album.view".equals(method)) {

            ArrayList<String> imageUrls = new ArrayList<String>();

            JSONArray ja_images = (JSONArray) params.get("images");
            for (int i = 0; i < ja_images.length(); i++) {
                JSONObject jo_image = ja_images.optJSONObject(i);
                imageUrls.add(jo_image.optString("url"));
            }

            PicturesViewerActivity.startActivity(imageUrls, params.get("index") != null ? Integer.parseInt(params.get("index").toString()) : 0);
            // The photo analytics event is sent only when this instance is a
            // NewsDetailActivity_h5.
            if (this instanceof NewsDetailActivity_h5) {
                sendUmeng(EventNames.homepageEvent, EventNames.photoEvent, EventNames.fullPicEvent);
            }
            return null;
        } else if ("hupu.user.login".equals(method)) {
            final JsBridge.BridgeResponse response = new JsBridge.BridgeResponse();
            UserController userController = UserController.getInstance();
            // A false result returns null; the callback reloads webView and fills response later.
            // A true result returns uid, nickname and token at once. A missing "tk" drops the
            // token key, because org.json's put with null removes it.
            if (!userController.checkUserLoginWithTyoe(this, new UiCallback() {
                        @Override
                        public void onSuccess(int requestCode) {
                            super.onSuccess(requestCode);
                            if (webView != null) {
                                webView.reload();
                            }
                            JSONObject jo_body = new JSONObject();
                            try {
                                jo_body.put("uid", ValueUtil.toText(BbsCore.getCookie2()));
                                jo_body.put("nickname", PrefsUtil.getString("nickname", ""));
                                jo_body.put("token", PrefsUtil.getString("tk", null));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            response.body = jo_body;
                            response.status = JsBridge.StatusCode.STATUS_CODE_200;
                        }
                    }, 5)) {
                return null;
            }

            JSONObject jo_body = new JSONObject();
            try {
                jo_body.put("uid", ValueUtil.toText(BbsCore.getCookie2()));
                jo_body.put("nickname", PrefsUtil.getString("nickname", ""));
                jo_body.put("token", PrefsUtil.getString("tk", null));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            response.body = jo_body;
            response.status = JsBridge.StatusCode.STATUS_CODE_200;
            return response;
        } else if ("hupu.ui.copy".equals(method)) {
            Object content = params.get("content");
            String copytext = null;
            if (content != null) {
                copytext = content.toString();
                if (copytext != null) {
                    StringUtil.copyToClipboard(copytext, this,
                            getResources().getString(R.string.review_copyyed));
                }
            }
        } else if ("hupu.ui.admire".equals(method)) {
            // A non-null mToken launches the pay screen for result; otherwise the login dialog
            // tagged "dialog_tag_myfavor_login" is shown.
            if (mToken != null) {
                String type = (String) params.get("type");
                String typeid = (String) params.get("typeid");
                String username = (String) params.get("nickname");
                JSONObject extra = (JSONObject) params.get("extra");
                // A nickname inside "extra" wins over the top-level one. With extra
                // {"nickname":"A"} and nickname "B", "A" is used; an extra without a nickname
                // gives "".
                if (extra != null) {
                    username = extra.optString("nickname");
                }
                String titlename = "news";
                // The request code RESPONSE_FEFRONT_ADMIRATION is what onActivityResult matches to
                // report success to the page.
                AdmirationPayIconActivity.launchForResult(this, type, typeid, null, null, null, username, titlename, JsBridge.RESPONSE_FEFRONT_ADMIRATION);
            } else {
                DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER, "dialog_tag_myfavor_login");
                DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
            }
        } else if ("hupu.ui.admirelist".equals(method)) {
            String type = (String) params.get("type");
            String typeid = (String) params.get("typeid");
            String username = (String) params.get("nickname");
            JSONObject extra = (JSONObject) params.get("extra");
            if (extra != null) {
                username = extra.optString("nickname");
            }
            String titlename = "news";
            AdmirationListActivity.launch(this, type, typeid, null, null, username, titlename);
        } else if ("hupu.common.hybridready".equals(method)) {
            // Marks the offline page as ready. Setting pageLoaded stops the timeout fallback from
            // reloading online.
            hybridReadyTime = System.currentTimeMillis();
            Log.e("papa", "HybridReadyTime = " + (hybridReadyTime - hybridStartTime));
            sendUmeng("hybrid", "News", "OfflineFileSuccess");
            pageLoaded = true;
        }

        dispatchRequest(method, params);

        return null;
    }

    @Override
    protected void onDestroy() {
        // Drops a pending offline-timeout fallback so it cannot call loadUrl after the activity is
        // destroyed.
        hybridTimeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the request code and the success result code both match. The pay screen's
        // extras are then forwarded, with "curPay" sent as "amount".
        if (requestCode == JsBridge.RESPONSE_FEFRONT_ADMIRATION
                && resultCode == JsBridge.RESPONSE_SUCCESSCODE_ADMIRATION) {
            String curPay = data.getStringExtra("curPay");
            String HeadUrl = data.getStringExtra("userImg");
            String name = data.getStringExtra("nickname");
            String type = data.getStringExtra("type");
            JSONObject body = new JSONObject();

            try {
                body.put("amount", curPay);
                body.put("userImg", HeadUrl);
                body.put("nickname", name);
                body.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tells the page which admiration succeeded; both response callbacks are empty.
            webView.send("hupu.ui.admiresuccess", body,

                    new CallbackHolder.ResponseCallback() {
                        @Override
                        public void callback(Object result) {

                        }
                    },

                    new CallbackHolder.ResponseCallback() {
                        @Override
                        public void callback(Object result) {

                        }
                    });
        }

    }

}

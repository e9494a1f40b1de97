/*
 * Shows a web page for one player's shots in one game, in a transparent WebView over a full-screen
 * layout; it slides in from the bottom and slides out when closed. start puts the player and game
 * ids into the intent as strings, onCreate reads them, and initViews builds the page URL with a
 * night flag and loads it. The page stays hidden behind a loading view until onPageFinished shows
 * it; on a load error a failure text appears instead, and tapping it closes the screen. The screen
 * can also be closed by the page's "hupu.ui.pageclose" request, the back key via goBack, or a
 * touch on the outer layout.
 */
package com.welrozo.football.match.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.constants.UrlConfig;
import com.base.core.util.AppLogger;
import com.base.logic.component.widget.HupuWebView;
import com.welrozo.bbs.core.common.ui.view.LoadingHelper;
import com.welrozo.football.R;
import com.welrozo.football.h5.activity.NewsHybridActivity;
import com.welrozo.framework.android.bridge.JsBridge;
import com.welrozo.framework.android.bridge.WebViewListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeManager;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeMode;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.web.CallbackHolder;

import java.util.Map;

import org.json.JSONObject;

public class BasketballShootActivity extends NewsHybridActivity implements View.OnClickListener,View.OnTouchListener, WebViewListener, BaseActivity.FlingListener{
    ThemeMode themeMode;//夜间白天模式
    private RelativeLayout wholePage;
    private TextView loadFailView;
    private LoadingHelper loadingHelper;
    private WebChromeClient chromeClient = new WebChromeClient();
    private String playerId,gid;

    /**
     * Both ints are stored as strings because onCreate reads them with getStringExtra; player_id
     * 23 becomes "23".
     */
    public static void start(Context context, int player_id, int gid, String tag) {
        Intent intent = new Intent(context, BasketballShootActivity.class);
        intent.putExtra("player_id", player_id+"");
        intent.putExtra("gid", gid+"");
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setOnFlingListener(this);//设置左右滑动
        super.onCreate(savedInstanceState);
        mSystemBarmanager.setStatusBarTintEnabled(false);
        mSystemBarmanager.setNavigationBarTintEnabled(false);
        // This bottom slide-in pairs with the slide_out_to_bottom used by most close paths below.
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
        playerId=getIntent().getStringExtra("player_id");
        gid=getIntent().getStringExtra("gid");
        //查询当前模式
        themeMode = ThemeManager.getCurrentTheme();
        if (themeMode.equals(ThemeMode.NORMAL)) {
        }
        setContentView(R.layout.layout_basketball_shoot);
        initViews();
    }

    @Override
    protected void dispatchRequest(String method, Map<String, Object> requestParams) {

    }

    @SuppressLint("NewApi")
    @TargetApi(8)
    private void initViews() {
        // The loading view shows and the WebView stays INVISIBLE until onPageFinished or
        // onReceivedError changes them.
        loadingHelper = new LoadingHelper((FrameLayout) findViewById(R.id.loadinglayout),LayoutInflater.from(this));
        loadingHelper.showLoading();
        wholePage = (RelativeLayout) findViewById(R.id.whole_page);
        // Any touch that reaches whole_page closes the screen through onTouch.
        wholePage.setOnTouchListener(this);
        loadFailView = (TextView) findViewById(R.id.load_fail);
        loadFailView.setVisibility(View.GONE);
        loadFailView.setOnClickListener(this);
        webView = (HupuWebView) findViewById(R.id.main_content);
        webView.setVisibility(View.INVISIBLE);
        // A transparent background lets the surrounding layout show through around the page
        // content.
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        webView.setWebViewClientEventListener(this, true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        // Images are set to load automatically only when "is_no_pic" (default true) is set and
        // Wi-Fi is connected; otherwise the setting is not touched. setupWebView repeats this
        // check before each load.
        if (PrefsUtil.getBoolean("is_no_pic", true)) {
            if (NetworkUtil.isWifiConnected(this))
                webView.getSettings().setLoadsImagesAutomatically(true);
        }
        // Night mode comes from the "key_is_night_mode" preference, not from themeMode; with it
        // on, gid 5 and player 23, the query ends "&night=1&gid=5&player_id=23".
        String url = UrlConfig.getUrl(2003)+ "?client=" + serverUrl;
        loadUrl(url+"&night="+(PrefsUtil.getBoolean("key_is_night_mode", false)? "1": "0" )+
                "&gid="+gid+"&player_id="+playerId);
        // This runs after loadUrl, whose registerJsHandlers call already reset the bridge and
        // registered "hupu.ui.newsreply", so this chain starts from a fresh reset and registers
        // the page-close request.
        JsBridge.getInstance().reset()
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.pageclose", this))
                .attach(webView);
    }

    /**
     * A null URL is skipped; otherwise the WebView is reconfigured and handlers re-registered
     * before each load.
     */
    private void loadUrl(String url) {
        if (url != null) {
            setupWebView(webView);
            webView.loadUrl(url);
        }
    }

    @Override
    public JsBridge.BridgeResponse doRequest(String method, Map<String, Object> data) {
        // The page-close request finishes with the slide-out animation, and every request, this
        // one included, is still passed on to the parent handler.
        if (TextUtils.equals(method, "hupu.ui.pageclose")) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }

        return super.doRequest(method, data);
    }

    private void setupWebView(HupuWebView webview) {
        if (PrefsUtil.getBoolean("is_no_pic", true)) {
            if (NetworkUtil.isWifiConnected(this))
                webview.getSettings().setLoadsImagesAutomatically(true);
        }
        registerJsHandlers();
    }

    @Override
    public void treatClickEvent(int clickId) {
        super.treatClickEvent(clickId);
        AppLogger.debugDefault("click item ="+clickId);
        switch (clickId) {
            case R.id.btn_back:
                goBack();
                break;

        }
    }

    @Override
    protected void registerJsHandlers() {
        super.registerJsHandlers();

        // The bridge is reset again after the parent's registration, then "hupu.ui.newsreply" is
        // attached to the current webView.
        JsBridge.getInstance().reset()
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.newsreply", this))
                .attach(webView);
    }


    @Override
    protected void onDestroy() {
        // The WebView is stopped, emptied and destroyed before super.onDestroy, then nulled so the
        // null checks in onPageFinished and goBack skip it afterwards.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is handled; false is returned for every key, including
        // back after goBack ran.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
        return false;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // The null check covers a page finishing after onDestroy cleared webView.
        if (webView != null) {
            loadingHelper.hideLoading();
            webView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isFailed) {
        // A failed navigation closes the screen; any other URL is loaded in this same WebView, and
        // returning true stops the WebView from handling it itself.
        if (isFailed) {
            finish();
        } else {
            view.loadUrl(url);
        }

        return true;
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The WebView stays INVISIBLE here, so only the failure text is shown.
        loadingHelper.hideLoading();
        loadFailView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFlingLeft() {

    }


    @Override
    public void onFlingRight() {

    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Tapping the failure text closes the screen without the slide-out animation the other
            // close paths use.
            case R.id.load_fail:
                finish();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch event on whole_page, starting with ACTION_DOWN, closes with the slide-out;
        // false is returned so the event is not marked consumed.
        switch (v.getId()) {
            case R.id.whole_page:
                finish();
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void goBack() {
        if (webView != null) {
            // When markedH5Back is set, back is sent to the page as "hupu.common.onback" with
            // empty data and callbacks that do nothing, so the screen stays open; otherwise it
            // closes. With webView already null nothing happens.
            if (markedH5Back) {
                webView.send("hupu.common.onback", new JSONObject(), new CallbackHolder.ResponseCallback() {
                    @Override
                    public void callback(Object data) {
                    }
                }, new CallbackHolder.ResponseCallback() {
                    @Override
                    public void callback(Object data) {
                    }
                });
            } else {
                finish();
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }

        }
    }
}

/*
 * Hosts an embedded web page in a socket-room screen. onCreate reads the URL, title and a "from"
 * tag from the launch intent; initData turns the tag into a final URL and title, and the load
 * waits for the first layout pass. WebView events come back through setWebViewClientEventListener
 * and drive the title, the error panel and a history counter that back handling reads. Page
 * scripts call native code through JsBridge names routed to doRequest. A payment runs as pay
 * request, then a server reply, then the pay helper, then a pay result sent back to the page.
 */
package com.welrozo.football.h5.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.base.core.constants.UrlConfig;
import com.base.core.util.AppLogger;
import com.base.logic.component.callback.DefaultCallback;
import com.base.logic.component.share.ShareManager;
import com.base.logic.component.share.ShareManager.ShareCallback;
import com.base.logic.component.widget.HupuWebView;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.module.pictureviewer.ui.activity.PicturesViewerActivity;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.ContactsActivity;
import com.welrozo.football.account.pay.PayHelper.PayCallback;
import com.welrozo.football.account.pay.SimplePayHelper;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.IntResultEntity;
import com.welrozo.football.detail.model.PayInfo;
import com.welrozo.football.detail.request.DetailApi;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.framework.android.bridge.JsBridge;
import com.welrozo.framework.android.bridge.JsBridge.BridgeRegistration;
import com.welrozo.framework.android.bridge.JsBridge.BridgeResponse;
import com.welrozo.framework.android.bridge.JsBridge.NativeRequestHandler;
import com.welrozo.framework.android.bridge.JsBridge.StatusCode;
import com.welrozo.framework.android.bridge.WebViewListener;
import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity.FlingListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.framework.android.util.UriInfo;
import com.welrozo.framework.web.FileChooserWebChromeClient;
import com.welrozo.framework.web.CallbackHolder.ResponseCallback;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;

/**
 * 
 * 类说明：内嵌webview页面 <br>
 *
 */
@SuppressLint("NewApi")
public class CommonWebviewActivity extends SocketRoomActivity implements ShareCallback, PayCallback, NativeRequestHandler, WebViewListener ,FlingListener {
    /**
     * Values of the "from" extra; initData, goBackOrExit and exitPage compare against these, in
     * some places through the same literal strings instead of the constants.
     */
    public static final String TYPE_RANK = "rank";
    public static final String TYPE_ADSPREAD = "adspread" ;
    public static final String TYPE_TASK = "task";
    public static final String TYPE_FAQ = "faq";
    public static final String TYPE_GUESSRANK = "guessrank";
    public static final String TYPE_MYPRIZE = "myprize";
    public static final String TYPE_HUPUDOLLORLOG = "hupudollorlog";
    public static final String TYPE_COININFO = "coininfo";
    public static final String TYPE_ADVERTISE = "advertise";
    /**
     * Baseline for historyDepth; when a back step brings the counter back to this value, the
     * launch title is shown again.
     */
    private final static byte DEFAULT_STATE = 1;
    // 默认状态 可按返回键退出webview
    private byte historyDepth = DEFAULT_STATE;
    private HupuWebView webView;
    private TextView titleView;
    private String title;
    private String url;
    /**
     * Extra "from"; selects URL building in initData, back behaviour in goBackOrExit and the home
     * hand-off in exitPage.
     */
    private String from;
    private ShareManager shareHelper;
    /**
     * Launch intent, kept so initData, the rank URL builders and onLoginSuccess can reread its
     * extras later.
     */
    Intent pageIntent;
    /**
     * UrlConfig key for coininfo pages, read from "info_type" with 100742 as default; 106002 makes
     * back exit at once instead of stepping through history.
     */
    int coinInfoType;
    /**
     * Set when the user taps the error panel to retry; onPageFinished hides the panel only if no
     * new error arrived during that reload.
     */
    boolean loadError;
    /**
     * Set by onReceivedError, so a retry that fails again keeps the error panel visible.
     */
    boolean receivedError;
    /**
     * When true, onPageFinished re-shows the WebView after 200 ms and clears the flag.
     */
    boolean pendingShowWebView;
    // 缓存当前页面的分享内容
    PayInfo shareData;
    /**
     * Last URL the WebView was sent to; initData seeds it and shouldOverrideUrlLoading updates it,
     * and it is what onShareRequested opens and what pay feedback reports.
     */
    private String currentUrl;
    // 是否有待完成的支付
    private boolean payInProgress;
    /**
     * Order string and channel ("alipay" or "weixin") from the page's pay request, kept for the
     * helper call after the server reply and for every feedback report.
     */
    private String payString;
    private String payChannel;

    private SimplePayHelper payHelper;// 支付的类
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview_no_bottom);
        this.applyEnterAnimation();
        titleView = (TextView) findViewById(R.id.txt_title);
        TextView err = (TextView)findViewById(R.id.webview_error_txt);
        // Error text comes from preferences, with the bundled string as fallback.
        err.setText(PrefsUtil.getString("webviewWrongAlert", getString(R.string.webview_error)));
        webView = (HupuWebView) findViewById(R.id.ad_webview);
        // 指定特地url页面逻辑
        pageIntent = getIntent();
        url = pageIntent.getStringExtra("wbUrl");
        title = pageIntent.getStringExtra("wbTitle");
        from = pageIntent.getStringExtra("from");
        // Without a token, the dollar-log page shows a dialog first; the page itself still loads
        // below.
        if (TextUtils.isEmpty(mToken) && "hupudollorlog".equals(from)) {
            DialogExchangeModel.DialogBuilder d = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER, "dialog_tag_coin_auth");
            DialogFactory.showDialog(getSupportFragmentManager(), d.build(), null, this);
        }
        // Must run before loadUrlWhenLaidOut(url) because it replaces url with the finished
        // address including the night flag.
        initData();
        shareHelper = new ShareManager();
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        // Transparent background, so the layout behind shows until the page paints.
        webView.setBackgroundColor(0);
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.btn_share);
        setOnClickListener(R.id.btn_all_rank);
        setOnClickListener(R.id.btn_contacts);
        setOnClickListener(R.id.error);
        loadUrlWhenLaidOut(url);
        webView.setWebViewClientEventListener(this, true);
        // Resets the shared JsBridge instance, registers seven message names that all route to
        // this activity's doRequest, then binds them to this WebView.
        JsBridge.getInstance().reset().addRegistration(new BridgeRegistration("hupu.album.view", this)) // 查看图片
                .addRegistration(new BridgeRegistration("hupu.ui.share", this)) // 分享
                .addRegistration(new BridgeRegistration("hupu.share.custom", this)) // 显示分享
                .addRegistration(new BridgeRegistration("hupu.share.setNative", this)) // 设置分享的标题和链接
                .addRegistration(new BridgeRegistration("hupu.user.update", this)) // 更新用户昵称
                .addRegistration(new BridgeRegistration("hupu.user.login", this)) // 强登
                .addRegistration(new BridgeRegistration("hupu.pay.order", this)) // 支付
                .registerAll(webView);

    }

    /**
     * Loads once the WebView has gone through a global layout pass, then removes its own listener
     * so each call loads exactly once; every call adds a separate listener, so two calls before
     * layout queue two loads.
     */
    private void loadUrlWhenLaidOut(final String url) {
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (webView != null) {
                    webView.loadUrl(url);
                }
                if (webView != null) {
                    webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }

        });
    }

    @Override
    public ResponseListener getServerInterface() {
        return serverInterface;
    }

    /**
     * For task 101005, a result of 1 while payInProgress is set starts the payment for payChannel
     * with payString; the "alipay" path reuses an existing helper, while the "weixin" path always
     * builds a new one.
     */
    private ResponseListener serverInterface = new DefaultCallback() {
        @Override
        public void onSuccess(int task, Object response) {
            super.onSuccess(task, response);
            switch (task) {
            case 101005:
                IntResultEntity entity = (IntResultEntity) response;
                if (entity.result == 1 && payInProgress) {
                    if ("alipay".equals(payChannel)) {
                        if (payHelper == null) {
                            payHelper = new SimplePayHelper(CommonWebviewActivity.this, CommonWebviewActivity.this, mToken);
                        }
                        payHelper.aliPay(payString);
                    }
                    if ("weixin".equals(payChannel)) {
                        payHelper = new SimplePayHelper(CommonWebviewActivity.this, CommonWebviewActivity.this, mToken);
                        payHelper.wxPay(payString);
                    }
                }
                break;
            }
        }
    };

    /**
     * Starts a fresh copy of this activity with the same extras and finishes this one, so initData
     * rebuilds every token-bearing URL with the new token.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        Intent intent = new Intent(CommonWebviewActivity.this, CommonWebviewActivity.class);
        intent.putExtras(pageIntent);
        startActivity(intent);
        CommonWebviewActivity.this.finish();
    };

    /**
     * Chooses url, title and extra buttons from "from". Key-based pages build
     * UrlConfig.getUrl(key) plus token ("0" when absent) and serverUrl as client. Every path then
     * appends the night flag with "?" or "&" depending on whether a query already exists: with
     * night mode off, "a.html" becomes "a.html?night=0" and "a.html?x=1" becomes
     * "a.html?x=1&night=0".
     */
    @Override
    public void initData() {
        // runs again at every start (BaseActivity.onStart): begin from the given page, not the last one
        url = pageIntent.getStringExtra("wbUrl");
        if ("rank".equals(from)) {
            // url没有传入title对webview title输入
        }
        // =================广告链接分享==========================
        else if (TYPE_ADSPREAD.equals(from)) {
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        }
        // end:=================广告链接分享==========================
        else if ("task".equals(from)) {
            url = UrlConfig.getUrl(100745) + "?token=" + (mToken == null ? "0" : mToken) + "&client="
                    + serverUrl + "&id=" + getIntent().getIntExtra("id", 0);
            title = getString(R.string.task_info);
        } else if ("faq".equals(from)) {
            title = getString(R.string.title_faq);
        } else if ("guessrank".equals(from)) {
            // roomid is set before buildGuessRankUrl or buildAllGuessRankUrl read it.
            roomid = pageIntent.getIntExtra("roomid", -1);
            int rankType = pageIntent.getIntExtra("rank_type", 0);
            // rank_type 0 opens the personal rank and offers the all-rank button; any other value
            // opens the all-rank list directly.
            if (rankType == 0) {
                loadUrlWhenLaidOut(buildGuessRankUrl());
                findViewById(R.id.btn_all_rank).setVisibility(View.VISIBLE);
                title = getString(R.string.title_guess_rank);
            } else {
                loadUrlWhenLaidOut(buildAllGuessRankUrl());
                title = getString(R.string.title_all_guess_rank);
            }
        } else if (TYPE_MYPRIZE.equals(from)) {
            findViewById(R.id.btn_contacts).setVisibility(View.VISIBLE);
            title = getString(R.string.title_my_prize);
            url = UrlConfig.getUrl(100705) + "?token=" + (mToken == null ? "0" : mToken) + "&client=" + serverUrl;
        } else if (TYPE_HUPUDOLLORLOG.equals(from)) {
            title = getString(R.string.title_hupudollor_log);
            url = UrlConfig.getUrl(100903) + "?token=" + (mToken == null ? "0" : mToken) + "&client=" + serverUrl;
        } else if (TYPE_COININFO.equals(from)) {
            title = getString(R.string.title_gold_des);
            coinInfoType = getIntent().getIntExtra("info_type", 100742);
            url = buildCoinInfoUrl();
        } else if (TYPE_ADVERTISE.equals(from)) {
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        }
        // A missing wbUrl becomes "" so Uri.parse and the concatenation below work, leaving just
        // "?night=0" or "?night=1".
        if (url == null) {
            url = "";
        }
        titleView.setText(title);
        String queryString = Uri.parse(url).getQuery();
        boolean nightMode=PrefsUtil.getBoolean("key_is_night_mode", false);
        if (TextUtils.isEmpty(queryString)) {
            url = url + "?night=" + (nightMode ? "1" : "0");
        } else {
            url = url + "&night=" + (nightMode ? "1" : "0");
        }
        currentUrl = url;
    }

    /**
     * Sets the title and the contacts button for coinInfoType, then writes url as
     * UrlConfig.getUrl(coinInfoType) with token and client. 100809 returns early instead: it uses
     * the "url" extra plus "&token=" when present, or otherwise keeps the wbUrl value.
     */
    private String buildCoinInfoUrl() {
        if (coinInfoType == 100804) {
            title = getString(R.string.title_my_wallet_info);
        } else if (coinInfoType == 100806) {
            title = getString(R.string.title_my_wallet_atm);
            findViewById(R.id.btn_contacts).setVisibility(View.VISIBLE);
        } else if (coinInfoType == 100809) {
            title = getString(R.string.buy_caipiao_detail);
            findViewById(R.id.btn_contacts).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
                url = getIntent().getStringExtra("url") + "&token=" + (mToken == null ? "0" : mToken);
            }
            return url;
        } else if (coinInfoType == 106002) {
            title = getString(R.string.title_update_phone);
            // 修改手机号界面，去掉通讯录按钮
            findViewById(R.id.btn_contacts).setVisibility(View.GONE);
        }
        url = UrlConfig.getUrl(coinInfoType) + "?token=" + (mToken == null ? "0" : mToken) + "&client=" + serverUrl;
        return url;
    }

    @Override
    protected void onStart() {
        // The share callback is attached only between onStart and onStop, so share results never
        // reach a stopped activity.
        super.onStart();
        if(shareHelper !=null){
            shareHelper.setCallback(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (shareHelper != null) {
            shareHelper.setCallback(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            ValueCallback<Uri> uploadMessage = null;
            if (webView.getWvjbChromeClient() != null && webView.getWvjbChromeClient() instanceof FileChooserWebChromeClient) {
                FileChooserWebChromeClient client = (FileChooserWebChromeClient) webView.getWvjbChromeClient();
                uploadMessage = client.getmUploadMessage();
            }
            if (null != uploadMessage) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                uploadMessage.onReceiveValue(result);
            }
        }
    }

    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);
        switch (id) {
        case R.id.btn_back:
            goBackOrExit();
            break;
        // Retry: shows the WebView again, marks loadError and clears receivedError, so
        // onPageFinished can hide the panel if the reload succeeds.
        case R.id.error:
            webView.setVisibility(View.VISIBLE);
            loadError = true;
            receivedError = false;
            webView.reload();
            break;
        // Unless the page supplied share content (isDefault true), shares the preference summary
        // text with the current url field and title.
        case R.id.btn_share:
            if (shareData == null) {
                shareData = new PayInfo();
            }
            if (!shareData.isDefault) { // 如果由h5设置则不用走默认分享逻辑
                shareData.type = PrefsUtil.getString("share_more_h5", getString(R.string.share_webview_summary));
                shareData.subtitle = url;
                shareData.title = title;
            }
            shareHelper.shareText(this, shareData.type, shareData.subtitle, shareData.title, ShareManager.MODE_WEB_LINK, null);
            break;
        // Switches to the all-rank list and hides the button; goBackOrExit treats the hidden
        // button as meaning "on the all-rank list".
        case R.id.btn_all_rank:
            webView.loadUrl(buildAllGuessRankUrl());
            findViewById(R.id.btn_all_rank).setVisibility(View.GONE);
            break;
        case R.id.btn_contacts:
                Intent intent = new Intent(CommonWebviewActivity.this, ContactsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the personal rank URL from the gid (default 0) and lid (default 1) extras, token,
     * client and roomid; it also overwrites url, so sharing then uses this address.
     */
    private String buildGuessRankUrl() {
        String base = UrlConfig.getUrl(100740);
        url = base + "?pid=" + pageIntent.getIntExtra("gid", 0) + "&lid=" + pageIntent.getIntExtra("lid", 1) + "&token="
                + (mToken == null ? "0" : mToken) + "&client=" + serverUrl + "&roomid=" + roomid;
        return url;
    }

    /**
     * Adds today's date as yyyyMMdd in the device time zone, so the list is for the current day;
     * it also overwrites url.
     */
    private String buildAllGuessRankUrl() {
        String base = UrlConfig.getUrl(100741);
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        url = base + "?today=" + day + "&token=" + (mToken == null ? "0" : mToken) + "&client=" + serverUrl + "&roomid=" + roomid;
        return url;
    }

    public void reloadPage() {
        webView.reload();
    }

    /**
     * An empty url does nothing. A url with a scheme opens currentUrl, which may be a later page
     * than url, in an external viewer and shows a toast if no viewer accepts it. A url without a
     * scheme closes the page.
     */
    @Override
    public void onShareRequested() {
        if (url == null || "".equals(url)) {
            return;
        }
        String header = Uri.parse(url).getScheme();
        if (header != null) {
            // 浏览器打开
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showMessage(CommonWebviewActivity.this, "链接格式有误！");
            }
        } else {
            exitPage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackOrExit();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * guessrank returns from the all-rank list to the personal rank, and otherwise exits. coininfo
     * steps back through WebView history except on 106002. Every other page steps back and
     * decrements historyDepth; for example, start 1, one link makes 2, back makes 1 again and the
     * launch title returns.
     */
    private void goBackOrExit() {
        // 猜场次--我的排名周期榜
        if ("guessrank".equals(from)) {
            int rankType = pageIntent.getIntExtra("rank_type", 0);
            if (rankType == 0 && findViewById(R.id.btn_all_rank).getVisibility() == View.GONE) {
                webView.loadUrl(buildGuessRankUrl());
                findViewById(R.id.btn_all_rank).setVisibility(View.VISIBLE);
            } else {
                exitPage();
            }
        } else if ("coininfo".equals(from)) {
            if (webView.canGoBack()) {
                if (coinInfoType == 106002) {
                    // 修改手机号界面点后退直接退出
                    exitPage();
                } else {
                    webView.goBack();
                }
            } else {
                exitPage();
            }
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
                titleView.setPadding(getResources().getDimensionPixelSize(R.dimen.webview_back_title_padding), 0,
                        getResources().getDimensionPixelSize(R.dimen.webview_back_title_padding), 0);
                historyDepth--;
            } else {
                exitPage();
            }
            if (historyDepth == DEFAULT_STATE) {
                titleView.setText(title);
            }
        }

    }

    private void applyEnterAnimation() {
        overridePendingTransition(R.anim.in_form_right, R.anim.out_of_left);
    }

    /**
     * Advertising pages open the home screen first so leaving the ad lands somewhere, then all
     * pages close with the exit animation.
     */
    private void exitPage() {
        if (TYPE_ADVERTISE.equals(from)) {
            openHomeWithScheme();
        }
        finishWithAnimation();
    }

    /**
     * Only runs with a non-null title; the scheme extra is forwarded only when it is a UriInfo.
     */
    private void openHomeWithScheme() {
        if (title != null) {
            Intent scheIntent = new Intent(this, HupuHomeActivity.class);
            Serializable uriInfo = pageIntent.getSerializableExtra("scheme");
            if (uriInfo != null && uriInfo instanceof UriInfo) {
                UriInfo scheme = (UriInfo) uriInfo;
                scheIntent.putExtra("scheme", scheme);
            }
            startActivity(scheIntent);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops loading, clears history, destroys the WebView and detaches it from its parent
        // before the activity is torn down.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.setVisibility(View.GONE);
            webView.destroy();
            if(webView.getParent() instanceof ViewGroup) {
                ((ViewGroup)webView.getParent()).removeView(webView);
            }
        }
        super.onDestroy();

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AppLogger.error("WebViewActivity", "onPageFinished" + url + ",errorLoad=" + loadError);
        // After a retry that raised no new error, hides the error panel 500 ms later and resets
        // both flags.
        if (loadError && !receivedError) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadError = false;
                    receivedError = false;
                    findViewById(R.id.error).setVisibility(View.INVISIBLE);
                }
            }, 500);
        }
        if (pendingShowWebView) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    pendingShowWebView = false;
                    findViewById(R.id.error).setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
        // umeng统计infostream
        if (TYPE_ADVERTISE.equals(from)) {
            sendUmeng(EventNames.promotionEvent, EventNames.splashEvent, EventNames.pageFinishedEvent);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    /**
     * Always returns true, so the WebView never navigates on its own. Redirects matter only for
     * advertising pages, which hand the parsed URI to the home screen and close; other redirects
     * are dropped. Link clicks clear page-supplied share content, load http/https themselves and
     * count toward historyDepth; other schemes are ignored.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isRedirect) {
        currentUrl = url;
        Uri uri = Uri.parse(url);
        if (isRedirect) {
            // 广告直接重定向
            if (TYPE_ADVERTISE.equals(from)) {
                UriInfo uriInfo = new UriInfo();
                uriInfo.parseUri(uri);
                Intent intent = new Intent(CommonWebviewActivity.this, HupuHomeActivity.class);
                intent.putExtra("scheme", uriInfo);
                startActivity(intent);
                CommonWebviewActivity.this.finish();
            }
        } else {
            if (shareData != null) {
                shareData.isDefault = false;
            }
            if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                // A rank_type query parameter names a preference key whose value becomes the
                // title, falling back to the default rank string.
                String rank_type = uri.getQueryParameter("rank_type");
                if (rank_type != null) {
                    String rankName = PrefsUtil.getString(rank_type, getResources().getString(R.string.rank_default_value));
                    titleView.setText(rankName);
                    AppLogger.error("JaneDoe", rank_type);
                }
                view.loadUrl(url);
                historyDepth++;
            }
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        findViewById(R.id.error).setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        receivedError = true;
    }

    @Override
    public void onReceivedTitle(WebView view, String receivedTitle) {
        if (TextUtils.isEmpty(receivedTitle)) {
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.app_name);
            }
        } else {
            this.title = receivedTitle;
            titleView.setText(this.title);
        }
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public BridgeResponse doRequest(String type, Map<String, Object> param) {
        if (param == null) {
            if ("hupu.user.login".equals(type)) {
                if (mToken == null) {
                    DialogExchangeModel.DialogBuilder d = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER,
                            "dialog_tag_myfavor_login");
                    DialogFactory.showDialog(getSupportFragmentManager(), d.build(), null, this);
                }
            }
        } else {
            if ("hupu.album.view".equals(type)) {
                // 查看图片
                ArrayList<String> photoList = new ArrayList<String>();
                // Expects "images" as an array of objects with "url" and "index" as a numeric
                // string; a missing index starts at 0.
                JSONArray array = (JSONArray) param.get("images");
                for (int x = 0; x < array.length(); x++) {
                    photoList.add(array.optJSONObject(x).optString("url"));
                }
                PicturesViewerActivity.startActivity(photoList, param.get("index") == null ? 0 : Integer.parseInt((String) param
                        .get("index")));
                return null;
            } else if ("hupu.ui.share".equals(type)) {
                // 分享
                if ("true".equals(param.get("open").toString())) {
                    findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.btn_share).setVisibility(View.GONE);
                }
            } else if ("hupu.share.custom".equals(type)) {
                // 显示分享
                shareHelper.shareText(this, param.get("text").toString(),
                        param.get("linkUrl").toString(),
                        param.get("title").toString(),
                        9, null);

            } else if ("hupu.share.setNative".equals(type)) {
                // 设置分享
                findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
                if (shareData == null) {
                    shareData = new PayInfo();
                }
                shareData.type = param.get("text").toString();
                shareData.subtitle = param.get("linkUrl").toString();
                shareData.title = param.get("title").toString();
                shareData.desc = param.get("imageUrl").toString();
                // Marks the content as page-supplied, so the share button uses it until the next
                // link click clears the flag.
                shareData.isDefault = true;

            } else if ("hupu.user.login".equals(type)) {
                // 强登
                if (mToken == null) {
                    DialogExchangeModel.DialogBuilder d = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER,
                            "dialog_tag_myfavor_login");
                    DialogFactory.showDialog(getSupportFragmentManager(), d.build(), null, this);
                }
            } else if ("hupu.user.update".equals(type)) {
                // 更新用户昵称
                String nickname = param.get("nickname").toString();
                if (!TextUtils.isEmpty(nickname)) {
                    PrefsUtil.setString("nickname", nickname);
                    finishWithAnimation();
                }

            } else if ("hupu.pay.order".equals(type)) {
                // 支付
                payString = param.get("paystring").toString();
                payChannel = param.get("channel").toString();
                payInProgress = true;
                DetailApi.sendFeedback(this, currentUrl, payString, payChannel, "0", serverInterface);
            }
        }
        BridgeResponse response = new BridgeResponse();
        response.status = StatusCode.STATUS_CODE_200;
        return response;

    }

    /**
     * The transition must be set right after finish so the closing animation replaces the default
     * one.
     */
    private void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
    }

    @Override
    public void onOrderLoaded(BaseResponse response) {
        
    }

    @Override
    public void onPaySuccess(Context context, String ackMsg, String orderID) {
        payInProgress = false;
        DetailApi.sendFeedback(this, currentUrl, payString, payChannel, "9000", serverInterface);
        webView.send("hupu.pay.callback", "success",new ResponseCallback() {

            @Override
            public void callback(Object res) {
                
            }}, new ResponseCallback() {
                @Override
                public void callback(Object res) {
                }
            });
        
    }

    @Override
    public void onPayFailure(Context context, String ackMsg, String orderID) {
        payInProgress = false;
        DetailApi.sendFeedback(this, currentUrl, payString, payChannel, "6002", serverInterface);
        webView.send("hupu.pay.callback", "failed",new ResponseCallback() {

            @Override
            public void callback(Object res) {
                
            }}, new ResponseCallback() {
                @Override
                public void callback(Object res) {
                }
            });
    }

    @Override
    public void onFlingLeft() {
        
    }

    @Override
    public void onFlingRight() {
        finishWithAnimation();
    }
}

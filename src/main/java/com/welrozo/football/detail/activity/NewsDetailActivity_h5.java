/*
 * Shows one news article as a hybrid page with a native reply bar. The intent extras give the news
 * id, tag and counts, buildNewsDetailUrl turns them into the page address, and requestReplies asks
 * the server for the article data. Server results arrive on responseListener, are moved to the UI
 * thread and are handled in onEventResult by task id, which fills in the share button, the reply
 * count, the page storage and the read-news database record. Page actions reach dispatchRequest,
 * which opens the reply bar after login and nickname checks; a committed reply is sent to the
 * server and its success is pushed back to the page. replyNcid, collectState and webView are
 * shared across these paths, and webView is set to null in onDestroy so that late callbacks stop.
 */
package com.welrozo.football.detail.activity;

import com.base.core.constants.UrlConfig;
import com.base.core.net.BaseSender;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.controller.HuPuEventBusController;
import com.base.logic.component.callback.DefaultCallback;
import com.base.logic.component.share.ShareManager;
import com.base.logic.component.widget.HupuWebView;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.ui.view.LoadingHelper;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.WebViewLauncher;
import com.welrozo.football.account.api.UserApi;
import com.welrozo.football.account.model.ResponseCode;
import com.welrozo.football.database.DatabaseAdapter;
import com.welrozo.football.detail.model.NcidResponse;
import com.welrozo.football.detail.model.NewsDetailResponse;
import com.welrozo.football.detail.request.DetailApi;
import com.welrozo.football.h5.activity.NewsHybridActivity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.games.BasePagerFragment;
import com.welrozo.football.home.model.NewsItem;
import com.welrozo.framework.android.bridge.JsBridge;
import com.welrozo.framework.android.bridge.WebViewListener;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.widget.BaseWebView;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.framework.web.CallbackHolder.ResponseCallback;
import com.welrozo.framework.android.ui.titlebar.TitleBarHelper;
import com.welrozo.framework.android.ui.titlebar.TitleClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid news detail page: the article is an H5 page in a HupuWebView, with a native reply bar and
 * share button. Reply and report actions from the page come in through dispatchRequest.
 */
public class NewsDetailActivity_h5 extends NewsHybridActivity implements WebViewListener, BaseActivity.FlingListener {

    private String query = "";
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    InputMethodManager inputMethodManager;
    RelativeLayout commitLayout, toReplyLayout;
    ImageView toReplyImg, line;
    ImageButton commitReply;
    /**
     * News id taken from the intent; initViews finishes the activity when it is zero or below.
     */
    private long nid;
    /**
     * Top comment id, -1 when the intent lacks it; it goes into the page URL as top_ncid and to
     * loadStatsPage.
     */
    private long newsInfoNcid;
    private String entrance;
    private String cateId;
    private String cateType;
    NewsDetailResponse newsDetail;
    /**
     * Holds 1 or 0. It is set from the detail response and from the collect task results, and is
     * handed to the share data.
     */
    int collectState;
    private int replies;
    private TextView replyTitleView, replyNumView;
    EditText replyEdit;
    /**
     * replyNcid is null for a reply to the article and holds the target comment id for a reply to
     * a comment; the reply success message derives isCallFromH5 from it.
     */
    String replyNcid, replyExtra, replyCommentId;
    LayoutInflater inflater;
    /**
     * Defaults to -1 when the extra is missing; it is passed unchanged to sendCateReply.
     */
    private int lid;
    /**
     * The handler's message code. Every path that ends the loading view posts it: the page's
     * hideloading call, page finish, a deleted article and any failure.
     */
    public static final int HIDE_LOADING_MSG = 0x113;
    private View shareButton;
    /**
     * Chooses which success message the page receives after a reply: newsreplysuccess when false,
     * innerreplysuccess when true.
     */
    private boolean isFromH5;
    private String tag;
    private String hid;

    private String leaguesEn;

    @Override
    public ResponseListener getServerInterface() {
        return responseListener;
    }

    /**
     * A single listener shared by every request this activity sends, so all results meet in
     * onEventResult or onFailure3.
     */
    private ResponseListener responseListener = new DefaultCallback() {

        @Override
        public void onSuccess(final int code, final Object obj) {
            super.onSuccess(code, obj);
            // Results are re-posted to the UI thread because onEventResult changes views and calls
            // into the web view.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onEventResult(code, obj);
                }
            });
        }

        @Override
        public void onFailure(int code, Throwable error) {
            super.onFailure(code, error);
            // A failure goes straight to onFailure3 without a thread hop. That is acceptable
            // because this class's onFailure3 only posts to handler, which runs on the main
            // thread.
            onFailure3(code, error);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this activity as the fling listener, whose onFlingRight callback leaves the
        // page.
        super.setOnFlingListener(this);
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setContentView(R.layout.layout_news_detail_h5);
        initViews();

        if (!StringUtil.isNotBlank(tag)) {
            tag = leaguesEn != null ? leaguesEn : BasePagerFragment.currentLeagueCode;
        }
        // Starts the article data request with timestamp "0"; its result comes back through
        // responseListener.
        requestReplies("0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores a URI for this article that ends in "/<tag>/news/<nid>?type=1", for example
        // "/abc/news/42?type=1" for tag abc and nid 42. It is rewritten on every resume, so it
        // always names the article shown last.
        PrefsUtil.putString("key_kill_shema", "kanqiu://template/" + tag + "/news/" + nid
                + "?type=1");
    }

    public void requestReplies(String timestamp) {
        // newsInfoNcid is turned into a string by concatenation, so the missing-value default of
        // -1 is sent as "-1".
        DetailApi.loadStatsPage(this, "" + newsInfoNcid, replies, tag, cateId,
                cateType, nid, entrance, timestamp, responseListener);
    }

    public ArrayList<BaseWebView> getWebViewList() {
        // The list has one element, the page web view, which is null before initViews and after
        // onDestroy.
        ArrayList<BaseWebView> list = new ArrayList<>();
        list.add(webView);
        return list;
    }

    @Override
    protected void dispatchRequest(String method, Map<String, Object> params) {
        if ("hupu.ui.newsreply".equals(method)) {
            // params must hold a JSONObject under "extra". optString returns an empty string for
            // absent keys, so a missing username leaves only the reply prefix in the title.
            JSONObject extra = (JSONObject) params.get("extra");
            String userName = extra.optString("username");
            String ncid = extra.optString("ncid");
            extra.optString("nid");
            // A null mToken means the user is not logged in, and a login dialog is shown instead
            // of the reply bar.
            if (mToken != null) {
                // Nickname rule: a reply is allowed when the nickname is non-empty and is not both
                // 20 or 21 characters long and starting with "hupu_". A 20-character nickname with
                // that prefix leads to openNickUrl; the same prefix on a 10-character nickname
                // still opens the bar.
                if (!"".equals(PrefsUtil.getString("nickname", "")) && (PrefsUtil.getString("nickname", "").length() != 21
                        && PrefsUtil.getString("nickname", "").length() != 20 || !PrefsUtil.getString("nickname", "").startsWith("hupu_"))) {
                    // Storing the comment id makes the later commit target that comment. The id is
                    // kept until the article reply button resets it.
                    replyNcid = ncid;
                    replyEdit.setHint(getString(R.string.reply_hint_text));
                    replyTitleView.setText(getString(R.string.reply_who) + userName);
                    toggleReplyMode(true);
                } else {
                    WebViewLauncher.openNickUrl(this);
                }
            } else {
                DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(
                        DialogType.CUSTOMER, "dialog_tag_myfavor_login");
                DialogFactory.showDialog(this.getSupportFragmentManager(),
                        builder.build(), null, this);
            }
        } else if ("hupu.common.hideloading".equals(method)) {
            // Goes through handler so that hiding runs on the main thread, whatever thread
            // delivered the page call.
            handler.sendEmptyMessage(HIDE_LOADING_MSG);
        } else if ("hupu.ui.innerreply".equals(method)) {
            // Follows the same login and nickname flow as newsreply; only the comment id and the
            // user name are used.
            JSONObject extra = (JSONObject) params.get("extra");
            String userName = extra.optString("username");
            String ncid = extra.optString("ncid");
            extra.optString("hid");
            if (mToken != null) {
                if (!"".equals(PrefsUtil.getString("nickname", "")) && (PrefsUtil.getString("nickname", "").length() != 21
                        && PrefsUtil.getString("nickname", "").length() != 20 || !PrefsUtil.getString("nickname", "").startsWith("hupu_"))) {
                    replyNcid = ncid;
                    replyEdit.setHint(getString(R.string.reply_hint_text));
                    replyTitleView.setText(getString(R.string.reply_who) + userName);
                    toggleReplyMode(true);
                } else {
                    WebViewLauncher.openNickUrl(this);
                }
            } else {
                DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(
                        DialogType.CUSTOMER, "dialog_tag_myfavor_login");
                DialogFactory.showDialog(this.getSupportFragmentManager(),
                        builder.build(), null, this);
            }
        } else if ("hupu.ui.report".equals(method)) {
            // Only the comment id is read from extra and passed with the news_comment type to the
            // report event.
            String ncid = ((JSONObject) params.get("extra")).optString("ncid");
            HuPuEventBusController.getInstance().postReport(ncid, "", "news_comment", this);
        }
    }

    public static void startReplyListActivity(Context context, int lid, String entrance,
            int replies, long nid, long newsInfoNcid, String tag, String leagues) {
        // Both launchers open ReplyListActivity_h5. The tag and leaguesEn extras are added only
        // when they are non-null, so the receiver sees them as absent otherwise.
        Intent intent = new Intent(context, ReplyListActivity_h5.class);
        if (null != tag) {
            intent.putExtra("tag", tag);
        }
        if (null != leagues) {
            intent.putExtra("leaguesEn", leagues);
        }

        intent.putExtra("nid", nid);
        intent.putExtra("newsInfoNcid", newsInfoNcid);
        intent.putExtra("reply", replies);
        intent.putExtra("entrance", entrance);
        intent.putExtra("lid", lid);
        context.startActivity(intent);
    }

    public static void startInnerReplyListActivity(Context context, String hid, boolean isFromH5) {
        // Carries only hid and isFromH5, so every other extra the receiver reads falls back to its
        // default.
        Intent intent = new Intent(context, ReplyListActivity_h5.class);
        intent.putExtra("hid", hid);
        intent.putExtra("isFromH5", isFromH5);
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.FROYO)
    private void initViews() {
        // All page state comes from the intent here, before any view is touched, because the URL
        // built at the end needs it.
        Intent intent = getIntent();
        DatabaseAdapter da = new DatabaseAdapter(this);
        entrance = intent.getStringExtra("entrance");
        cateId = intent.getStringExtra("cate_id");
        cateType = intent.getStringExtra("cate_type");
        nid = intent.getLongExtra("nid", 0L);
        query = intent.getStringExtra("Query");
        replies = intent.getIntExtra("reply", 0);
        isFromH5 = intent.getBooleanExtra("isFromH5", false);
        newsInfoNcid = intent.getLongExtra("newsInfoNcid", -1);
        tag = intent.getStringExtra("tag");
        // nid is read a second time with -1 as its default, and this second value is the one that
        // stays.
        nid = intent.getLongExtra("nid", -1);

        hid = intent.getStringExtra("hid");
        leaguesEn = intent.getStringExtra("leaguesEn");
        // A blank tag falls back to leaguesEn and then to the pager's current league code. The
        // resulting tag is used in the URL, the reply request, the stored URI and the read record.
        if (!StringUtil.isNotBlank(tag)) {
            tag = leaguesEn != null ? leaguesEn : BasePagerFragment.currentLeagueCode;
        }
        lid = intent.getIntExtra("lid", -1);

        // A missing or non-positive nid finishes the activity with a slide-out animation.
        if (nid <= 0) {
            finish();
            overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
        }
        webView = (HupuWebView) findViewById(R.id.news_detail);
        webView.setBackgroundColor(this.getResources().getColor(R.color.transparent));
        webView.setLongClickable(true);
        // The long-click listener returns false, so the event is not consumed and the web view's
        // own long-press handling still runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // Registers this activity for the page started, page finished, URL override and error
        // callbacks implemented below.
        webView.setWebViewClientEventListener(this, true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);// 禁止缩放
        // Images are set to load automatically only when the is_no_pic flag (default true) is set
        // and the device is on Wi-Fi; otherwise this setting is left as it was.
        if (PrefsUtil.getBoolean("is_no_pic", true) && NetworkUtil.isWifi(this)) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }

        line = ((ImageView) findViewById(R.id.line));
        commitLayout = ((RelativeLayout) findViewById(R.id.commit_layout));
        toReplyImg = ((ImageView) findViewById(R.id.to_reply_img));
        commitReply = ((ImageButton) findViewById(R.id.commit_reply));
        replyNumView = (TextView) findViewById(R.id.reply_num);
        loadingView = new LoadingHelper((FrameLayout) findViewById(R.id.loadinglayout),
                LayoutInflater.from(this));
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.reply_num);
        setOnClickListener(R.id.commit_reply);
        setOnClickListener(R.id.to_reply_img);
        setOnClickListener(R.id.close_reply);
        setOnClickListener(R.id.commit_layout_bg);
        setOnClickListener(R.id.reply_num_layout);
        shareButton = findViewById(R.id.btn_share);
        // Stays disabled until task 599 brings a share url. This ensures newsDetail is set before
        // shareNews reads it.
        shareButton.setEnabled(false);
        setOnClickListener(R.id.btn_share);
        replyEdit = ((EditText) findViewById(R.id.reply_text_content));
        replyTitleView = (TextView) findViewById(R.id.reply_text_title);
        // Resets the hint to the default text whenever the field loses focus, for example when
        // toggleReplyMode closes the bar.
        replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    replyEdit.setHint(R.string.reply_hint_text);
                }
            }
        });
        replyEdit.addTextChangedListener(replyTextWatcher);
        // The initial state matches the field's text; after that the watcher keeps the button in
        // step.
        commitReply.setEnabled(replyEdit.getText().length() > 0);

        // The page load starts here; the article data request from onCreate runs only after
        // initViews returns.
        loadHybridPage(buildNewsDetailUrl(), true,
                "news");
    }

    private String buildNewsDetailUrl() {
        // Font size stored in preferences, 18 when it was never set.
        int ft = PrefsUtil.getInt("key_ft", 18);
        StringBuilder sb = new StringBuilder();
        // For nid 123, night mode off, entrance "home", replies 5, tag "abc" and no top comment,
        // the result is apiUrl +
        // "news/createNewsDetailH5?nid=123&client=<clientName>&nopic=0&night=0&entrance=home&replies=5&leaguesEn=abc&ft=18&top_ncid=-1#!/artical".
        // The values are appended as they are.
        sb.append(UrlConfig.apiUrl).append("news/createNewsDetailH5")
                .append("?nid=").append(nid).append("&client=").append(BaseSender.clientName).append("&nopic=")
                .append(0).append("&night=").append(PrefsUtil.getBoolean("key_is_night_mode", false) ? 1 : 0).append("&entrance=").append(entrance).append("&replies=")
                .append(replies).append("&leaguesEn=").append(tag).append("&ft=")
                .append(ft).append("&top_ncid=").append(newsInfoNcid).append("#!")
                .append("/artical");
        return sb.toString();
    }
    

    @Override
    public void onLoginSuccess() {
        // Reloads the page, then fetches the news again with loadNewsById; that result also goes
        // to onEventResult.
        if (webView != null) {
            webView.reload();
        }
        super.onLoginSuccess();
        UserApi.loadNewsById(this, tag, nid, responseListener);
    }

    private TextWatcher replyTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This runs after beforeTextChanged, so the button ends up enabled according to the
            // new text length.
            commitReply.setEnabled(s.length() > 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            commitReply.setEnabled(s.length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);
        switch (id) {
        case R.id.btn_back:
            goBack();
            break;
        case R.id.commit_reply:
            // An empty field only shows a toast and keeps the bar open.
            if (!"".equals(replyEdit.getText().toString())) {
                // Closes the bar and hides the keyboard before sending. The text stays in the
                // field until a success result clears it.
                toggleReplyMode(false);
                // Re-reads tag from the intent only when the extra is present, so the fallback
                // tag is kept otherwise.
                if (StringUtil.isNotBlank(getIntent().getStringExtra("tag"))) {
                    tag = getIntent().getStringExtra("tag");
                }
                // When replyNcid is null the reply goes to the article; otherwise it goes to the
                // stored comment.
                DetailApi.sendCateReply(this, lid, replyNcid, tag, nid, replyEdit
                        .getText().toString(), responseListener);
            } else {
                showToast(R.string.please_input_review_content);
            }
            break;
        case R.id.close_reply:
            toggleReplyMode(false);
            break;
        case R.id.to_reply_img:
            if (mToken != null) {
                // Clearing all three targets makes the reply go to the article, and the success
                // message then carries isCallFromH5 "0".
                replyNcid = replyExtra = replyCommentId = null;
                // Same nickname rule as in dispatchRequest.
                if (!"".equals(PrefsUtil.getString(
                        "nickname", "")) && !((PrefsUtil.getString("nickname", "")
                        .length() == 21 || PrefsUtil.getString("nickname", "").length() == 20) && PrefsUtil.getString("nickname", "").startsWith("hupu_"))) {
                    replyTitleView.setText(getString(R.string.reply_text_title));
                    toggleReplyMode(true);
                }else{
                	WebViewLauncher.openNickUrl(this);
                }
               
            } else {
                // Uses a different dialog tag from the comment reply path.
                DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(
                        DialogType.CUSTOMER, "dialog_tag_recommend_login");
                DialogFactory.showDialog(this.getSupportFragmentManager(),
                        builder.build(), null, this);
            }
            break;
        case R.id.btn_share:
            shareNews();
            break;
        case R.id.commit_layout_bg:
            toggleReplyMode(false);
            break;
        case R.id.reply_num_layout:
        case R.id.reply_num:
            // Records a comment click event, then asks the page to show its replies.
            sendUmeng(EventNames.homepageEvent, EventNames.newsDetailsEvent,
                    EventNames.commentClickEvent);
            sendReplyType(null);
            break;
        }
    }

    @Override
    protected void registerJsHandlers() {
        super.registerJsHandlers();
        // Adds bridge registrations for the newsreply and report names after the superclass
        // registration; calls that arrive under those names end in dispatchRequest.
        JsBridge.getInstance().reset()
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.newsreply", this))
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.report", this)).registerAll(webView);
    }

    private void shareNews() {
    	ShareManager manager=new ShareManager();
    	// Reads newsDetail.share without a null check; that holds because the share button is
    	// enabled only after task 599 delivered a share url. collectState passes the current
    	// collect status along.
    	manager.setShareData(
    					this, 
    					newsDetail.share.imageUrl, 
    					newsDetail.share.url,
						newsDetail.share.title, 
						newsDetail.share.summary, 
						newsDetail.share.content, 
						newsDetail.share.source, 
						newsDetail.share.thumb, 
						nid + "",
						collectState, 
						"",
						1,
						newsDetail.share.category);
    }

    private void openReplyList() {
        ReplyListActivity_h5.launch(this, nid, -1, tag, null);
        overridePendingTransition(R.anim.in_form_right, R.anim.in_form_center);

    }

    private void sendReplyType(String typeId) {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so for a null typeId the page
            // receives an empty object.
            json.put("typeid", typeId);
            // Both callbacks are empty, so whatever the page answers is ignored.
            webView.send("hupu.ui.reply", json, new ResponseCallback() {

                @Override
                public void callback(Object data) {

                }
            }, new ResponseCallback() {

                @Override
                public void callback(Object data) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void toggleReplyMode(boolean isOpen) {
        if (isOpen) {
            // Opening swaps the bottom bar for the input layer and its background. The background
            // is clickable and closes the bar again.
            commitLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.commit_layout_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.to_reply_layout).setVisibility(View.GONE);
            findViewById(R.id.bottom_line).setVisibility(View.GONE);
            toReplyImg.setVisibility(View.GONE);
            findViewById(R.id.reply_num).setVisibility(View.GONE);
            replyEdit.requestFocus();
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may still
            // decline to show it.
            inputMethodManager.showSoftInput(replyEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Focus is cleared first, which triggers the focus listener that resets the hint; then
            // the keyboard is hidden using the field's window token.
            replyEdit.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
            commitLayout.setVisibility(View.GONE);
            findViewById(R.id.commit_layout_bg).setVisibility(View.GONE);
            findViewById(R.id.to_reply_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
            toReplyImg.setVisibility(View.VISIBLE);
            findViewById(R.id.reply_num).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        pageLoaded = true;
        // The teardown order matters: the view is hidden, loading is stopped, child views are
        // removed, and only then is the view destroyed.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            // Setting webView to null makes onEventResult, onPageFinished, onPageStarted and the
            // delayed scroll return early after destroy.
            webView = null;
        }
        inputMethodManager = null;
        super.onDestroy();
        // Requests a garbage collection after the superclass teardown; the runtime may ignore the
        // request.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open reply bar first; only a second press with the bar closed leaves the
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (commitLayout.getVisibility() == View.VISIBLE) {
                toggleReplyMode(false);
            } else {
                goBack();
            }
        }
        return false;
    }

    /**
     * The handler is created with the activity on the main thread, so messages posted from any
     * thread run hide there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            case HIDE_LOADING_MSG:
                loadingView.hide();
                break;
            default:
                break;
            }
        }

    };

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webView != null) {
            // Pairs with onPageStarted: network images are blocked while the page loads and
            // released here, so images load after the text is shown.
            webView.getSettings().setBlockNetworkImage(false);
            webView.setVisibility(View.VISIBLE);
            // Hides the loading view here only when loadingOnline is set; otherwise the page's
            // hideloading call or a failure hides it.
            if (loadingOnline) {
                handler.sendEmptyMessage(HIDE_LOADING_MSG);
            }
        }

        // The title bar listener is bound again on each finished page load.
        TitleBarHelper.bindClickListener(this.findViewById(R.id.layout_title_bar),
                new TitleClickListener() {

                    @Override
                    public void OnSingleClick(View v) {
                    }

                    @Override
                    public void OnDoubleClick(View v) {
                        // A double tap scrolls the page to the top after a 100 ms delay; the null
                        // check covers an activity destroyed in between.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (webView != null) {
                                    webView.scrollTo(0, 0);
                                }
                            }
                        }, 100);

                    }
                });
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (webView != null) {
            // The null check matters because callbacks can arrive after onDestroy has set webView
            // to null.
            webView.getSettings().setBlockNetworkImage(true);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isRedirect) {
        // Every URL is intercepted because the method returns true. Plain clicks open in
        // WebViewActivity with "hide" set, while redirects are dropped and the page stays where it
        // is.
        if (!isRedirect) {
            Intent intent = new Intent(this, WebViewActivity.class);

            intent.putExtra("url", url);
            intent.putExtra("hide", true);

            startActivity(intent);

        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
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
        // A right fling leaves the page and records a hand-back event.
        goBack();
        sendUmeng(EventNames.homepageEvent, EventNames.newsDetailsEvent,
                EventNames.handbackEvent);
    }

    @Override
    protected void onEventResult(int taskId, Object obj) {
        super.onEventResult(taskId, obj);
        // Results that arrive after onDestroy, or without data, are dropped.
        if (obj == null || webView == null) {
            return;
        }
        // Task 599 carries a NewsDetailResponse; the cast fails on any other type.
        if (taskId == 599) {
            newsDetail = (NewsDetailResponse) obj;
            if (newsDetail == null) {
                return;
            }
            // When storage data is present it is wrapped with the news id into a script and run
            // through loadUrl, keyed by "hupu_news_article_detail".
            if (null != newsDetail.storageData) {
                JSONObject js = new JSONObject();
                try {
                    js.put("nid", "" + nid);
                    String script = JsBridge.getInstance().buildStorageScript("hupu_news_article_detail", js, newsDetail.storageData);
                    webView.loadUrl(script);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
            // With no share url the share button is hidden and stays disabled, so shareNews can't
            // run against a missing share block.
            if (null == newsDetail.share || TextUtils.isEmpty(newsDetail.share.url)) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setEnabled(true);
                shareButton.setVisibility(View.VISIBLE);
            }
            // For a deleted article a tip is shown, taken from preferences with a string resource
            // as fallback, and the loading view is hidden. No read record is saved in this case.
            if (newsDetail.deleted) {
                ToastUtil.show(this,
                        PrefsUtil.getString("message_newsdelete_tips", getString(R.string.no_news_detail)));
                handler.sendEmptyMessage(HIDE_LOADING_MSG);
            } else {
                collectState = newsDetail.collectState;
                // A blank count or "0" makes the view invisible rather than gone, so the layout
                // keeps its space; "12" shows as 12.
                if (!StringUtil.isNotBlank(newsDetail.replies) || "0".equals(newsDetail.replies)) {
                    replyNumView.setVisibility(View.INVISIBLE);
                } else {
                    replyNumView.setVisibility(View.VISIBLE);
                    replyNumView.setText(newsDetail.replies);
                }
                // The read record is saved only for articles that are not deleted.
                sendNewsReply(newsDetail);
            }
        } else if (taskId == 100084) {
            NcidResponse ncidResponse = (NcidResponse) obj;
            if (ncidResponse != null
                    && StringUtil.parseIntOrDefault(ncidResponse.code) == 1) {
                JSONObject json = new JSONObject();
                try {
                    if (null != replyEdit.getText().toString()) {
                        String reply = replyEdit.getText().toString();
                        // Newlines become <br> for the page, so "a\nb" is sent as "a<br>b".
                        if (reply.indexOf("\n") >= 0) {
                            reply = reply.replaceAll("[\\n]", "<br>");
                        }
                        json.put("content", reply);
                    }
                    json.put("ncid", ncidResponse.ncid);
                    // "1" when the reply targeted a comment (replyNcid set), "0" for an article
                    // reply.
                    json.put("isCallFromH5", null == replyNcid ? "0" : "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // isFromH5 from the intent chooses the message name; the payload is the same for
                // both.
                if (!isFromH5)
                    webView.send("hupu.ui.newsreplysuccess", json, new ResponseCallback() {

                        @Override
                        public void callback(Object data) {

                        }
                    }, new ResponseCallback() {

                        @Override
                        public void callback(Object data) {

                        }
                    });
                else
                    webView.send("hupu.ui.innerreplysuccess", json, new ResponseCallback() {

                        @Override
                        public void callback(Object data) {

                        }
                    }, new ResponseCallback() {

                        @Override
                        public void callback(Object data) {

                        }
                    });
                showToast(getString(R.string.review_success), 0);
                // The text is cleared only on success; on failure it stays in the field so the
                // user can send it again.
                replyEdit.setText("");
                replyEdit.setHint(R.string.reply_hint_text);
            } else {
                showToast(getString(R.string.review_failure), 0);
            }
        } else if (taskId == 100946) {
            // Task 100946 sets collectState from the code alone: "1" gives 1 and anything else
            // gives 0. A null code throws here.
            if (((ResponseCode) obj).code.equals("1")) {
                collectState = 1;
            } else {
                collectState = 0;
            }
        } else if (taskId == 100942) {
            // Only a "1" code changes the state and shows the tip, which comes from preferences
            // with a resource fallback; other codes leave collectState as it was.
            if (((ResponseCode) obj).code.equals("1")) {
                collectState = 1;
                ToastUtil.show(
                        this,
                        PrefsUtil.getString("collect_success_tips", getString(R.string.collectionsuccess)));
            }
        } else if (taskId == 100944) {
            // Same pattern as task 100942, but success sets the state to 0.
            if (((ResponseCode) obj).code.equals("1")) {
                collectState = 0;
                ToastUtil.show(
                        this,
                        PrefsUtil.getString("collect_cancel_tips", getString(R.string.collectioncancel)));
            }
        }
    }

    @Override
    protected void onFailure3(int taskId, Throwable error) {
        super.onFailure3(taskId, error);
        // Any failed request hides the loading view, so the page never stays behind the spinner
        // after an error.
        handler.sendEmptyMessage(HIDE_LOADING_MSG);
    }

    private void sendNewsReply(NewsDetailResponse obj) {
        // Builds the read-news record from the detail response. league comes from tag and img from
        // the share image, or an empty string when there is no share block.
        NewsItem item = new NewsItem();
        item.nid = nid;
        item.league = tag;
        item.title = obj.title;
        if (obj.share != null) {
            item.img = obj.share.imageUrl;
        } else {
            item.img = "";
        }
        item.summary = obj.summary;
        item.lights = obj.lights;
        item.type = 1;
        item.uptime = obj.publishTime;
        // An empty count or one containing "null" is stored as 0, and "12" is stored as 12. Any
        // other non-numeric text makes parseInt throw.
        if (obj == null || TextUtils.isEmpty(obj.replies) || obj.replies.contains("null")) {
            item.replies = 0;
        } else {
            item.replies = Integer.parseInt(obj.replies);
        }
        // read 1 marks the item as read; type is always 1 (text news) from this page.
        item.read = 1;
        // Saves the record through a new DatabaseAdapter after each successful load of an article
        // that is not deleted.
        DatabaseAdapter adapter = new DatabaseAdapter(this);
        adapter.saveNewsAlready(item);
    }

}

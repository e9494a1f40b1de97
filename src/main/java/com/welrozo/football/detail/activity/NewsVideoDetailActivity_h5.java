/*
 * Shows one news video: a native video player sits above a web page that renders the article and
 * its comments. The page talks back through dispatchRequest (reply, report, hide loading), and
 * native results come in through responseListener, then onEventResult, which fills share, reply
 * count and favourite state. Posting a reply runs from a page route or button, through
 * setReplyVisible and DetailApi.sendCateReply, to a success message sent back to the page. Play
 * state lives in four fields (videoPlaying, videoPausedInBackground, playCompleted, playPosition),
 * which onPause, onResume, onActivityResult and the player listeners keep in step.
 */
package com.welrozo.football.detail.activity;

import com.base.core.constants.UrlConfig;
import com.base.core.net.BaseSender;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.titlebar.TitleBarHelper;
import com.welrozo.framework.android.ui.titlebar.TitleClickListener;
import com.welrozo.framework.android.ui.widget.HPVideoPlayView;
import com.welrozo.framework.android.ui.widget.BaseWebView;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.framework.web.CallbackHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsVideoDetailActivity_h5 extends NewsHybridActivity
        implements WebViewListener, BaseActivity.FlingListener,
        ConfirmDialogListener,
        HPVideoPlayView.PlayerCallback {
    /**
     * Request code for the full-screen player started from the expand button; onActivityResult
     * acts only when this code comes back with RESULT_FULL_VIDEO.
     */
    public static final int REQUEST_FULL_VIDEO = 13108;
    private String query = "";

    /**
     * 从全屏返回非全屏的ResultCode
     */
    public static final int RESULT_FULL_VIDEO = 22100;

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * News id from the "nid" extra; -1 when absent, and any value of zero or less makes initView2
     * finish the activity.
     */
    private long newsId;
    /**
     * Top comment id from the "newsInfoNcid" extra, -1 when absent; passed to loadComments and
     * into the detail URL as top_ncid.
     */
    private long topNcid;
    EditText replyEdit;
    private TextView replyNumView, replyTitleView;
    private View shareButton;
    /**
     * Reply count handed in by the caller; it goes into the detail URL and the stats request, and
     * newsDetail.replies is what the page counter shows.
     */
    private int replyCount;
    private String cateId, extraText, leaguesEnExtra, videoUrl;
    private String cateType, entrance;
    /**
     * Picks which success route onEventResult sends to the page after a reply is posted.
     */
    private boolean innerReply;
    /**
     * True while this screen thinks the video is playing; onPause clears it and copies its old
     * value into videoPausedInBackground.
     */
    private boolean videoPlaying;
    /**
     * When true, onResume seeks to playPosition and starts playing; set by onPause for a playing
     * video and by onActivityResult after full screen.
     */
    private boolean videoPausedInBackground;
    /**
     * Set by the completion listener; the next play, from the button or the mobile-data dialog,
     * first calls DetailApi.loadByNid again and then clears it.
     */
    private boolean playCompleted;
    private String leagueTag;
    protected LayoutInflater inflater;
    InputMethodManager inputMethodManager;

    // 回复框
    RelativeLayout commitLayout;
    RelativeLayout toReplyLayout;// 到详细页到回复栏布局
    ImageView toReplyImage, lineView;
    ImageButton commitButton;

    private int lid;

    /**
     * Filled by the result tagged 599 in onEventResult; share() reads newsDetail.share, so it
     * needs this result first.
     */
    protected NewsDetailResponse newsDetail;
    /**
     * Favourite state passed to the share sheet; 1 or 0, set from the detail result and from the
     * three favourite results in onEventResult.
     */
    int collectState;
    /**
     * h5 dispatch的方法参数
     */
    String replyNcid, replyTypeId, replyTypeCode;

    /**
     * Shared callback for the stats, reply, login reload and favourite requests; successes are
     * moved to the UI thread before onEventResult touches views.
     */
    private ResponseListener responseListener = new DefaultCallback() {

        @Override
        public void onSuccess(final int eventId, final Object data) {
            super.onSuccess(eventId, data);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onEventResult(eventId, data);
                }
            });
        }

        @Override
        public void onFailure(final int errorCode, final Throwable error) {
            super.onFailure(errorCode, error);
            // Failures skip the runOnUiThread hop; onFailure3 only posts MSG_HIDE_LOADING through
            // the handler, which itself runs on the main thread.
            onFailure3(errorCode, error);
        }

    };

    public static final int MSG_HIDE_LOADING = 275;
    /**
     * Sound state handed back by the full-screen player; onResume applies it before it resumes
     * play.
     */
    private boolean videoUnmuted;
    /**
     * Position in the video, saved in onPause or taken from the full-screen result, and used by
     * onResume's seekTo.
     */
    private int playPosition;

    /**
     * Keeps the send button enabled only while the reply box has text.
     */
    private TextWatcher replyTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Here s is the new text, while in beforeTextChanged it is the old one, so typing the
            // first letter disables (length 0) and then enables (length 1), and the last call
            // wins.
            commitButton.setEnabled(!(s.length() <= 0));

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            commitButton.setEnabled(!(s.length() <= 0));

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public ResponseListener getServerInterface() {
        return responseListener;
    }


    /**
     * The handler is built while the activity is constructed, so its messages run on the main
     * thread; routes and failures post MSG_HIDE_LOADING here so loadingView is hidden there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_LOADING:
                    loadingView.hide();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        setOnFlingListener(this);
        super.onCreate(bundle);

        inflater = getLayoutInflater();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The layout must be set before initView2, which looks up every view by id.
        setContentView(R.layout.layout_news_video_detail_h5);

        initView2();

        String imgPolicy = "";
        if (shouldLoadImages()) {
            imgPolicy = "";
        }

        if (leagueTag == null) {
            leagueTag = leaguesEnExtra == null ? BasePagerFragment.currentLeagueCode : leaguesEnExtra;
        }
        // The stats request uses fields that initView2 has already read from the intent, so this
        // call must come after it.
        loadComments(imgPolicy);
        setScreenLight(true);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Saves a path made of league tag, news id and a type flag, e.g. league "epl" and id 123
        // give "epl/news/123?type=1".
        PrefsUtil.putString("key_kill_shema", "" + this.leagueTag + "/news/" + newsId + "?" + "type=1");

        // 从后台返回时恢复播放
        if (videoPlayView != null && !videoPlaying && videoPausedInBackground) {
            if (videoUnmuted) {
                videoPlayView.setVideoSound(true);
            } else {
                videoPlayView.setVideoSound(false);
            }
            // Seeking first makes play resume from the saved position instead of from the start.
            videoPlayView.seekTo(playPosition);
            videoPlayView.play();
            videoPlaying = true;
        }
    }

    /**
     * Asks DetailApi for the stats page with the ids and tags from the intent; the result comes
     * back through responseListener.
     */
    public void loadComments(String imgPolicy) {
        DetailApi.loadStatsPage(this, "" + topNcid, replyCount, this.leagueTag, cateId, cateType, newsId, entrance, imgPolicy, responseListener);
    }

    /**
     * Returns a new one-item list holding the current webView, which is null after onDestroy.
     */
    public ArrayList<BaseWebView> getWebViewList() {
        ArrayList<BaseWebView> o = new ArrayList<BaseWebView>();
        o.add(webView);
        return o;
    }

    @Override
    protected void dispatchRequest(String route, Map<String, Object> params) {
        // Handles calls from the page: the two reply routes open the native reply box, hideloading
        // hides the spinner, and report posts a report for a comment.
        if ("hupu.ui.newsreply".equals(route)) {
            JSONObject obj = (JSONObject) params.get("extra");
            String username = obj.optString("username");
            String ncid = obj.optString("ncid");
            String corpusid = obj.optString("");

            if (mToken == null) {
                DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER, "dialog_tag_myfavor_login");
                DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
            } else {
                // The nickname gate: the reply box opens only when a nickname is stored and it is
                // not a 20 or 21 character one with the fixed prefix; otherwise the nickname web
                // page opens.
                if ("".equals(PrefsUtil.getString("nickname", ""))
                        || (PrefsUtil.getString("nickname", "").length() == 21
                        || PrefsUtil.getString("nickname", "").length() == 20)
                        && PrefsUtil.getString("nickname", "").startsWith("hupu_")) {
                    WebViewLauncher.openNickUrl(this);
                } else {
                    // A non-null replyNcid marks a reply to that comment; onEventResult later
                    // reports isCallFromH5 as "1" for it.
                    replyNcid = ncid;
                    replyEdit.setHint(getString(R.string.reply_hint_text));

                    replyTitleView.setText(getString(R.string.reply_who) + username);
                    setReplyVisible(true);
                }
            }
        } else if ("hupu.common.hideloading".equals(route)) {
            // Sent through the handler because this route may arrive off the main thread.
            handler.sendEmptyMessage(MSG_HIDE_LOADING);
        } else if ("hupu.ui.innerreply".equals(route)) {
            // Same steps as the newsreply route: login dialog when there is no token, nickname
            // page, then the reply box aimed at the comment's ncid.
            JSONObject obj = (JSONObject) params.get("extra");
            String username = obj.optString("username");
            String ncid = obj.optString("ncid");
            String corpusid = obj.optString("");

            if (mToken == null) {
                DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER, "dialog_tag_myfavor_login");
                DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
            } else {
                if ("".equals(PrefsUtil.getString("nickname", ""))
                        || (PrefsUtil.getString("nickname", "").length() == 21
                        || PrefsUtil.getString("nickname", "").length() == 20)
                        && PrefsUtil.getString("nickname", "").startsWith("hupu_")) {
                    WebViewLauncher.openNickUrl(this);
                } else {
                    replyNcid = ncid;
                    replyEdit.setHint(getString(R.string.reply_hint_text));

                    replyTitleView.setText(getString(R.string.reply_who) + username);
                    setReplyVisible(true);
                }
            }
        } else if ("hupu.ui.report".equals(route)) {
            JSONObject obj = (JSONObject) params.get("extra");
            String ncid = obj.optString("ncid");
            // Reports the comment by its ncid with the type "news_comment".
            HuPuEventBusController.getInstance().postReport(ncid, "", "news_comment", this);
        }
    }

    /**
     * 开启回复列表页
     *
     * @param replyCount 回复数
     * @param entrance   入口
     */
    public static void startReplyList(Context context, int topicId,
                                      String entrance, int replyCount,
                                      long tid, long topicNcId, String opCode, String leaguesEn) {
        // Opens the native reply list; tag and league are added only when non-null, the other
        // values always.
        Intent intent = new Intent(context, ReplyListActivity_h5.class);
        if (opCode != null)
            intent.putExtra("tag", opCode);
        if (leaguesEn != null)
            intent.putExtra("leaguesEn", leaguesEn);

        intent.putExtra("nid", tid);
        intent.putExtra("newsInfoNcid", topicNcId);
        intent.putExtra("reply", replyCount);
        intent.putExtra("entrance", entrance);
        intent.putExtra("", topicId);
        context.startActivity(intent);
    }

    /**
     * 根据query进入回复列表页
     */
    public static void startReplyListByTag(Context context, String query, boolean ighsports) {
        // Starts the reply list with the query and the flag as extras.
        Intent intent = new Intent(context, ReplyListActivity_h5.class);
        intent.putExtra("", query);
        intent.putExtra("", ighsports);
        context.startActivity(intent);
    }

    // 秒拍视频控件
    HPVideoPlayView videoPlayView;

    /**
     * Reads the intent, wires the video player, the web view, the reply box and click targets,
     * then loads the page. leagueTag falls back from the "tag" extra to "leaguesEn", then to
     * BasePagerFragment.currentLeagueCode. Play starts at once on a non-mobile network; on mobile
     * data it waits for the dialog.
     */
    @SuppressLint("NewApi")
    @TargetApi(8)
    private void initView2() {
        Intent intent = getIntent();
        DatabaseAdapter databaseAdaper = new DatabaseAdapter(this);
        this.videoUrl = intent.getStringExtra("videourl");
        this.entrance = intent.getStringExtra("entrance");
        this.cateId = intent.getStringExtra("cate_id");
        this.cateType = intent.getStringExtra("cate_type");
        this.query = intent.getStringExtra("Query");
        this.replyCount = intent.getIntExtra("reply", 0);
        this.innerReply = intent.getBooleanExtra("", false);
        // Defaults of -1 and 0 here flow into the URL and requests unchanged when the caller sets
        // no extra.
        this.topNcid = intent.getLongExtra("newsInfoNcid", -1);

        leagueTag = intent.getStringExtra("tag");
        this.newsId = intent.getLongExtra("nid", -1);
        this.extraText = intent.getStringExtra("");

        leaguesEnExtra = intent.getStringExtra("leaguesEn");
        if (leagueTag == null) {
            leagueTag = leaguesEnExtra == null ? BasePagerFragment.currentLeagueCode : leaguesEnExtra;
        }
        lid = intent.getIntExtra("", -1);


        // finish() does not return, so the rest of the setup below still runs for this instance.
        if (this.newsId <= 0) {
            finish();
            overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
        }
        // 初始化秒拍控件
        videoPlayView = (HPVideoPlayView) findViewById(R.id.video_play_view);

        // This activity is the player callback for errors and the expand and shrink events.
        videoPlayView.setMediaPlayerListenr(this);
        videoPlayView.setVideoFullAndShrikBtnListener(new HPVideoPlayView.ExpandClickListener() {
            @Override
            public void onExpandClick() {

                // Full-screen play runs in its own activity; it gets the URL, id, sound and
                // current position, and hands them back through onActivityResult.
                Intent in = new Intent();
                in.setClass(NewsVideoDetailActivity_h5.this, NewsFullVideoActivity.class);
                in.putExtra("videourl", videoUrl);
                in.putExtra("nid", newsId);
                in.putExtra("unmute", videoPlayView.soundOn);
                in.putExtra("playPos", videoPlayView.getCuttentPosition());
                startActivityForResult(in, REQUEST_FULL_VIDEO);


            }
        });

        videoPlayView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds to 0 and marks completion, so the next play starts over and runs
                // loadByNid again.
                videoPlayView.seekTo(0);
                playCompleted = true;
                videoPlaying = false;
            }
        });

        // 开启播放
        if (StringUtil.isNotBlank(videoUrl)) {
            videoPlayView.setUrl(videoUrl);
            // On mobile data the dialog asks first; onPositiveBtnClick starts playing if the user
            // agrees.
            if (NetworkUtil.isMobileNetwork(this)) {
                showMobileDataDialog();
            } else {
                videoPlayView.play();

                // Called with a bare DefaultCallback, so this screen does nothing with its result.
                DetailApi.loadByNid(NewsVideoDetailActivity_h5.this, "" + newsId, new DefaultCallback());

                videoPlaying = true;
                videoPausedInBackground = false;
            }
        }

        videoPlayView.setOnVideoPlayAndPauseListener(new HPVideoPlayView.OnVideoPlayAndPauseListener() {
            @Override
            public void userPlay() {
                if (NetworkUtil.isMobileNetwork(NewsVideoDetailActivity_h5.this)) {
                    showMobileDataDialog();
                } else {
                    // After a finished run the id is loaded again before replay, as in
                    // onPositiveBtnClick.
                    if (playCompleted) {
                        // 播放器播放完毕，再次点击播放按钮
                        DetailApi.loadByNid(NewsVideoDetailActivity_h5.this, "" + newsId, new DefaultCallback());
                    }
                    videoPlayView.play();
                    playCompleted = false;
                    videoPlaying = true;
                }
            }

            @Override
            public void userPause() {
                // Clearing videoPlaying here keeps onPause from marking the video for resume on
                // return.
                videoPlayView.pause();
                videoPlaying = false;
            }
        });

        webView = (HupuWebView) this.findViewById(R.id.news_detail);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // A long-press listener that returns false lets the web view keep its own long-press
        // handling.
        webView.setLongClickable(true);// 可以拦截长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // Registers this activity for page start, finish, title, error and URL override callbacks.
        webView.setWebViewClientEventListener(this, true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);

        // Images load by themselves only if the preference allows it and a network is up;
        // onPageStarted and onPageFinished also block and unblock network images.
        if (PrefsUtil.getBoolean("", true)
                && NetworkUtil.isNetworkAvailable(this)) {
            // 自动加载图片
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        lineView = (ImageView) findViewById(R.id.line);

        commitLayout = (RelativeLayout) findViewById(R.id.commit_layout);

        toReplyImage = (ImageView) findViewById(R.id.to_reply_img);

        commitButton = (ImageButton) findViewById(R.id.commit_reply);
        replyNumView = (TextView) findViewById(R.id.reply_num);

        // The spinner that MSG_HIDE_LOADING hides.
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
        // Kept disabled until the detail result brings a non-empty share URL, so share() can rely
        // on newsDetail.share.
        shareButton.setEnabled(false);
        setOnClickListener(R.id.btn_share);

        replyEdit = (EditText) findViewById(R.id.reply_text_content);
        replyTitleView = (TextView) findViewById(R.id.reply_text_title);

        replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the hint goes back to the default text, clearing any "reply to
                // user" hint.
                if (!hasFocus) {
                    replyEdit.setHint(R.string.reply_hint_text);
                }
            }
        });

        replyEdit.addTextChangedListener(replyTextWatcher);
        // The watcher only fires on change, so the starting state is set here.
        commitButton.setEnabled(replyEdit.getText().length() > 0);


        // The page load comes last, after the listeners and views it relies on are in place.
        String url = buildDetailUrl();
        loadHybridPage(url, true, "news");
    }


    /**
     * Builds the mobile-data warning; title and text come from preferences with string resources
     * as fallback, and the buttons go to onPositiveBtnClick and onNegtiveBtnClick.
     */
    void showMobileDataDialog() {
        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "");
        builder.setContent(PrefsUtil.getString("ad_videomobiletip_alert",
                getString(R.string.video_rec_content)))
                .setPositiveText(getString(R.string.video_rec_continue_see))
                .setNegativeText(getString(R.string.video_rec_cancel_see))
                .setTitle(PrefsUtil.getString("ad_videomobiletitle_alert",
                        getString(R.string.video_rec_title)));
        DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
    }

    /**
     * 获取详情页url
     */
    private String buildDetailUrl() {

        // nopic is "1" when shouldLoadImages() is true; the font size defaults to 18 when unset.
        String nopic = (shouldLoadImages() ? "1" : "0");

        int fontType = PrefsUtil.getInt("key_ft", 18);

        StringBuilder sb = new StringBuilder();
        // E.g. id 123 gives apiUrl +
        // "news/createNewsDetailH5?nid=123&client=...&nopic=1&night=0...&top_ncid=-1#!/artical"; a
        // null String such as entrance appears as "null".
        sb.append(UrlConfig.apiUrl);
        sb.append("news/createNewsDetailH5?");
        sb.append("nid=").append(newsId);
        sb.append("&client=").append(BaseSender.clientName);
        sb.append("&nopic=").append(nopic);
        sb.append("&night=").append(PrefsUtil.getBoolean("key_is_night_mode", false) ? "1" : "0");
        sb.append("&entrance=").append(entrance);
        sb.append("&replies=").append(replyCount);
        sb.append("&leaguesEn=").append(leagueTag);

        sb.append("").append(fontType);

        sb.append("&top_ncid=").append(topNcid);

        sb.append("#!/artical");

        return sb.toString();
    }

    @Override
    public void onLoginSuccess() {
        // Reloads the page so it reflects the new login, then asks for the news again; that result
        // comes back through responseListener.
        if (webView != null)
            webView.reload();
        super.onLoginSuccess();
        UserApi.loadNewsById(this, leagueTag, newsId, responseListener);
    }

    @Override
    public void treatClickEvent(final int viewId) {
        super.treatClickEvent(viewId);
        switch (viewId) {
            case R.id.btn_back:
                goBack();
                break;
            case R.id.commit_reply:
                // The box is hidden before the request goes out; lid and replyNcid pick the
                // target, with a null replyNcid meaning the news itself.
                if (!"".equals(replyEdit.getText().toString())) {
                    setReplyVisible(false);
                    DetailApi.sendCateReply(this, lid, replyNcid, leagueTag, newsId, replyEdit.getText().toString(), responseListener);
                } else {
                    this.showToast(R.string.please_input_review_content);
                }
                break;
            case R.id.close_reply:
                setReplyVisible(false);
                break;
            case R.id.to_reply_img:
                if (mToken == null) {
                    DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER, "dialog_tag_recommend_login");
                    DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
                } else {
                    // The bottom button replies to the news itself, so any comment target left by
                    // a page route is cleared.
                    replyNcid = replyTypeId = replyTypeCode = null;
                    if ("".equals(PrefsUtil.getString("nickname", ""))
                            || (PrefsUtil.getString("nickname", "").length() == 21
                            || PrefsUtil.getString("nickname", "").length() == 20)
                            && PrefsUtil.getString("nickname", "").startsWith("hupu_")) {
                        WebViewLauncher.openNickUrl(this);
                    } else {
                        replyTitleView.setText(getString(R.string.reply_text_title));
                        setReplyVisible(true);
                    }
                }

                break;
            case R.id.btn_share:
                share();
                break;
            case R.id.commit_layout_bg:
                setReplyVisible(false);
                break;
            case R.id.reply_num_layout:
            case R.id.reply_num:
                sendUmeng(EventNames.homepageEvent, EventNames.newsDetailsEvent, EventNames.commentClickEvent);
                // When loadingOnline is false the page is asked to show its replies; otherwise the
                // native reply list opens.
                if (!loadingOnline) {
                    sendReplyRequest(null);
                } else {
                    openReplyList();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void registerJsHandlers() {
        super.registerJsHandlers();
        // The bridge is reset, then the newsreply and report routes are registered on this page's
        // web view.
        JsBridge.getInstance().reset()
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.newsreply", this))
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.report", this))
                .registerAll(webView);
    }

    private void share() {
        ShareManager shareManager = new ShareManager();
        // Reads every share field from newsDetail.share; the share button stays disabled until
        // that is filled.
        shareManager.setShareData(this, newsDetail.share.imageUrl, newsDetail.share.url, newsDetail.share.title,
                newsDetail.share.content, newsDetail.share.wechatContent, newsDetail.share.summary,
                newsDetail.share.qqContent, "" + this.newsId, collectState, "", 4, newsDetail.share.category);
    }

    private void openReplyList() {
        // Opens the native reply list for this news with -1 as the second id.
        ReplyListActivity_h5.launch(this, this.newsId, -1L, leagueTag, null);
        overridePendingTransition(R.anim.in_form_right, R.anim.in_form_center);

    }


    private void sendReplyRequest(String opCode) {

        JSONObject json = new JSONObject();
        try {
            // With opCode null, org.json's put removes the key, so the page gets an object without
            // typeid.
            json.put("typeid", opCode);
            webView.send("hupu.ui.reply",
                    json,
                    new CallbackHolder.ResponseCallback() {

                        @Override
                        public void callback(Object data) {
                        }
                    },
                    new CallbackHolder.ResponseCallback() {

                        @Override
                        public void callback(Object data) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setReplyVisible(boolean isVisible) {
        // Showing the box also shows the dimmed background, hides the bottom bar and opens the
        // keyboard; hiding does the reverse.
        if (isVisible) {

            commitLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.commit_layout_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.to_reply_layout).setVisibility(View.GONE);
            findViewById(R.id.bottom_line).setVisibility(View.GONE);
            toReplyImage.setVisibility(View.GONE);
            replyEdit.requestFocus();

            // The flag 1 is InputMethodManager.SHOW_IMPLICIT.
            inputMethodManager.showSoftInput(replyEdit, 1);

        } else {

            // Focus is cleared before the keyboard closes, so the focus listener puts back the
            // default hint.
            replyEdit.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
            commitLayout.setVisibility(View.GONE);
            findViewById(R.id.commit_layout_bg).setVisibility(View.GONE);
            findViewById(R.id.to_reply_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
            toReplyImage.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the position and pauses; videoPausedInBackground keeps whether the video was
        // playing, and videoPlaying is cleared.
        if (videoPlayView != null) {
            playPosition = videoPlayView.getCuttentPosition();
            videoPlayView.pause();
            // Only a video that was playing is started again on return.
            videoPausedInBackground = videoPlaying;
            videoPlaying = false;
        }

    }

    @Override
    protected void onDestroy() {
        // The web view is hidden, stopped, emptied and destroyed, then nulled, so late callbacks
        // such as onPageFinished and the double-tap runnable find null and do nothing.
        pageLoaded = true;

        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        inputMethodManager = null;

        super.onDestroy();

        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean haskeyDown = false;

        // Back in full screen shrinks the player and counts as handled; otherwise back on key-down
        // closes an open reply box or leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && HPVideoPlayView.FullScreenHelper.getScreenState() == HPVideoPlayView.FullScreenHelper.ScreenState.IS_Full_SCREEN) {
            onShrik(videoPlayView);
            haskeyDown = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (commitLayout.getVisibility() == View.VISIBLE) {
                setReplyVisible(false);
            } else
                goBack();
        }

        // Returns true only for the full-screen shrink; the other back cases still return false.
        return haskeyDown;
    }


    @Override
    public void onPageFinished(WebView view, String url) {

        if (webView != null) {
            // Network images are unblocked once the page is done, undoing onPageStarted; the
            // spinner is hidden here only when loadingOnline is set.
            webView.getSettings().setBlockNetworkImage(false);
            webView.setVisibility(View.VISIBLE);
            if (loadingOnline) {
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
        }

        TitleBarHelper.bindClickListener(findViewById(R.id.layout_title_bar), new TitleClickListener() {

            @Override
            public void OnSingleClick(View v) {
            }

            @Override
            public void OnDoubleClick(View v) {
                // A double tap on the title bar scrolls the page to the top after 100 ms, checking
                // again that webView is still there.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (webView != null)
                            webView.scrollTo(0, 0);
                    }
                }, 100);
            }
        });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isStartByRoute) {

        // Always returns true, so the web view never navigates itself; links not started by a
        // route open in WebViewActivity.
        if (!isStartByRoute) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("hide", true);
            startActivity(intent);
        }

        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so setting the flag here makes onResume seek to
        // the returned position and resume with the returned sound.
        if (requestCode == REQUEST_FULL_VIDEO && resultCode == RESULT_FULL_VIDEO) {

            playPosition = data.getIntExtra("playPos", 0);
            videoUnmuted = data.getBooleanExtra("unmute", false);
            // The video goes on here from where the full-screen player left it.
            videoPausedInBackground = true;
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Blocks network images while the page loads; onPageFinished lifts the block.
        if (webView != null)
            webView.getSettings().setBlockNetworkImage(true);
    }

    @Override
    public void onFlingLeft() {
    }

    @Override
    public void onFlingRight() {
        // A right fling leaves the screen and logs the swipe-back event.
        goBack();
        sendUmeng(EventNames.homepageEvent, EventNames.newsDetailsEvent, EventNames.handbackEvent);
    }

    @Override
    protected void onEventResult(int eventId, Object data) {
        super.onEventResult(eventId, data);
        // Results are ignored once webView is gone. 599 carries the NewsDetailResponse, 100084 the
        // NcidResponse of a posted reply, and 100946, 100942 and 100944 a ResponseCode for
        // favourite state.
        if (data != null && webView != null) {
            if (eventId == 599) {
                newsDetail = (NewsDetailResponse) data;

                if (newsDetail != null) {
                    if (newsDetail.storageData != null) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("", "" + newsId);
                            // Passes the response's storage data to the page through a bridge
                            // storage script under "hupu_news_article_detail".
                            webView.loadUrl(JsBridge.getInstance().buildStorageScript("hupu_news_article_detail", json, newsDetail.storageData));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Share is offered only with a non-empty share URL; otherwise the button is
                    // hidden.
                    if (newsDetail.share != null && !TextUtils.isEmpty(newsDetail.share.url)) {
                        shareButton.setEnabled(true);
                        shareButton.setVisibility(View.VISIBLE);
                    } else {
                        shareButton.setVisibility(View.GONE);
                    }
                    if (!newsDetail.deleted) {
                        this.collectState = newsDetail.collectState;
                        // The counter shows only a non-blank count other than "0"; INVISIBLE keeps
                        // its space in the layout.
                        if (StringUtil.isNotBlank(newsDetail.replies) && !"0".equals(newsDetail.replies)) {
                            replyNumView.setVisibility(View.VISIBLE);
                            replyNumView.setText(newsDetail.replies);
                        } else {
                            replyNumView.setVisibility(View.INVISIBLE);
                        }
                        sendNewsInfo(newsDetail);
                    } else {
                        // Deleted news gets a toast, and the spinner is hidden because the page
                        // will not finish with content.
                        ToastUtil.show(this, PrefsUtil.getString("message_newsdelete_tips", getString(R.string.no_news_detail)));
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }
                }

            } else if (eventId == 100084) {
                NcidResponse ncidResponse = (NcidResponse) data;
                // A code of 1 counts as success; anything else, or a null response, shows the
                // failure toast.
                if (ncidResponse != null && StringUtil.parseIntOrDefault(ncidResponse.code) == 1) {
                    JSONObject json = new JSONObject();
                    try {
                        if (replyEdit.getText().toString() != null) {
                            String s = replyEdit.getText().toString();
                            if (s.indexOf("\n") > 0) {
                                s = s.replaceAll("", "");
                            }
                            json.put("content", s);
                        }
                        json.put("ncid", ncidResponse.ncid);
                        // "1" when a page route set replyNcid, "0" for a reply to the news from
                        // the bottom button.
                        json.put("isCallFromH5", replyNcid == null ? "0" : "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Which route tells the page of success follows the innerReply extra from the
                    // intent.
                    if (!innerReply) {
                        webView.send("hupu.ui.newsreplysuccess", json,
                                new CallbackHolder.ResponseCallback() {

                                    @Override
                                    public void callback(Object data) {
                                    }
                                },
                                new CallbackHolder.ResponseCallback() {

                                    @Override
                                    public void callback(Object data) {
                                    }
                                });
                    } else {
                        webView.send("hupu.ui.innerreplysuccess", json,
                                new CallbackHolder.ResponseCallback() {

                                    @Override
                                    public void callback(Object data) {
                                    }
                                },
                                new CallbackHolder.ResponseCallback() {

                                    @Override
                                    public void callback(Object data) {
                                    }
                                });
                    }
                    showToast(getString(R.string.review_success), 0);
                    // The box and its hint are reset only after success, so a failed reply keeps
                    // its text.
                    replyEdit.setText("");
                    replyEdit.setHint(R.string.reply_hint_text);
                } else {

                    showToast(getString(R.string.review_failure), 0);
                }
            } else if (eventId == 100946) {
                ResponseCode rcode = (ResponseCode) data;

                // Sets the favourite state from the code: 1 on "1", otherwise 0.
                if (rcode.code.equals("1")) {
                    collectState = 1;
                } else {
                    collectState = 0;
                }

            } else if (eventId == 100942) {
                ResponseCode rcode = (ResponseCode) data;

                if (rcode.code.equals("1")) {
                    // A successful add sets 1 and shows a toast; a failed one leaves collectState
                    // unchanged.
                    collectState = 1;
                    ToastUtil.show(this, PrefsUtil.getString("collect_success_tips", getString(R.string.collectionsuccess)));
                }

            } else if (eventId == 100944) {
                ResponseCode rcode = (ResponseCode) data;
                if (rcode.code.equals("1")) {
                    // A successful remove sets 0 and shows a toast; a failed one leaves it
                    // unchanged.
                    collectState = 0;
                    ToastUtil.show(this, PrefsUtil.getString("collect_cancel_tips", getString(R.string.collectioncancel)));

                }
            }
        }
    }

    private void sendNewsInfo(NewsDetailResponse newsDetailResponse) {

        // Saves this news to the local database as read (read = 1), with title, image, summary,
        // tags and reply count from the detail result.
        NewsItem item = new NewsItem();
        item.nid = this.newsId;
        item.league = leagueTag;
        item.title = newsDetailResponse.title;
        if (newsDetailResponse.share != null) {
            item.img = newsDetailResponse.share.imageUrl;
        } else
            item.img = "";
        item.summary = newsDetailResponse.summary;
        item.lights = newsDetailResponse.lights;
        item.type = 6;
        item.uptime = newsDetailResponse.publishTime;
        // Empty or null replies give 0; any other value must be numeric text for Integer.parseInt.
        if (!TextUtils.isEmpty(newsDetailResponse.replies)) {
            item.replies = Integer.parseInt(newsDetailResponse.replies);
        } else {
            item.replies = 0;
        }
        item.read = 1;

        item.tags = newsDetailResponse.tags;

        new DatabaseAdapter(this).saveNewsAlready(item);
    }

    @Override
    protected void onFailure3(int eventId, Throwable error) {
        super.onFailure3(eventId, error);
        // Any failed request hides the spinner, so it never stays up after an error.
        handler.sendEmptyMessage(MSG_HIDE_LOADING);
    }

    @Override
    public void onError() {
        ToastUtil.show(NewsVideoDetailActivity_h5.this, "");
        // A player error pauses playback.
        if (videoPlayView != null)
            videoPlayView.pause();
    }

    @Override
    public void onExpend(HPVideoPlayView view) {

        // Moves the player into full screen inside videoParent, starting from the current
        // position; onKeyDown reads the helper's screen state.
        HPVideoPlayView.FullScreenHelper.enterFullScreen(
                this, (ViewGroup) findViewById(R.id.videoParent), videoPlayView, videoPlayView.getCuttentPosition(),
                new HPVideoPlayView.FullScreenListenerAdapter() {

                    @Override
                    public void expendFinish() {
                        super.expendFinish();

                    }
                });
    }

    @Override
    public void onShrik(HPVideoPlayView view)
    {
        // Brings the player back into videoParent at the current position; called from onKeyDown
        // when back is pressed in full screen.
        HPVideoPlayView.FullScreenHelper.exitFullScreen(this, (ViewGroup) findViewById(R.id.videoParent), videoPlayView, videoPlayView.getCuttentPosition(),
                new HPVideoPlayView.FullScreenListenerAdapter() {

                    @Override
                    public void shrikFinish() {
                        super.shrikFinish();
                    }
                });
    }

    @Override
    public void onPositiveBtnClick(String dialogTag) {

        // Positive click on the mobile-data dialog: reloads by id after a finished run, starts
        // playing and resets the state flags.
        if (playCompleted) {
            // 播放器播放完毕，再次点击播放按钮
            DetailApi.loadByNid(NewsVideoDetailActivity_h5.this, "" + newsId, new DefaultCallback());
        }

        videoPlayView.play();
        videoPausedInBackground = false;
        videoPlaying = true;
        playCompleted = false;

    }

    @Override
    public void onNegtiveBtnClick(String dialogTag) {

    }
}

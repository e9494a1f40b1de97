/*
 * Shows a user's profile page. onCreate binds the views and reads the "uid" and "head" extras.
 * Each onResume, and each onLoginSuccess, asks GameDataRequester.loadPuid for that uid with
 * serverCallback as listener. Success for task 1751 stores the returned MyHomePageEntity in
 * myHomePage and fills the views, with titles and controls chosen by isSelf; the failure branches
 * only hide the four progress views. treatClickEvent branches that open other pages need
 * myHomePage and do nothing while it is null. The back button, back key and right fling all end in
 * closePage.
 */
package com.welrozo.football.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.CertUserEntity;
import com.welrozo.football.data.MyHomePageEntity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.request.GameDataRequester;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.activity.BaseActivity.FlingListener;
import com.welrozo.framework.android.util.DensityUtil;
import com.welrozo.framework.android.util.PrefsUtil;

public class MyHomePageActivity extends SocketRoomActivity implements FlingListener {

    /**
     * Last profile returned by the request. It is null until the first response and is replaced on
     * every later success, so a null response resets it and disables the click branches again.
     */
    MyHomePageEntity myHomePage;
    /**
     * User id from the "uid" extra, or null if the extra is absent. It is reused for every
     * loadPuid call and for TalkActivity.start.
     */
    String puid;
    /**
     * Avatar URL from the "head" extra. It is shown at once so the page has an avatar before the
     * response arrives.
     */
    String headUrl;
    /**
     * The single listener passed to every loadPuid call and also returned by getServerInterface.
     */
    private DefaultCallback serverCallback = new DefaultCallback() {

        @Override
        public void onSuccess(int taskId, Object object) {
            super.onSuccess(taskId, object);
            // Only task id 1751 is handled. Any other id reaches default and changes nothing after
            // the super call.
            switch (taskId) {
                case 1751: {
                    // Spinners are hidden before the null check, so an empty result still clears
                    // them.
                    luntanSendProgress.setVisibility(View.GONE);
                    luntanReplyProgress.setVisibility(View.GONE);
                    newsCommentProgress.setVisibility(View.GONE);
                    bbsCommentProgress.setVisibility(View.GONE);

                    myHomePage = (MyHomePageEntity) object;
                    if (myHomePage != null) {

                        // 检查登录状态
                        checkToken(myHomePage.is_login);

                        nickNameText.setText(myHomePage.nickname);
                        joinTimeText.setText(Html.fromHtml(myHomePage.regTime));
                        // Builds the location and school line. For example, location "A" and
                        // school "B" give "A，B" with a full-width comma; if only one is non-empty,
                        // it appears alone. If both are empty, the text is not touched and keeps
                        // any earlier value.
                        if (!TextUtils.isEmpty(myHomePage.school)
                                || (!TextUtils.isEmpty(myHomePage.location))) {
                            if (TextUtils.isEmpty(myHomePage.school)) {
                                locationSchoolText.setText(myHomePage.location);
                            } else {
                                if (TextUtils.isEmpty(myHomePage.location)) {
                                    locationSchoolText.setText(myHomePage.school);
                                } else {
                                    locationSchoolText.setText(myHomePage.location + "，"
                                            + myHomePage.school);
                                }

                            }
                        }
                        
                        // Replaces the avatar set from the "head" extra. The default head drawable
                        // is the fallback.
                        ImageView userIcon = (ImageView) findViewById(R.id.user_icon_img);
                        ImageLoader.display(userIcon, myHomePage.header, R.drawable.icon_kanqiu_df_head);
                        // Gender 1 and 2 resolve the theme attributes myhome_boy and myhome_girl
                        // to a drawable id shown right of the nickname. Any other value clears the
                        // compound drawables, so an icon left from an earlier load disappears.
                        if (myHomePage.gender == 1) {
                            TypedValue typedValue = new TypedValue();
                            getTheme().resolveAttribute(R.attr.myhome_boy, typedValue, true);
                            nickNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    typedValue.resourceId, 0);
                        } else if (myHomePage.gender == 2) {
                            TypedValue typedValue = new TypedValue();
                            getTheme().resolveAttribute(R.attr.myhome_girl, typedValue, true);
                            nickNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    typedValue.resourceId, 0);
                        } else {
                            nickNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                        luntanSendNumText.setText(myHomePage.bbsMsgCount);
                        luntanReplyNumText.setText(myHomePage.bbsPostCount);
                        newsCommentNumText.setText(myHomePage.newsCommentCount);
                        bbsCommentNumText.setText(myHomePage.bbsRecommendCount);
                        // isSelf == 1 selects the own-profile strings. bbsCommentText is stored
                        // here because the bbs comment click later sends it as the "content"
                        // extra. setOnClickListener for myhome_rl_info is called only in this
                        // branch.
                        if (myHomePage.isSelf == 1) {
                            titleText.setText(getString(R.string.my_homepage));
                            luntanSendTitleText.setText(R.string.my_homepage_luntan_send);
                            luntanReplyTitleText.setText(R.string.my_homepage_luntan_reply);
                            newsCommentTitleText.setText(R.string.my_homepage_news_comment);
                            bbsCommentTitleText.setText(R.string.my_homepage_bbs_comment);
                            bbsCommentText = getString(R.string.my_homepage_bbs_comment);
                            findViewById(R.id.headinfo_arrow).setVisibility(View.VISIBLE);
                            // INVISIBLE rather than GONE keeps the button's space in the layout.
                            sendMsgButton.setVisibility(View.INVISIBLE);
                            setOnClickListener(R.id.myhome_rl_info);
                        } else {
                            titleText.setText(getString(R.string.other_homepage));
                            luntanSendTitleText.setText(R.string.other_homepage_luntan_send);
                            luntanReplyTitleText.setText(R.string.other_homepage_luntan_reply);
                            newsCommentTitleText.setText(R.string.other_homepage_news_comment);
                            bbsCommentTitleText.setText(R.string.other_homepage_bbs_comment);
                            bbsCommentText = getString(R.string.other_homepage_bbs_comment);
                            // The send button is made visible only when the "showpm" preference,
                            // read with default 0, equals 1. Otherwise its visibility is left as
                            // the layout or an earlier load set it.
                            if (PrefsUtil.getInt("showpm", 0) == 1)
                                sendMsgButton.setVisibility(View.VISIBLE);
                        }

                        // 声望信息
                        if (myHomePage.reputation != null) {
                            findViewById(R.id.rl_reputation).setVisibility(View.VISIBLE);
                            // The reputation value is prefixed with "声望", and " >" is added only
                            // when a URL exists. This matches the rl_reputation click, which acts
                            // only then. For example, value 120 with a URL gives "声望120 >".
                            reputationText.setText("声望" + myHomePage.reputation.value
                                    + (!TextUtils.isEmpty(myHomePage.reputation.url) ? " >" : ""));
                            // The nickname is narrowed to make room for the reputation row. On a
                            // 1080 px wide screen, the integer math gives 1080*2/6 = 360 px here
                            // and 1080*3/5 = 648 px in the else branch.
                            nickNameText.setMaxWidth(DensityUtil.getScreenWidth(MyHomePageActivity.this) * 2 / 6);
                        } else {
                            nickNameText.setMaxWidth(DensityUtil.getScreenWidth(MyHomePageActivity.this) * 3 / 5);
                        }

                        // 声望认证信息

                        if (myHomePage.certUsers != null && myHomePage.certUsers.size() > 0) {
                            findViewById(R.id.author).setVisibility(View.VISIBLE);
                            for (int i = 0; i < myHomePage.certUsers.size(); i++) {
                                CertUserEntity certUser = myHomePage.certUsers.get(i);
                                if (certUser.type == 1) {
                                    findViewById(R.id.author_ll).setVisibility(View.VISIBLE);
                                    ((TextView)findViewById(R.id.author_txt)).setText(certUser.name);
                                } else if (certUser.type == 2) {
                                    findViewById(R.id.offical_ll).setVisibility(View.VISIBLE);
                                    ((TextView)findViewById(R.id.offical_txt)).setText(certUser.name);
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        @Override
        public void onFailure(int taskId, Throwable tr) {
            // Both failure overloads only stop the spinners. Views and myHomePage keep whatever
            // the previous success set.
            super.onFailure(taskId, tr);
            luntanSendProgress.setVisibility(View.GONE);
            luntanReplyProgress.setVisibility(View.GONE);
            newsCommentProgress.setVisibility(View.GONE);
            bbsCommentProgress.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(int taskId, Object object, Throwable tr) {
            super.onFailure(taskId, object, tr);
            luntanSendProgress.setVisibility(View.GONE);
            luntanReplyProgress.setVisibility(View.GONE);
            newsCommentProgress.setVisibility(View.GONE);
            bbsCommentProgress.setVisibility(View.GONE);
        }
    };

    @Override
    public ResponseListener getServerInterface() {
        // Returns the same callback instance that onResume and onLoginSuccess pass to loadPuid.
        return serverCallback;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this activity as fling listener before super.onCreate runs, so onFlingRight
        // can close the page.
        setOnFlingListener(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_homepage);
        // These are the ids treatClickEvent switches on. myhome_rl_info is added later, only for
        // the user's own profile.
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.layout_luntan_send_article);
        setOnClickListener(R.id.layout_luntan_reply_article);
        setOnClickListener(R.id.layout_news_comment);
        setOnClickListener(R.id.layout_bbs_comment);
        setOnClickListener(R.id.send_msg);
        setOnClickListener(R.id.rl_reputation);
        
        setOnClickListener(R.id.author_iv);
        setOnClickListener(R.id.offical_iv);
        setOnClickListener(R.id.offical_txt);
        setOnClickListener(R.id.author_txt);
        setOnClickListener(R.id.author_ll);
        setOnClickListener(R.id.offical_ll);

        reputationText = (TextView)findViewById(R.id.txt_reputation);
        luntanSendProgress = findViewById(R.id.luntan_send_Porgress);
        luntanReplyProgress = findViewById(R.id.luntan_reply_Porgress);
        newsCommentProgress = findViewById(R.id.news_comment_Porgress);
        bbsCommentProgress = findViewById(R.id.bbs_comment_Porgress);
        nickNameText = (TextView)findViewById(R.id.myhome_nick_name);
        joinTimeText = (TextView)findViewById(R.id.myhome_join_time);
        locationSchoolText = (TextView)findViewById(R.id.myhome_location_school);
        titleText = (TextView)findViewById(R.id.txt_title);
        sendMsgButton = (Button)findViewById(R.id.send_msg);
        luntanSendNumText = (TextView)findViewById(R.id.luntan_send_num);
        luntanReplyNumText = (TextView)findViewById(R.id.luntan_reply_num);
        newsCommentNumText = (TextView)findViewById(R.id.news_comment_num);
        bbsCommentNumText = (TextView)findViewById(R.id.bbs_comment_num);
        luntanSendTitleText = (TextView)findViewById(R.id.luntan_send_title);
        luntanReplyTitleText = (TextView)findViewById(R.id.luntan_reply_title);
        newsCommentTitleText = (TextView)findViewById(R.id.news_comment_title);
        bbsCommentTitleText = (TextView)findViewById(R.id.bbs_comment_title);

        // puid may be null when the extra is missing, and it is still passed to loadPuid as is.
        puid = getIntent().getStringExtra("uid");
        headUrl = getIntent().getStringExtra("head");
        // The early avatar is skipped for an empty or null URL, leaving the layout's image until
        // the response arrives.
        if (!TextUtils.isEmpty(headUrl)) {
            ImageView userIcon = (ImageView) findViewById(R.id.user_icon_img);
            ImageLoader.display(userIcon, headUrl, R.drawable.icon_kanqiu_df_head);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every return to the foreground, for example after MyHomePageEditActivity or
        // a WebViewActivity closes, so the page shows current data.
        GameDataRequester.loadPuid(MyHomePageActivity.this, serverCallback, puid);
    }
    @Override
    public void treatClickEvent(int viewId) {
        super.treatClickEvent(viewId);
        switch (viewId) {
            case R.id.btn_back:
                closePage();
                break;
            case R.id.myhome_rl_info:
                if (myHomePage != null) {
                    Intent intent = new Intent(this, MyHomePageEditActivity.class);
                    // The entity is cast to Parcelable for the "myInfo" extra. If the class did
                    // not implement it, the cast would throw ClassCastException.
                    intent.putExtra("myInfo", (Parcelable) myHomePage);
                    startActivity(intent);
                }
                break;
            case R.id.send_msg:
                // An empty mToken shows the dialog tagged "dialog_tag_pm_login" with this activity
                // passed to showDialog. Otherwise, once data has loaded, a chat opens with puid,
                // the nickname and an empty last argument.
                if (TextUtils.isEmpty(mToken)) {
                    // 如果没有登录，给出登录提示
                    DialogExchangeModel.DialogBuilder builder =
                            new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER,
                                    "dialog_tag_pm_login");
                    DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
                } else if (myHomePage != null) {
                    TalkActivity.start(this, puid, myHomePage.nickname, "");
                }
                break;
            case R.id.rl_reputation:
                // Same condition that decides whether the " >" marker was added to the reputation
                // text.
                if (myHomePage != null && myHomePage.reputation != null
                        && !TextUtils.isEmpty(myHomePage.reputation.url)) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", myHomePage.reputation.url);
                    intent.putExtra("hide", true);
                    intent.putExtra("fling", true);
                    startActivity(intent);
                }
                break;
                
            // All six certification ids share one branch that opens certUrl. Unlike the reputation
            // and stat rows, it passes no "fling" extra.
            case R.id.author_ll:
            case R.id.author_iv:
            case R.id.author_txt:
            case R.id.offical_ll:
            case R.id.offical_iv:
            case R.id.offical_txt:
                if (myHomePage != null && !TextUtils.isEmpty(myHomePage.certUrl)) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", myHomePage.certUrl);
                    intent.putExtra("hide", true);
                    startActivity(intent);
                }
                break;
                
            // The four stat rows open their own URL with the same four flags. Only the bbs comment
            // row also adds "content".
            case R.id.layout_luntan_send_article: {
                if (myHomePage != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", myHomePage.bbsMsgUrl);
                    intent.putExtra("onlyPortrait", true);
                    intent.putExtra("hide", true);
                    intent.putExtra("hideShare", true);
                    intent.putExtra("fling", true);
                    startActivity(intent);
                }
                break;
            }
            case R.id.layout_luntan_reply_article: {
                if (myHomePage != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", myHomePage.bbsPostUrl);
                    intent.putExtra("onlyPortrait", true);
                    intent.putExtra("hide", true);
                    intent.putExtra("hideShare", true);
                    intent.putExtra("fling", true);
                    startActivity(intent);
                }
                break;
            }
            case R.id.layout_news_comment: {
                if (myHomePage != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", myHomePage.newsCommentUrl);
                    intent.putExtra("onlyPortrait", true);
                    intent.putExtra("hide", true);
                    intent.putExtra("hideShare", true);
                    intent.putExtra("fling", true);
                    startActivity(intent);
                }
                break;
            }
            case R.id.layout_bbs_comment: {
                if (myHomePage != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", myHomePage.bbsRecommendUrl);
                    intent.putExtra("onlyPortrait", true);
                    intent.putExtra("hide", true);
                    intent.putExtra("hideShare", true);
                    intent.putExtra("fling", true);
                    intent.putExtra("content", bbsCommentText);
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key-down closes the page, and the method returns false for every key, back
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closePage();
        }
        return false;
    }
    @Override
    public void onLoginSuccess() {
        // Reloads with the same puid after login, so the result is fetched again with the new
        // login state.
        GameDataRequester.loadPuid(MyHomePageActivity.this, serverCallback, puid);
    }
    private void closePage() {
        finish();
        // The exit animation is applied right after finish so it replaces the default transition.
        overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
    }

    @Override
    public void onFlingLeft() {
    }

    @Override
    public void onFlingRight() {
        closePage();
    }
    
    /**
     * Assigned in onCreate and filled by the success branch of serverCallback.
     */
    private TextView nickNameText, joinTimeText, locationSchoolText, titleText, luntanSendNumText,
            luntanReplyNumText, newsCommentNumText, bbsCommentNumText, luntanSendTitleText,
            luntanReplyTitleText, newsCommentTitleText, bbsCommentTitleText;
    View luntanSendProgress, luntanReplyProgress, newsCommentProgress, bbsCommentProgress;
    Button sendMsgButton;
    /**
     * Set by the success branch from the isSelf choice. It stays null until then, but its only
     * reader also requires myHomePage to be non-null.
     */
    String bbsCommentText;
    
    /**
     * 声望相关功能
     */
    TextView reputationText;
}

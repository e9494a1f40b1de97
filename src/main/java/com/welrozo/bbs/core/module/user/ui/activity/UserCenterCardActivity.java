/*
 * Shows a user card that slides in from the bottom. A static starter packs the user and a user
 * type into a UserCenterCardViewCache, which the activity reads back in initView. findViews
 * inflates one of two ViewStubs by that type; the logged-in one is filled by updateUI from the
 * cached view model, and initData fetches fresh base info through UserController, whose callback
 * stops the spinner and redraws. onResume promotes a not-logged-in card to the logged-in layout
 * once a login is detected, and finish writes a setting mode when the summary switch differs from
 * its state on entry.
 */
package com.welrozo.bbs.core.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.activity.BaseTitleActivity;
import com.welrozo.bbs.core.common.ui.activity.BaseWebActivity;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.bbs.core.common.ui.view.RippleView;
import com.welrozo.bbs.core.common.ui.view.switchbutton.SwitchButton;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.bbs.core.module.msgcenter.app.NoticeStates;
import com.welrozo.bbs.core.module.msgcenter.ui.activity.NoticeMessageActivity;
import com.welrozo.bbs.core.module.setting.controller.SettingChangeController;
import com.welrozo.bbs.core.module.setting.controller.SettingController;
import com.welrozo.bbs.core.module.user.app.UserConstants;
import com.welrozo.bbs.core.module.user.controller.UserController;
import com.welrozo.bbs.core.module.user.ui.cache.UserCenterCardViewCache;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserViewModel;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeManager;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeMode;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeUtil;
import com.welrozo.framework.android.ui.exchangeModel.PageExchangeModel;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.UidParser;

public class UserCenterCardActivity extends BaseTitleActivity {

    private ImageButton btn_toLogin, btn_close;
    private RippleView rl_myMessage, rl_summary;
    private ImageView iv_user_head, iv_sex;
    private LinearLayout ll_post_threads_num, ll_favorite_threads_num, ll_badge;
    private TextView tv_user_name, tv_post_threads_num, tv_hasnewmessage, tv_level,
            tv_favorite_threads_num;
    private ProgressWheel progress;
    private SwitchButton switch_summary;
    private View line;
    /**
     * Root of the inflated logged-in stub; it stays null until findHasUserViews runs, and once set
     * it stops the stub from being inflated a second time.
     */
    private View loginedView;// 引入layout
    /**
     * Root of the inflated not-logged-in stub; onResume hides it after a login is detected.
     */
    private View noLoginView;

    /**
     * Typed alias of the base class's view cache, assigned in initView. It holds user type, uid,
     * username, view model, isInit and the switch state on entry, and every later step reads it.
     */
    private UserCenterCardViewCache viewCache;

    /**
     * Badge width and height in pixels for a 17 dp square, computed once when the class loads,
     * using the context held by BbsCore.
     */
    private static final int BADGE_SIZE = DensityUtil2.dpToPx(BbsCore.context, 17);

    /**
     * Used only in finish to write the display mode when the summary switch was changed.
     */
    private SettingController controller;

    /**
     * 启动个人中心
     */
    public static void startActivity(BaseActivity activity, UserViewModel model) {
        // The model is packed into a view cache that goNextActivityWithData hands to the new
        // activity, where initView reads it back.
        UserCenterCardViewCache cache = new UserCenterCardViewCache();
        cache.uid = model.uid;
        cache.username = model.username;
        cache.viewModel = model;


        // A card counts as not logged in only when the uid is 0 or below and the name is also
        // empty; for example, uid 0 with name "a" still opens as another user's card.
        if (cache.uid <= 0 && TextUtils.isEmpty(cache.username)) {
            cache.userType = UserConstants.USER_TYPE_NOLOGIN_USER;
        } else {
            cache.userType = UserConstants.USER_TYPE_OTHER_USER;
        }

        // Captured at launch so finish can compare the switch's final state against it and write a
        // setting only on change.
        cache.onEnterIsSimply = BbsCore.nightMode;
        activity.goNextActivityWithData(cache, null, UserCenterCardActivity.class.getName());
        // Slide-in from the bottom, paired with the slide-out in doFinishActivityAnimation.
        activity.overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.none);
    }

    /**
     * 启动个人中心
     */
    public static void startActivity(Context context, UserViewModel model) {
        // Builds the same cache as the BaseActivity variant, but delivers it through an Intent for
        // callers that hold only a Context.
        UserCenterCardViewCache cache = new UserCenterCardViewCache();
        cache.uid = model.uid;
        cache.username = model.username;
        cache.viewModel = model;
        if (cache.uid <= 0 && TextUtils.isEmpty(cache.username)) {
            cache.userType = UserConstants.USER_TYPE_NOLOGIN_USER;
        } else {
            cache.userType = UserConstants.USER_TYPE_OTHER_USER;
        }

        cache.onEnterIsSimply = BbsCore.nightMode;
        Bundle bundle = new Bundle();
        PageExchangeModel pageExchangeModel = new PageExchangeModel();
        pageExchangeModel.setViewCache(cache);
        // Wraps the cache in a PageExchangeModel stored as a parcelable under this key.
        bundle.putParcelable("key_page_exchangemodel", pageExchangeModel);
        Intent intent = new Intent(context, UserCenterCardActivity.class);
        intent.putExtras(bundle);
        // Android requires NEW_TASK when an activity is started from a Context that is not itself
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Both notice hooks are empty, so the card registers for no notice messages; the new-message
     * marker is refreshed from onResume and updateUI instead.
     */
    @Override
    protected void toRegisterNoticeMsg() {

    }

    @Override
    protected void toUnRegisterNoticeMsg() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mSystemBarmanager.setStatusBarTintEnabled(false);
        controller = new SettingController();
        // This assignment must precede findViews, which reads userType from this cache to pick a
        // layout.
        viewCache = (UserCenterCardViewCache) super.viewCache;

        setContentView(R.layout.dialog_user_center_card_layout);
        findViews();
        // The switch starts from the mode captured at launch, the same value finish compares
        // against.
        switch_summary.setChecked(viewCache.onEnterIsSimply);
    }

    /**
     * Called from initView and again from onResume after a login. The null checks keep the shared
     * views from being looked up twice, while the user-specific branch reruns with the current
     * userType.
     */
    private void findViews() {

        if (rl_summary == null) {
            rl_summary = (RippleView) findViewById(R.id.rl_summary);
        }

        if (switch_summary == null) {
            switch_summary = (SwitchButton) findViewById(R.id.switch_summary);
        }

        if (btn_close == null) {
            btn_close = (ImageButton) findViewById(R.id.btn_close);
        }

        // 获取登陆状态值
        if (viewCache != null && viewCache.userType != UserConstants.USER_TYPE_NOLOGIN_USER) {
            // The cached model is drawn right away, before any network refresh arrives.
            findHasUserViews();
            updateUI();
        } else {
            findNoLoginViews();
        }
    }

    private void findHasUserViews() {
        // A ViewStub can be inflated only once; the saved root guards against a second inflate
        // when findViews runs again.
        if (loginedView == null) {
            ViewStub loginedViewStub = (ViewStub) findViewById(R.id.viewStub_logined);
            loginedView = loginedViewStub.inflate();
        }

        // These lookups must come after inflation, since the stub's views are not in the hierarchy
        // before it.
        iv_user_head = (ImageView) findViewById(R.id.iv_user_head);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_post_threads_num = (TextView) findViewById(R.id.tv_post_threads_num);
        tv_favorite_threads_num = (TextView) findViewById(R.id.tv_favorite_threads_num);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_level = (TextView) findViewById(R.id.tv_level);
        progress = (ProgressWheel) findViewById(R.id.progress);
        ll_badge = (LinearLayout) findViewById(R.id.ll_badge);
        ll_post_threads_num = (LinearLayout) findViewById(R.id.ll_post_threads_num);
        ll_favorite_threads_num = (LinearLayout) findViewById(R.id.ll_favorite_threads_num);
        rl_myMessage = (RippleView) findViewById(R.id.rl_myMessage);
        tv_hasnewmessage = (TextView) findViewById(R.id.tv_hasnewmessage);
        line = findViewById(R.id.line);
    }

    private void findNoLoginViews() {
        if (noLoginView == null) {
            ViewStub noLoginViewStub = (ViewStub) findViewById(R.id.viewStub_noLogin);
            noLoginView = noLoginViewStub.inflate();
        }

        // Looked up after the stub is inflated, for the same reason as in findHasUserViews.
        btn_toLogin = (ImageButton) findViewById(R.id.btn_toLogin);
    }

    @Override
    public void initListener() {
        super.initListener();

        // Follows the same user-type split as findViews. onResume calls this again after a login,
        // so the close and summary listeners are set a second time, replacing the earlier ones.
        if (viewCache.userType != UserConstants.USER_TYPE_NOLOGIN_USER) {
            initHasUserListener();
        } else {
            initNoLoginUserListener();
        }

        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_summary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch_summary.toggle();
            }
        });
    }

    private void initNoLoginUserListener() {
        btn_toLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login outcome is not handled here; onResume checks the login state when the
                // card comes back to the front.
                UserController.getInstance().postToLogin(null, 0);
            }
        });
    }

    private void initHasUserListener() {
        iv_user_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Opens the badges page in a web view, with the URL themed to match the current mode.
        ll_badge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseWebActivity.start(UserCenterCardActivity.this, getChengJiuUrl(),
                        "我的成就");
            }
        });

        // Fires on ripple completion rather than on click, so the message list opens after the
        // ripple animation ends.
        rl_myMessage.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                NoticeMessageActivity.startActivity(UserCenterCardActivity.this);
            }
        });

    }

    /**
     * Bound from updateUI only when viewCache.isInit is true, so until then the count rows have no
     * click handler. Both rows open the same list activity with the cached uid and name and differ
     * only in the type constant.
     */
    private void setUserThreadsOnclick() {
        ll_post_threads_num.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserThreadListsActivity.startActivity(viewCache.uid, viewCache.username, UserConstants.TYPE_POST_THREADS,
                        UserCenterCardActivity.this);
            }

        });
        ll_favorite_threads_num.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserThreadListsActivity.startActivity(viewCache.uid, viewCache.username, UserConstants.TYPE_FAVORITE_THREADS,
                        UserCenterCardActivity.this);
            }

        });
    }

    private static String getChengJiuUrl() {
        // Appends ?theme=dark only in the night theme; in the day theme the result is BADGES_URL
        // unchanged.
        boolean isNightMode = (ThemeManager.getCurrentTheme() == ThemeMode.NIGHT);
        return new StringBuilder().append(BBSRes.BADGES_URL).append(isNightMode ? "?theme=dark" : "")
                .toString();
    }

    @Override
    protected void initData() {
        super.initData();
        // A not-logged-in card has no user to fetch, and a cache already marked isInit is not
        // fetched again.
        if (viewCache.userType != UserConstants.USER_TYPE_NOLOGIN_USER) {
            if (!viewCache.isInit) {
                boolean frash = toGetUserBaseInfo();
                // The spinner starts only when toGetUserBaseInfo returns true.
                if (frash) {
                    startProgress();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 登陆界面处理
        if (viewCache.userType == UserConstants.USER_TYPE_NOLOGIN_USER) { // 未登录
            // Runs on every resume, so a login that happened while the card was paused is picked
            // up on return.
            boolean hasLogin = UserController.getInstance().checkUserLogin(this, false, false,
                    null, 0);
            if (hasLogin) { // 已经成功登陆
                // The type must change before findViews and initListener, which both branch on it
                // to build the logged-in layout.
                viewCache.userType = UserConstants.USER_TYPE_LOGIN_USER;
                findViews();
                initListener();
                if (noLoginView != null) { // 隐藏未登陆vs
                    noLoginView.setVisibility(View.GONE);
                }
                // The uid is parsed from the stored cookie. The fresh view model carries only that
                // uid until the request in initData fills in the rest.
                String uid = UidParser.parseUid(BbsCore.getCookie2());
                if (!TextUtils.isEmpty(uid) && StringUtil.isDigits(uid)) {
                    viewCache.uid = Integer.parseInt(uid);
                    viewCache.viewModel = new UserViewModel();
                    viewCache.viewModel.uid = viewCache.uid;
                }else {
                    // On a missing or non-numeric uid, no fetch is started.
                    showToast("出错了，请重试~");
                    return;
                }
                // initData now takes the logged-in branch and requests base info, unless the cache
                // is already marked isInit.
                initData();
            }
        }else if(viewCache.userType == UserConstants.USER_TYPE_LOGIN_USER){
			// On the user's own card, the new-message marker is refreshed on each return.
			toggleNewMessage();
        }
    }

    // 显示数据
    private void updateUI() {
        // Runs from findViews before any fetch and again from the success callback, each time
        // reading the current cache.
        UserViewModel viewModel = viewCache.viewModel;
        if (viewModel != null) {
            // 头像
            BbsCore.imageLoader.loadImageDefault(viewModel.icon, iv_user_head,
                    ThemeUtil.getThemeDrawable(this, R.attr.bbs_def_header));
            // 名称
            tv_user_name.setText(viewModel.username);
            // 性别
            if (viewModel.sex == 1) {
                iv_sex.setVisibility(View.VISIBLE);
            } else if (viewModel.sex == 2) {
                iv_sex.setVisibility(View.VISIBLE);
            } else {
                iv_sex.setVisibility(View.INVISIBLE);
            }
            // 等级
            tv_level.setText("Lv" + viewModel.level);
            // 发帖数量
            tv_post_threads_num.setText(Integer.toString(viewCache.viewModel.postNum));
            // 收藏帖数
            tv_favorite_threads_num.setText(Integer.toString(viewCache.viewModel.favoriteNum));

            // The message entry, summary switch and divider are shown only on the user's own card.
            if (viewCache.userType == UserConstants.USER_TYPE_LOGIN_USER) { // 自己
                rl_myMessage.setVisibility(View.VISIBLE);
                rl_summary.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                toggleNewMessage();
            } else if (viewCache.userType == UserConstants.USER_TYPE_OTHER_USER) { // 他人
                line.setVisibility(View.GONE);
                rl_myMessage.setVisibility(View.GONE);
                rl_summary.setVisibility(View.GONE);
            }

            if (viewCache.isInit) {
                setUserThreadsOnclick();
            }

            // Cleared first because updateUI can run more than once; without this, badges would be
            // appended again on each refresh.
            ll_badge.removeAllViews();
            // 徽章
            if (viewModel.badge != null && viewModel.badge.small != null) {
                // This counter only tells the first badge apart from the rest.
                int i = 0;
                for (String url : viewModel.badge.small) {
                    // Inflated without a parent, so the item's XML layout params are not applied;
                    // the explicit params passed to addView set the size.
                    ImageView badge = (ImageView) mInflater.inflate(
                            R.layout.item_user_badge_layout, null);
                    // 每个徽章使用独立的布局参数，只有第一个之后的徽章有左边距
                    LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(BADGE_SIZE, BADGE_SIZE);
                    if (i != 0) {
                        // For example, three badges get left margins of 0, 5 dp and 5 dp, each
                        // being a BADGE_SIZE square.
                        badgeParams.leftMargin = DensityUtil2.dpToPx(BbsCore.context, 5);
                    }
                    ll_badge.addView(badge, badgeParams);
                    BbsCore.imageLoader.loadImageAlways(url, badge);
                    i++;
                }
            }

        }
    }

    /**
     * Reads the shared NoticeStates flag; INVISIBLE rather than GONE keeps the marker's space in
     * the layout.
     */
    private void toggleNewMessage() {
        // 是否有新消息
        if (NoticeStates.hasNewMsg) {
            tv_hasnewmessage.setVisibility(View.VISIBLE);
        } else {
            tv_hasnewmessage.setVisibility(View.INVISIBLE);
        }
    }

    // 开始刷新
    private void startProgress() {
        progress.setVisibility(View.VISIBLE);
        progress.spin();
    }

    // 刷新结束
    private void stopProgress() {
        progress.setVisibility(View.GONE);
        progress.stopSpinning();
    }

    /**
     * Returns whatever UserController reports. In both outcomes the callback stops the spinner,
     * then redraws on success or shows the callback's msg on failure.
     */
    private boolean toGetUserBaseInfo() {
        return UserController.toGetUserBaseInfo(this, viewCache, new UiCallback() {

            @Override
            public void onSuccess(int statuCode) {
                super.onSuccess(statuCode);
                stopProgress();
                updateUI();
            }

            @Override
            public void onFailure(int statuCode, Object responseObject, Throwable error) {
                super.onFailure(statuCode, responseObject, error);
                stopProgress();
                showToast(this.msg);
            }
        });
    }

    @Override
    public void finish() {
        // The mode is written only when the switch differs from its state at launch: 2 when
        // checked, 0 when not, after which SettingChangeController.handleMsg is called. For
        // example, entering with false and leaving with true writes 2.
        boolean onEnterIsSimply = switch_summary.isChecked();
        if (viewCache.onEnterIsSimply != onEnterIsSimply) {
            // 模式转换了
         if(onEnterIsSimply) {
	         controller.setSettingMode(2);
         }else {
	         controller.setSettingMode(0);
         }
            SettingChangeController.getInstance().handleMsg();
        }
        super.finish();
    }

    @Override
    protected void doFinishActivityAnimation() {
        // Reverses the slide-in used by the BaseActivity starter.
        overridePendingTransition(R.anim.none, R.anim.umeng_socialize_slide_out_from_bottom);
    }
}

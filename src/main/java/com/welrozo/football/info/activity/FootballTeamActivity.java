/*
 * Shows one football team's page, with a collapsing header of names, logo and stats above a
 * three-tab pager, and a follow button. onCreate reads the team id and optional name from the
 * intent, builds the layout and requests team info. The answer arrives in followResultListener as
 * method 700, which first builds the pager through bindTeamInfo and then fills the header.
 * Following is toggled optimistically: the request is sent, `following` is flipped and the button
 * and local database are updated at once, and a method 1113 reply without code "1" flips it back.
 * The 700 branch must run before any follow action, because bindTeamInfo assigns followButton.
 */
package com.welrozo.football.info.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.image.ImageLoadCallback;
import com.base.core.image.ImageLoader;
import com.base.core.util.AppLogger;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.bbs.core.common.ui.view.StickyNavLayout;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.TeamEntity;
import com.welrozo.football.database.DatabaseAdapter;
import com.welrozo.football.home.request.FollowPageLauncher;
import com.welrozo.football.info.adapter.TeamPagerAdapter;
import com.welrozo.football.info.fragment.TeamNewsFragment;
import com.welrozo.football.info.model.TeamInfo;
import com.welrozo.football.info.sender.TeamInfoSender;
import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel.DialogBuilder;
import com.welrozo.framework.android.ui.titlebar.RefreshTask;
import com.welrozo.framework.android.ui.titlebar.TitleBarHelper;
import com.welrozo.framework.android.ui.titlebar.TitleClickListener;
import com.astuetz.PagerSlidingTabStrip;
import com.welrozo.framework.android.util.ToastUtil;

public class FootballTeamActivity extends SocketRoomActivity implements
        ConfirmDialogListener {

    /**
     * Tab type ids that TeamPagerAdapter maps to tab positions 0, 1 and 2, which hold the news,
     * games and player fragments.
     */
    public static final int TAB_NEWS = 1;
    public static final int TAB_TEAM = 2;
    public static final int TAB_PLAYER = 3;
    /**
     * Confirmation text shown before unfollowing; toggleFollow fills the %s with teamName.
     */
    static final String unfollowConfirmMessage = "取消关注后，您不会再收到%s队的所有相关通知，确认取消？";
    String tag, cnTag;
    String teamName;
    TeamEntity teamInfo;
    Button followButton;
    TextView titleView, titleTopView;
    DatabaseAdapter dataManager;
    /**
     * Local follow state. It is flipped before the server answers and flipped back when a 1113
     * reply fails.
     */
    boolean following;
    RelativeLayout titleBar;
    ViewPager viewPager;
    TeamPagerAdapter pagerAdapter;
    PagerSlidingTabStrip tabStrip;
    StickyNavLayout stickyLayout;
    /**
     * Set by TeamLogoCallback so the title bar background is replaced at most once.
     */
    boolean backgroundSet;
    /**
     * teamId starts from the "tid" extra and is replaced by the id in the 700 response.
     */
    private int teamId, seasonId;
    /**
     * One listener serves both the team-info request and every follow or unfollow request. The
     * method code tells them apart, and a null obj is ignored.
     */
    private ResponseListener followResultListener = new DefaultCallback() {

        @Override
        public void onSuccess(int method, Object obj) {
            super.onSuccess(method, obj);
            if (obj != null) {
                switch (method) {
                    case 700: // team info
                        TeamInfo teamInfo = (TeamInfo) obj;
                        // Only followed == 1 counts as following; any other value means not
                        // followed.
                        following = teamInfo.followed == 1;
                        // Must run before the lines below, because it assigns titleView,
                        // titleTopView and followButton, which they use.
                        bindTeamInfo(teamInfo);
                        followButton.setVisibility(View.VISIBLE);
                        teamId = teamInfo.id;
                        updateFollowButton();
                        // Stays true only if none of market value, rank or home area is shown. It
                        // then decides where the logo is placed.
                        boolean hideQiudui = true;
                        // Both checks must pass. For example, a non-empty marketValue with
                        // marketValueNumber 0 keeps the row hidden.
                        if (!TextUtils.isEmpty(teamInfo.marketValue) && teamInfo.marketValueNumber > 0) {
                            hideQiudui = false;
                            findViewById(R.id.market_value).setVisibility(
                                    View.VISIBLE);
                            ((TextView) findViewById(R.id.market_value))
                                    .setText("" + teamInfo.marketValue);
                        }

                        // Type 2 may show a rank row and type 1 may show a home area; any other
                        // type shows neither.
                        if (teamInfo.type == 2) {
                            if (TextUtils.isEmpty(teamInfo.rank)) {
                                findViewById(R.id.team_rank_ll).setVisibility(
                                        View.GONE);
                            } else {
                                hideQiudui = false;
                                findViewById(R.id.team_rank_ll).setVisibility(
                                        View.VISIBLE);
                                ((TextView) findViewById(R.id.team_rank_value))
                                        .setText(teamInfo.rank);
                            }
                        } else if (teamInfo.type == 1) {
                            if (!TextUtils.isEmpty(teamInfo.homeArea)) {
                                hideQiudui = false;
                                findViewById(R.id.home_area).setVisibility(
                                        View.VISIBLE);
                                ((TextView) findViewById(R.id.home_area))
                                        .setText("" + teamInfo.homeArea + "(" + teamInfo.homeAreaDetail + "");
                            }
                        }

                        ((TextView) findViewById(R.id.txt_title_en))
                                .setText(teamInfo.englishName);

                        ImageLoader.load((ImageView) findViewById(R.id.teamlog),
                                teamInfo.logoUrl, R.drawable.bg_home_nologo);

                        RelativeLayout.LayoutParams teamLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.teamlog)
                                .getLayoutParams();

                        // With no stats shown, the logo is centred on its own. Otherwise it sits
                        // to the left of the score block.
                        if (hideQiudui) {
                            teamLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        } else {
                            teamLayoutParams.addRule(
                                    RelativeLayout.LEFT_OF,
                                    R.id.layout_score_tv);
                        }

                        titleView.setText(teamInfo.name);
                        titleTopView.setText(teamInfo.name);
                        if (TextUtils.isEmpty(teamName)) {
                            if (pagerAdapter.getItem(0) instanceof TeamNewsFragment) {
                                ((TeamNewsFragment) pagerAdapter.getItem(0))
                                        .setTeamName(teamName);
                            }
                        }
                        break;
                    case 1113: // 关注／取关结果
                        BaseResponse result = (BaseResponse) obj;
                        // Only a code equal to exactly "1" counts as success.
                        if (result != null
                                && !TextUtils.isEmpty(result.code)
                                && result.code.equals("1")) {
                            if (following) {
                                if (teamName != null) {
                                    ToastUtil.show(FootballTeamActivity.this,
                                            "关注成功，您将收到" + teamName + "");
                                }
                                // Records the confirmed follow (1) for this team in the local
                                // database.
                                dataManager.updateFollow(teamId, 1);
                            } else {
                                ToastUtil.show(FootballTeamActivity.this, ""
                                        + teamName);
                                dataManager.updateFollow(teamId, 0);
                            }
                        } else {
                            ToastUtil
                                    .show(FootballTeamActivity.this, ""
                                            + teamName + "");
                            // Rolls back the flip made when the request was sent.
                            // updateFollowButton then also writes the restored state to the
                            // database.
                            following = !following;
                            updateFollowButton();
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bundle is emptied before super.onCreate, so nothing saved, fragments included, is
        // restored when the activity is recreated.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        tag = getIntent().getStringExtra("tag");
        dataManager = new DatabaseAdapter(this);
        teamId = getIntent().getIntExtra("tid", 0);
        cnTag = getIntent().getStringExtra("cnTag");
        seasonId = getIntent().getIntExtra("", 0);

        teamName = getIntent().getStringExtra("teamname");

        // With no name in the intent, the name is taken from the local database by season and team
        // id.
        if (TextUtils.isEmpty(teamName)) {
            teamName = dataManager.getTeam(seasonId, teamId).name;
        }
        AppLogger.error("FootballTeamActivity", "i_tcnname=" + teamName);

        setContentView(R.layout.layout_team_player);

        // The title row starts transparent and is handed to the sticky layout.
        View ti = findViewById(R.id.title_show_hide);
        ti.setBackgroundColor(getResources().getColor(R.color.transparent));
        stickyLayout = (StickyNavLayout) findViewById(R.id.stickyLayout);
        stickyLayout.setmTitle(ti);

        titleBar = (RelativeLayout) findViewById(R.id.layout_title_bar);
        titleBar.setBackgroundResource(R.drawable.bg_team_player_football_top);

        if (teamInfo != null) {
            ImageLoader.load(FootballTeamActivity.this, teamInfo.imageUrl,
                    new TeamLogoCallback());
        }

        // A double tap on the title row runs a RefreshTask on the news tab's list from its last
        // visible position. A single tap does nothing.
        TitleBarHelper.bindClickListener(findViewById(R.id.title_show_hide),
                new TitleClickListener() {
                    @Override
                    public void OnSingleClick(View v) {
                    }

                    @Override
                    public void OnDoubleClick(View v) {
                        if (pagerAdapter != null
                                && pagerAdapter.getItem(0) != null
                                && pagerAdapter.getItem(0) instanceof TeamNewsFragment) {
                            TeamNewsFragment fragment = (TeamNewsFragment) pagerAdapter
                                    .getItem(0);
                            RefreshTask task = new RefreshTask();
                            task.setTarget(fragment.getRecyclerView());
                            task.execute(fragment.getLastVisiblePosition());
                        }
                    }
                }
        );
        // The reply arrives in followResultListener as method 700, and only then are the pager and
        // header built.
        TeamInfoSender.requestTeamInfo(this, teamId, followResultListener);
    }

    /**
     * Runs for each 700 response. It looks up the title views and follow button, wires the back
     * and follow clicks, and creates the pager. The name comes from the intent or database first
     * and falls back to teamInfo.name, and the pager receives whichever is set.
     */
    private void bindTeamInfo(TeamInfo teamInfo) {
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(teamName);
        titleTopView = (TextView) findViewById(R.id.txt_title_top);
        titleTopView.setText(teamName);
        titleTopView.setVisibility(View.INVISIBLE);

        followButton = (Button) findViewById(R.id.btn_follow_top);
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.btn_follow_top);

        if (TextUtils.isEmpty(teamName)) {
            teamName = teamInfo.name;
        }
        pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(),
                teamId, seasonId, tag, cnTag, teamName);
        viewPager = (ViewPager) findViewById(R.id.bbs_view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(1);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.page_indicator);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0, false);
    }

    @SuppressLint("NewApi")
    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);
        switch (id) {
            case R.id.btn_back:
                closeActivity();
                break;
            case R.id.btn_follow_top:
                toggleFollow();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key down closes with the custom animation. Every key, back included, returns false,
        // and super is not called.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeActivity();
        }
        return false;
    }

    private void closeActivity() {
        finish();
        // Called right after finish() so this pair of animations applies to the closing
        // transition.
        overridePendingTransition(R.anim.in_form_center,
                R.anim.ft_push_right_out);
    }

    @Override
    public void onPositiveBtnClick(String tag) {
        // The tags match the dialogs built in toggleFollow. The unfollow confirmation sends 0. The
        // push dialog enables push first and then sends 1.
        if ("dialog_follow_cancel_notify".equals(tag)) {
            // last argument: 0 unfollows, 1 follows
            FollowPageLauncher.followUser(FootballTeamActivity.this,
                    teamId, followResultListener, 0);
            following = !following;
            updateFollowButton();
        } else if ("dialog_notify".equals(tag)) {
            HuPuApp.getInstance().setPushEnabled(true);
            FollowPageLauncher.followUser(FootballTeamActivity.this,
                    teamId, followResultListener, 1);

            following = !following;
            updateFollowButton();
        }
    }

    @Override
    public void onNegtiveBtnClick(String tag) {

    }

    /**
     * Three cases. If following, an unfollow confirmation dialog is shown. If not following and
     * push is on, the follow is sent at once. Otherwise a dialog asks to enable push, and the
     * follow is sent only from onPositiveBtnClick.
     */
    private void toggleFollow() {
        if (following) {
            DialogBuilder builder = new DialogBuilder(DialogType.EXCUTE,
                    "dialog_follow_cancel_notify");

            builder.setContent(String.format(unfollowConfirmMessage, teamName))
                    .setPositiveText(getString(R.string.follow_cancel))
                    .setNegativeText(getString(R.string.follow_continue));
            DialogFactory.showDialog(getSupportFragmentManager(),
                    builder.build(), null, this);
        } else {
            if (HuPuApp.pushEnabled) {
                FollowPageLauncher.followUser(FootballTeamActivity.this,
                        teamId, followResultListener, 1);
                following = !following;
                updateFollowButton();
            } else {
                DialogBuilder builder = new DialogBuilder(DialogType.EXCUTE,
                        "dialog_notify");

                builder.setTitle(getString(R.string.push_title))
                        .setContent(getString(R.string.push_open_notify))
                        .setPositiveText(getString(R.string.open_notify))
                        .setNegativeText(getString(R.string.cancel));

                DialogFactory.showDialog(getSupportFragmentManager(),
                        builder.build(), null, this);
            }
        }
    }

    private void updateFollowButton() {
        if (following) {
            followButton.setText("");
        } else {
            followButton.setText("");
        }
        // Each call also stores the current state in the local database through setFollowState.
        setFollowState(following);
    }

    public void setFollowState(boolean following) {
        // Maps true to 1 and false to 0 in the local follow record for teamId.
        dataManager.updateFollow(teamId, following ? 1 : 0);
    }

    /**
     * Image callback that scales a loaded bitmap to the title bar's width and uses it as the bar's
     * background.
     */
    class TeamLogoCallback implements ImageLoadCallback {

        @Override
        public void onImageLoaded(ImageView view, Bitmap bitmap, String path) {
            try {
                // 只设置一次背景
                if (!backgroundSet && titleBar.getWidth() != 0) {
                    backgroundSet = true;
                    // Example: a bar 1080 px wide and a bitmap 540×300 give a ratio of 2.0, so the
                    // scaled image is 1080×600 and keeps its aspect ratio.
                    float ratio = ((float) titleBar.getWidth())
                            / ((float) bitmap.getWidth());
                    Matrix matrix = new Matrix();
                    matrix.postScale(ratio, ratio);
                    Bitmap img = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // Uses setBackground above API 16 and the older setBackgroundDrawable
                    // otherwise.
                    if (android.os.Build.VERSION.SDK_INT > 16) {
                        titleBar.setBackground(new BitmapDrawable(img));
                    } else {
                        titleBar.setBackgroundDrawable(new BitmapDrawable(img));
                    }
                }

            } catch (Exception e) {
                // Any failure is logged and the bar keeps its previous background.
                e.printStackTrace();
                AppLogger.error("newsDetail", e.toString());
            }
        }

        @Override
        public void onProgress(long current, long total) {

        }

        @Override
        public void onImageShown(ImageView view, Bitmap bitmap, String path) {

        }
    }


}

/*
 * Runs a football match room: onCreate requests the match detail and a socket URL, and
 * serverCallback switches on each reply's type code to fill matchInfo, add the live fragment and
 * connect a socket.io client. Tab clicks go through treatClickEvent, updateTabSelection and
 * switchTab, which show one fragment in fragment_content and store the open tab in
 * orientationState; that field decides which room is joined and which replies are applied. Wall
 * pushes move to the main thread, split by room into chat and play-by-play, and may carry
 * scoreboards drawn through setMatchInfo. A one-second Timer redraws the live clock, and
 * refreshHandler polls the data tabs every 30 seconds.
 */
package com.welrozo.football.match.liveroom.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.constants.UrlConfig;
import com.base.core.image.ImageLoader;
import com.base.core.util.AppLogger;
import com.base.core.util.DateFormatUtil;
import com.base.core.util.MatchTimeUtil;
import com.base.logic.component.callback.DefaultCallback;
import com.base.logic.component.share.ShareManager;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.HupuDollorOrderActivity;
import com.welrozo.football.account.activity.WebViewLauncher;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.IntResultEntity;
import com.welrozo.football.data.DataFactory;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.model.FollowInfo;
import com.welrozo.football.home.request.FollowPageLauncher;
import com.welrozo.football.info.activity.FootballTeamActivity;
import com.welrozo.football.match.activity.LiveRoomGiftActivity;
import com.welrozo.football.match.activity.MatchActivity;
import com.welrozo.football.match.detail.FootEventsEntity;
import com.welrozo.football.match.detail.FootLineupEntity;
import com.welrozo.football.match.detail.GameInfoEntity;
import com.welrozo.football.match.detail.PlayerStatisticList;
import com.welrozo.football.match.detail.ScoreboardEntity;
import com.welrozo.football.match.detail.SocketUrlEntity;
import com.welrozo.football.match.dialog.VideoDialog;
import com.welrozo.football.match.entity.ChatResp;
import com.welrozo.football.match.entity.ChatTop;
import com.welrozo.football.match.entity.ImageUrlEntity;
import com.welrozo.football.match.entity.MatchChatEntity;
import com.welrozo.football.match.entity.MatchInfoEntity;
import com.welrozo.football.match.fragment.ChatFragment;
import com.welrozo.football.match.fragment.LineupEventsFragment;
import com.welrozo.football.match.fragment.LiveFragment;
import com.welrozo.football.match.fragment.MatchDetailFragment;
import com.welrozo.football.match.fragment.ReportFragment;
import com.welrozo.football.match.gift.GiftRankEntity;
import com.welrozo.football.match.request.RoomRequest;
import com.welrozo.football.match.video.LiveDetailResp;
import com.welrozo.football.match.video.LiveGameEntity;
import com.welrozo.football.match.video.LiveSocketResponse;
import com.welrozo.football.match.video.ShareInfoEntity;
import com.welrozo.football.match.video.VideoSourceEntity;
import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.colorUi.ColorLinearLayout;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.widget.HPLoadingLayout;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.NoSubscriberEvent;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播室
 */
public class LiveRoomActivity extends LiveRoomGiftActivity implements BaseActivity.FlingListener {

    public static final String GAME_TYPE_EXTRA = "game_type";
    public static final int DEFAULT_ENTRANCE = 0;
    /**
     * 30 * 1000 = 30000 ms, the wait between two polls in each refreshHandler loop.
     */
    private static final int REFRESH_INTERVAL_MS = 30 * 1000;
    /**
     * Filled from detail.ad in the type-15 reply and replaced on every detail reload.
     */
    public ImageUrlEntity matchData;
    View portraitLayout;
    View landLayout;
    /**
     * Set when the detail reports status 3 or when a play-by-play push arrives while gameStatus is
     * 30.
     */
    public boolean needsReloadOnResume;
    public boolean isFullscreen;
    /**
     * Written only by setDisplayText, with the online count from the detail reply (live tab) or
     * from updateTabSelection.
     */
    String displayText;
    TextView shootoutHomeText;// 点球
    TextView shootoutAwayText;
    TextView fShootoutHomeText;// 点球
    TextView fShootoutAwayText;
    VideoDialog videoDialog;
    /**
     * Created in onCreate on the main thread, so each timer tick's empty message runs
     * updateTimeText where views may be touched.
     */
    TickHandler tickHandler;
    TickTask tickTask;
    /**
     * Guards startTimer so a second call while the clock runs schedules nothing; stopTimer clears
     * it.
     */
    boolean timerActive;
    boolean videoFlag;
    RelativeLayout scoreLayout;
    RelativeLayout fScoreLayout;
    ImageButton commitReplyButton;
    ImageButton endLiveButton;
    TextView noReplyText;
    EditText replyEditText;
    RelativeLayout commitLayout;
    ImageView replyImage;
    ImageView replyIconAlt;

    LayoutInflater layoutInflater;
    InputMethodManager inputMethodManager;
    /**
     * 回复面板是否打开
     */
    boolean isReplyOpen = false;
    /**
     * Marks that the status-32 clock was started; updateMatchStatus and updateStatusFromMatch set
     * it before calling startTimer, and updateStatusFromMatch reads it to stop the clock at status
     * 30.
     */
    boolean timerStarted;
    Timer timer;
    /**
     * Dialog tag compared in onPositiveBtnClick; a positive click on that dialog acts like the
     * back button.
     */
    public String txt2videoTag = "txt2video";
    /**
     * One name serves three uses: the room field of play-by-play joins, the leave sent in onStop,
     * and recognising play-by-play pushes in handleSocketMessage, so all three stay in step if it
     * changes.
     */
    private String playByPlayRoomName = "PLAYBYPLAY";

    /**
     * Created by connectSocket from the first URL of the type-19 reply; it stays null until then,
     * which emitJoin and emitLeave check before sending.
     */
    Socket socket;

    /**
     * Taken from detail.scoreboard, or an empty LiveGameEntity when the reply has none.
     */
    private LiveGameEntity teamData;

    /**
     * Main match state read by every score, clock and shootout view. The detail reply sets it (an
     * empty entity when absent), updateMatchInfo replaces it with the reference it is given, and
     * setMatchInfo edits its fields in place.
     */
    private GameInfoEntity matchInfo;

    private ShareInfoEntity extraInfo;

    /**
     * Created empty by updateStatusFromMatch the first time it is still null.
     */
    ScoreboardEntity scoreboardEntity;

    /**
     * These three fields are filled by initViews; onCreate declares locals with the same names for
     * the background setup, so the fields stay null until the first detail reply.
     */
    private View scoreboards;
    private View normalScoreboard;
    private View foldedScoreboard;

    /**
     * Fragment for tab 2, tagged foot_statistic; switchTab creates it on first use, so code that
     * reads it before tab 2 opens must handle null.
     */
    private LineupEventsFragment statisticsFragment;

    private ShareManager shareHelper;

    private HPLoadingLayout loadingLayout;

    private ColorLinearLayout rootLayout;

    private View liveRoomRoot;

    private ColorLinearLayout leftPanel;

    private ColorLinearLayout rightPanel;

    private boolean isLandscape;

    /**
     * Minimum gap between chat sends in seconds, copied from chatFrequency after each send reply;
     * at 0 every send passes the throttle in sendChatMessage.
     */
    private int refreshIntervalSeconds = 0;

    private Intent intent;
    
    /**
     * Reply text kept across rebuilds of the input: seeded from the chat_msg extra (empty when
     * absent), updated by replyTextWatcher, cleared when a send succeeds and put back by
     * initViews.
     */
    private String chatDraft;

    private VideoSourceEntity videoData;

    /**
     * Shown in noReplyText in place of the reply button on the chat tab while hasNotice is set.
     */
    private String chatTips;

    /**
     * Read from the tab_outs byte extra, which gives -1 when the extra is absent.
     */
    public int tabOutsType;

    String originalTag;

    TextView onlineNumber;
    TextView fOnlineNumber;
    LinearLayout videoLayout;
    LinearLayout fVideoLayout;
    TextView videoDesc;
    TextView fVideoDesc;
    ImageView videoIcon;
    ImageView fVideoIcon;

    /**
     * Player ids from detail.playerInfo, also passed to the live fragment.
     */
    int[] playerIds;

    private RelativeLayout switchNoticeLayout;

    /**
     * Mirrors matchInfo.gamePeriod whenever setMatchInfo receives a period of 0 or more.
     */
    private int periodState;

    private int lastPeriod;
    
    public boolean isTalkEnabled = true;

    /**
     * Counter passed to MatchTimeUtil; updateTimeText adds one per call, and it drops to 0 on a
     * period change, a new elapsed time, a named break period or an event-data reply on tab 2.
     */
    int tickCount;
    private int lastTimeValue;

    /**
     * Sub-tab for the lineup/events fragment, where 0 is lineup and 1 is event; switchTab and the
     * detail reply both apply it.
     */
    int pendingEventTab = 0;
    /**
     * Sub-tab for the data fragment, applied when switchTab creates it and again by each detail
     * reply.
     */
    int pendingStatsTab = 0;

    /**
     * 在线人数显示格式
     */
    private String onlineFormat = "(%s人)";

    /**
     * 是否有公告标记
     */
    private boolean hasNotice = false;
    /**
     * 直播是否可用
     */
    private boolean isLiveAvailable = false;

    /**
     * 是否已获取到tab相关数据
     */
    private boolean isDataLoaded = false;
    /**
     * 关闭了页面
     */
    private boolean isDestroyed = false;
    /**
     * 入口标记
     */
    int entrance;
    /**
     * Time in ms of the last send that passed the throttle; 0 at start, so the first send always
     * passes.
     */
    private long lastRefreshTime = 0L;
    /**
     * Follow state taken from detail.follow or the saved follow info, inverted when an alarm reply
     * fails or the notify dialog is confirmed.
     */
    private boolean isFollowing;
    /**
     * 是否自动进房间
     */
    private boolean isAutoJoin = true;
    /**
     * Set when a play-by-play push arrives after the match ended (status 30).
     */
    private boolean endedLiveReceived;
    /**
     * Stops one polling loop: 1 event data, 2 lineup, 3 team stats, 4 player stats. Each case
     * removes both the pending Runnable and the repeat message, because a loop may be waiting as
     * either one depending on where it is in its cycle. Other values do nothing, and a null
     * handler is tolerated.
     */
    public void cancelRefresh(int loop){
        switch (loop) {
        case 1:
            if(refreshHandler != null && eventDataRefreshTask != null)
                refreshHandler.removeCallbacks(eventDataRefreshTask);
            if(refreshHandler != null)
                refreshHandler.removeMessages(1);
            break;
        case 2:
            if(refreshHandler != null && lineupRefreshTask != null)
                refreshHandler.removeCallbacks(lineupRefreshTask);
            if(refreshHandler != null)
                refreshHandler.removeMessages(3);
            break;
        case 3:
            if(refreshHandler != null && teamStatsRefreshTask != null)
                refreshHandler.removeCallbacks(teamStatsRefreshTask);
            if(refreshHandler != null)
                refreshHandler.removeMessages(5);
            break;
        case 4:
            if(refreshHandler != null && playerStatsRefreshTask != null)
                refreshHandler.removeCallbacks(playerStatsRefreshTask);
            if(refreshHandler != null)
                refreshHandler.removeMessages(7);
            break;
        default:
            break;
        }
    }
    /**
     * Even codes fetch once at once and schedule the matching odd code 30 s later; odd codes fetch
     * only when isTabShowing agrees and always reschedule through their Runnable. So a loop keeps
     * ticking while its tab is hidden and fetches again once the tab shows. Pairs: 0/1 event data
     * (tab 2, sub 1), 2/3 lineup (tab 2, sub 0), 4/5 team stats (tab 7, sub 0 or 1), 6/7 player
     * stats (tab 7, sub 2). Starting the same even code twice runs two loops side by side.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                RoomRequest.requestEventData(LiveRoomActivity.this, gameId, serverCallback);
                sendEmptyMessageDelayed(1, REFRESH_INTERVAL_MS);
                break;
            case 1:
                if (isTabShowing(1, false)) 
                    RoomRequest.requestEventData(LiveRoomActivity.this, gameId, serverCallback);
                // eventDataRefreshTask sends message 1 again, so this loop repeats.
                postDelayed(eventDataRefreshTask, REFRESH_INTERVAL_MS);
                break;
            case 2:
                RoomRequest.requestLineupData(LiveRoomActivity.this, gameId, serverCallback);
                sendEmptyMessageDelayed(3, REFRESH_INTERVAL_MS);
                break;
            case 3:
                if (isTabShowing(0, false)) 
                    RoomRequest.requestLineupData(LiveRoomActivity.this, gameId, serverCallback);
                // lineupRefreshTask sends message 3 again, so this loop repeats.
                postDelayed(lineupRefreshTask, REFRESH_INTERVAL_MS);
                break;
            case 4:
                RoomRequest.requestTeamStats(LiveRoomActivity.this, gameId, serverCallback);
                sendEmptyMessageDelayed(5, REFRESH_INTERVAL_MS);
                break;
            case 5:
                if (isTabShowing(0, true)) 
                    RoomRequest.requestTeamStats(LiveRoomActivity.this, gameId, serverCallback);
                // teamStatsRefreshTask sends message 5 again, so this loop repeats.
                postDelayed(teamStatsRefreshTask, REFRESH_INTERVAL_MS);
                break;
            case 6:
                RoomRequest.requestPlayerStats(LiveRoomActivity.this, gameId, serverCallback);
                sendEmptyMessageDelayed(7, REFRESH_INTERVAL_MS);
                break;
            case 7:
                if (isTabShowing(2, true)) 
                    RoomRequest.requestPlayerStats(LiveRoomActivity.this, gameId, serverCallback);
                // playerStatsRefreshTask sends message 7 again, so this loop repeats.
                postDelayed(playerStatsRefreshTask, REFRESH_INTERVAL_MS);
                break;
            default:
                break;
            }
        }
    };
    /**
     * Kept as a named field so cancelRefresh(1) can remove it by reference with removeCallbacks.
     */
    public Runnable eventDataRefreshTask =  new Runnable() {
        @Override
        public void run() {
            refreshHandler.sendEmptyMessage(1);
        }
    };
        
    /**
     * Named for cancelRefresh(2), which removes it along with message 3.
     */
    public Runnable lineupRefreshTask =  new Runnable() {
        @Override
        public void run() {
            refreshHandler.sendEmptyMessage(3);
        }
    };
    
    /**
     * Named for cancelRefresh(3), which removes it along with message 5.
     */
    public Runnable teamStatsRefreshTask = new Runnable() {
        @Override
        public void run() {
            refreshHandler.sendEmptyMessage(5);
        }
    };
        
    /**
     * Named for cancelRefresh(4), which removes it along with message 7.
     */
    public Runnable playerStatsRefreshTask = new Runnable() {
        @Override
        public void run() {
            refreshHandler.sendEmptyMessage(7);
        }
    };
    
    /**
     * Play-by-play cursor sent as pid in each join. It starts from a positive detail.gamePid and
     * only moves up with pushes, and incremental pushes whose roomPid is not above it are dropped.
     */
    private int playPid;
    private boolean isNotified = false;
    /**
     * Online count text from the detail reply or the latest play-by-play push, formatted by
     * onlineFormat on the live tab.
     */
    private String onlineText = "";
    private boolean isPaused = false;
    /**
     * Set to the pause time in onPause and back to 0 in onDestroy.
     */
    long pauseTime = 0L;
    private ImageButton matchButton;
    /**
     * Taken from chatFragment.getTotal() after each accepted page, and used to skip older next
     * pages.
     */
    private int chatCursor;
    /**
     * Fragment that switchTab last showed; it is hidden at the start of the next switch, so only
     * one tab fragment is visible at a time.
     */
    Fragment currentFragment = null;
    /**
     * Maps a fragment tag to the isHidden value read in switchTab; onRestoreInstanceState walks it
     * to hide or show each tagged fragment.
     */
    HashMap<String, Boolean> fragmentVisibility = new HashMap<String, Boolean>();
    int reconnectCount = 0;
    /**
     * Single listener for every RoomRequest in this class. onSuccess hides the loading view,
     * brings the bottom bar back unless the reply panel is open, then switches on the request type
     * code; failures only hide the loading view and route errors.
     */
    private ResponseListener serverCallback = new DefaultCallback() {
        @Override
        public void onSuccess(int type, Object obj) {
            super.onSuccess(type, obj);
            loadingLayout.hideLoading();
            if (!isBottomVisible && !isReplyOpen) {
                showBottomBar();
            }
            switch (type) {
            case 16:
                // Video sources; showVideoDialogDelayed offers them once after a short delay.
                videoData = (VideoSourceEntity) obj;
                showVideoDialogDelayed();
                break;
            case 114:
            case 115: {
                // 114 and 115 share one path. Result 1 shows the success toast for its type; any
                // other result, or a null reply, shows the failure format and inverts isFollowing.
                // The follow list is reloaded in both outcomes.
                IntResultEntity action = (IntResultEntity) obj;
                if (action != null && action.result == 1) {
                    if (type == 114) {
                        ToastUtil.show(LiveRoomActivity.this,
                                String.format("闹钟设置成功，您将会收到%s vs %s的推送通知", matchInfo.homeName, matchInfo.awayName));
                    } else if (type == 115) {
                        ToastUtil.show(LiveRoomActivity.this, "闹钟取消成功");
                    }
                } else {
                    ToastUtil.show(LiveRoomActivity.this, String.format(MatchActivity.ALARM_FAIL_FORMAT, matchInfo.homeName, matchInfo.awayName));
                    isFollowing = isFollowing ? false : true;
                }
                FollowPageLauncher.loadFollowList(LiveRoomActivity.this, serverCallback);
                break;
            }
            case 15: {
                LiveDetailResp detail = (LiveDetailResp) obj;
                if (detail != null) {
                    // Tab choices must be stored before the setCurrentTab calls below and before
                    // switchTab creates the fragments, because both read pendingEventTab and
                    // pendingStatsTab.
                    setInitialTabs(detail.sk_default_tab, detail.tj_default_tab);
                    if (statisticsFragment != null) {
                        statisticsFragment.setCurrentTab(pendingEventTab);
                    }
                    if (statsFragment != null) {
                        statsFragment.setCurrentTab(pendingStatsTab);
                    }

                    // The tab name kept here is read later by initMatchViews and openInitialTab to
                    // pick the first tab.
                    defaultTab = detail.default_tab;
                    teamData = detail.scoreboard;
                    matchInfo = detail.gameInfo;
                    extraInfo = detail.share;
                    //右下角广告
                    matchData = detail.ad;
                    
                    // A non-empty chatTips sets hasNotice, which makes switchTab(4) disable
                    // replies and show the tip.
                    if (!TextUtils.isEmpty(detail.chatTips)) {
                        hasNotice = true;
                        chatTips = detail.chatTips;
                    } else {
                        hasNotice = false;
                    }
                    // talkFlag 1 enables setMatchInfo; any other value makes chat and play-by-play
                    // scoreboards be ignored.
                    isTalkEnabled = detail.talkFlag == 1;

                    // Empty placeholders keep the field reads below and in initMatchViews from
                    // hitting null when the reply omits them.
                    if (teamData == null) {
                        teamData = new LiveGameEntity();
                    }

                    if (matchInfo == null) {
                        matchInfo = new GameInfoEntity();
                    }
                    // originalTag keeps the first non-empty tag seen, while leagueTag always
                    // follows the latest detail.en.
                    if (TextUtils.isEmpty(originalTag)) {
                        originalTag = detail.en;
                    }
                    leagueTag = detail.en;
                    // 相关id
                    gameId = matchInfo.gameId;
                    leagueId = matchInfo.leagueId;
                    // 是否自动进房间
                    if (detail.gameInfo != null) {
                        // When gameInfo is missing, isAutoJoin keeps its previous value (true at
                        // start).
                        isAutoJoin = detail.gameInfo.autoJoin == 1;
                    }

                    gameStatus = matchInfo.gameStatus;

                    // detail.follow 1 means followed; other values fall through to the saved
                    // follow info below.
                    isFollowing = detail.follow == 1;

                    // 本地保存的关注信息
                    if (!isFollowing && !TextUtils.isEmpty(PrefsUtil.getString("followInfo", ""))) {
                        if (leagueId > 2) {
                            isFollowing = HuPuApp.getInstance().isTeamFollowed(matchInfo.homeTid, matchInfo.awayTid);
                        } else {
                            isFollowing = HuPuApp.getInstance().isLeagueTeamFollowed(matchInfo.leagueId, matchInfo.homeTid, matchInfo.awayTid);
                        }
                        FollowInfo followInfo = (FollowInfo) DataFactory.create(
                                PrefsUtil.getString("followInfo", ""), 70103);
                        if (followInfo != null && followInfo.followGames != null) {
                            for (int followedId : followInfo.followGames) {
                                if (gameId == followedId) {
                                    isFollowing = true;
                                    break;
                                }
                            }
                        }
                    }
                    // The live fragment is added only once per activity;
                    // executePendingTransactions runs the add now, so switchTab(3) can find it by
                    // the live tag later in this same reply.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (liveFragment == null) {
                        liveFragment = new LiveFragment(matchInfo.homeTid, matchInfo.awayTid, gameStatus != 0, leagueTag,
                                matchInfo.gameStatus);
                        liveFragment.setGameId(gameId);
                        transaction.add(R.id.fragment_content, liveFragment, "live");
                    }
                    transaction.commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                    homeTeamName = matchInfo.homeName;
                    // Must run after matchInfo and liveFragment are set: it binds the views, draws
                    // the scoreboard and, while no tab has opened yet, opens the first tab.
                    initMatchViews();
                    if (onlineNumber != null && fOnlineNumber != null) {
                        if (detail.gameInfo != null && !TextUtils.isEmpty(detail.gameInfo.online)) {
                            onlineNumber.setVisibility(View.VISIBLE);
                            fOnlineNumber.setVisibility(View.VISIBLE);
                            // Appends 人 unless the text already has it, so 1234 shows as 1234人 and
                            // 1234人 stays as it is.
                            if (detail.gameInfo.online.contains("人")) {
                                onlineNumber.setText(detail.gameInfo.online);
                                fOnlineNumber.setText(detail.gameInfo.online);
                            } else {
                                onlineNumber.setText(detail.gameInfo.online + "人");
                                fOnlineNumber.setText(detail.gameInfo.online + "人");
                            }
                        } else {
                            onlineNumber.setVisibility(View.GONE);
                            fOnlineNumber.setVisibility(View.GONE);
                        }
                    }
                    updateGiftList(detail, 3, true);
                    // The gift layout stays visible only on tabs 3 and 4.
                    if (orientationState != 3 && orientationState != 4) {
                        hideGiftLayout();
                    }
                    // A status-0 match hides the gift layout even on those tabs, and any other
                    // status marks the live fragment as live.
                    if (gameStatus != 0) {
                        liveFragment.setLive(true);
                    } else {
                        hideGiftLayout();
                    }
                    if (detail.playerInfo != null) {
                        playerIds = detail.playerInfo.ids;
                        liveFragment.setPlayerIds(detail.playerInfo.ids);
                    }
                    // A positive gamePid becomes the starting play-by-play cursor.
                    if (detail.gamePid > 0) {
                        playPid = detail.gamePid;
                        putRoomInt("pid", detail.pid);
                    }
                    
                    // No play-by-play list: live is marked unavailable, the fragment shows its
                    // empty state, and a status-0 match joins the room so items can arrive by
                    // push.
                    if (detail.dataList == null) {
                        isLiveAvailable = false;
                        if (gameStatus == 0) {
                            isRefreshing = true;
                            putRoomInt("roomid", SocketRoomActivity.roomid);
                            if(isAutoJoin){
                                emitJoinPlayByPlay(playPid);
                            }
                        }
                        liveFragment.setEmpty(true);
                    }
                    liveFragment.setHeader(detail.headerTitle, detail.headerLink);
                    liveFragment.setLiveData(detail.dataList, matchInfo.gameStatus);
                    
                    // Video sources are asked for unless the match is finished (30) or the report
                    // tab (1) is open.
                    if (gameStatus != 30 && orientationState != 1) {
                        RoomRequest.requestVideoSource(LiveRoomActivity.this, leagueTag, gameId, serverCallback);
                    }
                    if (detail.dataList != null) {
                        isLiveAvailable = true;
                        liveFragment.setTip("");
                        // League game info is requested only when a token is present.
                        if (SocketRoomActivity.mToken != null) {
                            RoomRequest.requestLeagueGameInfo(LiveRoomActivity.this, leagueId, gameId, serverCallback);
                        }
                    }
                    isChatOpen = true;
                    // Every status except 3, which initMatchViews shows as canceled, joins
                    // play-by-play when autoJoin allows; status 3 only marks the room for reload.
                    if (gameStatus != 3) {
                        isRefreshing = true;
                        jsonRoom.remove("type");
                        jsonRoom.remove("direc");
                        jsonRoom.remove("num");
                        if(isAutoJoin){
                            emitJoinPlayByPlay(playPid);
                        }
                    } else {
                        needsReloadOnResume = true;
                    }
                    if (detail.gameInfo != null && !TextUtils.isEmpty(detail.gameInfo.online)) {
                        onlineText = "" + detail.gameInfo.online;
                        if (orientationState == 3) {
                            setDisplayText("" + detail.gameInfo.online, true);
                        }
                    }
                    // isDataLoaded is set first because switchTab(3) shows the live fragment only
                    // once it is true. When the live tab is open, or no tab has opened yet,
                    // orientationState drops to 0 so switchTab(3) passes its same-tab check and
                    // shows the fragment with the loaded data.
                    isDataLoaded = true;
                    if (orientationState == 3 || orientationState == 0) {
                        orientationState = 0;
                        switchTab(3);
                    }
                }
                break;
            }
            case 650:
                // Lineup data for tab 2; while another tab is open the reply is dropped.
                if (orientationState == 2 && obj != null
                        && obj instanceof MatchInfoEntity) {
                    MatchInfoEntity matchEntity = (MatchInfoEntity) obj;
                    statisticsFragment.setLineupInfo(matchEntity, leagueTag);
                    updateMatchInfo(matchEntity.gameInfo);
                }
                break;
            case 651:
                // Player statistics for tab 7; while another tab is open the reply is dropped.
                if (orientationState == 7 && obj != null && obj instanceof PlayerStatisticList) {
                    PlayerStatisticList statisticEntity = (PlayerStatisticList) obj;
                    statsFragment.setLineupInfo(statisticEntity, leagueTag);
                    updateMatchInfo(statisticEntity.gameInfo);
                }
                break;
            case 652:
                // On tab 2 tickCount drops to 0 for every event-data reply, even when the object
                // is not a FootEventsEntity.
                if (orientationState == 2) {
                    if (obj != null && obj instanceof FootEventsEntity) {
                        FootEventsEntity eventEntity = (FootEventsEntity) obj;
                        statisticsFragment.setMatchInfo(eventEntity, leagueTag);
                        updateMatchInfo(eventEntity.gameInfo);
                    }
                    tickCount = 0;
                }
                break;
            case 653:
                // Line-up data sent to the tab-7 fragment; dropped while another tab is open.
                if (orientationState == 7 && obj != null && obj instanceof FootLineupEntity) {
                    FootLineupEntity footDataEntity = (FootLineupEntity) obj;
                    statsFragment.setMatchInfo(footDataEntity, leagueTag);
                    updateMatchInfo(footDataEntity.gameInfo);
                }
                break;
            case 100603:
            case 100103: {
                // Reply to a chat send. Silent replies are ignored, and an err string is toasted
                // with the draft kept. Otherwise the draft and input are cleared and chatFrequency
                // sets the next throttle gap.
                MatchChatEntity chatEntity = (MatchChatEntity) obj;
                if (chatEntity != null && chatEntity.silent) {
                    break;
                }
                if (chatEntity.err != null) {
                    ToastUtil.show(LiveRoomActivity.this, chatEntity.err);
                    break;
                }
                chatDraft = "";
                replyEditText.setText("");
                refreshIntervalSeconds = chatEntity.chatFrequency;
                break;
            }
            case 19: {
                // Only the first URL is used; a null or empty list leaves the socket unconnected.
                SocketUrlEntity se = (SocketUrlEntity) obj;
                if (se != null && se.urls != null && se.urls.length > 0) {
                    connectSocket(se.urls[0]);
                }
                break;
            }
            default:
                break;
            }
        }

        @Override
        public void onFailure(int type, Object obj, Throwable ex) {
            super.onFailure(type, obj, ex);
            loadingLayout.hideLoading();
            if (obj instanceof BaseResponse) {
                if (type == 15 && ((BaseResponse) obj).err_id != null
                        && "2201".equals(((BaseResponse) obj).err_id)) {
                    finish();
                    overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
                } else {
                    Throwable t = new Throwable(((BaseResponse) obj).err);
                    switch (type) {
                    case 583:
                        if (statisticsFragment != null) {
                            statisticsFragment.onError2(t, type);
                        }
                        if (statsFragment != null) {
                            statsFragment.onError2(t, type);
                        }
                        break;
                    case 584:
                        if (dataFragment != null) {
                            dataFragment.onError2(t, type);
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        }

        @Override
        public void onFailure(int type, Throwable err) {
            super.onFailure(type, err);
            loadingLayout.hideLoading();
        }
    };

    /**
     * Waits 500 ms, then shows the video dialog once the room_video_alerted preference is still
     * false and the list has items. The flag is stored right after, so from here the dialog
     * appears only once.
     */
    private void showVideoDialogDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PrefsUtil.getBoolean("room_video_alerted", false) && videoData != null
                        && videoData.videoList != null && videoData.videoList.size() > 0) {
                    if (videoDialog == null) {
                        videoDialog = new VideoDialog(LiveRoomActivity.this, click, videoData);
                    }
                    videoDialog.showDialog();
                    PrefsUtil.putBoolean("room_video_alerted", true);
                }
            }
        }, 500L);
    }

    /**
     * Maps server tab names to sub-tab indexes. For eventTab, "lineup" is 0 and "event" is 1; for
     * dataTab, "stats" is 0, "tactics" is 1 and "playerstats" is 2. Unknown names keep the
     * previous choice. A null argument also keeps the previous choice.
     */
    private void setInitialTabs(String eventTab, String dataTab) {
        int dataIndex = -1;
        // A null name becomes "" because a switch on a null String throws NullPointerException.
        switch (eventTab == null ? "" : eventTab) {
        case "lineup":
            pendingEventTab = 0;
            break;
        case "event":
            pendingEventTab = 1;
            break;
        default:
            break;
        }
        switch (dataTab == null ? "" : dataTab) {
        case "tactics":
            dataIndex = 1;
            break;
        case "stats":
            dataIndex = 0;
            break;
        case "playerstats":
            dataIndex = 2;
            break;
        default:
            break;
        }
        switch (dataIndex) {
        case 0:
            pendingStatsTab = 0;
            break;
        case 1:
            pendingStatsTab = 1;
            break;
        case 2:
            pendingStatsTab = 2;
            break;
        default:
            break;
        }
    }

    @Override
    public ResponseListener getServerInterface() {
        return serverCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clearing the bundle before super.onCreate drops the saved fragment state, so the tab
        // fragments are rebuilt from the fresh detail reply instead of being restored.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        setOnFlingListener(this);
        super.onCreate(savedInstanceState);
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the layout is drawn under a transparent status bar in place of the tint
            // views.
            mSystemBarmanager.setStatusBarTintEnabled(false);
            mSystemBarmanager.setNavigationBarTintEnabled(false);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        tickHandler = new TickHandler();
        // The room starts locked to portrait; leaving tab 2 locks it back to portrait as well.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.layout_liveroom);
        shareHelper = new ShareManager();

        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.f_btn_back);
        rootLayout = (ColorLinearLayout) findViewById(R.id.root_layout);
        liveRoomRoot = rootLayout.findViewById(R.id.live_room_root);
        //初始化顶部信息栏
        View scoreboards = liveRoomRoot.findViewById(R.id.scoreboards);
        View normalScoreboard = scoreboards.findViewById(R.id.normal_scoreboard);
        View foldedScoreboard = scoreboards.findViewById(R.id.folded_scoreboard);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.game_score_bg_normal, typedValue, true);
        // From API 19 the theme's score background goes on the root layout and both scoreboards
        // lose their own backgrounds, so one background spans both.
        if(Build.VERSION.SDK_INT >= 19) {
            rootLayout.setBackgroundResource(typedValue.resourceId);
            normalScoreboard.setBackgroundDrawable(null);
            foldedScoreboard.setBackgroundDrawable(null);
        }
        roomTitleText = (TextView) findViewById(R.id.video_live);
        contentFrame = (FrameLayout) findViewById(R.id.fragment_content);
        // Queue read by the notice thread; addChatMessage appends to it under dealLock.
        pendingNotices = new ArrayList<ChatTop>();
        UrlConfig.setScheme(serverUrl);
        intent = getIntent();
        
        leagueTag = intent.getStringExtra("tag");
        // originalTag keeps the raw extra, which may be null or empty, so the detail response can
        // still fill it. leagueTag falls back to "fifa" and is later replaced by detail.en.
        originalTag = leagueTag;
        if (leagueTag == null || "".equals(leagueTag)) {
            leagueTag = "fifa";
        }
        // -1 when the extra is absent; resetEntrance sets it back to -1 after the report URL uses
        // it.
        entrance = intent.getIntExtra("entrance", -1);
        defaultTab = intent.getStringExtra("tab");
        tabOutsType = intent.getByteExtra("tab_outs", (byte) -1);
        int roomId = intent.getIntExtra("roomid", -1);
        
        // An absent roomid extra (-1) keeps the inherited room id.
        if (roomId != -1)
            roomid = roomId;
        chatDraft = intent.getStringExtra("chat_msg");
        if(chatDraft == null)
            chatDraft = "";
        // gid and lid default to 0 and are replaced by the values in the detail reply.
        gameId = intent.getIntExtra("gid", 0);
        leagueId = intent.getIntExtra("lid", 0);
        loadingLayout = (HPLoadingLayout) findViewById(R.id.probar);
        // The loading view stays up until any callback, success or failure, hides it.
        loadingLayout.showLoading();
        // Both requests start together. The type-19 reply connects the socket, and joins sent
        // before that are dropped by emitJoin, so connectListener joins the open tab's room once
        // the connection is up.
        RoomRequest.requestLiveDetail(this, gameId, serverCallback);
        RoomRequest.requestSocketUrl(this, serverCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(shareHelper != null){
        }
    }
    
    
    private void connectSocket(String url) {
        // An empty or null URL leaves socket as it was.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Adds client, background and type query values to the server URL, so url U becomes
        // U?client=<serverUrl>&background=false&type=5.
        String client = "?client=" + serverUrl + "&background=false&type=5";

        String socketUrl = url + client;

        try {
            // A malformed URL is rethrown unchecked, so this reply handler fails instead of going
            // on without a socket.
            socket = IO.socket(socketUrl);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);

        }
        if (socket != null) {
            socket.on("connect", connectListener);
            socket.on("disconnect", disconnectListener);
            socket.on("connect_error", connectErrorListener);
            // connect_timeout shares the error listener, so a timeout also shows the error toast
            // and calls reconnect(false).
            socket.on("connect_timeout", connectErrorListener);
            socket.on("wall", wallListener);
            socket.connect();

        }
    }

    private void disconnectSocket() {
        // off() removes every listener before disconnect, so the closing connection does not run
        // disconnectListener during teardown.
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
    }

    /* chat ==================*/
    
    public void emitChatPage(int pid, String direction, int size){
        // 拼json参数
        JSONObject json = new JSONObject();
        // Builds a CHAT join with a paging cursor, a direction (next in this class) and a page
        // size; matchInfo must be set because gid is read from it.
        try {
            json.put("room", "CHAT");
            json.put("gid", matchInfo.gameId);
            json.put("pid", pid);
            json.put("direc", direction);
            json.put("num", size);
            emitJoin(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    public void emitJoinPlayByPlay(int pid) {
        // 拼json参数
        JSONObject json = new JSONObject();
        // Joins the play-by-play room from cursor pid; like emitChatPage it reads gid from
        // matchInfo, and it logs the payload at error level.
        try {
            json.put("room", playByPlayRoomName);
            json.put("gid", matchInfo.gameId);
            json.put("pid", pid);
            AppLogger.error("SocketIO", "emitJoinRoom-->json-->" + json);
            emitJoin(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void emitJoin(JSONObject json) {
        // Joins are dropped when socket is null or not connected; nothing is queued.
        // connectListener joins the open tab's room again on the next connect.
        if (socket != null && socket.connected())
            socket.emit("join", json);

    }

    public void emitLeave(String room) {
        JSONObject json = new JSONObject();
        // Same connected check as emitJoin; a leave sent while disconnected is dropped.
        try {
            json.put("room", room);
            if (socket != null && socket.connected()) {
                socket.emit("leave", json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause, rejoins the open tab's room when refreshing was on and the network is up:
        // tab 3 joins play-by-play from playPid, tab 4 asks for the next 20 chat items after
        // chatCursor.
        if (isRefreshing && NetworkUtil.isConnected(this)) {
            if (orientationState == 3) {
                if(isAutoJoin)
                    emitJoinPlayByPlay(playPid);
            } else if (orientationState == 4) {
                emitChatPage(chatCursor, "next", 20);
                isShowingGuide = false;
            } else if (orientationState == 2) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only records the pause; rooms are left in onStop.
        isPaused = true;
        pauseTime = System.currentTimeMillis();
    }

    private void hideScoreSplit(int left, int right, boolean isReward, boolean isOn, int vote1, int vote2) {
        scoreSplitText.setVisibility(View.GONE);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.foule_red_bg, typedValue, true);
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
    }

    @Override
    public void sendChatMessage(int type, String uid, String msg, int roomid) {

        // Throttle: the ms since the last accepted send must reach refreshIntervalSeconds * 1000.
        // With a frequency of 5, a send 3000 ms after the last is dropped without notice and one
        // at 5000 ms goes out and restarts the gap.
        if (System.currentTimeMillis() - lastRefreshTime >= refreshIntervalSeconds * 1000) {
            RoomRequest.sendGameChat(this, gameId, msg, serverCallback);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    private void switchTab(int newTab) {
        // The no-reply text is hidden even when the switch below returns early; case 4 shows it
        // again when a notice is present.
        noReplyText.setVisibility(View.GONE);
        if (orientationState == newTab)
            return;
        // nopic is 1 only on Wi-Fi with is_no_pic on, which defaults to true.
        String nopic = "0";
        // 无图模式
        if (NetworkUtil.isWifi(this) && PrefsUtil.getBoolean("is_no_pic", true)) {
            nopic = "1";
        }

        // Hides the current fragment, then adds or shows the one for newTab in a single
        // transaction committed at once. Tabs: 1 report, 2 lineup/events, 3 live, 4 chat, 7 data.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentFragment != null){
            transaction.hide(currentFragment);
        }
        switch (newTab) {
        case 1:
            // The report URL carries client, game id, nopic, night mode and entrance. Entrance is
            // reset right after, so only the first URL built carries the caller's value and later
            // ones send -1.
            String reportUrl = UrlConfig.getUrl(584, leagueTag) + "?" + "client="
                    + serverUrl + "&game_id=" + gameId + "&nopic=" + nopic + "&"
                    + "night=" + (PrefsUtil.getBoolean("key_is_night_mode", false) ? "1" : "0")
                    + "&entrance=" + entrance;
            resetEntrance();

            if (dataFragment == null) {
                dataFragment = new ReportFragment(reportUrl);
                transaction.add(R.id.fragment_content, dataFragment, "report");
            } else {
                transaction.show(dataFragment);
                // An existing report fragment is shown and reloaded instead of being rebuilt with
                // a new URL.
                dataFragment.reload();
            }
            fragmentVisibility.put("report", dataFragment.isHidden());
            currentFragment = dataFragment;
            break;
        case 2:
            if (statisticsFragment == null) {
                statisticsFragment = new LineupEventsFragment();
                // currentTab is set before the add, so the new fragment starts on the pending
                // sub-tab.
                statisticsFragment.currentTab = pendingEventTab;
                transaction.add(R.id.fragment_content, statisticsFragment, "foot_statistic");
            } else {
                transaction.show(statisticsFragment);
            }
            fragmentVisibility.put("foot_statistic", statisticsFragment.isHidden());
            currentFragment = statisticsFragment;
            statisticsFragment.setCurrentTab(pendingEventTab);
            break;
        case 3:
            // 未开赛时需有直播数据，进行中和已结束(非1、2状态)直接显示
            if (isDataLoaded && (gameStatus == 0 ? isLiveAvailable : gameStatus != 1 && gameStatus != 2)) {
                showGiftLayout();
                // Looks up by tag first, so the fragment added by the detail reply is reused.
                liveFragment = (LiveFragment) manager.findFragmentByTag("live");
                if (liveFragment == null) {
                    liveFragment = new LiveFragment(matchInfo.homeTid, matchInfo.awayTid, gameStatus != 0, leagueTag,
                            matchInfo.gameStatus);
                    liveFragment.setGameId(gameId);
                    transaction.add(R.id.fragment_content, liveFragment, "live");
                } else {
                    transaction.show(liveFragment);
                }
                fragmentVisibility.put("live", liveFragment.isHidden());
                currentFragment = liveFragment;
            }
            break;
        case 4:
            if (chatFragment == null) {
                chatFragment = new ChatFragment();
                transaction.add(R.id.fragment_content, chatFragment, "chat");
                chatFragment.setLeagueTag(leagueTag);
            } else {
                transaction.show(chatFragment);
            }
            fragmentVisibility.put("chat", chatFragment.isHidden());
            currentFragment = chatFragment;
            // With a notice the reply button is disabled and chatTips is shown in its place.
            if (hasNotice) {
                replyImage.setEnabled(false);
                noReplyText.setVisibility(View.VISIBLE);
                noReplyText.setText(chatTips);
            } else {
                replyImage.setEnabled(true);
                noReplyText.setVisibility(View.GONE);
            }
            break;
        case 7:
            if (statsFragment == null) {
                statsFragment = new MatchDetailFragment();
                // setCurrentTab runs right after the add, before the commit, with currentTab
                // already set to the pending value.
                transaction.add(R.id.fragment_content, statsFragment, "data");
                statsFragment.currentTab = pendingStatsTab;
                statsFragment.setCurrentTab(pendingStatsTab);
            } else {
                transaction.show(statsFragment);
            }
            fragmentVisibility.put("data", statsFragment.isHidden());
            currentFragment = statsFragment;
            break;
        default:
            break;
        }
        // orientationState is set before the commit, so code run by the commit already sees the
        // new tab.
        orientationState = newTab;
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    private void initViews() {

        // Runs on every detail reply through initMatchViews, so all lookups repeat on a reload and
        // the reply input is reset to chatDraft each time.
        portraitLayout = findViewById(R.id.layout_portrait);
        landLayout = findViewById(R.id.layout_land);
        
        scoreboards = findViewById(R.id.scoreboards);
        normalScoreboard = scoreboards.findViewById(R.id.normal_scoreboard);
        foldedScoreboard = scoreboards.findViewById(R.id.folded_scoreboard);
        
        homeNameText = (TextView) findViewById(R.id.txt_team_left);
        awayNameText = (TextView) findViewById(R.id.txt_team_right);
        fHomeNameText = (TextView) findViewById(R.id.f_txt_team_left);
        fAwayNameText = (TextView) findViewById(R.id.f_txt_team_right);

        leftScoreText = (TextView) findViewById(R.id.txt_left_score);
        rightScoreText = (TextView) findViewById(R.id.txt_right_score);
        fLeftScoreText = (TextView) findViewById(R.id.f_txt_left_score);
        fRightScoreText = (TextView) findViewById(R.id.f_txt_right_score);

        homeLogo = (ImageView) findViewById(R.id.img_team_left);
        awayLogo = (ImageView) findViewById(R.id.img_team_right);
        fHomeLogo = (ImageView) findViewById(R.id.f_img_team_left);
        fAwayLogo = (ImageView) findViewById(R.id.f_img_team_right);
        onlineNumber = (ColorTextView) findViewById(R.id.online_number);
        fOnlineNumber = (ColorTextView) findViewById(R.id.f_online_number);
        scoreSplitText = (TextView) findViewById(R.id.score_split_line);
        fScoreSplitText = (TextView) findViewById(R.id.f_score_split_line);
        scoreLayout = (RelativeLayout) findViewById(R.id.layout_score);
        fScoreLayout = (RelativeLayout) findViewById(R.id.f_layout_score);
        // adjustScoreLayout needs both split texts, which are looked up just above.
        adjustScoreLayout(0, 0);

        matchTimeText = (TextView) findViewById(R.id.txt_start_time);
        startTimeText = (TextView) findViewById(R.id.txt_start_time);
        // Team names and logos are drawn only when matchInfo is already set.
        updateTeamInfo();
        reportButton = (ImageButton) findViewById(R.id.btn_report);
        liveButton = (ImageButton) findViewById(R.id.btn_live);
        endLiveButton = (ImageButton) findViewById(R.id.btn_end_live);

        matchButton = (ImageButton) findViewById(R.id.btn_match);
        chatButton = (ImageButton) findViewById(R.id.btn_chat);
        dataButton = (ImageButton) findViewById(R.id.btn_data);
        rewardLayout = (RelativeLayout) findViewById(R.id.reward_info);
        shootoutHomeText = (TextView) findViewById(R.id.txt_shootout1);
        shootoutAwayText = (TextView) findViewById(R.id.txt_shootout2);
        fShootoutHomeText = (TextView) findViewById(R.id.f_txt_shootout1);
        fShootoutAwayText = (TextView) findViewById(R.id.f_txt_shootout2);
        videoLayout = (LinearLayout) findViewById(R.id.video_layout);
        fVideoLayout = (LinearLayout) findViewById(R.id.f_video_layout);
        videoDesc = (TextView) findViewById(R.id.video_des);
        fVideoDesc = (TextView) findViewById(R.id.f_video_des);
        videoIcon = (ImageView) findViewById(R.id.video_ic);
        fVideoIcon = (ImageView) findViewById(R.id.f_video_ic);
        switchNoticeLayout = (RelativeLayout) findViewById(R.id.layout_switch_notice);
        // 聊天置顶公告
        noticeLayout = (RelativeLayout) findViewById(R.id.layout_chat_top);
        noticeText = (TextView) findViewById(R.id.txt_chat_top);
        commitLayout = (RelativeLayout) findViewById(R.id.commit_layout);
        replyImage = (ImageView) findViewById(R.id.to_reply_img);
        noReplyText = (TextView) findViewById(R.id.no_reply_img);
        commitReplyButton = (ImageButton) findViewById(R.id.commit_reply);
        replyEditText = (EditText) findViewById(R.id.reply_text_content);
        // Puts the draft back with the cursor at its end; the send button is enabled only for
        // non-empty text.
        replyEditText.setText(chatDraft);
        replyEditText.setSelection(chatDraft.length());
        commitReplyButton.setEnabled(chatDraft.length() > 0);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.game_bg_tab_outs, typedValue, true);
        matchButton.setImageResource(typedValue.resourceId);
        
    }

    /**
     * Folded shows the compact scoreboard; the chat, data and match tabs fold it, and the report
     * and live tabs unfold it.
     */
    private void setScoreboardFolded(boolean folded) {
        if(folded) {
            normalScoreboard.setVisibility(View.GONE);
            foldedScoreboard.setVisibility(View.VISIBLE);
        } else {
            normalScoreboard.setVisibility(View.VISIBLE);
            foldedScoreboard.setVisibility(View.GONE);
        }
        
    }

    private void initMatchViews() {
        // Runs on each detail reply: binds views, fills the scoreboard unless the match is
        // canceled (3), wires the click listeners, opens the first tab on the first load, and
        // derives barHeight.
        gameStatus = matchInfo.gameStatus;
        UMENG_MAP.clear();

        initViews();

        // Status 3 shows process, or the canceled string when it is empty, and skips the gid
        // param and the scoreboard setup.
        if (gameStatus == 3) {
            if (matchTimeText != null) {
                if (!TextUtils.isEmpty(matchInfo.process))
                    matchTimeText.setText(matchInfo.process);
                else
                    matchTimeText.setText(R.string.canceled);
            }
            if (fVideoDesc != null) {
                if (!TextUtils.isEmpty(matchInfo.process))
                    fVideoDesc.setText(matchInfo.process);
                else
                    fVideoDesc.setText(R.string.canceled);
            }
        } else {
            // gid goes into the room values only for matches that are not canceled.
            putRoomInt("gid", gameId);
            updateScoreboard(true);
            // updateStatusFromMatch sets gameStatus itself before its own switch.
            updateStatusFromMatch(matchInfo);
        }

        setOnClickListener(R.id.btn_report);
        setOnClickListener(R.id.btn_live);
        setOnClickListener(R.id.btn_end_live);
        setOnClickListener(R.id.btn_match);
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.f_btn_back);
        setOnClickListener(R.id.btn_chat);
        setOnClickListener(R.id.btn_data);
        setOnClickListener(R.id.img_team_left);
        setOnClickListener(R.id.img_team_right);
        setOnClickListener(R.id.txt_team_left);
        setOnClickListener(R.id.txt_team_right);
        setOnClickListener(R.id.f_img_team_left);
        setOnClickListener(R.id.f_img_team_right);
        setOnClickListener(R.id.f_txt_team_left);
        setOnClickListener(R.id.f_txt_team_right);
        setOnClickListener(R.id.layout_switch_notice);
        setOnClickListener(R.id.video_layout);
        setOnClickListener(R.id.f_video_layout);
        setOnClickListener(R.id.commit_reply);
        setOnClickListener(R.id.to_reply_img);
        setOnClickListener(R.id.close_reply);
        setOnClickListener(R.id.commit_layout_bg);

        commitReplyButton = (ImageButton) findViewById(R.id.commit_reply);
        replyEditText = (EditText) findViewById(R.id.reply_text_content);
        // Losing focus puts the input hint back.
        replyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean newFocus) {
                if (!newFocus) {
                    replyEditText.setHint(R.string.chat_input_hint);
                }
            }
        });
        replyEditText.addTextChangedListener(replyTextWatcher);

        // Only while no tab is open yet: an empty or null defaultTab opens live, otherwise
        // openInitialTab maps the name. On a reload the open tab is kept.
        if (orientationState == 0) {
            if ("".equals(defaultTab) || defaultTab == null) {
                treatClickEvent(R.id.btn_live);
            } else {
                openInitialTab();
            }
        }
        // measure(0, 0) passes UNSPECIFIED specs, giving the natural height, and 0 falls back to
        // 300. barHeight is that plus 250, capped at half of getScreenHeight(): a 200 board gives
        // 450, but with a screen height of 800 the cap makes it 400.
        scoreboards.measure(0,0);
        int measuredHeight = scoreboards.getMeasuredHeight();
        measuredHeight = measuredHeight != 0 ? measuredHeight : 300;
        barHeight = measuredHeight + 250;
        barHeight = barHeight > NetworkUtil.getScreenHeight() / 2 ? NetworkUtil.getScreenHeight()/ 2 : barHeight;
    }

    private void openInitialTab() {

        // Maps defaultTab names to the click that opens them. At status 30 recap opens the report
        // and preview or live open btn_live; at other statuses both open btn_end_live. Unknown
        // names open no tab.
        if ("casino".equals(defaultTab)) {
            treatClickEvent(R.id.btn_quiz);
        } else if ("stats".equals(defaultTab)) {
            treatClickEvent(R.id.btn_match);
        } else if ("recap".equals(defaultTab)) {
            if (gameStatus == 30) {
                treatClickEvent(R.id.btn_report);
            } else {
                treatClickEvent(R.id.btn_end_live);
            }
        } else if ("preview".equals(defaultTab) || "live".equals(defaultTab)) {
            if (gameStatus == 30) {
                treatClickEvent(R.id.btn_live);
            } else {
                treatClickEvent(R.id.btn_end_live);
            }
        } else if ("chat".equals(defaultTab)) {
            treatClickEvent(R.id.btn_chat);
        } else if ("data".equals(defaultTab)) {
            treatClickEvent(R.id.btn_data);
        }

    }

    private void updateTeamInfo() {
        if (matchInfo != null) {
            showTeamInfo();
        }
    }

    private void showTeamInfo() {
        // A null logo URL falls back to the bundled logo that HuPuApp.getTeam gives for the team
        // id; otherwise ImageLoader loads the URL, passing bg_home_nologo.
        homeNameText.setText(matchInfo.homeName);
        awayNameText.setText(matchInfo.awayName);
        fHomeNameText.setText(matchInfo.homeName);
        fAwayNameText.setText(matchInfo.awayName);
        if (matchInfo.homeTeamLogo != null) {
            ImageLoader.display(homeLogo, matchInfo.homeTeamLogo, R.drawable.bg_home_nologo);
            ImageLoader.display(fHomeLogo, matchInfo.homeTeamLogo, R.drawable.bg_home_nologo);
        } else {
            homeLogo.setImageResource(HuPuApp.getTeam(matchInfo.homeTid).logoRes);
            fHomeLogo.setImageResource(HuPuApp.getTeam(matchInfo.homeTid).logoRes);
        }

        if (matchInfo.awayTeamLogo != null) {
            ImageLoader.display(awayLogo, matchInfo.awayTeamLogo, R.drawable.bg_home_nologo);
            ImageLoader.display(fAwayLogo, matchInfo.awayTeamLogo, R.drawable.bg_home_nologo);
        } else {
            awayLogo.setImageResource(HuPuApp.getTeam(matchInfo.awayTid).logoRes);
            fAwayLogo.setImageResource(HuPuApp.getTeam(matchInfo.awayTid).logoRes);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        // Back first closes the reply panel when it is open on the chat tab; otherwise it returns
        // RESULT_OK and closes with the slide-out animation. Other keys return false so the system
        // handles them.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && ev.getAction() == KeyEvent.ACTION_DOWN) {
            if (orientationState == 4 && isReplyOpen) {
                toggleReplyPanel(false);
            } else {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onOrderSuccess(int result, int type) {
        // Passes the result together with the inherited resultNumber to the live fragment.
        if (liveFragment != null) {
            liveFragment.onOrderResult(result, resultNumber);
        }
    }

    @Override
    public void onReady() {
        // Rejoins play-by-play when refreshing, a room is set and autoJoin allows; liveFragment
        // must already exist for the spinner call.
        if (isRefreshing && getRoom() != null && isAutoJoin) {
            emitJoinPlayByPlay(playPid);
        }
        liveFragment.stopRefreshing();
    }

    @Override
    protected void onStop() {
        // Leaves both rooms while refreshing; onResume and connectListener join the open tab's
        // room again.
        super.onStop();
        if (isRefreshing) {
            emitLeave(playByPlayRoomName);
            emitLeave("CHAT");
        }
    }

    private void setScoreVisible(boolean isVisible) {
        // Each score view has a twin in the folded scoreboard (f-prefixed), so both change
        // together.
        if (isVisible) {
            leftScoreText.setVisibility(View.VISIBLE);
            rightScoreText.setVisibility(View.VISIBLE);
            fLeftScoreText.setVisibility(View.VISIBLE);
            fRightScoreText.setVisibility(View.VISIBLE);
        } else {
            leftScoreText.setVisibility(View.GONE);
            rightScoreText.setVisibility(View.GONE);
            fLeftScoreText.setVisibility(View.GONE);
            fRightScoreText.setVisibility(View.GONE);
        }
    }

    private void setShootoutVisible(boolean isVisible) {
        if (isVisible) {
            shootoutHomeText.setVisibility(View.VISIBLE);
            shootoutAwayText.setVisibility(View.VISIBLE);
            fShootoutHomeText.setVisibility(View.VISIBLE);
            fShootoutAwayText.setVisibility(View.VISIBLE);
        } else {
            shootoutHomeText.setVisibility(View.GONE);
            shootoutAwayText.setVisibility(View.GONE);
            fShootoutHomeText.setVisibility(View.GONE);
            fShootoutAwayText.setVisibility(View.GONE);
        }
    }

    void updateScoreboard(boolean isFromRefresh) {
        // Statuses 0-3 hide scores and shootouts; 0 shows the kickoff time or its soon-to-start
        // text, 1-3 show process. 30 draws the final score and ended labels and stops the clock;
        // 32 draws the live score. Other statuses change nothing.
        switch (gameStatus) {
        case 0:
        case 1:
        case 2:
        case 3:
            setScoreVisible(false);
            setShootoutVisible(false);
            if (gameStatus == 0) {
                if (TextUtils.equals("即将开始", matchInfo.process)) {
                    matchTimeText.setText("即将开始");
                } else {
                    // matchDate is in seconds, and 1000L keeps the product a long. For example,
                    // 1500000000 s becomes 1500000000000 ms, which int arithmetic would overflow.
                    matchTimeText.setText(matchInfo.matchDay + " " + DateFormatUtil.formatWith(matchInfo.matchDate * 1000L, matchDateFormat));
                }
            } else {
                matchTimeText.setText(matchInfo.process);
                fVideoDesc.setText(matchInfo.process);
            }
            break;
        case 30:
            scoreboards.setVisibility(View.VISIBLE);
            matchTimeText.setText(matchInfo.matchDay + " " + DateFormatUtil.formatWith(matchInfo.matchDate * 1000L, matchDateFormat));
            fVideoLayout.setVisibility(View.VISIBLE);
            fVideoLayout.setBackground(null);
            fVideoIcon.setVisibility(View.GONE);
            fVideoDesc.setVisibility(View.VISIBLE);
            fVideoDesc.setText("已结束");
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setBackground(null);
            videoIcon.setVisibility(View.GONE);
            videoDesc.setText("已结束");
            scoreboards.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.VISIBLE);
            // Draws the final score unless either side is -1.
            adjustScoreLayout(matchInfo.homeScore, matchInfo.awayScore);
            setScreenLight(true);

            // Penalty counts appear when either side is above 0. Their text is written only when
            // homeShootOutScore is above -1, so -1 leaves the previous text.
            if (matchInfo.homeShootOutScore > 0 || matchInfo.awayShootOutScore > 0) {
                setShootoutVisible(true);
                if (matchInfo.homeShootOutScore > -1) {
                    shootoutHomeText.setText("(" + matchInfo.homeShootOutScore + ")");
                    shootoutAwayText.setText("(" + matchInfo.awayShootOutScore + ")");
                    fShootoutHomeText.setText("(" + matchInfo.homeShootOutScore + ")");
                    fShootoutAwayText.setText("(" + matchInfo.awayShootOutScore + ")");
                }
            } else {
                setShootoutVisible(false);
            }
            // A finished match stops the per-second clock.
            stopTimer();
            break;
        case 32:
            if (fVideoLayout != null) {
                // Without video live (hasVideoLive 0) the folded video icon, label and background
                // are cleared.
                fVideoLayout.setVisibility(View.VISIBLE);
                if (matchInfo.hasVideoLive == 0) {
                    fVideoIcon.setVisibility(View.GONE);
                    fVideoDesc.setText("");
                    fVideoLayout.setBackground(null);
                }
            }
            // At status 32 the shootout row follows period 5.
            if (matchInfo.gamePeriod == 5) {
                setShootoutVisible(true);
                if (matchInfo.homeShootOutScore > -1) {
                    shootoutHomeText.setText("(" + matchInfo.homeShootOutScore + ")");
                    shootoutAwayText.setText("(" + matchInfo.awayShootOutScore + ")");
                    fShootoutHomeText.setText("(" + matchInfo.homeShootOutScore + ")");
                    fShootoutAwayText.setText("(" + matchInfo.awayShootOutScore + ")");
                }
            } else {
                setShootoutVisible(false);
            }

            scoreboards.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.VISIBLE);
            adjustScoreLayout(matchInfo.homeScore, matchInfo.awayScore);
            setScreenLight(true);
            break;
        default:
            break;
        }
    }

    @SuppressWarnings("deprecation")
    private void updateTabSelection(int newTab) {
        // Deselects the button of the current tab, since orientationState still holds the old tab
        // here, then selects the new one. It must run before switchTab, which overwrites
        // orientationState.
        updateGiftList(null, newTab, false);
        hideNoticeOnTabChange(newTab, 1);
        int trans = getResources().getColor(R.color.transform);
        switch (orientationState) {
        case 1:
            reportButton.setBackgroundColor(trans);
            reportButton.setSelected(false);
            break;
        case 2:
            matchButton.setBackgroundColor(trans);
            new TypedValue();
            matchButton.setSelected(false);
            // Leaving tab 2 unregisters the rotation observer and locks the screen back to
            // portrait.
            unregisterRotationObserver();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case 3:
            liveButton.setBackgroundColor(trans);
            liveButton.setSelected(false);
            endLiveButton.setBackgroundColor(trans);
            endLiveButton.setSelected(false);
            break;
        case 4:
            chatButton.setBackgroundColor(trans);
            chatButton.setSelected(false);
            replyImage.setVisibility(View.GONE);
            noReplyText.setVisibility(View.GONE);
            break;
        case 7:
            dataButton.setBackgroundColor(trans);
            dataButton.setSelected(false);
            break;
        default:
            break;
        }
        switch (newTab) {
        case 1:
            scoreboards.setVisibility(View.VISIBLE);
            reportButton.setSelected(true);
            break;
        case 2:
            matchButton.setSelected(true);
            replyImage.setVisibility(View.GONE);
            break;
        case 3:
            findViewById(R.id.layout_gift).setVisibility(View.VISIBLE);
            liveButton.setSelected(true);
            endLiveButton.setSelected(true);
            // With onlineText 1234, onlineFormat gives (1234人).
            if (onlineText != null && onlineText.length() > 0) {
                setDisplayText(String.format(onlineFormat, onlineText), true);
            }
            replyImage.setVisibility(View.GONE);
            break;
        case 4:
            chatButton.setSelected(true);
            replyImage.setVisibility(View.VISIBLE);
            break;
        case 5:
            scoreboards.setVisibility(View.GONE);
            break;
        case 7:
            dataButton.setSelected(true);
            replyImage.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    @Override
    public void treatClickEvent(int resID) {
        // Every clicked id lands here after super handles it. Tab buttons fold or unfold the
        // scoreboard, switch only when not already on that tab, and then always set
        // orientationState.
        super.treatClickEvent(resID);
        UMENG_MAP.clear();
        switch (resID) {
        case R.id.f_btn_back:
        case R.id.btn_back:
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
            break;
        case R.id.commit_reply:
            // Blank or whitespace-only text shows a prompt; otherwise the panel closes and the
            // untrimmed text goes through the throttle in sendChatMessage.
            if (replyEditText.getText() != null && !"".equals(replyEditText.getText().toString().trim())) {
                toggleReplyPanel(false);
                String content = replyEditText.getText().toString();
                String nickName = PrefsUtil.getString("nickname", "");
                if (content != null) {
                    sendChatMessage(0, nickName, content, roomid);
                }
            } else {
                ToastUtil.show(LiveRoomActivity.this, "请输入文字");
            }
            break; 
        case R.id.close_reply:
            toggleReplyPanel(false);
            break;
        case R.id.to_reply_img:
            // A nickname counts as a default one when it is empty, or is 20 or 21 characters long
            // and starts with the prefix checked here. Such users see a login dialog without a
            // token, or the nickname page with one, instead of the reply panel.
            boolean isOldNickname = TextUtils.isEmpty(PrefsUtil.getString("nickname", ""))
                    || ((PrefsUtil.getString("nickname", "").length() == 21 || PrefsUtil.getString(
                            "nickname", "").length() == 20) && PrefsUtil.getString(
                            "nickname", "").startsWith("hupu_"));
            if (!isOldNickname) {
                toggleReplyPanel(true);
                break;
            }
            // 未登录先提示登录，已登录则去修改昵称
            if (TextUtils.isEmpty(mToken)) {
                DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(
                        DialogType.CUSTOMER, "dialog_tag_recommend_login");
                DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
                break;
            }
            WebViewLauncher.openNickUrl(this);
            break;
        case R.id.btn_close:
            closeGiftPanels();
            break;
        case R.id.img_team_left:
        case R.id.txt_team_left:
        case R.id.f_img_team_left:
        case R.id.f_txt_team_left:
            // Team ids at or above 990000 open no team page.
            if (matchInfo.homeTid < 990000) {
                Intent intent = new Intent(this, FootballTeamActivity.class);
                intent.putExtra("tid", matchInfo.homeTid);
                intent.putExtra("tag", leagueTag);
                startActivity(intent);
            }
            break;
        case R.id.img_team_right:
        case R.id.txt_team_right:
        case R.id.f_img_team_right:
        case R.id.f_txt_team_right:
            if (matchInfo.awayTid < 990000) {
                Intent intent = new Intent(this, FootballTeamActivity.class);
                intent.putExtra("tid", matchInfo.awayTid);
                intent.putExtra("tag", leagueTag);
                startActivity(intent);
            }
            break;
        case R.id.btn_report:
            setScoreboardFolded(false);
            if (orientationState != 1) {
                updateTabSelection(1);
                switchTab(1);
            }
            orientationState = 1;
            break;
        case R.id.btn_chat:
            setScoreboardFolded(true);
            if (orientationState != 4) {
                updateTabSelection(4);
                switchTab(4);
                // setRoomId runs right after switchTab, because that is where the chat fragment is
                // created.
                chatFragment.setRoomId(roomid);
                isRefreshing = true;
                setScreenLight(true);
            }
            orientationState = 4;
            break;
        case R.id.btn_data:
            setScoreboardFolded(true);
            if (orientationState != 7) {
                updateTabSelection(7);
                switchTab(7);
            }
            orientationState = 7;
            break;
        case R.id.btn_live:
            setScoreboardFolded(false);
            if (gameStatus == 0 || gameStatus == 32 || gameStatus != 30) {
            }
            if (orientationState != 3) {
                updateTabSelection(3);
                switchTab(3);
                // liveFragment must already exist here, which holds once the type-15 reply has
                // run.
                liveFragment.onShow();
                // Play-by-play is joined only after a detail reply has set isChatOpen; the current
                // cursor, qids and room id go into the room values first.
                if (isChatOpen) {
                    isRefreshing = true;
                    if (playPid > 0)
                        putRoomInt("pid", playPid);
                    putRoomValue("qids", liveFragment.getQids());
                    putRoomInt("roomid", roomid);
                    if(isAutoJoin)
                        emitJoinPlayByPlay(playPid);
                }
                setScreenLight(true);
            }
            orientationState = 3;
            // A finished match keeps the gift layout hidden on the live tab.
            if (gameStatus == 30) {
                hideGiftLayout();
            }
            break;
        case R.id.layout_switch_notice:
            // Reloads the whole detail and hides the notice, which handleSocketMessage shows when
            // a chat push has switchNotice 1.
            RoomRequest.requestLiveDetail(this, gameId, serverCallback);
            switchNoticeLayout.setVisibility(View.GONE);
            break;
        case R.id.commit_layout_bg:
            toggleReplyPanel(false);
            break;
        case R.id.btn_match:
            setScoreboardFolded(true);
            if (orientationState != 2) {
                updateTabSelection(2);
                switchTab(2);
                // For a finished match (30) the room id is not stored on this tab.
                if (gameStatus != 30)
                    putRoomInt("roomid", roomid);
            }
            orientationState = 2;
            break;
        case R.id.btn_end_live:
            // Same steps as btn_live, except that a finished match keeps the gift layout here.
            setScoreboardFolded(false);
            if (orientationState != 3) {
                updateTabSelection(3);
                switchTab(3);
                liveFragment.onShow();
                if (isChatOpen) {
                    isRefreshing = true;
                    if (playPid > 0)
                        putRoomInt("pid", playPid);
                    putRoomValue("qids", liveFragment.getQids());
                    putRoomInt("roomid", roomid);
                    if(isAutoJoin)
                        emitJoinPlayByPlay(playPid);
                }
                setScreenLight(true);
            }
            orientationState = 3;
            break;
        case R.id.topbar_layout_giftrank:
            this.startHupuOrderPage();
            break;
        default:
            break;
        }
    }

    @Override
    public void treatClickEvent(View view) {
        // hupu_tv_item opens the tag URL in a web view and closes the dialog; the video layouts
        // open the video dialog, created once, when the list has items.
        switch (view.getId()) {
        case R.id.hupu_tv_item:
            WebViewActivity.start(view.getTag().toString(), true, false);
            videoDialog.cancel();
            break;
        case R.id.f_video_layout:
        case R.id.video_layout:
            if (videoData != null) {
                if (videoDialog == null) {
                    videoDialog = new VideoDialog(LiveRoomActivity.this, click, videoData);
                }
                if (videoData.videoList != null && videoData.videoList.size() > 0) {
                    videoDialog.showDialog();
                }
            }
            break;
        default:
            break;
        }
    }

    private void toggleReplyPanel(boolean isOpen) {
        // Opening hides gifts and the bottom bar, focuses the input and asks for the keyboard;
        // closing undoes each step. While isReplyOpen is set, replies and pushes leave the bottom
        // bar hidden.
        if(isOpen) {
            isReplyOpen = true;
            hideGiftLayout();
            commitLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.commit_layout_bg).setVisibility(View.VISIBLE);
            replyImage.setVisibility(View.GONE);
            if (isBottomVisible) {
                hideBottomBar();
            }
            replyEditText.requestFocus();
            inputMethodManager.showSoftInput(replyEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            isReplyOpen = false;
            showGiftLayout();
            replyEditText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
            commitLayout.setVisibility(View.GONE);
            if (!isBottomVisible) {
                showBottomBar();
            }
            findViewById(R.id.commit_layout_bg).setVisibility(View.GONE);
            replyImage.setVisibility(View.VISIBLE);
        }
    }

    public void startHupuOrderPage() {
        Intent intent = new Intent(this, HupuDollorOrderActivity.class);
        startActivity(intent);
    }

    public void setGiftRank(GiftRankEntity giftRankEntity) {
        // Only a non-null balance replaces the shown text.
        if (giftRankEntity != null && giftRankEntity.dollorBalance != null) {
            TextView dollorNumText = ((TextView) findViewById(R.id.giftrank_dollor_num));
            dollorNumText.setText(giftRankEntity.dollorBalance);
        }
    }

    private void adjustScoreLayout(int leftGoal, int rightGoal) {
        // Clears the folded split text's top margin, then for statuses other than 0-3 draws the
        // scores unless either is -1, so a -1 keeps the old scores. For 0-3 it shows VS and,
        // without video live, moves the folded VS 13 dp down.
        ViewGroup.MarginLayoutParams fScoreSplitParams = (ViewGroup.MarginLayoutParams) fScoreSplitText.getLayoutParams();
        fScoreSplitParams.setMargins(0, 0, 0, 0);
        fScoreSplitText.setLayoutParams(fScoreSplitParams);
        if (gameStatus != 0 && gameStatus != 1 && gameStatus != 2 && gameStatus != 3) {
            if (leftGoal != -1 && rightGoal != -1) {
                setScoreTexts(leftGoal, rightGoal);
            }
        } else if (scoreLayout != null) {
            scoreSplitText.setText("VS");
            fScoreSplitText.setText("VS");
            if (matchInfo != null && matchInfo.hasVideoLive == 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fScoreSplitText.getLayoutParams();
                params.setMargins(0, DensityUtil2.dip2px(this, 13.0F), 0, 0);
                fScoreSplitText.setLayoutParams(params);
            }
        }
    }

    private void setScoreTexts(int leftScore, int rightScore) {
        // Writes both the normal and folded scoreboards and swaps the split text from VS to a
        // dash.
        setScoreVisible(true);
        leftScoreText.setText("" + leftScore);
        rightScoreText.setText("" + rightScore);
        fLeftScoreText.setText("" + leftScore);
        fRightScoreText.setText("" + rightScore);
        scoreSplitText.setText("-");
        fScoreSplitText.setText("-");
    }

    @Override
    public void onResult(int pid, String direction, int size) {
        // Paging request from the chat fragment: stores type 5, client and background in the room
        // values, then joins CHAT with the given cursor, direction and size.
        UMENG_MAP.clear();
        putRoomInt("type", 5);
        putRoomValue("client", (Object) serverUrl);
        putRoomValue("background", Boolean.valueOf(false));
        emitChatPage(pid, direction, size);
    }

    public void setUnusedEvent(NoSubscriberEvent event) {

    }

    private void showBottomBar() {
        // The layout check skips layouts without a bottom bar; isBottomVisible records the result
        // for the checks in the callbacks.
        if (findViewById(R.id.layout_bottom) != null) {
            findViewById(R.id.layout_bottom_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
            isBottomVisible = true;
        }

    }

    private void hideBottomBar() {
        if (findViewById(R.id.layout_bottom) != null) {
            findViewById(R.id.layout_bottom_divider).setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_bottom).setVisibility(View.INVISIBLE);
            isBottomVisible = false;
        }
    }
    
    /**
     * Runs on the Timer's own thread, so it only posts to tickHandler, and the views are updated
     * on the main thread.
     */
    private class TickTask extends TimerTask {
        @Override
        public void run() {
            tickHandler.sendEmptyMessage(0);
        }
    }

    public class TickHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            updateTimeText();
        }
    }

    private void updateMatchStatus(int period, int elapsed) {
        // Acts only at status 32, and the first call starts the per-second timer. Named periods 5
        // and 11-14 replace the clock text and process with a label; any other period stores
        // elapsed as gameTime2 and redraws at once with tickCount 0.
        if(matchInfo.gameStatus == 32) {
            if (!timerStarted && matchInfo.gameStatus == 32) {
                timerStarted = true;
                startTimer();
            }
            String statusName = null;
            switch (period) {
            case 5: 
                statusName = "点球大战";
                break;
            case 11:
                statusName = "中场休息";
                break;
            case 12:
                statusName = "全场结束";
                break;
            case 13:
                statusName = "加时中场休息";
                break;
            case 14:
                statusName = "加时结束休息";
                break;
            default:
                break;
            }
            if (statusName != null) {
                matchTimeText.setText(statusName);
                fVideoDesc.setText(statusName);
                matchInfo.process = statusName;
                tickCount = 0;
            } else {
                try {
                    matchInfo.gameTime2 = elapsed;
                    lastTimeValue = elapsed;
                    tickCount = 0;
                    updateTimeText();
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    
                }
            }
            
        }
    }

    private void updateTimeText() {
        // Adds one to tickCount before formatting, so the first draw after a reset passes 1.
        if (matchInfo != null) {
            tickCount ++;
            MatchTimeUtil.setMatchStatusText(matchInfo, matchTimeText, tickCount);
            MatchTimeUtil.setMatchStatusText(matchInfo, fVideoDesc, tickCount);
        }
    }

    private void startTimer() {
        // Schedules a TickTask every 1000 ms starting at once; a non-null timer means one is
        // already scheduled, so only the flag is set.
        if (!timerActive) {
            if (timer == null) {
                timer = new Timer();
                tickTask = new TickTask();
                timer.schedule(tickTask, 0L, 1000L);
            }
            timerActive = true;
        }
    }

    private void resetEntrance() {
        // Makes the entrance value used by the next report URL -1.
        entrance = -1;
    }

    private void setDisplayText(String text, boolean overwrite) {
        displayText = text;
    }

    @Override
    public void onPositiveBtnClick(String tag) {
        // A confirmed dialog_notify turns push on and inverts isFollowing; super runs for every
        // tag.
        if (txt2videoTag.equals(tag)) {
            treatClickEvent(R.id.btn_back);
        }
        if ("dialog_notify".equals(tag)) {
            HuPuApp.getInstance().setPushEnabled(true);
            isFollowing = isFollowing ? false : true;
        }
        super.onPositiveBtnClick(tag);
    }

    @Override
    public void onNegtiveBtnClick(String tag) {
        if (txt2videoTag.equals(tag)) {
        }
        super.onNegtiveBtnClick(tag);
    }


    @Override
    protected void onDestroy() {
        // The socket goes first so no new push arrives, then the timer stops.
        // removeCallbacksAndMessages(null) clears every pending message and Runnable, ending all
        // four polling loops.
        super.onDestroy();
        roomid = -1;
        isDestroyed = true;
        pauseTime = 0L;
        disconnectSocket();
        stopTimer();
        if(refreshHandler!=null){
            refreshHandler.removeCallbacksAndMessages(null);
        }

    }

    private Emitter.Listener connectListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            // Joins the open tab's room on each connect, since joins sent while disconnected were
            // dropped: tab 3 from playPid, tab 4 the next 20 chat items after chatCursor. Then it
            // sets socket state 4.
            switch (orientationState) {
            case 3:
                emitJoinPlayByPlay(playPid);
                break;
            case 4:
                emitChatPage(chatCursor, "next", 20);
                break;
            default:
                break;
            }
            HuPuApp.getInstance().setSocketState(4);
            setNetTitle();
        }
    };

    private void updateStatusFromMatch(GameInfoEntity matchEntity) {
        // 取背景色
        TypedValue typedValue = new TypedValue();
        // game_live_bg is resolved up front and used only by the status-32 video layouts.
        getTheme().resolveAttribute(R.attr.game_live_bg, typedValue, true);
        // gameStatus takes the new status here, before the switch below.
        this.gameStatus = matchEntity.gameStatus;

        // Status 0 returns early after the kickoff time and video visibility, skipping the timer
        // checks. Status 30 switches the buttons to the ended set; 32 draws score and clock.
        switch (matchEntity.gameStatus) {
        case 0:
            matchTimeText.setText(matchEntity.matchDay + " " + DateFormatUtil.formatWith(matchEntity.matchDate * 1000L, matchDateFormat));
            setScreenLight(true);
            if (matchEntity.hasVideoLive > 0) {
                videoLayout.setVisibility(View.VISIBLE);
                fVideoLayout.setVisibility(View.VISIBLE);
            } else {
                videoLayout.setVisibility(View.GONE);
                fVideoLayout.setVisibility(View.GONE);
            }
            return;
        case 1:
        case 2:
            if (!TextUtils.isEmpty(matchEntity.process)) {
                matchTimeText.setText(matchEntity.process);
                fVideoDesc.setText(matchEntity.process);
            }
            break;
        case 30:
            matchTimeText.setText(matchEntity.matchDay + " " + DateFormatUtil.formatWith(matchEntity.matchDate * 1000L, matchDateFormat));
            adjustScoreLayout(matchEntity.homeScore, matchEntity.awayScore);
            fVideoLayout.setBackground(null);
            fVideoIcon.setVisibility(View.GONE);
            fVideoDesc.setText("已结束");
            videoLayout.setBackground(null);
            videoIcon.setVisibility(View.GONE);
            videoDesc.setText("已结束");
            liveButton.setVisibility(View.GONE);
            endLiveButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.VISIBLE);
            hideGiftLayout();
            break;
        case 32:
            adjustScoreLayout(matchEntity.homeScore, matchEntity.awayScore);
            MatchTimeUtil.setMatchStatusText(matchEntity, matchTimeText, tickCount);
            MatchTimeUtil.setMatchStatusText(matchEntity, fVideoDesc, tickCount);
            if (matchEntity.hasVideoLive > 0) { // 是否有直播
                videoLayout.setVisibility(View.VISIBLE);
                fVideoLayout.setBackgroundResource(typedValue.resourceId);
                fVideoIcon.setVisibility(View.VISIBLE);
                videoLayout.setBackgroundResource(typedValue.resourceId);
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoLayout.setVisibility(View.GONE);
                fVideoLayout.setBackground(null);
                fVideoIcon.setVisibility(View.GONE);

                videoLayout.setBackground(null);
                videoLayout.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }

        if (gameStatus != matchEntity.gameStatus) {
            gameStatus = matchEntity.gameStatus;
            updateScoreboard(false);
            updateMatchStatus(matchEntity.gamePeriod, matchEntity.gameTime2);
        }
        // The clock starts once at status 32 and stops at 30 if it was started.
        if (!timerStarted && matchEntity.gameStatus == 32) {
            timerStarted = true;
            startTimer();
        }
        if(timerStarted && matchEntity.gameStatus == 30) {
            stopTimer();
        }
        if (scoreboardEntity == null) {
            scoreboardEntity = new ScoreboardEntity();
        }
    }

    void updateStatusView() {
        // Redraws only the status text and shootout rows from matchInfo. At 30 the rows hide only
        // when neither side is positive and isExtra is 0 or less; at 32 they show in period 5 when
        // homeShootOutScore is 0 or more.
        switch (gameStatus) {
        case 1:
        case 2:
            if (matchInfo.process != null && matchInfo.process.length() > 0) {
                matchTimeText.setText(matchInfo.process);
                fVideoDesc.setText(matchInfo.process);
            }
            break;
        case 30:
            if (matchInfo.homeShootOutScore > 0 || matchInfo.awayShootOutScore > 0) {
                shootoutHomeText.setVisibility(View.VISIBLE);
                shootoutAwayText.setVisibility(View.VISIBLE);
                fShootoutHomeText.setVisibility(View.VISIBLE);
                fShootoutAwayText.setVisibility(View.VISIBLE);
                if (matchInfo.homeShootOutScore > -1) {
                    shootoutHomeText.setText("(" + matchInfo.homeShootOutScore + ")");
                    shootoutAwayText.setText("(" + matchInfo.awayShootOutScore + ")");
                    fShootoutHomeText.setText("(" + matchInfo.homeShootOutScore + ")");
                    fShootoutAwayText.setText("(" + matchInfo.awayShootOutScore + ")");
                }
            } else if (matchInfo.isExtra <= 0) {
                shootoutHomeText.setVisibility(View.GONE);
                shootoutAwayText.setVisibility(View.GONE);
                fShootoutHomeText.setVisibility(View.GONE);
                fShootoutAwayText.setVisibility(View.GONE);
            }
            if (matchInfo.process != null && matchInfo.process.length() > 0) {
                matchTimeText.setText(matchInfo.process);
                fVideoDesc.setText(matchInfo.process);
            }
            break;
        case 32:
            if (matchInfo.gamePeriod == 5) {
                shootoutHomeText.setVisibility(View.VISIBLE);
                shootoutAwayText.setVisibility(View.VISIBLE);
                fShootoutHomeText.setVisibility(View.VISIBLE);
                fShootoutAwayText.setVisibility(View.VISIBLE);
                if (matchInfo.homeShootOutScore > -1) {
                    shootoutHomeText.setText("(" + matchInfo.homeShootOutScore + ")");
                    shootoutAwayText.setText("(" + matchInfo.awayShootOutScore + ")");
                    fShootoutHomeText.setText("(" + matchInfo.homeShootOutScore + ")");
                    fShootoutAwayText.setText("(" + matchInfo.awayShootOutScore + ")");
                } else {
                    shootoutHomeText.setVisibility(View.GONE);
                    shootoutAwayText.setVisibility(View.GONE);
                    fShootoutHomeText.setVisibility(View.GONE);
                    fShootoutAwayText.setVisibility(View.GONE);
                }
            } else {
                shootoutHomeText.setVisibility(View.GONE);
                shootoutAwayText.setVisibility(View.GONE);
                fShootoutHomeText.setVisibility(View.GONE);
                fShootoutAwayText.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }

    private void stopTimer() {
        // Cancelling the Timer ends its thread and purge drops cancelled tasks; timer becomes null
        // so the next startTimer builds a new one.
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timerActive = false;
    }

    @Override
    public void treatItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.treatItemClick(parent, view, position, id);
    }

    @Override
    public void onFlingLeft() {}

    @Override
    public void onFlingRight() {
        // Swiping right closes the room except on tabs 2 and 7, where it does nothing.
        if (this.orientationState == 2 
                || this.orientationState == 7) {
            return;
        }
        finish();
        overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
    }
    
    private void setMatchInfo(ScoreboardEntity live) {
        // Ignored while talk is disabled or the scoreboard has no positive gameId. A status or
        // period of -1 keeps the current value, and a period change restarts tickCount. The copied
        // fields are redrawn through updateMatchInfo.
        if (isTalkEnabled && live != null && live.gameId > 0) {
            if (live.gameStatus > -1) {
                gameStatus = matchInfo.gameStatus = live.gameStatus;
            }
            matchInfo.process = live.strDesc;
            // updateStatusView runs with the new status and process before the scores are copied
            // into matchInfo.
            updateStatusView();
            adjustScoreLayout(live.homeScore, live.awayScore);
            matchInfo.awayScore = live.awayScore;
            matchInfo.homeScore = live.homeScore;
            matchInfo.awayShootOutScore = live.awayShootOutScore;
            matchInfo.homeShootOutScore = live.homeShootOutScore;
            matchInfo.gameTime2 = live.gameTime2;
            if (live.gamePeriod > -1) {
                if (matchInfo.gamePeriod != live.gamePeriod) {
                    tickCount = 0;
                }
                periodState = matchInfo.gamePeriod = live.gamePeriod;
            }
            updateMatchInfo(matchInfo);
        }
    }

    private void updateMatchInfo(GameInfoEntity newInfo) {
        // Replaces matchInfo with newInfo by reference when it has a positive gameId, redraws the
        // scoreboard, and passes period and time to updateMatchStatus unless gameTime2 is -1.
        if (newInfo != null && newInfo.gameId > 0) {
            matchInfo = newInfo;
            gameStatus = newInfo.gameStatus;
            updateScoreboard(false);
            if (newInfo.gameTime2 != -1) {
                updateMatchStatus(newInfo.gamePeriod, newInfo.gameTime2);
            }
        }

    }    
    
    /**
     * Shows connection-error toasts on the main thread: 0 for the live tab, 1 for chat, each also
     * stopping that fragment's spinner.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0: 
                ToastUtil.show(LiveRoomActivity.this, getString(R.string.http_error_str));
                liveFragment.stopRefreshing();
                break;
            case 1: 
                ToastUtil.show(LiveRoomActivity.this, getString(R.string.http_error_str));
                chatFragment.stopRefreshing();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    private Emitter.Listener disconnectListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            // Stops the open tab's spinner, sets socket state 5 and refreshes the network title
            // and state.
            if (orientationState == 3) {
                liveFragment.stopRefreshing();
            } else if (orientationState == 4) {
                chatFragment.stopRefreshing();
            }
            HuPuApp.getInstance().setSocketState(5);
            setNetTitle();
            updateNetState();
        }
    };

    private Emitter.Listener connectErrorListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            // Shared by connect_error and connect_timeout; the toast goes through errorHandler,
            // then socket state 8 is set and reconnect(false) runs.
            if (orientationState == 3) {
                errorHandler.sendEmptyMessage(0);
            } else if (orientationState == 4) {
                errorHandler.sendEmptyMessage(1);
            }
            HuPuApp.getInstance().setSocketState(8);
            setNetTitle();
            reconnect(false);
        }
    };
    
    /**
     * Tracks whether the bottom bar is shown, so the reply panel and pushes change it only when
     * needed.
     */
    private boolean isBottomVisible = false;

    private Emitter.Listener wallListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Pushes are posted to the main thread because handleSocketMessage changes views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleSocketMessage(args);
                }
            });
        }
    };

    private void handleSocketMessage(Object... args) {
        // Parses args[0] as JSON and routes by its room field; any parse or runtime error is
        // printed and that push is dropped.
        if (!isBottomVisible && !isReplyOpen) {
            showBottomBar();
        }
        if (args != null && args.length > 0) {
            try {
                JSONObject obj = new JSONObject(args[0].toString());
                String room = obj.optString("room", "");
                if ("CHAT".equals(room)) {
                    ChatResp chatResp = new ChatResp();
                    chatResp.paser(obj);
                    chatFragment.stopRefreshing();
                    if (chatResp.switchNotice == 1) {
                        switchNoticeLayout.setVisibility(View.VISIBLE);
                    }
                    // A pinned message from the current user is skipped; others start the notice
                    // thread and are queued only on the chat tab.
                    if(chatResp.chatTop != null && !HuPuApp.getInstance().getUid().equals(chatResp.chatTop.uid)){
                        ensureTopThread();
                        if (orientationState == 4) {
                            addChatMessage(chatResp.chatTop);
                        }
                    }
                    
                    // 跳过已有的旧分页数据
                    if (chatResp.chatList == null || !chatResp.direc.equals("next") || chatResp.pid <= 0
                            || chatResp.pid > chatCursor) {
                        // Reached, for example, with chatCursor 40 by a next page with pid 45, by
                        // any page whose direc is not next, or by one with no list or pid 0 or
                        // less; a next page with pid 35 skips all of it.
                        chatFragment.updateMessages(chatResp, roomid);
                        chatCursor = chatFragment.getTotal();
                        if (chatResp.scoreboard != null) {
                            setMatchInfo(chatResp.scoreboard);
                        }
                        if(chatResp.tops != null && chatResp.tops.size() >0){
                            onNoticesReceived(chatResp.tops);
                        }
                    }
                } else if (playByPlayRoomName.equals(room)) {
                    // A push after the end (30) only sets the two flags; the items below are still
                    // applied.
                    if (gameStatus == 30) {
                        endedLiveReceived = true;
                        needsReloadOnResume = true;
                    }
                    LiveSocketResponse resp = new LiveSocketResponse();
                    resp.paser(obj);
                    // onlineText takes any non-empty value, including 0, while the counters change
                    // only for non-zero text: 1234 shows as 1234人.
                    if(resp.peopleNum.length() > 0) {
                        onlineText = resp.peopleNum;
                        if (!TextUtils.isEmpty(resp.peopleNum) && !TextUtils.equals("0", resp.peopleNum)) {
                            onlineNumber.setVisibility(View.VISIBLE);
                            fOnlineNumber.setVisibility(View.VISIBLE);
                            if (resp.peopleNum.contains("人")) {
                                onlineNumber.setText(resp.peopleNum);
                                fOnlineNumber.setText(resp.peopleNum);
                            } else {
                                onlineNumber.setText(resp.peopleNum + "人");
                                fOnlineNumber.setText(resp.peopleNum + "人");
                            }
                        }
                    }
                    liveFragment.stopRefreshing();
                    // Incremental pushes are added only when their roomPid is newer than playPid;
                    // full pushes are added whenever they carry a list. With playPid 120, an
                    // incremental 118 is dropped and 121 is added and becomes the new playPid.
                    if (resp.isIncremental) {
                        if (resp.roomPid > playPid && resp.roomPid > -1) {
                            liveFragment.addLiveData(resp);
                            liveFragment.setTip("");
                        }
                    } else {
                        if (resp.dataList != null) {
                            liveFragment.addLiveData(resp);
                            liveFragment.setTip("");
                        }
                    }
                    if (resp.roomPid > -1 && resp.roomPid > playPid) {
                        playPid = resp.roomPid;
                        putRoomInt("pid", resp.roomPid);
                    }
                    if(resp.scoreboardEntity != null)
                        setMatchInfo(resp.scoreboardEntity);
                    if(resp.tops != null && resp.tops.size() > 0){
                        onNoticesReceived(resp.tops);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private boolean isNormalPull;
    private TextWatcher replyTextWatcher = new TextWatcher() {
        
        
        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            commitReplyButton.setEnabled(s.length() > 0);
        }
        
        @Override
        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
            commitReplyButton.setEnabled(s.length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                chatDraft = s.toString();
            }
        }
    };

    @Override
    public void onNoticesReceived(ArrayList<ChatTop> chatTopList) {
        // Notices are queued only on the chat tab; on other tabs they are dropped.
        if (orientationState == 4) {
            ensureTopThread();
            for(ChatTop chatTop: chatTopList) {
                addChatMessage(chatTop);
            }
        }
    }
    
    public void ensureTopThread() {
        // Starts one DealTopThread on first use; later calls reuse it.
        if(topDealThread == null) {
            topDealThread = new LiveRoomGiftActivity.DealTopThread();
            topDealThread.start();
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        //消息组件恢复
        AppLogger.debug("LiveRoomActivity","onRestoreInstanceState");

        // Walks fragmentVisibility and hides or shows each tagged fragment by its recorded flag.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        for(String key:fragmentVisibility.keySet()){
            Fragment f = fm.findFragmentByTag(key);
            if (fragmentVisibility.get(key).booleanValue()) {
                AppLogger.debug("LiveRoomActivity", "restore " + key +" hidden");
                transaction.hide(f);
            } else {
                AppLogger.debug("LiveRoomActivity", "restore " + key + " show");
                transaction.show(f);
            }
        }
    }
    public void addChatMessage(ChatTop chatTop) {
        // Adds the notice under dealLock and wakes any thread waiting on that lock; a null notice
        // is ignored.
        if(chatTop != null) {
            if(pendingNotices == null)
                pendingNotices = new ArrayList<ChatTop>();
            AppLogger.error("LiveRoomActivity", "setTop=" + chatTop.content);
            synchronized (dealLock) {
                pendingNotices.add(chatTop);
                dealLock.notifyAll();
            }
        } 
    }

    /**
     * With isDataTab true this checks the data tab (7), where sub-tabs 0 and 1 count as one. So
     * isTabShowing(0, true) is also true on sub-tab 1. With isDataTab false it checks tab 2 for an
     * exact sub-tab match.
     */
    public boolean isTabShowing(int subTab, boolean isDataTab) {
        boolean isShowing = false;
        if (isDataTab) {
            // statistics
            if (orientationState == 7 && statsFragment != null) {
                if (subTab == 0 || subTab == 1) {
                    if (statsFragment.currentTab == 0 || statsFragment.currentTab == 1) {
                        isShowing = true;
                    }
                } else {
                    if (subTab == statsFragment.currentTab) {
                        isShowing = true;
                    }
                }
            }
        } else {
            // events
            if (orientationState == 2 && statisticsFragment != null 
                    && subTab == statisticsFragment.currentTab) {
                isShowing = true;
            }
        }
        return isShowing;
    }
}

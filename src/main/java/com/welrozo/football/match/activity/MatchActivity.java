/*
 * Backs a live match room screen on top of a socket room base activity. Chat, bet, answer and gift
 * actions go out through RoomRequest or MatchCommentRequest, tagged with the current roomid,
 * gameId and leagueId, and incoming chat data is pushed into the fragments. The requested
 * orientation follows the system auto-rotate switch through a ContentObserver and through
 * orientation states derived from configuration changes. A reward banner runs as a chain of three
 * animations driven by animState. gameId, leagueId and chatFragment must be set before the request
 * and chat methods are used.
 */
package com.welrozo.football.match.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.DataItem2;
import com.welrozo.football.h5.activity.CommonWebviewActivity;
import com.welrozo.football.match.data.Bet;
import com.welrozo.football.match.entity.BetResponse;
import com.welrozo.football.match.fragment.ChatFragment;
import com.welrozo.football.match.fragment.LiveFragment;
import com.welrozo.football.match.fragment.MatchDetailFragment;
import com.welrozo.football.match.fragment.ReportFragment;
import com.welrozo.football.match.request.MatchCommentRequest;
import com.welrozo.football.match.request.RoomRequest;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchActivity extends SocketRoomActivity implements SocketRoomActivity.ResultCallback, ConfirmDialogListener {
    public boolean isInitialized = false;

    public static final int TYPE_PREDICT = 10;
    public static final int TYPE_GIFT = 11;
    public static final int TYPE_REWARD = 15;
    public static final int TYPE_REPLY = 16;
    public static final int TYPE_SHARE = 17;
    public static final int TYPE_VOTE = 18;


    /**
     * Dialog tags that onNegtiveBtnClick compares against to tell which confirm dialog was
     * cancelled.
     */
    public static final String DIALOG_RECHARGE_LOTTERY = "dialog_recharge_caipiao";
    // 买彩票确认提示框
    public static final String DIALOG_SHOW_BUY_LOTTERY = "dialog_show_buy_lottery";
    // 买比分提示
    public static final String DIALOG_SHOW_BUY_SCORE_LOTTERY = "dialog_show_buy_score_lottery";

    /**
     * Each format string has two %s slots, filled with the two team names.
     */
    public static final String ALARM_SET_FORMAT = "闹钟设置成功，您将会收到%s vs %s的推送通知";
    public static String ALARM_FAIL_FORMAT = "抱歉，%s vs %s闹钟设置失败";
    public static final String ALARM_CANCEL_SUCCESS = "闹钟取消成功";

    /**
     * Month, day and hour are unpadded and the hour is on a 24-hour clock, so March 5 at 9:07
     * formats as 3-5 9:07.
     */
    public static SimpleDateFormat matchDateFormat = new SimpleDateFormat("M-d H:mm", Locale.CHINESE);

    protected String homeTeamName;

    protected String leagueTag;

    protected String competitionName;

    public boolean isFullScreen;

    public int leagueId;

    public int gameId;

    public static final String TAB_RECAP = "recap";
    public static final String TAB_CASINO = "casino";
    public static final String TAB_LIVE = "live";
    public static final String TAB_STATS = "stats";
    public static final String TAB_CHAT = "chat";
    public static final String TAB_DATA = "data";
    public static final String TAB_PREVIEW = "preview";

    /**
     * Phases stored in animState: ANIM_SHOW slides the banner in, ANIM_HIDE holds it still,
     * ANIM_DISMISS slides it out, and ANIM_NONE means no chain has started.
     */
    private static final int ANIM_NONE = -1; // 未动画
    private static final int ANIM_SHOW = 0; // 往上移动动画
    private static final int ANIM_HIDE = 1; // 不动阶段
    private static final int ANIM_DISMISS = 2; // 往下移动动画

    /**
     * Orientation states passed to handleOrientationState; only STATE_PORTRAIT and STATE_LANDSCAPE
     * have branches of their own, and every other value requests sensor orientation.
     */
    public static final int STATE_PORTRAIT = 1; // 竖屏
    public static final int STATE_LANDSCAPE = 2; // 横屏
    public static final int STATE_REVERSE = 3;
    public static final int STATE_SENSOR = 4;
    public static final int STATE_CHAT = 5;
    public static final int STATE_DATA = 6;
    public static final int STATE_STATS = 7;
    public static final int STATE_LIVE = 7;
    public static final int STATE_CASINO = 9;

    /**
     * Fragments that this activity feeds; sendChatMessage uses chatFragment without a null check,
     * while updateChatList checks liveFragment first.
     */
    public ReportFragment dataFragment;
    public ChatFragment chatFragment;
    public MatchDetailFragment statsFragment;
    public LiveFragment liveFragment;

    protected TextView roomTitleText;

    protected Button confirmButton;

    protected Button cancelButton;

    protected FrameLayout contentFrame;

    FragmentManager fragmentManager;

    public boolean isChatOpen;

    public boolean isGiftOpen;

    public boolean isVoteOpen;

    public boolean isRewardOpen;

    public int gameStatus;

    protected boolean isMuted;

    protected TextView matchTimeText;

    protected TextView startTimeText;

    protected TextView awayScoreText;

    protected TextView homeNameText;
    protected TextView awayNameText;

    protected TextView fHomeNameText;

    protected TextView fAwayNameText;

    protected TextView scoreSplitText;

    protected TextView leftScoreText;

    protected TextView rightScoreText;

    protected TextView fScoreSplitText;

    protected TextView fLeftScoreText;

    protected TextView fRightScoreText;

    protected ImageView homeLogo;

    protected ImageView awayLogo;

    protected ImageView fHomeLogo;

    protected ImageView fAwayLogo;

    protected ImageView favoriteIcon;

    protected ImageView reportButton;

    protected ImageView liveButton;

    protected ImageView giftIcon;

    protected ImageView rewardIcon;

    protected ImageView chatButton;

    protected ImageView dataButton;

    protected ImageButton backButton, fullscreenButton, menuButton;

    /**
     * Both are zeroed by rejoinRoom before the lineup is requested again.
     */
    public int totalPower;

    public int power;

    protected boolean isRefreshing;

    /**
     * Landscape handling in handleOrientationState runs only when this already equals
     * STATE_LANDSCAPE.
     */
    public int orientationState;

    // 奖励提醒
    protected RelativeLayout rewardLayout;

    public int alertType;

    public String defaultTab;

    protected boolean isShowingGuide;

    /**
     * Both are copied from the answer in sendLotteryOrder, so a null answer leaves the previous
     * values in place.
     */
    protected int lastAwardCoins;

    protected int lastRoomType;

    public boolean isRoomLive;

    /**
     * Kept so dismissRotationDialog can close the dialog; it is set back to null once dismissed.
     */
    Dialog rotationDialog;

    public void onReady() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 with RESULT_OK carries a chat message in the content, user and roomid
        // extras; roomid defaults to 0, and a missing content extra sends nothing.
        if (1000 == requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String msg = data.getStringExtra("content");
                String userName = data.getStringExtra("user");
                int roomId = data.getIntExtra("roomid", 0);
                if (msg != null)
                    sendChatMessage(0, userName, msg, roomId);
            }
        } else if (30001 == requestCode && resultCode == Activity.RESULT_OK) {
            // Request code 30001 with RESULT_OK leaves the room and rejoins it.
            rejoinRoom();
        }
        // The superclass sees every result, including the two request codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Leaves the current room, zeroes power and totalPower, then requests the game lineup again
     * for gameId and leagueId through this activity's server interface.
     */
    public void rejoinRoom() {

        leaveRoom();
        power = 0;
        totalPower = 0;

        MatchCommentRequest.requestGameLineup(this, gameId, leagueId, this.getServerInterface());

    }

    /**
     * Sends the text to the server for gameId and at once adds it to chatFragment as a local
     * message under uid, without waiting for a reply.
     */
    public void sendChatMessage(int type, String uid, String msg, int roomid) {

        RoomRequest.sendGameChat(this, gameId, msg, this.getServerInterface());

        chatFragment.addLocalMessage(type, uid, msg);
    }

    /**
     * Records the answer's award coins and room type, then submits it as a question reply when
     * isLive is true and as a question answer otherwise. Both paths pass leagueTag, roomid,
     * gameId, leagueId, type and from. A null answer skips the bookkeeping but is still submitted.
     */
    public void sendLotteryOrder(BetResponse.Answer answer, int type, boolean isLive, int from) {
        if (answer != null) {
            lastAwardCoins = answer.awardCoins;
            lastRoomType = answer.roomType;
        }
        if (isLive) {
            RoomRequest.submitQuestionReply(this, leagueTag, this.roomid, gameId, leagueId, answer, type,
                    this.getServerInterface(), from);
        } else {
            RoomRequest.submitQuestionAnswer(this, leagueTag, this.roomid, gameId, leagueId, answer, type,
                    this.getServerInterface(), from);

        }
    }

    /**
     * Turns off status bar tinting, sets FLAG_FULLSCREEN on the window and invalidates the decor
     * view so it redraws without the status bar.
     */
    @SuppressLint("InlinedApi")
    public void enterFullScreen() {
        mSystemBarmanager.setStatusBarTintEnabled(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().invalidate();
    }

    /**
     * Undoes enterFullScreen: it turns tinting back on and removes FLAG_FULLSCREEN. It also clears
     * FLAG_LAYOUT_NO_LIMITS, which enterFullScreen never sets.
     */
    public void exitFullScreen() {
        mSystemBarmanager.setStatusBarTintEnabled(true);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Masking with the complement drops only the fullscreen bit and keeps every other window
        // flag.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Delivers callbacks through a Handler bound to the thread that built the activity. A non-zero
     * ACCELEROMETER_ROTATION, meaning auto-rotate is on, lets the sensor choose the orientation.
     * Zero, which is also the value read when the setting is missing, pins portrait.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int rotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            if (rotation != 0)
                MatchActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            else
                MatchActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    };

    /**
     * Watches the auto-rotate setting URI and its descendants. Pair each call with
     * unregisterRotationObserver, because the observer holds a reference to this activity until it
     * is removed.
     */
    public void registerRotationObserver() {
        ContentResolver resolver = getContentResolver();
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true,
                rotationObserver);
    }

    public void unregisterRotationObserver() {
        ContentResolver resolver = getContentResolver();
        resolver.unregisterContentObserver(rotationObserver);
    }

    /**
     * Portrait only calls onLandscapeShown when the room is live and requests nothing. Landscape
     * acts only when orientationState is already STATE_LANDSCAPE. With auto-rotate on, it calls
     * onPortraitLocked for a room that is not live and requests sensor orientation; with
     * auto-rotate off, it pins portrait. Any other state requests sensor orientation.
     */
    public void handleOrientationState(int state) {
        switch (state) {
            case STATE_PORTRAIT:
                if (isRoomLive)
                    onLandscapeShown();
                break;
            case STATE_LANDSCAPE:
                if (orientationState == STATE_LANDSCAPE) {
                    if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0) {
                        if (!isRoomLive)
                            onPortraitLocked();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
        }
    }

    /**
     * Hook with no body in this class, called from handleOrientationState.
     */
    public void onLandscapeShown() {

    }

    public void onPortraitLocked() {
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles itself.
     * Orientation values other than the three below, such as undefined, change nothing.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                handleOrientationState(STATE_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE: // 横屏
                handleOrientationState(STATE_LANDSCAPE);
                break;
            // A square configuration becomes STATE_REVERSE, which lands in the default branch and
            // requests sensor orientation.
            case Configuration.ORIENTATION_SQUARE:
                handleOrientationState(STATE_REVERSE);
                break;
        }
    }

    /**
     * Builds a dialog 90% of the screen width and 330dp tall; for example, a 1080px-wide screen at
     * density 3 gives 972 by 990 pixels. The close button uses the click listener field.
     */
    public void showRotationDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_rotation, null);
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (0.9 * getResources().getDisplayMetrics().widthPixels);
        int height = (int) (330 * density);
        v.findViewById(R.id.btn_close).setOnClickListener(click);
        rotationDialog = new Dialog(this, R.style.MyDialog);
        rotationDialog.setContentView(v);
        rotationDialog.getWindow().setLayout(width, height);
        rotationDialog.show();
    }

    /**
     * Does nothing when no dialog is showing; otherwise it dismisses the dialog and clears the
     * field.
     */
    public void dismissRotationDialog() {
        if (rotationDialog != null && rotationDialog.isShowing()) {
            rotationDialog.dismiss();
            rotationDialog = null;
        }
    }

    @Override
    public void onResult(int type, String content, int id) {
    }

    /**
     * Enters the room for roomid, leagueId and gameId, passing type and requestType through
     * unchanged.
     */
    public void requestRoomPage(int requestType, int type) {
        RoomRequest
                .enterRoom(this, roomid, leagueId, gameId, type, this.getServerInterface(), requestType);

    }

    /**
     * Sends nothing while mToken is null.
     */
    public void requestGiftList(int requestType, int type) {
        if (mToken != null)
            RoomRequest.sendQuestionAction(this, roomid, requestType,
                    this.getServerInterface(), type);
    }

    /**
     * Live answers go through submitAnswerWithQid with only roomid; other answers also carry
     * gameId and leagueId. Unlike sendLotteryOrder, this does not update lastAwardCoins or
     * lastRoomType.
     */
    public void sendBetWithRoom(BetResponse.Answer answer, int type, boolean isLive, int from) {
        if (isLive)
            RoomRequest.submitAnswerWithQid(this, answer, this.roomid, type,
                    this.getServerInterface(), from);
        else
            RoomRequest.submitAnswer(this, answer, gameId, leagueId, this.roomid, type,
                    this.getServerInterface(), from);
    }

    /**
     * Places a bet for the current roomid, with num passed through unchanged.
     */
    public void sendAnswer(Bet bet, int type, int num) {
        RoomRequest.placeBet(this, bet, roomid, type, num, this.getServerInterface());
    }

    /**
     * Places a bet on a single option in the current roomid.
     */
    public void sendCasinoResult(Bet.BetOption option, int num) {
        RoomRequest.placeBetOption(this, option, roomid, num, this.getServerInterface());
    }

    /**
     * Opens the shared web view screen with from set to guessrank and rank_type set to 0, passing
     * the league, game and room ids as lid, gid and roomid.
     */
    public void openGuessRank() {

        Intent intent = new Intent(this, CommonWebviewActivity.class);

        intent.putExtra("lid", leagueId);
        intent.putExtra("gid", gameId);
        intent.putExtra("roomid", roomid);
        intent.putExtra("rank_type", 0);
        intent.putExtra("from", "guessrank");
        startActivity(intent);

    }

    /**
     * Ignored when liveFragment has not been created.
     */
    public void updateChatList(ArrayList<DataItem2> dataList) {
        if (liveFragment != null)
            liveFragment.updateList(dataList);
    }

    /**
     * Starts the banner chain: the layout becomes visible and slides up 70 pixels into place over
     * 500 ms. onAnimationEnd then holds it for 3000 ms and slides it 70 pixels down over 500 ms
     * before hiding it, about 4 seconds in all. An award of 25 shows as +25.
     */
    @SuppressWarnings("deprecation")
    protected void showRewardAnimation(int awardCoins) {

        rewardLayout.setVisibility(View.VISIBLE);
        animState = ANIM_SHOW;
        rotateAnim = new TranslateAnimation(0, 0, 70, 0);
        rotateAnim.setDuration(500);
        rotateAnim.setAnimationListener(animListener);
        rewardLayout.setAnimation(rotateAnim);
        rewardLayout.startAnimation(rotateAnim);
        ((TextView) findViewById(R.id.reward_coin_num)).setText("+" + awardCoins);

    }

    /**
     * A new TranslateAnimation is built for each phase and stored here.
     */
    private Animation rotateAnim;

    /**
     * Read by onAnimationEnd to pick the next phase, so it is set before each animation starts.
     */
    private int animState = ANIM_NONE;

    /**
     * A translation of zero distance serves as a 3000 ms timer that keeps the banner still.
     */
    private void showRewardHold() {
        animState = ANIM_HIDE;
        rotateAnim = new TranslateAnimation(0, 0, 0, 0);
        rotateAnim.setDuration(3000);
        rotateAnim.setAnimationListener(animListener);
        rewardLayout.setAnimation(rotateAnim);
        rewardLayout.startAnimation(rotateAnim);
    }

    @SuppressWarnings("deprecation")
    private void slideOutAnimation() {
        animState = ANIM_DISMISS;
        rotateAnim = new TranslateAnimation(0, 0, 0, 70);
        rotateAnim.setDuration(500);
        rotateAnim.setAnimationListener(animListener);
        rewardLayout.setAnimation(rotateAnim);
        rewardLayout.startAnimation(rotateAnim);
    }

    private Animation.AnimationListener animListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Each phase's end starts the next one, so the chain runs SHOW, HIDE, DISMISS and then
            // stops; ANIM_NONE matches no case.
            switch (animState) {
                case ANIM_SHOW:
                    showRewardHold();
                    break;
                case ANIM_HIDE:
                    slideOutAnimation();
                    break;
                case ANIM_DISMISS:
                    rewardLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Writes into the JSONObject returned by getRoomObj; a JSONException is only printed.
     */
    protected void putRoomInt(String key, int value) {
        JSONObject userObj = getRoomObj();
        try {
            userObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null values are skipped, so this never removes an existing key the way JSONObject.put with
     * null would. A put that throws, for example with a NaN double, is only printed.
     */
    protected void putRoomValue(String key, Object value) {
        if (value != null) {
            JSONObject roomObj = getRoomObj();

            try {
                roomObj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPositiveBtnClick(String tag) {

    }

    @Override
    public void onNegtiveBtnClick(String tag) {
        if (DIALOG_RECHARGE_LOTTERY.equals(tag)) {

        } else if (DIALOG_SHOW_BUY_LOTTERY.equals(tag)) {

        } else if (DIALOG_SHOW_BUY_SCORE_LOTTERY.equals(tag)) {

        }

    }
}

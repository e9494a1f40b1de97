/*
 * Plays one news video full screen, taking the URL, news id, start position and sound state from
 * the launching intent. A start may run straight away or wait on a mobile-data confirm dialog,
 * whose positive button finishes the start by seeking to the pending start position and playing.
 * The flags isPlaying, wasPaused and isCompleted are shared by the player listeners, the dialog
 * callback and onPause/onResume, so resume and replay do the right thing. Leaving by the shrink
 * button or the back key hands the current position and sound state back to the caller under
 * result code 22100.
 */
package com.welrozo.football.detail.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.request.DetailApi;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.widget.HPVideoPlayView;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;

public class NewsFullVideoActivity extends SocketRoomActivity implements ConfirmDialogListener {

    private HPVideoPlayView videoView;

    private String videoUrl;
    /**
     * Set only by the completion listener; while true, the next user play or dialog confirm calls
     * DetailApi.loadByNid again before playing.
     */
    private boolean isCompleted;
    private long newsId;
    private boolean isPlaying;
    /**
     * Copied from isPlaying in onPause, so onResume restarts only playback that the pause
     * interrupted.
     */
    private boolean wasPaused;
    private int savedPosition;
    /**
     * Seeked to once on the first real start, then reset to 0 so later plays do not jump back to
     * it.
     */
    private int startPosition;

    private boolean unmute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置全屏（需要在setContentView前面添加）
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_news_fullscreen_video);
        mSystemBarmanager.setStatusBarTintEnabled(false);
        mSystemBarmanager.setStatusBarTintEnabled(false);
        mSystemBarmanager.setNavigationBarTintEnabled(true);
        videoUrl = getIntent().getStringExtra("videourl");
        newsId = getIntent().getLongExtra("nid", 0);
        startPosition = getIntent().getIntExtra("playPos", 0);
        unmute = getIntent().getBooleanExtra("unmute", false);
        videoView = (HPVideoPlayView) findViewById(R.id.news_detail_full_video);

        // The "unmute" extra defaults to false, so the video starts silent unless the caller
        // passes true.
        if (unmute) {
            videoView.setVideoSound(true);
        }else {
            videoView.setVideoSound(false);
        }

        videoView.setFullScreenApprearance(true);

        // Returns the same result as the back key in onKeyDown, so the caller can carry on at the
        // same position with the same sound state.
        videoView.setVideoFullAndShrikBtnListener(new HPVideoPlayView.ExpandClickListener() {
            @Override
            public void onExpandClick() {
                Intent intent=new Intent();
                intent.putExtra("playPos",videoView.getCuttentPosition());
                intent.putExtra("unmute",videoView.soundOn);
                setResult(22100,intent);
                finish();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinding here means a later play starts from 0 rather than at the end.
                videoView.seekTo(0);
                isCompleted = true;
                isPlaying = false;
            }
        });

        if (StringUtil.isNotBlank(videoUrl)) {
            videoView.setUrl(videoUrl);
            // On mobile data nothing plays yet and startPosition stays pending; onPositiveBtnClick
            // seeks to it and starts playback if the user agrees.
            if (NetworkUtil.isMobileNetwork(NewsFullVideoActivity.this)) {
                showMobileDataDialog();
            } else {
                if (startPosition != 0) {
                    videoView.seekTo(startPosition);
                    startPosition = 0;
                }
                videoView.play();
                // newsId goes out as a decimal string, so a missing "nid" extra is sent as "0".
                DetailApi.loadByNid(NewsFullVideoActivity.this, newsId + "", new DefaultCallback());
                isPlaying = true;
                wasPaused = false;
            }
        }

        // The network is checked again on every tap, so on mobile data each user play shows the
        // dialog instead of playing.
        videoView.setOnVideoPlayAndPauseListener(new HPVideoPlayView.OnVideoPlayAndPauseListener() {
            @Override
            public void userPlay() {
                // 如果视频播放前先显示流量提示
                if (NetworkUtil.isMobileNetwork(NewsFullVideoActivity.this)) {
                    showMobileDataDialog();
                } else {
                    if (isCompleted) {
                        DetailApi.loadByNid(NewsFullVideoActivity.this, newsId + "", new DefaultCallback());
                    }
                    videoView.play();
                    isCompleted = false;
                    isPlaying = true;
                }
            }

            @Override
            public void userPause() {
                videoView.pause();
                isPlaying = false;
            }
        });


        setScreenLight(true);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause sets wasPaused only if the video was playing at that moment. So this seeks back
        // to savedPosition and plays only when playback was interrupted by the pause.
        if (videoView != null && !isPlaying && wasPaused) {
            videoView.seekTo(savedPosition);
            videoView.play();
            isPlaying = true;
            wasPaused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (videoView != null) {
            // The position is read before pause, and wasPaused is taken from isPlaying before
            // isPlaying is cleared; swapping these lines would make onResume never resume.
            savedPosition = videoView.getCuttentPosition();
            videoView.pause();
            wasPaused = isPlaying;
            isPlaying = false;
        }
    }


    /**
     * The dialog text and title come from stored preferences, with string resources as fallback;
     * this activity is passed as the listener, so its buttons reach onPositiveBtnClick and
     * onNegtiveBtnClick.
     */
    void showMobileDataDialog() {
        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(
                DialogType.EXCUTE, "");
        builder.setContent(
                PrefsUtil.getString("ad_videomobiletip_alert",
                        getString(R.string.video_rec_content))).setPositiveText(
                getString(R.string.video_rec_continue_see)).setNegativeText(
                getString(R.string.video_rec_cancel_see)).setTitle(
                PrefsUtil.getString("ad_videomobiletitle_alert",
                        getString(R.string.video_rec_title)));
        DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
    }

    @Override
    public void onPositiveBtnClick(String tag) {
        // 继续浏览
        if (isCompleted) {
            DetailApi.loadByNid(NewsFullVideoActivity.this, newsId + "", new DefaultCallback());
        }
        if (startPosition != 0) {
            videoView.seekTo(startPosition);
            startPosition = 0;
        }
        videoView.play();
        wasPaused = false;
        isPlaying = true;
        isCompleted = false;
    }

    @Override
    public void onNegtiveBtnClick(String tag) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key is consumed by returning true; every other key goes to the superclass.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                Intent intent=new Intent();
                intent.putExtra("playPos",videoView.getCuttentPosition());
                intent.putExtra("unmute",videoView.soundOn);
                setResult(22100,intent);
                finish();
                break;
            }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}

/*
 * Wraps an HPVideoView in a video player with a controller bar that hides itself, play and pause
 * buttons, a sound toggle, a seek bar with time labels, and a buffering indicator. A static helper
 * moves the player into and out of a rotated full-screen layout. MediaPlayer callbacks from the
 * inner view drive the UI: onPrepared arms the controller timeout, starts a progress timer and
 * calls play(), and info events show or hide the buffering overlay. A Handler on the main looper
 * carries all visibility and progress updates, including those requested from the Timer thread.
 * Full-screen state, the saved layout params and the expand icon are static, so every player
 * instance in the process shares them.
 */
package com.welrozo.framework.android.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrozo.framework.R;
import com.welrozo.framework.android.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class HPVideoPlayView extends RelativeLayout implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Called after this view's own completion handling, and only when a listener has been set
	 * through setOnCompletionListener.
	 */
	MediaPlayer.OnCompletionListener completionListener;
	private HPVideoView playView;
	private Surface surface;
	private String videoUrl;
	/**
	 * Handler message codes; the show and hide codes are also passed on as the visibility
	 * selector, where any value other than MSG_SHOW_CONTROLS means hide.
	 */
	private static final int MSG_SHOW_CONTROLS = 0;
	private static final int MSG_HIDE_CONTROLS = 111;
	private static final int HIDE_DELAY_MS = 3000;
	private static final int MSG_PROGRESS_UPDATE = 222;
	/**
	 * Bound to the main looper, so progress messages sent from the Timer thread are handled on the
	 * UI thread; one show or hide message switches the controller bar and the play/pause layout
	 * together.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_CONTROLS:
			case MSG_HIDE_CONTROLS:
				setControllerVisibility(msg.what);
				setPlayPauseVisibility(msg.what);
				break;
			case MSG_PROGRESS_UPDATE:
				updateTimeLabels();
				updateBufferProgress();
				break;
			default:
				break;
			}
		}
	};

	private PlayerCallback playerCallback;
	private LinearLayout controllerLayout;
	private ImageView soundButton;
	private TextView currentTimeText;
	private FrameLayout progressBarLayout; // 缓冲加载提示
	private TextView durationText; // 视频总时间
	private ImageView expandButton;// 全屏按钮
	private OnVideoPlayAndPauseListener playPauseListener;
	private ExpandClickListener expandClickListener;
	private SeekBar progressBar;
	private Context context;
	/**
	 * Public and false by default, so the first play() mutes the video until setVideoSound(true)
	 * or the sound button turns sound on.
	 */
	public boolean soundOn;
	private ImageView playButton;
	private ImageView pauseButton;
	private FrameLayout playPauseLayout;
	/**
	 * Static and set by the most recent expand-button click on any player, so FullScreenHelper can
	 * swap its icon without holding a reference to the player.
	 */
	private static ImageView expandImage;
	private Timer progressTimer;
	private TimerTask progressTask;

	/**
	 * Static helper shared by all players; it keeps the single full-screen state and the layout
	 * params needed to put a view back in its container.
	 */
	public static class FullScreenHelper {

		public static ScreenState screenState = ScreenState.IS_NOT_FULL_SCREEN;

		public static ScreenState getScreenState() {
			return screenState;
		}

		public static enum ScreenState {
			IS_NOT_FULL_SCREEN(false, "not full screen"), // 非全屏状态
			IS_Full_SCREEN(true, "is full screen"); // 全屏状态

			private ScreenState(boolean isFull, String description) {
				this.fullScreen = isFull;
				this.description = description;
			}

			public boolean fullScreen;
			public String description;

		}

		/**
		 * Filled by enterFullScreen and reused by exitFullScreen, so an exit depends on an earlier
		 * enter for the same view.
		 */
		static ViewGroup.LayoutParams savedLayoutParams;

		/**
		 * Toggles FLAG_FULLSCREEN through the window attributes, and adds or clears
		 * FLAG_LAYOUT_NO_LIMITS with it, so both flags always change together.
		 */
		private static void setWindowFullScreen(Activity activity,
				boolean fullScreen) {
			if (fullScreen) { // 全屏
				WindowManager.LayoutParams attrs = activity.getWindow()
						.getAttributes();
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				activity.getWindow().setAttributes(attrs);
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			} else { // 非全屏
				WindowManager.LayoutParams attr = activity.getWindow()
						.getAttributes();
				attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().setAttributes(attr);
				activity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}

		static HPVideoPlayView fullScreenView;
		/**
		 * Finishes a transition: screenState changes only when this message arrives, about 500 ms
		 * after the layout switch, and a listener that was passed is then told.
		 */
		private static Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_SHRINK_DONE:
					// screenState changes whether or not a listener is passed.
					screenState = ScreenState.IS_NOT_FULL_SCREEN;
					if (msg.obj instanceof FullScreenListener) {
						((FullScreenListener) msg.obj).shrikFinish();
					}
					break;
				case MSG_EXPAND_DONE:
					screenState = ScreenState.IS_Full_SCREEN;
					if (msg.obj instanceof FullScreenListener) {
						((FullScreenListener) msg.obj).expendFinish();
					}
					break;
				default:
					break;
				}
			};
		};

		private static final int MSG_EXPAND_DONE = 444;
		private static final int MSG_SHRINK_DONE = 333;

		/**
		 * 进入全屏，将view旋转90度后加入decorView
		 * 
		 * @param container
		 *            根布局
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public static void enterFullScreen(final Activity activity,
				final ViewGroup container, final View view,final int position, final FullScreenListener listener) {
			
			// Switches the static expand icon to the shrink drawable; this is skipped if no expand
			// button has been clicked yet.
			if (expandImage != null) {
				expandImage.setImageResource(R.drawable.biz_video_small);
			}
			
			setWindowFullScreen(activity, true);
			// Saved before removal so exitFullScreen can restore the view's original size inside
			// the container.
			savedLayoutParams = view.getLayoutParams();
			container.removeView(view);
			ViewGroup decorView = (ViewGroup) activity.getWindow()
					.getDecorView();

			// 获取屏幕尺寸
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			int height = dm.heightPixels;

			// Width and height are swapped because the view is rotated 90 degrees. On a 1080x1920
			// screen the view is 1920 wide and 1080 tall, with a left margin of -420 and a top
			// margin of 420. Its centre then lands at (540, 960), the screen centre, so after
			// rotation it fills the screen.
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(height, width);
			param.setMargins((width - height) / 2, -(width - height) / 2, 0, 0);
			// Removing the view from the decor view before adding it avoids adding a child that
			// already has a parent when enter is called twice.
			decorView.removeView(view);
			decorView.addView(view, param);
			view.setRotation(90);

			// Only an HPVideoPlayView gets the delayed seek back to position and the
			// MSG_EXPAND_DONE message, so for any other view screenState does not change.
			if (view instanceof HPVideoPlayView) {
				fullScreenView = (HPVideoPlayView) view;
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						((HPVideoPlayView) view).seekTo(position);
						Message.obtain(handler, MSG_EXPAND_DONE, listener)
								.sendToTarget();
					}
				}, 500);
			}

		}

		/**
		 * 退出全屏状态
		 * 
		 * @param container
		 *            根布局
		 * @param view
		 *            重新加入的view
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public static void exitFullScreen(final Activity activity,
				final ViewGroup container, final View view, final int position,
				final FullScreenListener listener) {
			

			// Restores the expand drawable and clears the window's full-screen flags before the
			// view is moved back.
			if (expandImage != null) {
				expandImage.setImageResource(R.drawable.biz_video_expand);
			}
			setWindowFullScreen(activity, false);

			ViewGroup decorView = (ViewGroup) activity.getWindow()
					.getDecorView();
			// The view is removed from both parents because it may still be attached to either. It
			// is then inserted at index 0 of the container with the params saved on entry.
			decorView.removeView(view);
			container.removeView(view);
			container.addView(view, 0, savedLayoutParams);

			// Undoes the 90-degree rotation applied by enterFullScreen.
			view.setRotation(0);

			if (view instanceof HPVideoPlayView) {
				fullScreenView = (HPVideoPlayView) view;
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						((HPVideoPlayView) view).seekTo(position);
						Message.obtain(handler, MSG_SHRINK_DONE, listener)
								.sendToTarget();
					}
				}, 500);
			}
		}
	}

	public HPVideoPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}

	public HPVideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public HPVideoPlayView(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	/**
	 * Inflates the layout into this view, then registers this class for the inner video view's
	 * callbacks, the button clicks and the seek-bar changes; every id looked up here must exist in
	 * play_and_controller_view.
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.play_and_controller_view, this);

		playView = (HPVideoView) this.findViewById(R.id.play_view);
		playView.setOnPreparedListener(this);
		playView.setOnInfoListener(this);
		playView.setOnErrorListener(this);
		playView.setOnCompletionListener(this);

		playButton = (ImageView) findViewById(R.id.video_play_btn);
		playButton.setOnClickListener(this);
		pauseButton = (ImageView) findViewById(R.id.video_pause_btn);
		pauseButton.setOnClickListener(this);

		// for controller
		playPauseLayout = (FrameLayout) findViewById(R.id.play_pause_layout);
		controllerLayout = (LinearLayout) findViewById(R.id.controller_layout);
		soundButton = (ImageView) findViewById(R.id.btn_sound);
		currentTimeText = (TextView) findViewById(R.id.media_currentTime);
		durationText = (TextView) findViewById(R.id.durtain_text);
		expandButton = (ImageView) findViewById(R.id.btn_expand);
		progressBar = (SeekBar) findViewById(R.id.media_progress);
		progressBarLayout = (FrameLayout) findViewById(R.id.progress_bar_layout);

		soundButton.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
	}

	public void setFullScreenApprearance(boolean fullScreen) {
		if (expandButton != null) {
			if (fullScreen) {
				expandButton.setImageResource(R.drawable.biz_video_small);
			} else {
				expandButton.setImageResource(R.drawable.biz_video_expand);
			}
		}
	}

	private void hidePlayView() {
		playView.setVisibility(View.INVISIBLE);
	}

	private void showPlayView() {
		playView.setVisibility(View.VISIBLE);
	}

	public boolean isPrepared() {
		return playView.isInPlaybackState();
	}

	public void setUrl(String url) {
		playView.setVideoPath(url);
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setMediaPlayerListenr(PlayerCallback listener) {
		playerCallback = listener;
	}

	/**
	 * Shows the controls at once, drops any pending hide and schedules a new hide after 3000 ms,
	 * so each touch or click restarts the countdown.
	 */
	private void resetControllerTimeout() {
		handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
		handler.removeMessages(MSG_HIDE_CONTROLS);
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
	}

	/**
	 * Consumes every touch so that tapping anywhere on the player reveals the controls.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		resetControllerTimeout();
		return true;
	}

	public void resume() {
		playView.resume();
	}

	public void suspend() {
		playView.suspend();
	}

	/**
	 * Also cancels the progress timer and clears every pending handler message, so no show, hide
	 * or progress update runs after playback stops.
	 */
	public void stop() {
		if (playView != null) {
			playView.stopPlayback();
			cancelProgressTimer();
			handler.removeCallbacksAndMessages(null);
			LogUtil.log("YY","被停了");
		}
	}

	/**
	 * The mute state is applied before starting. The pause button is shown even if the video is
	 * not ready yet; playback starts only in a playback state, otherwise onPrepared calls play()
	 * again later.
	 */
	public void play() {
		if (soundOn) {
			playView.unmute();
		} else {
			playView.mute();
		}
		showPlayView();
		updatePlayPauseButtons(false);
		if (playView.isInPlaybackState()) {
			playView.start();
			resetControllerTimeout();
			LogUtil.log("TAG", "PLAYING");
		}
	}

	/**
	 * The play button is shown in every case, but the player is paused only when it is ready and
	 * actually playing.
	 */
	public void pause() {
		updatePlayPauseButtons(true);
		if (playView.isInPlaybackState() && playView.isPlaying()) {
			playView.pause();
		}
	}

	public static interface PlayerCallback {
		public void onExpend(HPVideoPlayView playView);

		public void onShrik(HPVideoPlayView playView);

		public void onError();

	}

	/**
	 * 隐藏或显示控制栏，用于播放时定时隐藏控制栏，当触摸屏幕时，resetControllerTimeout方法中显示控制栏MSG_SHOW_CONTROLS即可
	 * 注意不要直接调用，结合handler调用
	 * 
	 * @param visibility
	 */
	private void setControllerVisibility(int visibility) {
		// Only MSG_SHOW_CONTROLS shows the bar; the bar is made INVISIBLE rather than GONE, so it
		// keeps its layout space.
		if (visibility == MSG_SHOW_CONTROLS) {
			controllerLayout.setVisibility(View.VISIBLE);
		} else {
			controllerLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏或显示播放暂停按钮，结合handler,使用MSG_HIDE_CONTROLS隐藏，使用MSG_SHOW_CONTROLS显示
	 * 注意不要直接调用，结合handler
	 * 
	 * @param visibility
	 */
	private void setPlayPauseVisibility(int visibility) {
		if (visibility == MSG_SHOW_CONTROLS) {
			playPauseLayout.setVisibility(View.VISIBLE);
		} else {
			playPauseLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置自定义播放暂停监听事件
	 * 
	 * @param listener
	 */
	public void setOnVideoPlayAndPauseListener(OnVideoPlayAndPauseListener listener) {
		playPauseListener = listener;
	}

	public static interface OnVideoPlayAndPauseListener {
		public void userPause();

		public void userPlay();
	}

	/**
	 * 是更改播放暂停按钮状态
	 */
	private void updatePlayPauseButtons(boolean isPause) {
		if (isPause) {
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
		} else {
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
		}
	}

	public static interface FullScreenListener {
		/**
		 * 进入全屏后的播放动作
		 */
		public void expendFinish();

		/**
		 * 退出全屏后的播放动作
		 */
		public void shrikFinish();
	}

	public static abstract class FullScreenListenerAdapter implements
			FullScreenListener {
		@Override
		public void expendFinish() {

		}

		@Override
		public void shrikFinish() {

		}
	}

	/**
	 * Resets the buttons to the play state so the user can start again, then forwards the event to
	 * the external listener.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		updatePlayPauseButtons(true);
		if(completionListener!=null){
			completionListener.onCompletion(mp);
		}
	}

	/**
	 * Forwards the error to playerCallback and always reports it as handled by returning true.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (playerCallback != null) {
			playerCallback.onError();
		}
		return true;
	}

	/**
	 * 根据播放信息显示或隐藏缓冲提示
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Returns true for the unknown, rendering-start and buffering codes and false for any
		// other code. The overlay is shown on buffering start with a transparent background, and
		// hidden on buffering end or when rendering begins.
		boolean isSuccess = true;
		switch (what) {

		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			LogUtil.log("TAG", "未知错误");
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			/**
			 * 已经开始渲染
			 */
			if (progressBarLayout.isShown()) {
				progressBarLayout.setVisibility(View.GONE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (!progressBarLayout.isShown()) {
				progressBarLayout
						.setBackgroundResource(android.R.color.transparent);
				progressBarLayout.setVisibility(View.VISIBLE);
			}
			/**
			 * buffering start
			 */
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:

			if (progressBarLayout.isShown()) {
				progressBarLayout.setVisibility(View.GONE);
				
			}
			/**
			 * buffering end
			 */
			break;
		default:
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Order matters: the controls are shown and the progress timer is started before play(), which
	 * sees the player ready and starts it.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		resetControllerTimeout();
		startProgressTimer();
		progressBarLayout.setVisibility(View.GONE);
		play();
	}

	/**
	 * 设置自定义点击全屏事件
	 * 
	 * @param listener
	 */
	public void setVideoFullAndShrikBtnListener(ExpandClickListener listener) {
		expandClickListener = listener;
	}

	public static interface ExpandClickListener {
		public void onExpandClick();
	}

	/**
	 * For the expand button, an ExpandClickListener takes precedence over playerCallback; without
	 * either, the click does nothing beyond the timeout reset. The play and pause buttons likewise
	 * defer to playPauseListener when one is set.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_expand) {

			if(v instanceof ImageView){
				expandImage = (ImageView)v;
			}
			
			if (expandClickListener != null) {
				expandClickListener.onExpandClick();
			} else if (playerCallback != null) {

				// The direction is chosen from the shared static state, so it reflects whichever
				// player last finished a transition.
				if (!FullScreenHelper.screenState.fullScreen) {
					playerCallback.onExpend(this);
				} else {
					playerCallback.onShrik(this);
				}
			}
		} else if (id == R.id.btn_sound) {
			toggleSound();
		} else if (id == R.id.video_pause_btn) {
			if (playPauseListener != null) {
				playPauseListener.userPause();
			} else {
				pause();
			}

		} else if (id == R.id.video_play_btn) {
			if (playPauseListener != null) {
				playPauseListener.userPlay();
			} else {
				play();
			}

		}
		// Every click, whatever its target, restarts the controller hide timeout.
		this.resetControllerTimeout();
	}

	/**
	 * 切换声音
	 */
	private void toggleSound() {
		if (!soundOn) {
			setVideoSound(true);
		} else {
			setVideoSound(false);
		}

	}

	/**
	 * 取消音频播放
	 */
	private void muteVideo() {
		playView.mute();
	}

	/**
	 * 加载音频播放
	 */
	private void unmuteVideo() {
		playView.unmute();
	}

	public int getDuration() {
		return playView.getDuration();
	}
	
	public int getCuttentPosition(){
		return playView.getCurrentPosition();
	}

	/**
	 * Only user drags seek; progress set by updateProgress arrives with fromUser false and is
	 * ignored. For example, a 200000 ms video at progress 25 seeks to 200000 * 25 / 100 = 50000
	 * ms.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		if (fromUser) {
			int duration = getDuration();
			seekTo(duration * progress / 100);
			updateTimeLabels();
			updateBufferProgress();
		}
	}

	public void seekTo(int msec) {
		playView.seekTo(msec);
	}

	public void setVideoSound(boolean isOpen) {
		soundOn = isOpen;
		if (isOpen) {
			soundButton.setImageResource(R.drawable.biz_video_sound_open);
			unmuteVideo();

		} else {
			soundButton.setImageResource(R.drawable.biz_video_sound_close);
			muteVideo();

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * 格式化时间为mm:ss
	 */
	private String formatTime(long time) {
		// The formatter uses UTC so a duration read as epoch milliseconds has no zone offset;
		// 75000 ms gives "01:15". Minutes wrap past an hour, so 3900000 ms gives "05:00".
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(new Date(time));
	}

	/**
	 * 更新播放进度条
	 * 
	 * @param playProgress
	 *            播放进度，0-100
	 * @param bufferProgress
	 *            缓冲进度，0-100
	 */
	public void updateProgress(int playProgress, int bufferProgress) {

		// Both values are clamped to 0–100 before they reach the seek bar, so out-of-range input
		// shows as empty or full.
		if (playProgress < 0) {
			playProgress = 0;
		}

		if (playProgress > 100) {
			playProgress = 100;
		}

		if (bufferProgress < 0) {
			bufferProgress = 0;
		}

		if (bufferProgress > 100) {
			bufferProgress = 100;
		}

		progressBar.setProgress(playProgress);
		progressBar.setSecondaryProgress(bufferProgress);
	}

	/**
	 * 更新视频播放的时间
	 */
	private void updateTimeLabels() {
		// The duration label is left unchanged when the player reports -1, but the current
		// position is always written.
		int duration = playView.getDuration();
		if (duration != -1) {
			durationText.setText(formatTime(duration));
		}
		int position = playView.getCurrentPosition();
		currentTimeText.setText(formatTime(position));
	}

	/**
	 * 更新缓冲区和播放进度条
	 */
	private void updateBufferProgress() {
		int duration = playView.getDuration();

		// The duration > 0 check avoids dividing by zero before the duration is known. For
		// example, 30000 ms played of 120000 ms gives 30000 * 100 / 120000 = 25.
		if (duration > 0) {
			int progress = playView.getCurrentPosition() * 100 / duration;
			int bufferProgress = playView.getBufferPercentage();
			updateProgress(progress, bufferProgress);
		}
	}

	/**
	 * Any existing timer is cancelled first, so at most one timer posts progress messages.
	 */
	private void startProgressTimer() {
		cancelProgressTimer();
		progressTimer = new Timer();
		progressTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
			}
		};
		// The task runs on the Timer's own thread and only posts a message, leaving view work to
		// the main-looper handler. The period passed is the value of MSG_PROGRESS_UPDATE, 222 ms,
		// starting immediately.
		progressTimer.schedule(progressTask, 0, MSG_PROGRESS_UPDATE);
	}

	/**
	 * Cancels both the timer and its task and nulls them, so calling it again or before any timer
	 * exists does nothing.
	 */
	private void cancelProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}
}

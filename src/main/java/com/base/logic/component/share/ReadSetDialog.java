/*
 * Bottom-sheet reading-settings dialog with a night-mode switch and, for three host activity
 * types, a five-step font-size control. The constructor collects the host's web views, then
 * initView builds the sheet. Toggling night mode or settling on a font step writes the choice to
 * preferences and sends it to every collected web view as a JSON message. seekProgress and
 * preSeekPosition hold the current and the last applied step (0/25/50/75/100), which
 * applySeekProgress snaps to and compares. show and dismiss slide the sheet in and out, and the
 * real dismissal waits for the exit animation to end.
 */
package com.base.logic.component.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrozo.bbs.core.common.utils.NightModeHelper;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.football.R;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.football.detail.activity.NewsVideoDetailActivity_h5;
import com.welrozo.framework.android.ui.colorUi.ColorToggleButton;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeUtil;
import com.welrozo.framework.android.ui.widget.BaseWebView;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.LogUtil;
import com.welrozo.framework.web.CallbackHolder.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadSetDialog extends Dialog {

	private Activity activity;

	private Button cancelButton;
	private ColorToggleButton nightModeToggle;

	/**
	 * Five font labels, one per step. The applied step's label gets main_color_1, and the label it
	 * replaced gets main_color_5.
	 */
	TextView fontSizeView1, fontSizeView2, fontSizeView3, fontSizeView4,
			fontSizeView5;
	TypedValue mainColor1Value, mainColor5Value;

	SeekBar fontSizeSeekBar;
	/**
	 * Latest progress, reported by the seek bar or set by a label tap. applySeekProgress reads it
	 * as the target to snap.
	 */
	int seekProgress;
	/**
	 * Progress of the step last applied. A new step counts as a change only when it differs from
	 * this value.
	 */
	int preSeekPosition;
	/**
	 * Stays null unless the host is one of the three detail activities, so other hosts get only
	 * the night switch.
	 */
	ArrayList<BaseWebView> webViewHandlers= null ;
	
	View rootView;
	
	private View.OnClickListener cancelListener;

	public ReadSetDialog(Activity activity,View.OnClickListener cancelListener) {
		super(activity, R.style.MyWebDialog);
		this.activity = activity;
		// The host's web views are fetched here so that later night and font messages have targets
		// to send to.
		if (activity instanceof NewsDetailActivity_h5) {
			webViewHandlers = ((NewsDetailActivity_h5)(this.activity)).getWebViewList();
		}else if (this.activity instanceof NewsVideoDetailActivity_h5){
			webViewHandlers = ((NewsVideoDetailActivity_h5)(this.activity)).getWebViewList();
		}else if ((this.activity instanceof GroupThreadActivity)){
			webViewHandlers = ((GroupThreadActivity)(this.activity)).getWebViewLoaded();
		}
		this.cancelListener = cancelListener ;
		initView();
	}

	@Override
	public void show() {
		// setAnimation attaches the slide-in, so it plays when the sheet is first drawn after
		// super.show().
		rootView.setAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.slide_in_from_bottom));
		super.show();
	}

	@Override
	public void dismiss() {
		// Starts the slide-out and defers the real dismissal to onAnimationEnd, so the dialog
		// stays open while the sheet animates away.
		Animation ani = AnimationUtils.loadAnimation(activity,
				R.anim.slide_out_to_bottom);
		rootView.startAnimation(ani);
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismissImmediately();
			}
		});
	}

	/**
	 * Closes at once with no exit animation. This is also the call the animated dismiss ends on.
	 */
	public void dismissImmediately() {
		super.dismiss();
	}

	private void initView() {
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_read_set, null);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel_readset);
		nightModeToggle = (ColorToggleButton) rootView.findViewById(R.id.switch_night);
		// The switch starts from the stored night flag, which is false when it was never set.
		nightModeToggle.setChecked(PrefsUtil.getBoolean("key_is_night_mode", false));
		nightModeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The preference is written first. Then night mode is applied to the host, the
				// sheet's own views are re-themed against the host theme, and the web views are
				// told last.
				PrefsUtil.putBoolean("key_is_night_mode", isChecked);
				new NightModeHelper().applyNightMode(activity, true, true);

				ThemeUtil.refreshTheme(rootView, activity.getTheme());
				
				// 通知网页切换夜间模式
				sendNightMode(isChecked);
			}
		});

		cancelButton.setOnClickListener(cancelListener);

		// Font controls are wired only for the hosts that supply web views. For any other host,
		// the divider and seek row keep their inflated visibility and the label fields stay null.
		if (activity instanceof NewsDetailActivity_h5 || activity instanceof GroupThreadActivity || activity instanceof NewsVideoDetailActivity_h5) {
			fontSizeView1 = (TextView) rootView.findViewById(R.id.textSize1);
			fontSizeView2 = (TextView) rootView.findViewById(R.id.textSize2);
			fontSizeView3 = (TextView) rootView.findViewById(R.id.textSize3);
			fontSizeView4 = (TextView) rootView.findViewById(R.id.textSize4);
			fontSizeView5 = (TextView) rootView.findViewById(R.id.textSize5);

			fontSizeView1.setOnClickListener(fontSizeClickListener);
			fontSizeView2.setOnClickListener(fontSizeClickListener);
			fontSizeView3.setOnClickListener(fontSizeClickListener);
			fontSizeView4.setOnClickListener(fontSizeClickListener);
			fontSizeView5.setOnClickListener(fontSizeClickListener);

			// Both theme attributes are resolved to resource ids. Colours are then looked up from
			// those ids each time a label is recoloured.
			mainColor1Value = new TypedValue();
			mainColor5Value = new TypedValue();
			this.activity.getTheme().resolveAttribute(com.welrozo.res.R.attr.main_color_1,
					mainColor1Value, true);
			this.activity.getTheme().resolveAttribute(com.welrozo.res.R.attr.main_color_5,
					mainColor5Value, true);

			rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.seek_ll).setVisibility(View.VISIBLE);
			int screenWidth = NetworkUtil.getScreenWidth();
			// Width of one of five equal columns across the screen, used below to size the seek
			// bar.
			int fontWidth = screenWidth / 5;
			int thumbWidth = this.activity.getResources().getDrawable(com.welrozo.bbs.R.drawable.seek_thumb).getIntrinsicWidth();

			fontSizeSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar);

			// 字号 14/16/18/20/22 对应进度 0/25/50/75/100
			int fontSize = PrefsUtil.getInt("key_ft", 18);
			// The stored size maps to a step and defaults to 18 (step 50). A stored value outside
			// 14/16/18/20/22 leaves both fields at 0 and highlights no label.
			if (fontSize == 14) {
				seekProgress = 0;
				preSeekPosition = 0;
				fontSizeView1.setTextColor(this.activity.getResources()
						.getColor(mainColor1Value.resourceId));
			} else if (fontSize == 16) {
				seekProgress = 25;
				preSeekPosition = 25;
				fontSizeView2.setTextColor(this.activity.getResources()
						.getColor(mainColor1Value.resourceId));
			} else if (fontSize == 18) {
				seekProgress = 50;
				preSeekPosition = 50;
				fontSizeView3.setTextColor(this.activity.getResources()
						.getColor(mainColor1Value.resourceId));
			} else if (fontSize == 20) {
				seekProgress = 75;
				preSeekPosition = 75;
				fontSizeView4.setTextColor(this.activity.getResources()
						.getColor(mainColor1Value.resourceId));
			} else if (fontSize == 22) {
				seekProgress = 100;
				preSeekPosition = 100;
				fontSizeView5.setTextColor(this.activity.getResources()
						.getColor(mainColor1Value.resourceId));
			}

			fontSizeSeekBar.setProgress(seekProgress);
			// The seek bar is one fifth narrower than the screen, widened by the thumb's intrinsic
			// width. For example, a 1080 px screen with a 40 px thumb gives 1080 - 216 + 40 = 904
			// px.
			fontSizeSeekBar.getLayoutParams().width = screenWidth - fontWidth
					+ thumbWidth;
			fontSizeSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekbar) {
							// Snapping and applying happen only on release. While the user drags,
							// onProgressChanged just records the raw value.
							applySeekProgress(seekbar);
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekbar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekbar,
								int progress, boolean fromUser) {
							// Also fires when applySeekProgress calls setProgress with a different
							// value, so after a drag seekProgress ends up holding the snapped
							// step.
							seekProgress = progress;
						}
					});

		}
		setContentView(rootView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * Snaps seekProgress to the nearest of 0/25/50/75/100, with halfway points rounding up, and
	 * moves the bar there. If that step differs from preSeekPosition, it saves and sends the
	 * matching size 14/16/18/20/22 and swaps the label colours. Example: releasing at 60 with a
	 * previous step of 50 snaps to 50 (60 < 62.5), so nothing changes. Releasing at 70 snaps to
	 * 75, and size 20 is saved.
	 */
	private void applySeekProgress(SeekBar seekbar) {
		int progress = seekProgress;
		LogUtil.e("ReadSetDialog", "onStopTrackingTouch()  i = " + progress + "preSeekPosiont = "+preSeekPosition);
		boolean changed = false;
		// Every branch that sets changed also assigns value, so this 18 is never saved on its own.
		int value = 18;
		// The ranges meet only at the snap points. For example, 25 falls in the first range and
		// stays 25 because 25 >= 12.5.
		if (progress >= 0 && progress <= 25) {
			if (progress < 12.5) {
				progress = 0;
				seekbar.setProgress(progress);
				if (preSeekPosition != progress) {
					value = 14;
					changed = true;
				}

			} else if (progress >= 12.5) {
				progress = 25;
				seekbar.setProgress(progress);
				if (preSeekPosition != progress) {
					value = 16;
					changed = true;
				}
			}

		} else if (progress > 25 && progress <= 50) {
			if (progress < 37.5) {
				progress = 25;
				seekbar.setProgress(progress);
				if (preSeekPosition != progress) {
					value = 16;
					changed = true;
				}

			} else if (progress >= 37.5) {
				progress = 50;
				seekbar.setProgress(progress);
				if (preSeekPosition != progress) {
					value = 18;
					changed = true;
				}
			}
		} else if (progress > 50 && progress <= 75) {
			if (progress < 62.5) {
				progress = 50;
				seekbar.setProgress(progress);
				if (preSeekPosition != progress) {
					value = 18;
					changed = true;
				}

			} else if (progress >= 62.5) {
				progress = 75;
				seekbar.setProgress(progress);
				if (preSeekPosition != progress) {
					value = 20;
					changed = true;
				}
			}
		} else if (progress > 75 && progress <= 100) {
			if (progress < 87.5) {
				progress = 75;
				seekbar.setProgress(progress);
				if (preSeekPosition != progress) {
					value = 20;
					changed = true;
				}
			} else if (progress >= 87.5) {
				progress = 100;
				seekbar.setProgress(progress);
				if (preSeekPosition != progress) {
					value = 22;
					changed = true;
				}
			}
		}
		// Nothing is saved, sent or recoloured when the snapped step equals the last applied one.
		if (changed) {
			PrefsUtil.putInt("key_ft", value);
			// 发送fontSize
			sendFontSize(value);
			// Group-thread hosts also get a local "night_notify" broadcast after a size change.
			if((this.activity instanceof GroupThreadActivity)) {
				Intent intent = new Intent();
				intent.setAction("night_notify");
				LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
			}
			// Highlights the new step. Here seekProgress already holds the snapped value, either
			// through onProgressChanged after a drag or directly from a label tap.
			switch (seekProgress) {
			case 0:
				fontSizeView1.setTextColor(this.activity.getResources()
						.getColor(mainColor1Value.resourceId));
				break;
			case 25:
				fontSizeView2.setTextColor(this.activity.getResources()
						.getColor(mainColor1Value.resourceId));
				break;
			case 50:
				fontSizeView3.setTextColor(this.activity.getResources()
						.getColor(mainColor1Value.resourceId));
				break;

			case 75:
				fontSizeView4.setTextColor(this.activity.getResources()
						.getColor(mainColor1Value.resourceId));
				break;
			case 100:
				fontSizeView5.setTextColor(this.activity.getResources()
						.getColor(mainColor1Value.resourceId));
				break;
			}
			// Un-highlights the previously applied step.
			switch (preSeekPosition) {
			case 0:
				fontSizeView1.setTextColor(this.activity.getResources()
						.getColor(mainColor5Value.resourceId));
				break;
			case 25:
				fontSizeView2.setTextColor(this.activity.getResources()
						.getColor(mainColor5Value.resourceId));
				break;
			case 50:
				fontSizeView3.setTextColor(this.activity.getResources()
						.getColor(mainColor5Value.resourceId));
				break;

			case 75:
				fontSizeView4.setTextColor(this.activity.getResources()
						.getColor(mainColor5Value.resourceId));
				break;
			case 100:
				fontSizeView5.setTextColor(this.activity.getResources()
						.getColor(mainColor5Value.resourceId));
				break;
			}
		}
		// Records the step even when nothing changed, so the next comparison starts from where the
		// bar now sits.
		preSeekPosition = seekProgress;
	}
	
	/**
	 * Sends the size as a string under "fontsize" to each collected web view. Both response
	 * callbacks only log.
	 */
	private void sendFontSize(int fontSize) {
		JSONObject data = new JSONObject();
		try {
			data.put("fontsize", fontSize+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < webViewHandlers.size(); i++) {
			webViewHandlers.get(i).send("hupu.ui.updatefontsize", data, new ResponseCallback() {
				
				@Override
				public void callback(Object data) {
					LogUtil.e("ReadSetDialog", "callback");
				}
			}, new ResponseCallback() {
				
				@Override
				public void callback(Object data) {
					LogUtil.e("ReadSetDialog", "callback2");
				}
			});
		}
	}
		

	/**
	 * Returns early when no web views were collected. Otherwise it sends "night" as 1 for on and 0
	 * for off.
	 */
	private void sendNightMode(boolean isNight) {
		if (webViewHandlers == null || webViewHandlers.size() == 0) {
			return;
		}
		int isNightInt = 0;
		if (isNight) {
			isNightInt = 1;
		}
		JSONObject data = new JSONObject();
		try {
			data.put("night", isNightInt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < webViewHandlers.size(); i++) {
			webViewHandlers.get(i).send("hupu.ui.updateNightMode", data, new ResponseCallback() {
				
				@Override
				public void callback(Object data) {
					LogUtil.e("ReadSetDialog", "callback");
				}
			}, new ResponseCallback() {
				
				@Override
				public void callback(Object data) {
					LogUtil.e("ReadSetDialog", "callback2");
				}
			});
		}
	}
	
	
	/**
	 * A label tap jumps straight to that label's step and runs the same snap-and-apply path as a
	 * drag release. Field initializers run before the constructor body, so this listener is
	 * assigned by the time initView attaches it.
	 */
	private View.OnClickListener fontSizeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.textSize1:
				seekProgress = 0;
				applySeekProgress(fontSizeSeekBar);
				break;
			case R.id.textSize2:
				seekProgress = 25;
				applySeekProgress(fontSizeSeekBar);
				break;
			case R.id.textSize3:
				seekProgress = 50;
				applySeekProgress(fontSizeSeekBar);
				break;
			case R.id.textSize4:
				seekProgress = 75;
				applySeekProgress(fontSizeSeekBar);
				break;
			case R.id.textSize5:
				seekProgress = 100;
				applySeekProgress(fontSizeSeekBar);
				break;
			}
		}
	};
}

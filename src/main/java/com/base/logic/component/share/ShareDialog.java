/*
 * Bottom-sheet share menu. initView inflates a row of share targets and action items and routes
 * every button's click, cancel included, to the single listener passed in. applyShareType then
 * reveals or hides the optional items for the given share type. On first layout, each item's width
 * is fixed to a fifth of the screen. The collect icon and label follow collectState. The subscribe
 * item appears only through the five-argument constructor or updateSubscribed. show and dismiss
 * slide the sheet in and out, and dismissal waits for the exit animation.
 */
package com.base.logic.component.share;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.framework.android.util.NetworkUtil;

public class ShareDialog extends Dialog {

	private Context context;
	/**
	 * One of the ShareManager MODE_ constants, read once by applyShareType. A value matching no
	 * case leaves every item as the layout inflates it.
	 */
	private int shareType;
	/**
	 * subscribed controls whether the subscribe item is shown. cancelSubscribed picks its icon:
	 * true gives the cancel-subscribed icon and false gives the subscribed icon.
	 */
	private boolean subscribed= false, cancelSubscribed = false;

	/**
	 * Caller-supplied listener shared by every button, including cancel. It decides what each tap
	 * does.
	 */
	private View.OnClickListener clickListener;

	private ImageButton wxChatButton;
	private ImageButton wxCircleButton;
	private ImageButton qqButton;
	private ImageButton qzoneButton;
	private ImageButton weiboButton;
	private ImageButton subscribedButton;
	private ImageButton browserButton;
	private ImageButton collectButton;
	private ImageButton refreshButton;
	private ImageButton copyButton;
	private ImageButton reportButton;
	private ImageButton readButton;
	private ImageButton systemMoreButton;

	private TextView collectText;

	private Button cancelButton;
	
	private View wxChatLayout, wxCircleLayout, qqLayout, qzoneLayout, weiboLayout, collectLayout, browserLayout, copyLayout, refreshLayout, reportLayout,
		systemMoreLayout,subscribedLayout, readLayout;
	View rootView;

	/**
	 * Leaves the subscribe item hidden, because subscribed is still false when initView reads it.
	 */
	public ShareDialog(Context context, int shareType, int collectState, View.OnClickListener click) {
		super(context, R.style.MyWebDialog);
		this.context = context;
		this.clickListener = click;
		this.shareType = shareType;

		initView();
		updateCollectState(collectState);
		subscribed = false;
	}
	
	/**
	 * This constructor always shows the subscribe item. Its boolean argument only chooses between
	 * the two icons.
	 */
	public ShareDialog(Context context, int shareType, int collectState, View.OnClickListener click, boolean subscribed) {
		super(context, R.style.MyWebDialog);
		this.context = context;
		this.clickListener = click;
		this.shareType = shareType;
		this.subscribed = true;
		this.cancelSubscribed = subscribed;

		initView();
		updateCollectState(collectState);
	}
	
	/**
	 * Can be called after construction to show the subscribe item and choose its icon from cancel.
	 * It does nothing unless initView has found both views.
	 */
	public void updateSubscribed(boolean cancel) {
		if (this.subscribedLayout != null && this.subscribedButton != null) {
			subscribed = true;
			cancelSubscribed = cancel;
			if (!subscribed) {
				this.subscribedLayout.setVisibility(View.GONE);
			} else {
				this.subscribedLayout.setVisibility(View.VISIBLE);
				TypedValue cancelSubscribedIcon = new TypedValue();
				if (cancel) {
					this.context.getTheme().resolveAttribute(com.welrozo.bbs.R.attr.video_cancel_subscribed, cancelSubscribedIcon, true);
				}else {
					this.context.getTheme().resolveAttribute(com.welrozo.bbs.R.attr.video_subscribed, cancelSubscribedIcon, true);
				}
				this.subscribedButton.setImageResource(cancelSubscribedIcon.resourceId);
			}
		}
	}

	@Override
	public void show() {
		// The slide-in is attached before showing, so it plays on the first draw.
		rootView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
		super.show();
	}

	@Override
	public void dismiss() {
		// The real dismissal is deferred to onAnimationEnd, so the sheet can animate out first.
		Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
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
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);

		wxChatButton = (ImageButton) rootView.findViewById(R.id.share_item_wxchat);
		wxCircleButton = (ImageButton) rootView.findViewById(R.id.share_item_wxcircle);
		qzoneButton = (ImageButton) rootView.findViewById(R.id.share_item_qzone);
		qqButton = (ImageButton) rootView.findViewById(R.id.share_item_qq);
		weiboButton = (ImageButton) rootView.findViewById(R.id.share_item_weibo);
		subscribedButton = (ImageButton) rootView.findViewById(R.id.share_item_subscribed);
		browserButton = (ImageButton) rootView.findViewById(R.id.share_item_browser_img);
		collectButton = (ImageButton) rootView.findViewById(R.id.share_item_collect_img);
		refreshButton = (ImageButton) rootView.findViewById(R.id.share_item_refresh_img);
		copyButton = (ImageButton) rootView.findViewById(R.id.share_item_copy_img);
		reportButton = (ImageButton) rootView.findViewById(R.id.share_item_report_img);
		readButton = (ImageButton) rootView.findViewById(R.id.share_item_read_img);
		systemMoreButton = (ImageButton) rootView.findViewById(R.id.share_item_system_more_img);

		this.wxChatLayout = rootView.findViewById(R.id.share_item_wxchat_layout);
		this.wxCircleLayout = rootView.findViewById(R.id.share_item_wxcircle_layout);
		this.qqLayout = rootView.findViewById(R.id.share_item_qq_layout);
		this.qzoneLayout = rootView.findViewById(R.id.share_item_qzone_layout);
		this.weiboLayout = rootView.findViewById(R.id.share_item_weibo_layout);
		this.subscribedLayout = rootView.findViewById(R.id.share_item_subscribed_layout);
		// subscribed and cancelSubscribed must already be set when initView runs, since this
		// branch reads them only here.
		if (!subscribed) {
			this.subscribedLayout.setVisibility(View.GONE);
		}else {
			this.subscribedLayout.setVisibility(View.VISIBLE);
			TypedValue cancelSubscribedIcon = new TypedValue();
			if(cancelSubscribed) {
				this.context.getTheme().resolveAttribute(com.welrozo.bbs.R.attr.video_cancel_subscribed, cancelSubscribedIcon, true);
			} else {
				this.context.getTheme().resolveAttribute(com.welrozo.bbs.R.attr.video_subscribed, cancelSubscribedIcon, true);
			}
			this.subscribedButton.setImageResource(cancelSubscribedIcon.resourceId);
		}
		this.browserLayout = rootView.findViewById(R.id.share_item_browser_layout);
		this.collectLayout = rootView.findViewById(R.id.share_item_collect_layout);
		this.refreshLayout = rootView.findViewById(R.id.share_item_refresh_layout);
		this.copyLayout = rootView.findViewById(R.id.share_item_copy_layout);
		this.reportLayout = rootView.findViewById(R.id.share_item_report_layout);
		this.systemMoreLayout = rootView.findViewById(R.id.share_item_system_more_layout);
		this.readLayout = rootView.findViewById(R.id.share_item_read_layout);
		// Runs on the first layout pass and gives each item a fifth of the screen width, so five
		// items span the screen width. For example, a 1080 px screen gives 216 px each. The
		// listener then unregisters itself so later layouts don't repeat the work.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = NetworkUtil.getScreenWidth() / 5;
				wxChatLayout.getLayoutParams().width = width;
				wxCircleLayout.getLayoutParams().width = width;
				qqLayout.getLayoutParams().width = width;
				qzoneLayout.getLayoutParams().width = width;
				weiboLayout.getLayoutParams().width = width;
				// The subscribe item is resized only when it is shown.
				if (subscribed) {
					subscribedLayout.getLayoutParams().width = width;
				}
				browserLayout.getLayoutParams().width = width;
				collectLayout.getLayoutParams().width = width;
				refreshLayout.getLayoutParams().width = width;
				copyLayout.getLayoutParams().width = width;
				reportLayout.getLayoutParams().width = width;
				systemMoreLayout.getLayoutParams().width = width;
				readLayout.getLayoutParams().width = width;
				
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		collectText = (TextView) rootView.findViewById(R.id.share_item_collect_text);

		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel_share);

		wxChatButton.setOnClickListener(clickListener);
		wxCircleButton.setOnClickListener(clickListener);
		qqButton.setOnClickListener(clickListener);
		qzoneButton.setOnClickListener(clickListener);
		weiboButton.setOnClickListener(clickListener);
		subscribedButton.setOnClickListener(clickListener);
		browserButton.setOnClickListener(clickListener);
		collectButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		copyButton.setOnClickListener(clickListener);
		reportButton.setOnClickListener(clickListener);
		readButton.setOnClickListener(clickListener);
		systemMoreButton.setOnClickListener(clickListener);
		
		// Per-type visibility is applied before rootView becomes the dialog's content.
		applyShareType();

		setContentView(rootView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	private void applyShareType() {
		// Each case only reveals or hides items. Anything a case doesn't touch keeps the
		// visibility set in dialog_share.
		switch (shareType) {
		// 收藏，复制链接,系统更多
		case ShareManager.MODE_FAVORITE:
			collectLayout.setVisibility(View.VISIBLE);
			copyLayout.setVisibility(View.VISIBLE);
			systemMoreLayout.setVisibility(View.VISIBLE);
			readLayout.setVisibility(View.VISIBLE);
			break;
		case ShareManager.MODE_IMAGE_SHARE:
			this.rootView.findViewById(R.id.share_divider).setVisibility(View.GONE);
			break;
		case ShareManager.MODE_GROUP_THREAD:
			// 收藏,复制链接,举报，系统更多
			collectLayout.setVisibility(View.VISIBLE);
			copyLayout.setVisibility(View.VISIBLE);
			reportLayout.setVisibility(View.VISIBLE);
			systemMoreLayout.setVisibility(View.VISIBLE);
			readLayout.setVisibility(View.VISIBLE);
			break;
		// Browser mode hides the share-target row and the divider, and reveals the collect and
		// read items by looking them up again by id.
		case ShareManager.MODE_BROWSER:
			this.rootView.findViewById(R.id.share_common_hsv).setVisibility(View.GONE);
			this.rootView.findViewById(R.id.share_divider).setVisibility(View.GONE);
			this.rootView.findViewById(R.id.share_item_collect_layout).setVisibility(View.VISIBLE);
			this.rootView.findViewById(R.id.share_item_read_layout).setVisibility(View.VISIBLE);
			break;
		// Web link and text-only both reveal refresh and system-more. Text-only then hides browser
		// and copy, while web link shows them. Control falls through into default, which only
		// breaks.
		case ShareManager.MODE_WEB_LINK:
		case ShareManager.MODE_TEXT_ONLY:
			this.refreshLayout.setVisibility(View.VISIBLE);
			this.systemMoreLayout.setVisibility(View.VISIBLE);
			if (shareType == ShareManager.MODE_TEXT_ONLY) {
				this.browserLayout.setVisibility(View.GONE);
				this.copyLayout.setVisibility(View.GONE);	
			} else {
				this.browserLayout.setVisibility(View.VISIBLE);
				this.copyLayout.setVisibility(View.VISIBLE);
			}
			default:
				break;

		}
	}

	/**
	 * Both icons are resolved from theme attributes on every call. collect == 1 shows the "on"
	 * icon and its label, and any other value, 0 included, shows the "off" icon and its label.
	 * Nothing changes while collectButton is still unset.
	 */
	public void updateCollectState(int collect) {
		TypedValue collect_on_icon = new TypedValue();
		this.context.getTheme().resolveAttribute(com.welrozo.bbs.R.attr.share_icon_collection_on, collect_on_icon, true);
		TypedValue collect_off_icon = new TypedValue();
		this.context.getTheme().resolveAttribute(com.welrozo.bbs.R.attr.share_icon_collection_off, collect_off_icon, true);
		if (collectButton != null) {
			if (collect == 1) {//已收藏
				collectButton.setImageResource(collect_on_icon.resourceId);
				collectText.setText("取消收藏");
			} else {
				collectButton.setImageResource(collect_off_icon.resourceId);
				collectText.setText("收藏");
			}
		}
	}
}

/*
 * Builds a centred dialog that lists video sources as items in a FlowLayout. Sources with a URL
 * are clickable, carry the URL as their view tag and share one caller-supplied listener. Sources
 * without a URL are shown as plain, non-clickable text. After the first layout pass, the flow's
 * height is recomputed from how many lines its items wrap into, and showDialog() stretches the
 * window to full width.
 */
package com.welrozo.football.match.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.logic.component.widget.FlowLayout;
import com.welrozo.football.R;
import com.welrozo.football.match.video.VideoSourceEntity;
import com.welrozo.framework.android.util.DensityUtil2;

public class VideoDialog extends Dialog {

	Context context;

	FlowLayout flowLayout;

	LinearLayout sourceLayout;

	VideoSourceEntity sources;

	/**
	 * The listener is shared by every clickable item and can read the source URL from the clicked
	 * view's tag.
	 */
	View.OnClickListener itemClickListener;

	public VideoDialog(Context context, View.OnClickListener listener,
			VideoSourceEntity sources) {
		super(context, R.style.MyWebDialog);
		this.context = context;
		this.sources = sources;
		this.itemClickListener = listener;
		// Views are built and sources bound once, in the constructor; with null sources, the flow
		// layout keeps its inflated state.
		initViews();
	}

	private void initViews() {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_video_source, null);

		sourceLayout = (LinearLayout) contentView.findViewById(R.id.tv_ll);
		flowLayout = (FlowLayout) contentView.findViewById(R.id.tv_flow);
		flowLayout.setHorizontalSpacing(DensityUtil2.dp2px(context, 5.0F));
		flowLayout.setVerticalSpacing(DensityUtil2.dp2px(context, 10.0F));
		if (sources != null) {
			bindSources();
		}
		this.setContentView(contentView);
		this.getWindow().setGravity(Gravity.CENTER);
	}

	public void showDialog() {
		this.show();
		// The window size is applied after show(), giving full width and a height that wraps the
		// content.
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	private void bindSources() {
		if (flowLayout != null) {
			flowLayout.removeAllViews();
		}
		if (sources.videoList != null && sources.videoList.size() > 0) {	
			flowLayout.setVisibility(View.VISIBLE);
			// Every item is 55dp high and as wide as its content.
			ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(
							context, 55.0F));
			View sourceItem = null;
			for (int i = 0; i < sources.videoList.size(); i++) {
				VideoSourceEntity.VideoItem item = sources.videoList.get(i);
				sourceItem = LayoutInflater.from(context).inflate(
						R.layout.dialog_video_huputv, null);
				TextView name = (TextView) sourceItem
						.findViewById(R.id.huputv_name);
				TextView noBgName = (TextView) sourceItem
						.findViewById(R.id.hptv_name_no_bg);
				// An item without a URL shows the text without a background and gets no listener
				// and no tag, so tapping it does nothing.
				if (TextUtils.isEmpty(item.url)) {
					name.setVisibility(View.GONE);
					noBgName.setVisibility(View.VISIBLE);
					noBgName.setText(item.name);
					sourceItem.setOnClickListener(null);
				} else {
					name.setText(item.name);
					sourceItem.setOnClickListener(itemClickListener);
					sourceItem.setTag(item.url);
				}
				
				flowLayout.addView(sourceItem, lps);
			}
			// The line-height used for resizing is 44dp, not the 55dp item height.
			fitFlowHeight(flowLayout, DensityUtil2.dp2px(context, 44.0F));
		} else {
			flowLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Resizes the flow layout once measured, based on how many lines its
	 * children wrap into.
	 */
	private void fitFlowHeight(final FlowLayout flowLayout,
			final int tvItemHeight) {
		final int paddingTop = DensityUtil2.dp2px(context, 20.0F);
		flowLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener is removed first so it runs once; setting new layout params
						// below causes another layout pass that would otherwise call it again.
						flowLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int lineCount = 0;
						int flowWidth = flowLayout.getMeasuredWidth();
						int childCount = flowLayout.getChildCount();
						int childTotalWidth = 0;
						// Each child's width plus 5dp of spacing is summed, and a new line is
						// counted when the sum reaches the flow width. For example, at 1px per dp,
						// three 100px children in 300px: sums 105, 210, then 315 ≥ 300, which
						// gives 2 lines.
						for (int i = 0; i < childCount; i++) {
							if (i == 0) {
								lineCount++;
							}
							childTotalWidth += flowLayout.getChildAt(i)
									.getMeasuredWidth()
									+ DensityUtil2.dp2px(context, 5.0F);
							if (childTotalWidth >= flowWidth) {
								lineCount++;
								childTotalWidth = flowLayout.getChildAt(i)
										.getMeasuredWidth();
							}
						}
						// For 2 lines at 1px per dp: 44*2 + 10*2 + 20 = 128px.
						int height = tvItemHeight * lineCount
								+ (lineCount * DensityUtil2.dp2px(context, 10.0F))
								+ paddingTop;
						// The layout params are replaced outright with full width and the computed
						// height.
						flowLayout
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height));
					}
				});
	}

}

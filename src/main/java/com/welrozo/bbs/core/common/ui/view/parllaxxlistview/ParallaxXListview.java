package com.welrozo.bbs.core.common.ui.view.parllaxxlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrozo.bbs.core.common.ui.view.xlistview.XListView;

/**
 * XListView with a picture header. While the header scrolls away, the title view fades in, and
 * the fake header shows once the picture header is gone.
 */
public class ParallaxXListview extends XListView {

	private ParallaxHeadView headView;
	private View titleView;
	private View fakeHeader;

	public ParallaxXListview(Context context) {
		super(context);
	}

	public ParallaxXListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParallaxXListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Adds the picture header under the refresh header. */
	public void initHeaderView() {
		if (headView == null) {
			headView = new ParallaxHeadView(getContext());
			addHeaderView(headView);
		}
	}

	public View getHeadView() {
		return headView;
	}

	public void setParallaxViews(View titleView, View fakeHeader) {
		this.titleView = titleView;
		this.fakeHeader = fakeHeader;
		updateParallax();
	}

	/**
	 * Fills the picture header: the cover from imageUrl (defaultImage until it loads), and the
	 * layout's title and subtitle views with title and summary; the title view gets topTitle.
	 */
	public void setHeaderContent(String imageUrl, String topTitle, String title, String summary, int layoutId,
			int titleId, int subtitleId, int defaultImage, View.OnClickListener onClickListener) {
		initHeaderView();
		headView.prepare();
		while (headView.getChildCount() > 1) {
			headView.removeViewAt(1);
		}
		View content = LayoutInflater.from(getContext()).inflate(layoutId, headView, false);
		headView.addView(content);
		setText(content.findViewById(titleId), title);
		setText(content.findViewById(subtitleId), summary);
		setText(titleView, topTitle);
		headView.getCoverView().setImageResource(defaultImage);
		if (imageUrl != null && ImageLoader.getInstance().isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
					.showImageOnFail(defaultImage).cacheInMemory(true).cacheOnDisk(true).build();
			ImageLoader.getInstance().displayImage(imageUrl, headView.getCoverView(), options);
		}
		headView.setOnClickListener(onClickListener);
	}

	private static void setText(View view, String text) {
		if (view instanceof TextView && text != null) {
			((TextView) view).setText(text);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		updateParallax();
	}

	private void updateParallax() {
		if (headView == null) {
			return;
		}
		// A header scrolled off the list has no parent; one not laid out yet has no height.
		float shown = 1f;
		if (headView.getParent() != null) {
			shown = headView.getHeight() > 0
					? Math.max(0f, Math.min(1f, -headView.getTop() / (float) headView.getHeight())) : 0f;
		}
		if (titleView != null) {
			titleView.setAlpha(shown);
		}
		if (fakeHeader != null) {
			fakeHeader.setVisibility(shown >= 1f ? View.VISIBLE : View.INVISIBLE);
		}
	}
}

package com.welrozo.bbs.core.common.ui.view.parllaxxlistview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Picture header of a ParallaxXListview: a cover image with the header content laid over it.
 */
public class ParallaxHeadView extends FrameLayout {

	private ImageView coverView;

	public ParallaxHeadView(Context context) {
		super(context);
	}

	/** Puts the cover image in place; call once before the header is shown. */
	public void prepare() {
		if (coverView == null) {
			coverView = new ImageView(getContext());
			coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(coverView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public ImageView getCoverView() {
		prepare();
		return coverView;
	}

	public void setVisiableHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			lp = new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		lp.height = Math.max(0, height);
		setLayoutParams(lp);
	}
}

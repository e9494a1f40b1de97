/*
 * Adds switches to the inherited footer and header views: hide the footer's text, hide the pull
 * header's text, and end both refresh and load-more in one call.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrozo.football.R;

/**
 * 比赛列表用的分组刷新列表：可隐藏底部提示文字和下拉头的文字。
 */
public class PinnedHeaderXListView2 extends PinnedHeaderXListView {

	public interface RefreshCallback extends XListViewListener {
	}

	public PinnedHeaderXListView2(Context context) {
		super(context);
	}

	public PinnedHeaderXListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadTextEnable(boolean enable) {
		View text = footerView.findViewById(R.id.xlistview_footer_text);
		if (text != null) {
			// Uses GONE rather than INVISIBLE, so the hidden text takes no space in the footer.
			text.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}

	public void setRefreshViewEnable(boolean enable) {
		headerView.setTextVisibility(enable);
	}

	public void stopRefreshAndLoad() {
		stopRefresh();
		stopLoadMore();
	}
}

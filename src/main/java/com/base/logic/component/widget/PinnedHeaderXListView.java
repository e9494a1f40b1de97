/*
 * Extends the pull-to-refresh HPXListView with a section header drawn over the top of the list.
 * setAdapter checks whether the adapter implements PinnedHeaderAdapter and resets the header
 * cache. Each dispatchDraw then maps the first visible row to a section, fetches or reuses that
 * section's header view, and hands it to PinnedHeaderListView.drawPinnedHeader. Separately,
 * onScroll can skip HPXListView's own scroll handling while still forwarding events to the
 * listener given to setOnScrollListener.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.welrozo.framework.android.ui.view.xlistview.HPXListView;
import com.welrozo.framework.android.ui.view.xlistview.HPXListViewListener;

/**
 * 可下拉刷新、上拉加载的分组列表，当前分组的组头固定在顶部。
 */
public class PinnedHeaderXListView extends HPXListView {

	public interface XListViewListener extends HPXListViewListener {
	}

	public interface PinnedHeaderAdapter {
		boolean isHeaderPosition(int position);

		int getSectionForPosition(int position);

		View getHeaderView(int section, View convertView, ViewGroup parent);

		int getHeaderViewType(int section);
	}

	private PinnedHeaderAdapter pinnedAdapter;
	/**
	 * Header views keyed by getHeaderViewType. Each is passed back to getHeaderView as
	 * convertView, so each type is built once per adapter.
	 */
	private final SparseArray<View> headersByType = new SparseArray<View>();
	private View pinnedHeader;
	/**
	 * -1 means no section is pinned yet, which forces a fetch on the next draw.
	 */
	private int pinnedSection = -1;
	private OnScrollListener callerScrollListener;
	/** 为 true 时滚到底部不自动加载更多，由页面决定何时放开。 */
	private boolean firstTimeDisablePull;

	public PinnedHeaderXListView(Context context) {
		super(context);
	}

	public PinnedHeaderXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullLoadEnable(boolean enable, boolean animation) {
		setPullLoadEnableAnimated(enable, animation);
	}

	public void setFirstTimeDisablePull(boolean disable) {
		firstTimeDisablePull = disable;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Kept so that onScroll can still forward events when it skips the superclass.
		callerScrollListener = l;
		super.setOnScrollListener(l);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstTimeDisablePull) {
			if (callerScrollListener != null) {
				callerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			return;
		}
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// An adapter without the interface leaves pinnedAdapter null, and dispatchDraw then draws
		// nothing extra. The cache is cleared because its views belong to the old adapter.
		pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
		headersByType.clear();
		pinnedHeader = null;
		pinnedSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Turns the list position into an adapter position. With one header view and first visible
		// position 0, position is -1 and nothing is pinned.
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		if (pinnedAdapter == null || position < 0 || position >= getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
			return;
		}
		int section = pinnedAdapter.getSectionForPosition(position);
		if (section != pinnedSection || pinnedHeader == null) {
			int type = pinnedAdapter.getHeaderViewType(section);
			pinnedHeader = pinnedAdapter.getHeaderView(section, headersByType.get(type), this);
			headersByType.put(type, pinnedHeader);
			pinnedSection = section;
		}
		// The flag is true when the next adapter item is a section header. At the last item it is
		// false, so isHeaderPosition is never asked about a position past the data.
		PinnedHeaderListView.drawPinnedHeader(this, canvas, pinnedHeader,
				position + 1 < getCount() - getHeaderViewsCount() - getFooterViewsCount()
						&& pinnedAdapter.isHeaderPosition(position + 1));
	}
}

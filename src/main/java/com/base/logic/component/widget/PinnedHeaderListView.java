/*
 * dispatchDraw draws the list normally, then finds the adapter position of the top row. When that
 * row's section changes, it asks the adapter for the section's header view. It then paints that
 * view over the rows through drawPinnedHeader. That static helper is shared with
 * HupuPinnedHeaderListView. It lays the header out to the list's inner width and moves it up as
 * the next section's header row comes near.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前分组的组头固定在列表顶部，下一个组头顶上来时把它推出去。
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		boolean isHeaderPosition(int position);

		int getSectionForPosition(int position);

		View getHeaderView(int section, View convertView, ViewGroup parent);
	}

	private PinnedHeaderAdapter pinnedAdapter;
	private View pinnedHeader;
	/**
	 * -1 means nothing is pinned yet and forces the first header to be fetched.
	 */
	private int pinnedSection = -1;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter turns pinning off.
		pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
		pinnedHeader = null;
		pinnedSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		// The upper bound counts adapter rows only, list count minus header and footer views, so
		// footer rows at the top pin nothing.
		if (pinnedAdapter == null || position < 0 || position >= getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
			return;
		}
		int section = pinnedAdapter.getSectionForPosition(position);
		if (section != pinnedSection || pinnedHeader == null) {
			// Passes the old header as convertView, so the adapter can reuse it.
			pinnedHeader = pinnedAdapter.getHeaderView(section, pinnedHeader, this);
			pinnedSection = section;
		}
		drawPinnedHeader(this, canvas, pinnedHeader, pinnedAdapter.isHeaderPosition(position + 1));
	}

	/**
	 * 在列表顶部画出 header；nextIsHeader 时若第二个可见行已顶到 header 下沿，header 随之上移。
	 */
	static void drawPinnedHeader(ListView list, Canvas canvas, View header, boolean nextIsHeader) {
		if (header == null) {
			return;
		}
		int width = list.getWidth() - list.getPaddingLeft() - list.getPaddingRight();
		// Measures again only when the width changed or a layout was requested, so a steady header
		// is not laid out on every frame.
		if (header.getWidth() != width || header.isLayoutRequested()) {
			// Exact inner width, with height unspecified so the header takes its natural height.
			header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		}
		int offset = 0;
		// The second visible row, the first one that can push the header.
		View next = list.getChildAt(1);
		if (nextIsHeader && next != null && next.getTop() < header.getHeight()) {
			// Example: header height 40 and next row top 25 give an offset of -15, so the header
			// is drawn 15 px up and its bottom meets the next header.
			offset = next.getTop() - header.getHeight();
		}
		// Saved and restored, so the translate does not affect later drawing on the canvas.
		int saved = canvas.save();
		canvas.translate(list.getPaddingLeft(), list.getPaddingTop() + offset);
		header.draw(canvas);
		canvas.restoreToCount(saved);
	}
}

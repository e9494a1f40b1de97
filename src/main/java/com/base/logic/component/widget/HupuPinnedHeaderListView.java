/*
 * Works like PinnedHeaderListView but with its own adapter interface, which adds section view
 * types and a count. It keeps one header view per type and hands it back as convertView. The
 * drawing is left to PinnedHeaderListView.drawPinnedHeader. setAdapter clears the cache and the
 * pinned state, so views from an old adapter are never reused.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表（SectionedAdapter 用）：setPinHeaders(true) 时当前分组的组头固定在顶部。
 */
public class HupuPinnedHeaderListView extends ListView {

	public interface PinnedSectionedHeaderAdapter {
		boolean isSectionHeaderPosition(int position);

		int getSectionForPosition(int position);

		View getSectionView(int section, View convertView, ViewGroup parent);

		int getSectionViewType(int section);

		int getCount();
	}

	private PinnedSectionedHeaderAdapter sectionedAdapter;
	/**
	 * On by default; false only hides the pinned copy, while the rows are drawn as usual.
	 */
	private boolean pinHeaders = true;
	/**
	 * Keyed by getSectionViewType, so sections of one type reuse one view.
	 */
	private final SparseArray<View> headersByType = new SparseArray<View>();
	private View pinnedHeader;
	/**
	 * -1 means nothing is pinned yet and forces a rebuild on the next draw.
	 */
	private int pinnedSection = -1;

	public HupuPinnedHeaderListView(Context context) {
		super(context);
	}

	public HupuPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinHeaders(boolean pinHeaders) {
		this.pinHeaders = pinHeaders;
		// invalidate redraws the list, so the header appears or goes at once.
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter turns pinning off rather than failing.
		sectionedAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
		headersByType.clear();
		pinnedHeader = null;
		pinnedSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Subtracts the list's header views to get an adapter position: with 2 header views and
		// first visible position 1 this gives -1, and nothing is pinned.
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		if (!pinHeaders || sectionedAdapter == null || position < 0 || position >= sectionedAdapter.getCount()) {
			return;
		}
		int section = sectionedAdapter.getSectionForPosition(position);
		// Rebuilds the header only when the top row's section changes.
		if (section != pinnedSection || pinnedHeader == null) {
			int type = sectionedAdapter.getSectionViewType(section);
			pinnedHeader = sectionedAdapter.getSectionView(section, headersByType.get(type), this);
			headersByType.put(type, pinnedHeader);
			pinnedSection = section;
		}
		// The header is pushed up only when the next row exists and is itself a section header.
		PinnedHeaderListView.drawPinnedHeader(this, canvas, pinnedHeader,
				position + 1 < sectionedAdapter.getCount() && sectionedAdapter.isSectionHeaderPosition(position + 1));
	}
}

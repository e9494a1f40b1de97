/*
 * Flattens sections into one list for a PinnedHeaderXListView2, inserting a header row ahead of
 * each section's items. Subclasses supply counts, children, header views and child views, and the
 * final methods convert flat positions to a section and an index inside it, where the header gets
 * index -1. For sections holding 3 and 1 items, getCount is 6, headers sit at 0 and 4, and
 * position 5 becomes section 1, index 0. Every lookup rescans the sections from the beginning.
 */
package com.welrozo.football.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.base.logic.component.widget.PinnedHeaderXListView2;

public abstract class SectionedXListAdapter2 extends BaseAdapter implements PinnedHeaderXListView2.PinnedHeaderAdapter {
	
	public abstract Object getChild(int section, int position);
	
	public abstract long getChildId(int section, int position);
	
	public abstract int getSectionCount();
	
	public abstract int getItemCountInSection(int section);
	
	public abstract View getChildView(int section, int position, View convertView, ViewGroup parent);
	
	@Override
	public abstract View getHeaderView(int section, View convertView, ViewGroup parent);
	
	@Override
	public final int getCount() {
		// Every section adds its items plus one header row to the total.
		int numberTotalItems = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			numberTotalItems += getItemCountInSection(i) + 1;
		}
		return numberTotalItems;
	}

	@Override 
	public final Object getItem(int position) {
		// getChild is asked for index -1 when the position is a header.
		return getChild(getSectionForPosition(position), getPositionInSection(position));
	}

	@Override
	public final long getItemId(int position) {
		return getChildId(getSectionForPosition(position), getPositionInSection(position));
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Header positions are rendered by getHeaderView; item positions are rendered by
		// getChildView with the section-local index.
		return (isHeaderPosition(position))? getHeaderView(getSectionForPosition(position), convertView, parent) :
			getChildView(getSectionForPosition(position), getPositionInSection(position), convertView, parent);
	};

	@Override
	public final int getItemViewType(int position) {
		// Item types are shifted by getHeaderTypeCount to sit after the header types. With the
		// defaults, headers are 0 and items are 1, out of 2 types.
		return isHeaderPosition(position)? getHeaderViewType(getSectionForPosition(position)) :
			getItemType(getSectionForPosition(position), getPositionInSection(position)) + getHeaderTypeCount();
	}

	@Override
	public final int getViewTypeCount() {
		return getItemTypeCount() + getHeaderTypeCount();
	}

	@Override
	public final int getSectionForPosition(int position) {
		int itemCount = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int headerPosition = itemCount;
			itemCount += getItemCountInSection(i) + 1;
			if (position >= headerPosition && position < (headerPosition + getItemCountInSection(i) + 1)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Gives p - header - 1, so -1 on a header row and 0 on a section's first item; unmatched
	 * positions give 0.
	 */
	public int getPositionInSection(int position) {
		int itemCount = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int headerPosition = itemCount;
			itemCount += getItemCountInSection(i) + 1;
			if (position >= headerPosition && position < (headerPosition + getItemCountInSection(i) + 1)) {
				return position - headerPosition - 1;
			}
		}
		return 0;
	}
	
	@Override
	public final boolean isHeaderPosition(int position) {
		int numberTotalItems = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			if (position == numberTotalItems) {
				return true;
			}	else if (position < numberTotalItems) {
				return false;
			}
			numberTotalItems += getItemCountInSection(i) + 1;
		}
		return false;
	}
	
	/**
	 * Shared static zeros; the header-count offset in getItemViewType keeps the two kinds apart.
	 */
	private static int HEADER_VIEW_TYPE = 0;
	private static int ITEM_VIEW_TYPE = 0;
	
	public int getItemType(int section, int position) {
		return ITEM_VIEW_TYPE;
	}

	public int getItemTypeCount() {
		return 1;
	}
	
	@Override
	public int getHeaderViewType(int section) {
		return HEADER_VIEW_TYPE;
	}
	
	public int getHeaderTypeCount() {
		return 1;
	}

}

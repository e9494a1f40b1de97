/*
 * Lays the adapter's views out in vertical columns inside a horizontal LinearLayout, which the
 * HorizontalScrollView scrolls. Every setter and every data-set change rebuilds all the cells
 * through fill. fill asks the adapter for a new view for each position and attaches the item click
 * listener to it. Items fill a column before moving on: with numRows 3, positions 0-2 go in the
 * first column and 3-5 in the second.
 */
package com.welrozo.bbs.core.common.ui.view.TwowayGridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A grid that scrolls sideways: the adapter's items fill columns of numRows cells, each cell
 * columnWidth wide and rowHeight high.
 */
public class TwoWayGridView extends HorizontalScrollView {

	public interface OnItemClickListener {
		void onItemClick(TwoWayGridView parent, View view, int position, long id);
	}

	private final LinearLayout columns;
	private ListAdapter adapter;
	private OnItemClickListener onItemClickListener;
	private int numRows = 1;
	private int columnWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
	private int rowHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
	/**
	 * Registered only with the current adapter, so a changed or invalidated data set rebuilds the
	 * grid.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public TwoWayGridView(Context context) {
		this(context, null);
	}

	public TwoWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		columns = new LinearLayout(context);
		columns.setOrientation(LinearLayout.HORIZONTAL);
		addView(columns);
	}

	public void setNumRows(int numRows) {
		// At least one row, so fill's i % numRows never divides by zero.
		this.numRows = Math.max(1, numRows);
		fill();
	}

	public void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
		fill();
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
		fill();
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so that its changes no longer rebuild this grid.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
		// Only a non-null listener triggers a rebuild, which attaches it to every cell.
		if (listener != null) {
			fill();
		}
	}

	private void fill() {
		// Each call starts from no cells; with no adapter the grid stays empty.
		columns.removeAllViews();
		if (adapter == null) {
			return;
		}
		LinearLayout column = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (i % numRows == 0) {
				column = new LinearLayout(getContext());
				column.setOrientation(LinearLayout.VERTICAL);
				columns.addView(column, new LinearLayout.LayoutParams(columnWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			final int position = i;
			// convertView is always null, so each cell is a new view from the adapter.
			final View cell = adapter.getView(i, null, column);
			if (onItemClickListener != null) {
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The id is read from the adapter when the click happens, not when the
						// cell was built.
						onItemClickListener.onItemClick(TwoWayGridView.this, cell, position,
								adapter.getItemId(position));
					}
				});
			}
			// Each cell is columnWidth by rowHeight; both default to WRAP_CONTENT.
			column.addView(cell, new LinearLayout.LayoutParams(columnWidth, rowHeight));
		}
	}
}

/*
 * Builds the whole table from plain views. rebuild empties the vertical LinearLayout inside this
 * ScrollView and adds section 0, then section 1. Each section is a block of one header row plus
 * data rows, wrapped in its own HorizontalScrollView, so the two groups scroll sideways
 * independently. Sizes and cell contents come from the adapter, and colours and backgrounds from
 * the setters here; the setters only store values, which take effect at the next rebuild. Taps on
 * tagged cells go to one listener, which records a new sort column and passes the cell to the
 * adapter.
 */
package com.base.logic.component.widget.arbScroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 可上下、左右滚动的两组数据表（主队、客队）。每组一行表头，表头的数据列可点按排序；
 * 名字格点按后交给 adapter（打开球员页）。
 */
public class ArbitrarilyScrollView extends ScrollView {

	/** 格子上的标记：data 是该行的数据对象，sortIndex 是表头列号（>0 可排序），section 是组号。 */
	public static class CellTag {
		public Object data;
		public int sortIndex;
		public int section;
	}

	private ArbTableAdapter<?> adapter;
	private final LinearLayout table;
	private int verticalHeaderPadding;
	private int cellBgRes, titleBgRes, dividerRes;
	private int homeSortColor, awaySortColor, sortArrowRes, awaySortArrowRes;
	private int headerTextColor, nameTextColor, dataTextColor, sortTextColor;
	private boolean horizontalScrollEnabled = true, verticalScrollEnabled = true;
	private boolean headerEnabled = true;
	/**
	 * The header column that gets the sort colours. It starts at 1, the first data column, and
	 * changes only when a header cell is tapped.
	 */
	private int sortColumn = 1;

	public ArbitrarilyScrollView(Context context) {
		this(context, null);
	}

	public ArbitrarilyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		table = new LinearLayout(context);
		table.setOrientation(LinearLayout.VERTICAL);
		addView(table, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setVerticalHeaderPadding(int padding) {
		verticalHeaderPadding = padding;
	}

	/** 数据格背景、表头背景（两组相同时重复给出），未用的两个参数传 -1，最后是分隔线。 */
	public void setCellStyles(int cellBg, int titleBg, int cellBg2, int titleBg2, int unused1, int unused2,
			int divider) {
		cellBgRes = cellBg;
		titleBgRes = titleBg;
		dividerRes = divider;
	}

	/** 排序列在主队组、客队组的高亮色，以及两组排序箭头图。 */
	public void setSortStyles(int unused1, int unused2, int homeColor, int awayColor, int homeArrowRes,
			int awayArrowRes) {
		homeSortColor = homeColor;
		awaySortColor = awayColor;
		sortArrowRes = homeArrowRes;
		awaySortArrowRes = awayArrowRes;
	}

	public void setTextColors(int headerColor, int nameColor, int dataColor, int sortColor) {
		headerTextColor = headerColor;
		nameTextColor = nameColor;
		dataTextColor = dataColor;
		sortTextColor = sortColor;
	}

	public void setScrollEnabled(boolean horizontal, boolean vertical) {
		horizontalScrollEnabled = horizontal;
		verticalScrollEnabled = vertical;
	}

	public void setHeaderEnabled(boolean enabled) {
		headerEnabled = enabled;
	}

	public void setAdapter(ArbTableAdapter<?> adapter) {
		this.adapter = adapter;
		// Gives the adapter a back-reference so its syncFooter and syncHeader can call rebuild.
		// The adapter must not be null here.
		adapter.view = this;
		rebuild();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When vertical scrolling is disabled this returns false, so the ScrollView neither
		// intercepts nor handles the gesture and child cells still receive it.
		return verticalScrollEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return verticalScrollEnabled && super.onTouchEvent(ev);
	}

	void rebuild() {
		// Every rebuild discards all cells and creates new ones, so any state kept in the old
		// views is lost.
		table.removeAllViews();
		if (adapter == null) {
			return;
		}
		addSection(0, adapter.getColumnTitles(), adapter.getRowCount());
		addSection(1, adapter.getRowTitles(), adapter.getColumnCount());
	}

	private void addSection(int section, String[] titles, int rows) {
		LinearLayout block = new LinearLayout(getContext());
		block.setOrientation(LinearLayout.VERTICAL);
		// With headers disabled or null titles, the block holds only data rows.
		if (headerEnabled && titles != null) {
			LinearLayout header = new LinearLayout(getContext());
			header.setPadding(0, verticalHeaderPadding, 0, verticalHeaderPadding);
			// A resource id of 0 or -1 skips the background. The same rule applies to cell
			// backgrounds, dividers and sort arrows.
			if (titleBgRes > 0) {
				header.setBackgroundResource(titleBgRes);
			}
			for (int col = 0; col < titles.length; col++) {
				// Column 0 is the group title and is sized by titleWidth. The other columns use
				// firstWidth, and all of them use firstHeight.
				TextView cell = cell(titles[col], col == 0 ? adapter.titleWidth : adapter.firstWidth, adapter.firstHeight);
				cell.setTextColor(col == sortColumn ? sortTextColor : headerTextColor);
				if (col == 0) {
					cell.setGravity(Gravity.CENTER_VERTICAL);
					cell.setPadding(adapter.titlePaddingLeft, 0, adapter.titleTextPadding, 0);
				} else {
					if (col == sortColumn) {
						cell.setBackgroundColor(section == 0 ? homeSortColor : awaySortColor);
						int arrowRes = section == 0 ? sortArrowRes : awaySortArrowRes;
						if (arrowRes > 0) {
							// The arrow is drawn below the header text.
							cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, arrowRes);
						}
					}
					// Only data header columns get a tag. Its sortIndex equals the column number,
					// at least 1, which tells cellClick that the tap is a sort request.
					CellTag tag = new CellTag();
					tag.sortIndex = col;
					tag.section = 0;
					cell.setTag(tag);
					cell.setOnClickListener(cellClick);
				}
				header.addView(cell);
			}
			block.addView(header);
		}
		for (int row = 0; row < rows; row++) {
			LinearLayout line = new LinearLayout(getContext());
			if (cellBgRes > 0) {
				line.setBackgroundResource(cellBgRes);
			}
			// Section 0 takes its cell count from getColumnWidth(row) and section 1 from
			// getRowHeight(row). For example, a result of 5 gives the name cell plus four data
			// cells.
			int columns = section == 0 ? adapter.getColumnWidth(row) : adapter.getRowHeight(row);
			for (int col = 0; col < columns; col++) {
				String text = section == 0 ? adapter.getCellText(row, col) : adapter.getCellLabel(row, col);
				TextView cell = cell(text, col == 0 ? adapter.secondWidth : adapter.otherWidth, adapter.secondHeight);
				cell.setTextColor(col == 0 ? nameTextColor : (col == sortColumn ? sortTextColor : dataTextColor));
				// The name cell is always tappable; a data cell is tappable only when the adapter
				// allows it. These tags keep sortIndex 0, so tapping them never changes the sort
				// column.
				if (col == 0 || adapter.canSelectCell(section, row, col)) {
					CellTag tag = new CellTag();
					tag.data = adapter.getCellData(section, row, col);
					tag.section = section;
					cell.setTag(tag);
					cell.setOnClickListener(cellClick);
				}
				line.addView(cell);
			}
			block.addView(line);
			if (dividerRes > 0) {
				View divider = new View(getContext());
				divider.setBackgroundResource(dividerRes);
				// A divider one pixel high follows every row.
				block.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
		}
		// Each section's horizontal scrolling is switched by the same horizontalScrollEnabled
		// flag.
		HorizontalScrollView scroller = new HorizontalScrollView(getContext()) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				return horizontalScrollEnabled && super.onInterceptTouchEvent(ev);
			}

			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				return horizontalScrollEnabled && super.onTouchEvent(ev);
			}
		};
		scroller.addView(block);
		table.addView(scroller);
	}

	private TextView cell(String text, int width, int height) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		cell.setSingleLine(true);
		cell.setMinHeight(adapter.otherHeight);
		// A width or height of 0 or less falls back to WRAP_CONTENT, so if the adapter's sizes
		// were never set, cells are laid out by their text.
		cell.setLayoutParams(new LinearLayout.LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT,
				height > 0 ? height : LayoutParams.WRAP_CONTENT));
		return cell;
	}

	private final OnClickListener cellClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			CellTag tag = (CellTag) v.getTag();
			// The sort column is recorded before the adapter runs, so the rebuild the adapter
			// triggers already highlights the new column.
			if (tag.sortIndex > 0) {
				sortColumn = tag.sortIndex;
			}
			// A header tap re-sorts inside the adapter, which calls syncFooter to rebuild.
			adapter.onViewAttached(v);
		}
	};
}

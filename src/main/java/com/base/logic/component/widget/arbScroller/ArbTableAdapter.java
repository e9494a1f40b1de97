/*
 * Supplies ArbitrarilyScrollView with titles, cell counts, cell texts, tap permissions and tag
 * data. It also holds the pixel sizes that the view reads directly when building cells. Once
 * setAdapter links the two, both sync methods call back into the view to rebuild every cell.
 */
package com.base.logic.component.widget.arbScroller;

import android.view.View;

/**
 * ArbitrarilyScrollView 的数据源：两组行（rc 0 主队、rc 1 客队），每行第 0 列是名字，其余列是数据。
 * 主队组的行数/行数据/格子文字由 getRowCount/getRowData/getCellText 给出，客队组由
 * getColumnCount/getColumnData/getCellLabel 给出；两组的表头分别是 getColumnTitles 和 getRowTitles。
 */
public abstract class ArbTableAdapter<T> {

	protected int cellWidth;
	protected int cellHeight;
	protected String title;
	protected String subtitle;

	/**
	 * These are package-private and read directly by ArbitrarilyScrollView. Any size left at 0
	 * makes its cells wrap their content.
	 */
	int firstWidth, firstHeight, secondWidth, secondHeight, otherWidth, otherHeight, titleWidth, titlePaddingLeft,
			titleTextPadding;
	/**
	 * Set by ArbitrarilyScrollView.setAdapter. Until then it is null and both sync methods do
	 * nothing.
	 */
	ArbitrarilyScrollView view;

	public abstract void bindData(T data);

	public abstract String[] getColumnTitles();

	public abstract String[] getRowTitles();

	public abstract int getRowCount();

	/**
	 * ArbitrarilyScrollView calls this with a home-group row index and uses the result as that
	 * row's cell count.
	 */
	public abstract int getColumnWidth(int col);

	public abstract int getColumnCount();

	/**
	 * ArbitrarilyScrollView calls this with an away-group row index and uses the result as that
	 * row's cell count.
	 */
	public abstract int getRowHeight(int row);

	public abstract Object getRowData(int row);

	public abstract String getCellText(int row, int col);

	public abstract Object getColumnData(int col);

	public abstract String getCellLabel(int row, int col);

	/**
	 * rc is the group number, 0 or 1. The name cell in column 0 is made tappable without asking
	 * this method.
	 */
	public abstract boolean canSelectCell(int rc, int row, int col);

	/**
	 * The result is stored in CellTag.data of the tapped cell.
	 */
	public abstract Object getCellData(int rc, int row, int col);

	/** 点按了带 CellTag 的格子。 */
	public abstract void onViewAttached(View cell);

	public void setTitles(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	/**
	 * 表头高 firstHeight、表头数据列宽 firstWidth；名字列宽 secondWidth、行高 secondHeight；
	 * 数据列宽 otherWidth、文字最小高 otherHeight；组标题宽 titleWidth、左缩进 titlePaddingLeft、文字边距 titleTextPadding。
	 */
	public void setLayoutSizes(int firstWidth, int firstHeight, int secondWidth, int secondHeight, int otherWidth,
			int otherHeight, int titleWidth, int titlePaddingLeft, int titleTextPadding) {
		this.firstWidth = firstWidth;
		this.firstHeight = firstHeight;
		this.secondWidth = secondWidth;
		this.secondHeight = secondHeight;
		this.otherWidth = otherWidth;
		this.otherHeight = otherHeight;
		this.titleWidth = titleWidth;
		this.titlePaddingLeft = titlePaddingLeft;
		this.titleTextPadding = titleTextPadding;
	}

	/** 数据变了：重建各组的数据行。 */
	public void syncFooter() {
		if (view != null) {
			view.rebuild();
		}
	}

	/** 表头变了：重建表头（与数据行一起重建）。 */
	public void syncHeader() {
		if (view != null) {
			view.rebuild();
		}
	}
}

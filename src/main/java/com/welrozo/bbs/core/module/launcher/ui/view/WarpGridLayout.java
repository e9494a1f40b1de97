/*
 * Lays out forums as rows of fixed-width cells, five per row by default. setData copies at most
 * max_count - 1 forums and appends a flag-1 marker entry that becomes a "more boards" cell. update
 * rebuilds the rows from that list, binds each cell through notifydate and pads the last row with
 * invisible cells. Cell clicks reach the OnItemSelectListener.
 */
package com.welrozo.bbs.core.module.launcher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.entity.Forum;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.ui.colorUi.ColorLinearLayout;

import java.util.ArrayList;

public class WarpGridLayout extends ColorLinearLayout {
	private Context con;
	public ArrayList<Forum> dataList;
	/**
	 * This cap counts the trailing "more" cell, so at most 14 forums are shown by default.
	 */
	public int max_count = 15;
	public int max_cols = 5;

	public WarpGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
	}

	OnItemSelectListener listener;

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds a new dataList on each call. With 20 forums it keeps the first 14 plus the marker,
	 * with 6 it keeps all 6 plus the marker, and with null it keeps only the marker.
	 */
	public void setData(ArrayList<Forum> data) {
		Forum moreItem = new Forum();
		moreItem.flag = 1;
		if (data != null) {
			dataList = new ArrayList<Forum>();
			if (data.size() < max_count) {
				for (int i = 0; i < data.size(); i++) {
					dataList.add(data.get(i));
				}
				dataList.add(moreItem);
			} else {
				for (int i = 0; i < max_count - 1; i++) {
					dataList.add(data.get(i));
				}
				dataList.add(moreItem);
			}
		} else {
			dataList = new ArrayList<Forum>();
			dataList.add(moreItem);
		}
	}

	/**
	 * Must run after setData, otherwise dataList is null and nothing is drawn. item_width is the
	 * pixel width given to every cell.
	 */
	public void update(int item_width) {
		if (dataList == null || dataList.size() == 0)
			return;
		LayoutInflater.from(con);

		this.removeAllViews();
		ColorLinearLayout currentRow = null;
		for (int index = 0; index < dataList.size(); index++) {
			// A new row starts at every multiple of max_cols, so with 5 columns indices 0, 5 and
			// 10 open rows.
			if (index % max_cols == 0) {
				currentRow = new ColorLinearLayout(con);
				currentRow.setOrientation(LinearLayout.HORIZONTAL);

				this.addView(currentRow, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				currentRow.removeAllViews();
				View view = LayoutInflater.from(con).inflate(
						R.layout.bbs_main_thread_item, null);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						item_width, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (currentRow != null) {
					currentRow.addView(view, params);
					notifydate(view, index);
				}
			} else {
				View view = LayoutInflater.from(con).inflate(
						R.layout.bbs_main_thread_item, null);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						item_width, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (currentRow != null) {
					currentRow.addView(view, params);
					notifydate(view, index);
				}
			}
		}

		// 补充占位
		int lastcount = 5 - dataList.size() % 5;
		// Pads the last row with placeholder cells: with 11 items, 11 % 5 is 1, so 4 placeholders
		// follow the single cell in the third row.
		if (currentRow != null) {
			for (int i = 0; i < lastcount; i++) {
				View view = LayoutInflater.from(con).inflate(
						R.layout.bbs_main_thread_item, null);
				currentRow.addView(view, new LinearLayout.LayoutParams(
						item_width, LinearLayout.LayoutParams.WRAP_CONTENT));
				insertInvalibe(view, i);
			}
		}
		this.requestLayout();
	}

	/**
	 * INVISIBLE rather than GONE keeps the placeholder's width, so the real cells in a short last
	 * row line up with the rows above.
	 */
	private void insertInvalibe(View v, int i) {
		View item = v.findViewById(R.id.item_view);
		item.setVisibility(View.INVISIBLE);
		item.setEnabled(true);
	}

	/**
	 * Binds the cell at dataList index i, resolving theme attributes on each call so that rebuilt
	 * cells pick up the current theme's colors and icons.
	 */
	private void notifydate(View v, final int i) {
		final TextView tv = (TextView) v.findViewById(R.id.board_name);
		ImageView iv = (ImageView) v.findViewById(R.id.board_icon);
		ImageView iv_none = (ImageView) v.findViewById(R.id.board_icon_nore);
		
		View item = v.findViewById(R.id.item_view);
		View icon_bg = v.findViewById(R.id.board_icon_layout);
		
		//动态换肤时获取资源
		TypedValue arg = new TypedValue();
		
		//设置字体颜色
		con.getTheme().resolveAttribute(R.attr.main_color_5, arg, true);
		tv.setTextColor(con.getResources().getColor(arg.resourceId));
		
		//设置图标框的资源
		con.getTheme().resolveAttribute(R.attr.bbs_main_icon_bg, arg, true);
		icon_bg.setBackgroundResource(arg.resourceId);
		
		//设置加号图片
		con.getTheme().resolveAttribute(R.attr.moreboard_add_ic, arg, true);
		iv_none.setImageResource(arg.resourceId);

		final Forum entity = dataList.get(i);
		if(entity != null){
			// Flag 0 marks a real forum, shown with its title and loaded logo; any other flag
			// shows the more-boards label and the plus icon.
			if(entity.flag == 0){
				tv.setText(dataList.get(i).title);
				iv.setVisibility(View.VISIBLE);
				BbsCore.HeadIconLoader.loadImageDefault(dataList.get(i).logo,
						iv, R.drawable.icon_group_def);
				iv_none.setVisibility(View.GONE);
			} else {
				tv.setText("更多版块");
				iv.setVisibility(View.GONE);
				iv_none.setVisibility(View.VISIBLE);
			}
		}

		// The listener is read at click time, so one set after update still receives clicks.
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnItemClick(v, entity, i);
				}

			}
		});
	}

	public interface OnItemSelectListener {
		public void OnItemClick(View view, Forum entity, int index);
	}

}

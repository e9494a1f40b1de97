/*
 * Shows a list of forums capped at fourteen, always followed by one fixed "更多专区" entry. setData
 * builds a fresh list and notifies the view, so no rows show until it has been called. getView
 * reuses rows through a ViewHolder stored as the view's tag. Entries with flag 0 show their title
 * and a logo loaded through the shared image loader. Any other flag gets the fixed label and an
 * icon resolved from the current theme.
 */
package com.welrozo.bbs.core.module.launcher.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.entity.Forum;
import com.welrozo.bbs.core.image.BbsCore;

import java.util.ArrayList;

public class MainThreadListAdapter extends BaseAdapter {
	// 数据源
	public ArrayList<Forum> dataList;
	// 上下文
	private Context con;
	// 最大数量
	public int max_count = 15;

	/**
	 * 构造函数
	 * 
	 * @param c
	 */
	public MainThreadListAdapter(Context c) {
		con = c;
	}

	/**
	 * 设置数据
	 * 
	 * @param datas
	 */
	public void setData(ArrayList<Forum> datas) {

		// 末尾的“更多专区”入口
		Forum moreForum = new Forum();
		// A flag other than 0 makes getView draw this entry with the fixed label and themed icon,
		// not as a forum.
		moreForum.flag = 1;

		if (datas != null) {
			dataList = new ArrayList<Forum>();
			// At most fourteen forums are copied, so the list never exceeds fifteen rows: 20
			// forums give 14 plus the entry, and 10 forums give 11 rows.
			if (datas.size() < 15) {
				for (int i = 0; i < datas.size(); i++) {
					dataList.add(datas.get(i));

				}
				dataList.add(moreForum);

			} else {
				for (int i = 0; i < 14; i++) {
					dataList.add(datas.get(i));
				}
				dataList.add(moreForum);
			}

		} else {
			// A null input still yields a one-row list holding only the extra entry.
			dataList = new ArrayList<Forum>();
			dataList.add(moreForum);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before the first setData the adapter reports zero rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int i) {
		return dataList == null ? null : dataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ThreadViewHolder threadViewHolder;
		// A recycled row already carries its holder in the tag, which saves a new inflate and more
		// findViewById calls.
		if (view == null) {
			view = LayoutInflater.from(con).inflate(
					R.layout.bbs_main_thread_item, null);
			threadViewHolder = new ThreadViewHolder(view);
			view.setTag(threadViewHolder);
		} else {
			threadViewHolder = (ThreadViewHolder) view.getTag();
		}
		Forum item = dataList.get(i);
		if (item != null) {
			if (item.flag == 0) {
				threadViewHolder.textView.setText(dataList.get(i).title);
				BbsCore.imageLoader.loadImageDefault(dataList.get(i).logo,
						threadViewHolder.imageView,
						R.drawable.icon_group_def);
			} else {
				threadViewHolder.textView.setText("更多专区");

				// resolveAttribute with resolveRefs true follows the attribute to the drawable the
				// current theme sets, so the icon changes with the theme.
				TypedValue typedValue = new TypedValue();
				con.getTheme().resolveAttribute(R.attr.moreboard_add_ic,
						typedValue, true);
				threadViewHolder.imageView
						.setImageResource(typedValue.resourceId);

			}

		}


		return view;
	}

	public class ThreadViewHolder {
		public TextView textView;
		public ImageView imageView;
		public View item_view;

		/**
		 * 构造函数
		 * 
		 * @param v
		 */
		public ThreadViewHolder(View v) {
			textView = (TextView) v.findViewById(R.id.board_name);
			imageView = (ImageView) v.findViewById(R.id.board_icon);
			item_view = v.findViewById(R.id.item_view);
		}
	}

}

/*
 * Shows NoticeReplyViewModel rows. setData swaps the list and redraws. getView fills a new or
 * recycled row through its ViewHolder with the thread title, the count of new replies, the last
 * reply time and the author's icon, which is loaded by BbsCore.imageLoader.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.NoticeReplyViewModel;

import java.util.List;

/**
 * Rows of "replies to me": the thread, who wrote it, how many new replies and when.
 */
public class NoticeReplyAdapter extends BaseAdapter {
	private List<NoticeReplyViewModel> list;

	private LayoutInflater mInflater;

	public NoticeReplyAdapter(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	public void setData(List<NoticeReplyViewModel> list) {
		// The caller's list itself is kept, not a copy, so later changes to it show after the next
		// notifyDataSetChanged.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public NoticeReplyViewModel getItem(int position) {
		// Returns null for a missing or empty list; getView is asked only for positions below
		// getCount.
		return list != null && list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_notice_aite_layout, null);
			viewHolder = new ViewHolder(convertView);
			// The holder is kept in the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NoticeReplyViewModel model = getItem(position);
		viewHolder.tv_title_username.setText(model.threadInfo.title);
		viewHolder.tv_des.setText("你的帖子有" + model.num + "条新回复");
		viewHolder.tv_time.setText(model.threadInfo.lastReplyTime);
		// model.threadInfo and its userInfo are dereferenced for every row, so neither may be
		// null.
		BbsCore.imageLoader.loadHeadIcon(model.threadInfo.userInfo.icon, viewHolder.iv_head);
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_des;
		public TextView tv_title_username;
		public TextView tv_time;
		public ImageView iv_head;

		public ViewHolder(View view) {
			this.tv_des = (TextView) view.findViewById(R.id.tv_des);
			this.tv_title_username = (TextView) view.findViewById(R.id.tv_title_username);
			this.tv_time = (TextView) view.findViewById(R.id.tv_time);
			this.iv_head = (ImageView) view.findViewById(R.id.iv_head);
		}
	}
}

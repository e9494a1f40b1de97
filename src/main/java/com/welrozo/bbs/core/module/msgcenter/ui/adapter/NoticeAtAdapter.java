/*
 * Feeds a list of @-mention notices into a ListView. The fragment hands a list to setData, and
 * getView fills a reused row for each item with the sender name, avatar, time and a line that
 * depends on whether the mention sits in a reply or in a thread. An avatar tap is forwarded to the
 * listener given at construction. The row position is stored in the avatar's tag so that listener
 * can look the item up again through getItem.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.NoticeAtViewModel;

import java.util.List;

public class NoticeAtAdapter extends BaseAdapter {
	private List<NoticeAtViewModel> list;

	private LayoutInflater mInflater;
	private OnClickListener clilClickListener;

	public NoticeAtAdapter(LayoutInflater mInflater, OnClickListener clilClickListener) {
		this.mInflater = mInflater;
		this.clilClickListener = clilClickListener;
	}

	/**
	 * Stores the caller's list reference itself, then asks the list view to redraw; passing null
	 * makes the list show no rows.
	 */
	public void setData(List<NoticeAtViewModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public NoticeAtViewModel getItem(int position) {
		// Returns null while there is no data; with data, position must lie within the list.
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
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NoticeAtViewModel noticeAtViewModel = getItem(position);
		// A non-zero groupReplyId marks a mention made in a reply and zero marks one in the thread
		// itself, the same test the fragment uses to pick which screen to open.
		if(noticeAtViewModel.groupReplyId != 0){
			viewHolder.tv_des.setText("发表了评论并@了你");
		}else{
			viewHolder.tv_des.setText("发表了帖子并@了你");
		}
		viewHolder.tv_title_username.setText(noticeAtViewModel.userInfo.username);
		BbsCore.imageLoader.loadHeadIcon(noticeAtViewModel.userInfo.icon, viewHolder.iv_head);
		// The position tag is what the fragment's click listener reads back as an Integer to find
		// this row's item.
		viewHolder.iv_head.setTag(position);
		viewHolder.iv_head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clilClickListener.onClick(v);
			}
		});
		viewHolder.tv_time.setText(noticeAtViewModel.formatTime);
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

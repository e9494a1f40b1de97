/*
 * Shows a list of SpecialViewModel items, one row each. Every row shows the item's logo, loaded
 * through the shared image loader, and its name and note as title and description. setData
 * replaces the list and refreshes the view, while destory clears the list and the inflater and
 * refreshes, leaving zero rows. Rows are recycled through a holder stored in each view's tag.
 */
package com.welrozo.bbs.core.module.group.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.group.ui.viewmodel.SpecialViewModel;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;

import java.util.List;

/**
 * 小组所有专辑
 */
public class GroupSpecialAllListAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private List<SpecialViewModel> specialViewModels;
	
	public GroupSpecialAllListAdapter(LayoutInflater mInflater){
		this.mInflater=mInflater;
	}
	
	public void destory(){
		mInflater=null;
		specialViewModels=null;
		notifyDataSetChanged();
	}
	
	public void setData(List<SpecialViewModel> specialViewModels){
		this.specialViewModels=specialViewModels;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so getView is never asked for an item
		// that getItem would return as null.
		if(specialViewModels==null || specialViewModels.size()<=0){
			return 0;
		}
		return specialViewModels.size();
	}

	@Override
	public SpecialViewModel getItem(int position) {
		if(specialViewModels==null || specialViewModels.size()<=0){
			return null;
		}
		return specialViewModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.item_group_speciallist_layout,null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		final SpecialViewModel specialViewModel=getItem(position);
		
		// The image is loaded on every bind, so a recycled row shows the logo of its new item.
		BbsCore.imageLoader.loadImageAlways(specialViewModel.logo, holder.iv_icon);
		holder.tv_title.setText(specialViewModel.name);
		holder.tv_des.setText(specialViewModel.note);
		
		return convertView;
	}
	
	static class ViewHolder {
		public ColorTextView tv_title;
		public ColorTextView tv_des;
		public ColorImageView iv_icon;
		public ViewHolder(View view) {
			tv_title = (ColorTextView) view.findViewById(R.id.tv_title);
			tv_des = (ColorTextView) view.findViewById(R.id.tv_des);
			iv_icon = (ColorImageView) view.findViewById(R.id.iv_icon);
		}
	}
}

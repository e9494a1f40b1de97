/*
 * Backs a grid of picked image paths that ends with an "add" cell until nine paths are picked.
 * getCount and getView agree on the layout: with fewer than nine paths the last position is the
 * add cell, and with exactly nine every cell shows a picture. One click listener serves both the
 * delete buttons, which first tag themselves with their position, and the add button. setData
 * refreshes the grid and reports the new count through OnSelectedSizeChanged when a callback is
 * set.
 */
package com.welrozo.bbs.core.module.group.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.util.DensityUtil2;

import java.util.List;

/**
 * 已经选择 图片 的 adapter
 */
public class PhotoSelectedAdapter extends BaseAdapter{
		
	private OnSelectedSizeChanged callback;
	private OnClickListener click;
	
	private List<String> urls;
	private LayoutInflater mInflater;
	
	/**
	 * Width and height of each square cell in pixels, a quarter of the screen width; for example,
	 * 1080 gives 270.
	 */
	private int itemSize = 0;
	
	public PhotoSelectedAdapter(LayoutInflater mInflater,OnClickListener click){
		this.mInflater=mInflater;
		this.click=click;
		
		//item 的宽度和高度
		itemSize = DensityUtil2.getScreenWidth(BbsCore.context)/4;
	}

	/**
	 * 选中数量变化时的回调
	 * @param callback
	 */
	public void setOnSelectedSizeChanged(OnSelectedSizeChanged callback){
		this.callback = callback;
	}
	
	
	public void setData(List<String> urls){
		
		this.urls=urls;
		notifyDataSetChanged();
		
		if(callback!=null){
			// A null list counts as zero picked.
			int toatlSize=urls==null?0:urls.size();
			callback.onToatlSelectedSizeChanged(toatlSize);
		}
	}
	
	public void destory(){
		mInflater=null;
	}
	
	@Override
	public int getCount() {
		// Nine is the cap. A null list gives 1 (the add cell alone), 3 paths give 4, and 9 paths
		// give 9 with no add cell.
		int count = 9;
		if(urls != null){
			if(urls.size() < 9){
				count = urls.size() + 1;
			}
		}else{
			count = 1;
		}
		return count;
	}

	@Override
	public String getItem(int position) {
		
		if(urls != null){
			if(urls.size() > 0){
				// With 9 paths every position is a picture. Otherwise the add cell's position
				// equals the list size and falls through to null.
				if(urls.size() == 9 || position < urls.size()){
					return urls.get(position);
				}
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		/**根据已选图片个数判断显示图片项还是添加项**/
		int totalItem = getCount();
		int uiChosedItem = urls==null ? 0 :urls.size();
		// Uses a picture cell for every position except the last while under nine, and for every
		// position at nine. For example, 3 paths give a count of 4, so positions 0 to 2 are
		// pictures and 3 is the add cell.
		if( (uiChosedItem < 9 && position != totalItem-1) || uiChosedItem ==9){
			ViewHolder holder;
			// Both cell kinds share one recycling pool, so the root's id decides whether a
			// recycled view has the right layout and holder; otherwise a new view is inflated.
			if(convertView != null && convertView.getId() ==  R.id.ll_item_chosed_layout){
				holder = (ViewHolder) convertView.getTag(R.id.ll_item_chosed_layout);
			}else{
				holder = new ViewHolder();
				convertView =  mInflater.inflate(R.layout.item_group_chose_pics_layout,null);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.btn_delete = (ImageButton) convertView.findViewById(R.id.btn_delete);
				holder.rl_pic_item = (RelativeLayout) convertView.findViewById(R.id.rl_pic_item);
				LayoutParams lp = holder.rl_pic_item.getLayoutParams();
				// The cell is sized only when inflated, and recycled cells keep their square size.
				lp.width = itemSize;
				lp.height = itemSize;
				holder.rl_pic_item.setLayoutParams(lp);
				convertView.setTag(R.id.ll_item_chosed_layout, holder);
			}
			final String url=getItem(position);
			BbsCore.imageLoader.loadImageFromSD(url, holder.iv_pic);
			holder.btn_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is put in the tag at click time so that the shared listener
					// knows which picture to remove.
					v.setTag(position);
					click.onClick(v);
				}
			});
		}else{
			ViewHolder holder;
			if(convertView != null && convertView.getId() ==  R.id.ll_item_tochose_layout){
				holder = (ViewHolder) convertView.getTag(R.id.ll_item_tochose_layout);
			}else{
				holder = new ViewHolder();
				convertView =  mInflater.inflate(R.layout.item_group_chose_pics_add_layout,null);
				holder.btn_add = (ImageButton) convertView.findViewById(R.id.btn_add);
				LayoutParams lp = holder.btn_add.getLayoutParams();
				lp.width = itemSize;
				lp.height = itemSize;
				holder.btn_add.setLayoutParams(lp);
				convertView.setTag(R.id.ll_item_tochose_layout, holder);
			}
			holder.btn_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					click.onClick(v);
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Reuses the holder from a convertView whose id marks a picture cell, or else builds one from
	 * a freshly inflated picture layout. Unlike getView, it does not size the cell.
	 */
	private ViewHolder initChosedViewHolder(View convertView,ViewHolder holder){
		if(convertView != null && convertView.getId() ==  R.id.ll_item_chosed_layout){
			holder = (ViewHolder) convertView.getTag(R.id.ll_item_chosed_layout);
		}else{
			holder = new ViewHolder();
			convertView =  mInflater.inflate(R.layout.item_group_chose_pics_layout,null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.btn_delete = (ImageButton) convertView.findViewById(R.id.btn_delete);
			convertView.setTag(R.id.ll_item_chosed_layout, holder);
		}
		return holder;
	}
	
	/**
	 * Always inflates a fresh picture layout and builds a new holder, whatever the arguments hold.
	 */
	private ViewHolder initChosedLayout(View convertView,ViewHolder holder){
		holder = new ViewHolder();
		convertView =  mInflater.inflate(R.layout.item_group_chose_pics_layout,null);
		holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		holder.btn_delete = (ImageButton) convertView.findViewById(R.id.btn_delete);
		convertView.setTag(R.id.ll_item_chosed_layout, holder);
		return holder;
	}
	
	/**
	 * Applies the same reuse test as the picture helper to the add cell, keyed on the add layout's
	 * own id.
	 */
	private ViewHolder initToChoseLayout(View convertView,ViewHolder holder){
		if(convertView != null && convertView.getId() ==  R.id.ll_item_tochose_layout){
			holder = (ViewHolder) convertView.getTag(R.id.ll_item_tochose_layout); 
		}else{
			holder = new ViewHolder();
			convertView =  mInflater.inflate(R.layout.item_group_chose_pics_add_layout,null);
			holder.btn_add = (ImageButton) convertView.findViewById(R.id.btn_add);
			convertView.setTag(R.id.ll_item_tochose_layout, holder);
		}
		return holder;
	}
	
	/**
	 * adapter 中操作UI的 viewholder
	 */
	class ViewHolder{
		/**
		 * One holder type serves both cells. Only the fields for the inflated layout are filled,
		 * and the rest stay null.
		 */
		public ImageView iv_pic;
		public ImageButton btn_delete;
		public ImageButton btn_add;
		public RelativeLayout rl_pic_item;
	}

	/**
	 * 已经选择的图片数量变化
	 */
	public interface OnSelectedSizeChanged{
		/**
		 * 选择变化回调
		 * @param size 变化后的大小
		 */
		public void onToatlSelectedSizeChanged(int size);
	}
}

/*
 * Fills a grid of sub-forum cells, each with an icon, a name, a count and a tag image beside the
 * count. setData keeps the list by reference and refreshes the grid. getView inflates or reuses a
 * cell, then fills its text, count and icon from the Forum at that position, loading the icon
 * through the shared image loader. destory clears the inflater and list and refreshes, so the grid
 * drops to zero cells.
 */
package com.welrozo.bbs.core.module.launcher.ui.adapter;

import android.text.TextUtils;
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

public class BoardGridAdapter extends BaseAdapter {

    ArrayList<Forum> list;
	private LayoutInflater mInflater;
	private boolean isLoadImg = true;
    private static final String TAG = BoardGridAdapter.class.getSimpleName();

    public BoardGridAdapter(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }
    
	/**
	 * Null or empty lists give zero cells through getCount.
	 */
	public void setData(ArrayList<Forum> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public void destory(){
		mInflater = null;
		list = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

    @Override
    public Forum getItem(int i) {
        // Null only for a null or empty list. Otherwise ArrayList.get rejects an out-of-range
        // index.
        return list != null && list.size() > 0 ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Any non-null recycled view is taken to carry this adapter's ViewHolder tag, unlike the
        // outer adapter, which also checks the view id.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_group_boardlist_group_item_layout, null);
            holder.iv_icon = ((ImageView) convertView.findViewById(R.id.iv_icon));
            holder.tag_img = (ImageView) convertView.findViewById(R.id.tag_img);
            holder.tv_group_name = ((TextView) convertView.findViewById(R.id.tv_group_name));
            holder.bbs_count = (TextView) convertView.findViewById(R.id.bbs_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Forum item = getItem(i);
        // A null or empty title and the literal text "null" all show a blank name. Setting the
        // blank text also clears a name left over from a recycled cell.
        if (!TextUtils.isEmpty(item.title) && !item.title.equals("null")) {
            holder.tv_group_name.setText("" + item.title);
        } else {
            holder.tv_group_name.setText("");
        }
       // The count and its tag image are shown together only for a positive count; for example,
       // count 3 shows "3". At 0 or below both become INVISIBLE rather than GONE, so the cell
       // keeps its layout.
       if(item.count > 0) {
           holder.bbs_count.setVisibility(View.VISIBLE);
           holder.bbs_count.setText(item.count + "");
           holder.tag_img.setVisibility(View.VISIBLE);
       }else{
           holder.bbs_count.setVisibility(View.INVISIBLE);
           holder.tag_img.setVisibility(View.INVISIBLE);
       }
        // Runs on every bind so a recycled cell's old icon is replaced. icon_group_def is passed
        // as the default image.
        BbsCore.imageLoader.loadImageDefault(item.logo, holder.iv_icon, R.drawable.icon_group_def);
        return convertView;
    }

    class ViewHolder {
        public ImageView iv_icon;
        public ImageView tag_img;
        public TextView tv_group_name;
        public TextView bbs_count;
    }
}

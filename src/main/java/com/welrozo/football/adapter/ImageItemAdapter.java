/*
 * Binds ImageItems to rows with a cover image and a caption. Each row's child views are found once
 * and kept in a ViewHolder stored in the view's tag, so recycled rows skip the lookups. The cover
 * comes from the item's URL only when the device is off a mobile network; on a mobile connection
 * the placeholder drawable is shown instead. setItems swaps the backing list and redraws.
 */
package com.welrozo.football.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.welrozo.football.R;
import com.welrozo.football.data.ImageItem;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.util.NetworkUtil;

import java.util.ArrayList;

public class ImageItemAdapter extends BaseAdapter {
	public ArrayList<ImageItem> items;
	
	/**
	 * The list reference itself is kept, so later edits to it show after the next redraw; null
	 * makes getCount return zero.
	 */
	public void setItems(ArrayList<ImageItem> items){
		this.items = items;
		this.notifyDataSetChanged();
	}

    private Context context;

    public ImageItemAdapter(Context context) {
		this.context = context;
	}

    @Override
    public int getCount() {
    	return items == null ? 0: items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null: items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        // Only a new row is inflated. A recycled row gets its holder back from the tag.
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.huptv_img_item,null);
            holder.cover = (ColorImageView) convertView.findViewById(R.id.img_cover);
            holder.name = (TextView) convertView.findViewById(R.id.live_name);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips binding, so a recycled row keeps the image and caption it showed
        // before.
        ImageItem item = items.get(position);
        if (item != null) {
        	// The network type is checked for every row, so a switch of connection affects rows
        	// bound after it.
        	boolean is3G = NetworkUtil.isMobileNetwork(context);
        	if(is3G) {
        		holder.cover.setImageResource(R.drawable.liangle_bg);
        	} else {
        		ImageLoader.loadImage(holder.cover, item.imageUrl, R.drawable.liangle_bg);
        	}
        	// 按加载方式选择显示的文字
        	if(item.loadType == 2) {
        		// Concatenating with "" turns a null field into the text "null" instead of
        		// throwing.
        		holder.name.setText(""+item.text);
        	} else if(item.loadType == 1) {
        		holder.name.setText(""+item.name);
        	} else {
        		// For any loadType other than 1 or 2, name is preferred, with text as the fallback
        		// when name is null or empty.
        		if(TextUtils.isEmpty(item.name)) {
        			holder.name.setText(""+item.text);
        		} else {
            		holder.name.setText(""+item.name);
            	}
        	}
		}
        return convertView;
    }
    class ViewHolder {
    	ColorImageView cover;
    	TextView name;
    }
}

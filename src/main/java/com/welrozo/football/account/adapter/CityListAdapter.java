/*
 * Feeds a ListView from a list of city-name strings, using the same row layout as the category
 * list but never showing the row arrow. A null list counts as empty, and setItems redraws at once.
 */
package com.welrozo.football.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrozo.football.R;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<String> items;

    public CityListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<String> list) {
        // Stores the caller's list as it is. Later edits to it show only after a new notify.
        this.items = list;
        notifyDataSetChanged();
    }

    public String getItemAt(int position) {
        // Null when no list is set. On a set list, an out-of-range index throws
        // IndexOutOfBoundsException.
        return items == null ? null : items.get(position);
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // The holder is kept as the view's tag, so a recycled row reuses its looked-up views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_list, null);

            holder = new CityViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_city_name);
            holder.arrowView = convertView.findViewById(R.id.iv_city_arrow);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        String name = items.get(position);
        holder.nameView.setText(name);

        // 隐藏
        holder.arrowView.setVisibility(View.GONE);

        return convertView;
    }

    class CityViewHolder {
        TextView nameView;
        View arrowView;
    }
}

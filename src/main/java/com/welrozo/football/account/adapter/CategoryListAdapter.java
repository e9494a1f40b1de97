/*
 * Feeds a ListView from a list of CategoryItem values, reusing the city-list row layout. setItems
 * swaps in the list and redraws. getView shows each name, plus an arrow when the item has areas. A
 * null list counts as empty.
 */
package com.welrozo.football.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.data.CategoryItem;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<CategoryItem> items;
    private Context context;

    public CategoryListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setItems(ArrayList<CategoryItem> list) {
        // Keeps the caller's list itself. Later changes to that list show only after another
        // notify.
        this.items = list;
        notifyDataSetChanged();
    }

    public CategoryItem getItemAt(int position) {
        // Returns null when no list is set. On a set list, an out-of-range position throws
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // A row is inflated only when none is offered for reuse. Its holder is kept as the view's
        // tag, so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_list, null);

            holder = new CategoryViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_city_name);
            holder.arrowView = convertView.findViewById(R.id.iv_city_arrow);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        CategoryItem item = items.get(position);
        holder.nameView.setText(items.get(position).name);

        // The arrow shows only for a non-empty areas list. Null and empty both hide it, and the
        // else branch resets recycled rows.
        if (item.areas != null && item.areas.size() > 0) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class CategoryViewHolder {
        TextView nameView;
        View arrowView;
    }
}

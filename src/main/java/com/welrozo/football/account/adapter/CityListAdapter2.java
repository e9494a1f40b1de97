/*
 * Lists city entries for a picker. setCities swaps in a new list and refreshes the view, and
 * getCount reports 0 until a list is set. Each row shows the city name, shows an arrow when the
 * entry has a non-empty areas list, and shows a province label only on the row whose name equals
 * the province stored in preferences.
 */
package com.welrozo.football.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.data.CategoryItem;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.ArrayList;

public class CityListAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<CategoryItem> cities;
    String province;

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public CityListAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The province is read once, at construction, under the key "loaction_province". Rows
        // compare against this snapshot for the life of the adapter.
        province = PrefsUtil.getString("loaction_province", null);
    }

    public void setCities(ArrayList<CategoryItem> cities) {
        this.cities = cities;
        this.notifyDataSetChanged();
    }

    public CategoryItem getCity(int position) {
        // Returns null when no list is set. A position past the list size throws from
        // ArrayList.get.
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int postion) {
        // Every row reports id 0, so ids cannot tell cities apart.
        return 0;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_list, null);
            holder = new CityViewHolder();
            holder.cityName = (TextView) convertView
                    .findViewById(R.id.txt_city_name);
            holder.arrowView = convertView
                    .findViewById(R.id.iv_city_arrow);
              holder.provinceName = (TextView) convertView.findViewById(R.id.txt_province_select_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // getView is only reached when getCount is above 0, which means cities is non-null here.
        CategoryItem item = cities.get(position);
        holder.cityName.setText(cities.get(position).name);
        // The arrow is shown only for a non-empty areas list.
        if (item.areas != null && item.areas.size() > 0) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
        // Every branch sets the label's visibility, so a recycled row never keeps the label from a
        // previous city. With province "A", only the row named "A" shows it. With an empty or null
        // preference, no row does.
        if(!TextUtils.isEmpty(province)){
            if(item.name.equals(province)){
                holder.provinceName.setVisibility(View.VISIBLE);
              
            }else{
                holder.provinceName.setVisibility(View.GONE);
            }
        }else{
            holder.provinceName.setVisibility(View.GONE);
        }
        return convertView;
    }

    class CityViewHolder {
        TextView cityName;
        View arrowView;
        TextView provinceName;
    }
}

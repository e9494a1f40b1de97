/*
 * Lists school search results by name. setSchools replaces the list and refreshes the view, and
 * getCount reports 0 until a list is set. getView inflates item_search_school only for new rows
 * and binds each entity's name through a holder stored as the view's tag.
 */
package com.welrozo.football.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.data.IdNameEntity;

import java.util.ArrayList;

public class SchoolSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<IdNameEntity> schools;

    @Override
    public Object getItem(int position) {
        return getSchool(position);
    }

    public SchoolSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setSchools(ArrayList<IdNameEntity> schools) {
        this.schools = schools;
        this.notifyDataSetChanged();
    }

    public IdNameEntity getSchool(int position) {
        // Returns null when no list is set. A position past the list size throws from
        // ArrayList.get.
        return schools == null ? null : schools.get(position);
    }

    @Override
    public long getItemId(int postion) {
        // Every row reports id 0, so ids cannot tell schools apart.
        return 0;
    }

    @Override
    public int getCount() {
        return schools == null ? 0 : schools.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_school, null);
            holder = new SchoolViewHolder();
            holder.schoolName = (TextView) convertView
                    .findViewById(R.id.txt_school_name);

            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder attached when it was inflated.
            holder = (SchoolViewHolder) convertView.getTag();
        }
        holder.schoolName.setText(schools.get(position).name);
        return convertView;
    }

    class SchoolViewHolder {
        TextView schoolName;
    }
}

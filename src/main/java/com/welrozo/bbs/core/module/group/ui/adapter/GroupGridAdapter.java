/*
 * Supplies a grid of groups. Each cell shows a name and an avatar loaded through
 * BbsCore.imageLoader. When the group's count is positive it also shows a count badge and a tag
 * image. setData replaces the list and redraws, destory releases the inflater and list so the grid
 * reports no cells, and cells are recycled through a ViewHolder kept in each view's tag.
 */
package com.welrozo.bbs.core.module.group.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.group.ui.viewmodel.GroupViewModel;

import java.util.List;

/**
 * 论坛版块grid.
 *
 *
 */
public class GroupGridAdapter extends BaseAdapter{
    private static final String TAG = GroupGridAdapter.class.getSimpleName();
    private LayoutInflater mInflater;

    private List<GroupViewModel> groupViewModels;
    private boolean isLoadImg = true;
    /**
     *  构造函数.
     * @param mInflater
     */
    public GroupGridAdapter(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    public void setData(List<GroupViewModel> groupViewModels) {
        this.groupViewModels = groupViewModels;
        this.notifyDataSetChanged();
    }
    public void destory() {
        mInflater = null;
        groupViewModels = null;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty lists both give 0 cells; a list of 8 groups gives 8.
        return groupViewModels != null && groupViewModels.size() > 0 ? groupViewModels.size(): 0;
    }
    @Override
    public GroupViewModel getItem(int position) {
        return groupViewModels != null && groupViewModels.size() > 0 ? groupViewModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the XML root's layout attributes are not turned into
            // layout params at this point.
            convertView = mInflater.inflate(R.layout.item_group_boardlist_group_item_layout, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tag_img = (ImageView) convertView.findViewById(R.id.tag_img);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.bbs_count = (TextView) convertView.findViewById(R.id.bbs_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupViewModel item = getItem(position);
        holder.tv_group_name.setText(item.groupName);
        // Badge and tag image are toggled together in both branches so a recycled cell never keeps
        // the previous group's badge; e.g. count 3 shows "3", while count 0 hides both but keeps
        // their space.
        if (item.count > 0) {
            holder.bbs_count.setVisibility(View.VISIBLE);
            holder.bbs_count.setText("" + item.count) ;
            holder.tag_img.setVisibility(View.VISIBLE);
        } else {
            holder.bbs_count.setVisibility(View.INVISIBLE);
            holder.tag_img.setVisibility(View.INVISIBLE);
        }
        // Runs on every bind, recycled cells included, so the icon is reloaded for this item's
        // avatar, with icon_group_def passed as the default drawable.
        BbsCore.imageLoader.loadImageDefault(item.groupAvator, holder.iv_icon, R.drawable.icon_group_def);
        return convertView;
    }
    class ViewHolder {
        public ImageView iv_icon;
        public ImageView tag_img;
        public TextView tv_group_name;
        public TextView bbs_count;
    }

}

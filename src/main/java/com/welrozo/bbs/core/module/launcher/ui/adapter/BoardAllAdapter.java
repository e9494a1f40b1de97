/*
 * Backs a list in which each row is one forum category: a title and divider line above a
 * non-scrolling grid of that category's sub-forums. setData swaps in the category list and
 * refreshes. getView reuses or inflates the row, hides the title and divider when the category has
 * no name, and builds a new BoardGridAdapter for the grid on every bind. Clicks on any sub-forum
 * cell go unchanged to the listener from the constructor or setOnItemClickListener, so the
 * position it gets is the cell's index inside that category's grid, not the row index.
 */
package com.welrozo.bbs.core.module.launcher.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.view.LoadingHelper;
import com.welrozo.bbs.core.common.ui.view.NoScrollGridView;
import com.welrozo.bbs.core.entity.ForumCategory;
import com.welrozo.bbs.core.module.group.ui.customized.DragGridView;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.ui.colorUi.ColorView;

import java.util.ArrayList;

public class BoardAllAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ForumCategory> datalist;
    private LoadingHelper loadingHelper;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The inflater creates every row and is also handed to each nested grid adapter. The listener
     * receives sub-forum clicks from all rows.
     */
    public BoardAllAdapter(LayoutInflater mInflater, AdapterView.OnItemClickListener onItemClickListener, LoadingHelper loadingHelper) {
        this.mInflater = mInflater;
        this.loadingHelper = loadingHelper;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Drops the inflater, list and listener without notifying the list view, so the row count
     * changes only on the next refresh. After this, getView would fail on the null inflater if it
     * had to inflate a new row.
     */
    public void destory() {
        mInflater = null;
        datalist = null;
        onItemClickListener = null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private boolean isShowAnimation = true;

    /**
     * Keeps the caller's list by reference, so later changes to it show on the next refresh. A
     * null or empty list gives zero rows.
     */
    public void setData(ArrayList<ForumCategory> list) {
        datalist = list;
        isShowAnimation = true;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Null and empty lists both report zero rows, so getView is only asked for positions
        // inside a non-empty list.
        return datalist != null && datalist.size() > 0 ? datalist.size() : 0;
    }

    @Override
    public ForumCategory getItem(int position) {
        // Returns null only for a null or empty list. Otherwise an out-of-range position throws
        // from ArrayList.get.
        return datalist != null && datalist.size() > 0 ? datalist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view is reused only if its id is that of the grid-row root layout. Any other
        // view is discarded and a fresh row is inflated, so a view from another layout never has
        // its tag cast to ViewHolder.
        if (convertView == null || !(convertView.getId() == R.id.ll_group_boardlist_group_grid)) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_group_boardlist_group_grid_layout, null);
            holder.gv_groups = ((NoScrollGridView) convertView.findViewById(R.id.gv_groups));
            holder.my_groups = ((DragGridView) convertView.findViewById(R.id.my_groups));
            holder.tv_group_title_name = ((ColorTextView) convertView.findViewById(R.id.tv_group_title_name));
            holder.iv_line = (ColorView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ForumCategory category = getItem(position);

        // A category with a null or empty name shows only its grid. For example, name "" hides
        // both title and divider, and any non-empty name makes both visible again on a recycled
        // row.
        if(TextUtils.isEmpty(category.name)){
            holder.iv_line.setVisibility(View.GONE);
            holder.tv_group_title_name.setVisibility(View.GONE);
        }else {
            holder.iv_line.setVisibility(View.VISIBLE);
            holder.tv_group_title_name.setVisibility(View.VISIBLE);
        }

        holder.tv_group_title_name.setText(category.name);
        // A new grid adapter on each bind means a recycled row never keeps the sub-forums of the
        // category it showed before.
        BoardGridAdapter adapter = new BoardGridAdapter(mInflater);
        holder.gv_groups.setAdapter(adapter);
        adapter.setData(category.subForums);
        // Copies the grid's height from its last measure pass into its layout params before the
        // row is returned.
        int height = holder.gv_groups.getMeasuredHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.gv_groups.getLayoutParams();
        params.height = height;
        holder.gv_groups.setLayoutParams(params);
        // Replaced on every bind. It reads the outer listener field at click time, so a listener
        // set later through setOnItemClickListener is the one called.
        holder.gv_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        return convertView;
    }


    /**
     * Caches the row's child views in the row's tag so rebinding skips findViewById.
     */
    class ViewHolder {
        public NoScrollGridView gv_groups;
        public DragGridView my_groups;
        public ColorTextView tv_group_title_name;
        public ColorView iv_line;
    }

}

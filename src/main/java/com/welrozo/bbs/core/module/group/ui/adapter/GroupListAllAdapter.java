/*
 * Lists group categories. Each row holds a title, a divider line and a nested grid showing that
 * category's groups through a GroupGridAdapter. setData stores the categories; when there are
 * none, it clears the click listener and shows a message through loadingHelper. A tap on a nested
 * grid's cell goes to the outer onItemClickListener with the nested grid's parent, view, position
 * and id, so the position is counted within that category. destory releases the inflater, the list
 * and the listener.
 */
package com.welrozo.bbs.core.module.group.ui.adapter;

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
import com.welrozo.bbs.core.module.group.ui.customized.DragGridView;
import com.welrozo.bbs.core.module.group.ui.viewmodel.GroupCategoryViewModel;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.ui.colorUi.ColorView;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.List;

/**
 * 我的群组adapter.
 */
public class GroupListAllAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    /**
     * Held by reference; a null or empty list gives zero rows.
     */
    private List<GroupCategoryViewModel> groupCategoryViewModels;
    private AdapterView.OnItemClickListener onItemClickListener;
    private LoadingHelper loadingHelper;
    private boolean isShowAnimation = true;
    /**
     *  构造函数.
     * @param mInflater
     */
    public GroupListAllAdapter(LayoutInflater mInflater,AdapterView.OnItemClickListener onItemClickListener, LoadingHelper loadingHelper) {
        this.mInflater = mInflater;
        this.loadingHelper = loadingHelper;
        this.onItemClickListener = onItemClickListener;
    }
    public void destory() {
        mInflater = null;
        groupCategoryViewModels = null;
        this.onItemClickListener = null;
    }
    public void setOnItemClickListener (AdapterView.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<GroupCategoryViewModel> groupCategoryViewModels) {
        this.groupCategoryViewModels = groupCategoryViewModels;
        // A null or empty list drops the click listener, so no handler is kept while nothing can
        // be tapped.
        if (groupCategoryViewModels == null || groupCategoryViewModels.size() == 0) {
            onItemClickListener = null;
            // The message text is read through PrefsUtil under this key, with the escaped string
            // passed as the fallback argument.
            loadingHelper.showMessage(PrefsUtil.getString("bbs_myboard_null_alert",
                    "\u6682\u6ca1\u6709\u5173\u6ce8\u7684\u7248\u5757\uff0c\u5728\u7248\u5757\u5185\u70b9\u51fb\u53f3\u4e0a\u89d2\u53ef\u5173\u6ce8\u559c\u6b22\u7684\u7248\u5757~"));
        }
        this.isShowAnimation = true;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return groupCategoryViewModels != null && groupCategoryViewModels.size() > 0 ? groupCategoryViewModels.size(): 0;
    }
    @Override
    public GroupCategoryViewModel getItem(int position) {
        return groupCategoryViewModels != null && groupCategoryViewModels.size() > 0 ? groupCategoryViewModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A recycled view is reused only if its id is the grid row layout's root id; any other
        // view is inflated afresh, so the holder cast on reuse meets a view of this layout.
        if (convertView == null || convertView.getId() != R.id.ll_group_boardlist_group_grid) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_group_boardlist_group_grid_layout, null);
            holder.gv_groups = (NoScrollGridView) convertView
                    .findViewById(R.id.gv_groups);
            holder.my_groups = (DragGridView) convertView
                    .findViewById(R.id.my_groups);
            holder.tv_group_title_name = (ColorTextView) convertView.findViewById(R.id.tv_group_title_name);
            holder.iv_line = (ColorView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupCategoryViewModel item = getItem(position);
        // A category without a name hides both title and divider; GONE also removes their space,
        // so the grid moves up.
        if(TextUtils.isEmpty(item.categoryName)){
            holder.iv_line.setVisibility(View.GONE);
            holder.tv_group_title_name.setVisibility(View.GONE);
        }else {
            holder.iv_line.setVisibility(View.VISIBLE);
            holder.tv_group_title_name.setVisibility(View.VISIBLE);
        }
        holder.tv_group_title_name.setText(item.categoryName);
        // A new GroupGridAdapter is made on every bind, recycled rows included, so the nested grid
        // always shows this row's categoryList.
        final GroupGridAdapter adapter = new GroupGridAdapter(mInflater);
        holder.gv_groups.setAdapter(adapter);
        adapter.setData(item.categoryList);
        // getMeasuredHeight returns the size from the grid's most recent measure pass, so the
        // height written into the params comes from that earlier pass, not from the data just set.
        int gvHeight = holder.gv_groups.getMeasuredHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.gv_groups.getLayoutParams();
        params.height = gvHeight;
        holder.gv_groups.setLayoutParams(params);
        // The wrapper reads the onItemClickListener field at tap time, so a listener swapped in
        // later through setOnItemClickListener also applies to rows already bound.
        holder.gv_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClick(parent,view,position,id);
            }
        });
        return convertView;
    }
    class ViewHolder {
        public NoScrollGridView gv_groups;
        public DragGridView my_groups;
        public ColorTextView tv_group_title_name;
        public ColorView iv_line;
    }

}

/*
 * Feeds a list of board names in which one row is marked as selected. setData stores the boards
 * together with the selected index and triggers a redraw, and getView styles each recycled row as
 * selected or not before setting its name. The selected row shows its indicator line and takes a
 * fixed color resource. Every other row hides the line and takes the color the current theme maps
 * to main_color_4. mContext supplies both the resources and the theme for these lookups.
 */
package com.welrozo.bbs.core.module.group.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BoardViewModel;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.ui.colorUi.ColorView;
import com.welrozo.framework.android.util.LogUtil;

import java.util.List;

/**
 * 论坛首页版块列表适配器.
 *
 */
public class BoardListAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;

    private List<BoardViewModel> boardList;

    /**
     * Defaults to 0, so the first row is drawn as selected until setData supplies another index;
     * -1 or an index past the end marks no row.
     */
    private int selectPosition  =0;
    /**
     *  构造函数.
     * @param mInflater
     */
    public BoardListAdapter(LayoutInflater mInflater, Context mContext) {
        this.mInflater = mInflater;
        this.mContext = mContext;
    }

    public void setData(List<BoardViewModel> boardList, int selectPosition) {
        this.boardList = boardList;
        this.selectPosition = selectPosition;
        // Logs the first board's name only when one exists, so a null or empty list does not throw
        // here.
        if (boardList != null && boardList.size() > 0) {
            LogUtil.log("papa---boardList0=" + boardList.get(0).boardName);
        }
        this.notifyDataSetChanged();
    }

    public void destory() {
        mInflater = null;
        boardList = null;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adding 0 leaves the count equal to the list size; e.g. 5 boards give 5 rows, and a null
        // or empty list gives 0.
        return boardList != null && boardList.size() > 0 ? boardList.size() + 0 : 0;
    }
    @Override
    public BoardViewModel getItem(int position) {
        return boardList != null && boardList.size() > 0 ? boardList.get(position) : null;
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
            convertView = mInflater.inflate(R.layout.item_group_boardlist_borad_item_layout, parent, false);
            holder.tv_board_name = (ColorTextView) convertView.findViewById(R.id.tv_board_name);
            holder.iv_line = (ColorView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so both branches set visibility, selected state and color on every
        // bind; leaving one out would let a reused row keep the previous row's styling.
        if(selectPosition == position) {
            holder.iv_line.setVisibility(View.VISIBLE);
            holder.tv_board_name.setSelected(true);
            holder.tv_board_name.setTextColor(mContext.getResources().getColor(R.color.bbs_boardlist_item_text));
        } else {
            // resolveAttribute with resolveRefs true follows the theme attribute to a resource id,
            // which is then turned into a color, so unselected rows follow the active theme.
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.main_color_4, typedValue, true);
            holder.tv_board_name.setTextColor(mContext.getResources().getColor(typedValue.resourceId));
            holder.iv_line.setVisibility(View.GONE);
            holder.tv_board_name.setSelected(false);
        }
        final BoardViewModel item = getItem(position);
        holder.tv_board_name.setText(item.boardName);
        return convertView;
    }
    static class ViewHolder {
        public ColorTextView tv_board_name;
        public ColorView iv_line;
    }

}

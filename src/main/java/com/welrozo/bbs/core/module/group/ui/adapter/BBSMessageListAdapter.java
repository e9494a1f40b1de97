/*
 * Feeds a list view with message rows. setData swaps in a list of BBSRedMessageViewModel and asks
 * the view to redraw, and getView fills one recycled row with the item's time, category and info
 * text. selectPosition is only stored and returned here, and getView never reads it. destory drops
 * the inflater and the list, so later counts report zero rows.
 */
package com.welrozo.bbs.core.module.group.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BBSRedMessageViewModel;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;

import java.util.List;

/**
 * 消息中心列表页adapter.
 *
 */
public class BBSMessageListAdapter extends BaseAdapter{
    private LayoutInflater mInflater;

    /**
     * Held by reference, not copied; a null or empty list makes getCount report zero rows.
     */
    private List<BBSRedMessageViewModel> boardList;

    /**
     * Starts at -1, so no row counts as selected until setSelectPosition is called.
     */
    private int selectPosition  =-1;
    /**
     *  构造函数.
     * @param mInflater
     */
    public BBSMessageListAdapter(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    public void setData(List<BBSRedMessageViewModel> boardList) {
        this.boardList = boardList;
        // notifyDataSetChanged makes the attached view call getCount and getView again against the
        // new list.
        this.notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void destory() {
        mInflater = null;
        boardList = null;
        // With the list now null, the redraw sees getCount return 0, so the view asks for no rows
        // that would need the released inflater.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: a null list and an empty list both give 0; a list of 3 messages gives 3.
        return boardList != null && boardList.size() > 0 ? boardList.size() : 0;
    }
    @Override
    public BBSRedMessageViewModel getItem(int position) {
        return boardList != null && boardList.size() > 0 ? boardList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false applies the row layout's own layout params
            // without adding it to the parent; the list view adds the row itself.
            convertView = mInflater.inflate(R.layout.item_redmessage_list_layout, parent, false);
            holder.tv_message_time = (ColorTextView) convertView.findViewById(R.id.tv_message_time);
            holder.tv_title = (ColorTextView) convertView.findViewById(R.id.tv_title);
            holder.tv_msg_type = (ColorTextView) convertView.findViewById(R.id.tv_msg_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem gives null only for a null or empty list, and then getCount is 0, so no row is
        // requested.
        final BBSRedMessageViewModel item = getItem(position);
        holder.tv_message_time.setText(item.time);
        holder.tv_msg_type.setText(item.catergory);
        holder.tv_title.setText(item.info);
        return convertView;
    }
    static class ViewHolder {
        public ColorTextView tv_message_time;
        public ColorTextView tv_title;
        public ColorTextView tv_msg_type;
    }

}

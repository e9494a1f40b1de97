/*
 * Lists live rooms with their name, anchors and count, and highlights the room whose id equals
 * selectedId. Rooms are LiveRoomEntity objects kept in the base adapter's untyped list, so
 * getItem, getRoom and getView cast them back.
 */
package com.welrozo.football.match.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.logic.component.adapter.BaseListAdapter;
import com.welrozo.football.R;
import com.welrozo.football.match.video.LiveRoomEntity;

import java.util.ArrayList;

/**
 * 直播间选择适配器
 *
 *
 */
public class RoomListAdapter extends BaseListAdapter {

    View.OnClickListener clickListener;
    /**
     * At -1, no row is highlighted unless a room has id -1. setSelectedId only changes this field,
     * so the list shows the change on its next redraw.
     */
    int selectedId = -1;

    /**
     * 构造函数
     *
     * @param context  应用程序上下文
     * @param listener 点击监听器
     */
    public RoomListAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
    }

    /**
     * items is reassigned only when the list is non-null.
     */
    @Override
    public void setItems(ArrayList data) {
        super.setItems(data);

        if (data != null) {
            super.items = data;
        }
    }

    public void setSelectedId(int id) {
        selectedId = id;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRoom(position);
    }

    public LiveRoomEntity getRoom(int position) {
        return (LiveRoomEntity) items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LiveRoomEntity data = (LiveRoomEntity) items.get(position);
        RoomHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_room, null);
            holder = new RoomHolder();
            holder.roomName = (TextView) convertView.findViewById(R.id.room_name);
            holder.anchorTitle = (TextView) convertView.findViewById(R.id.anchor_title);
            holder.anchorName = (TextView) convertView.findViewById(R.id.anchor_name);
            holder.roomCount = (TextView) convertView.findViewById(R.id.room_count);
            convertView.setTag(holder);
        } else {
            holder = (RoomHolder) convertView.getTag();
        }
        holder.anchorName.setText(data.anchorList);
        holder.roomName.setText(data.name);
        holder.roomCount.setText(data.count);

        // The selected room gets the fixed pressed background; every other room gets the selector.
        if (selectedId == data.id) {
            convertView.setBackgroundResource(R.drawable.bg_room_list_down);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_room_item_selector);
        }

        // For room id 0 the anchor label is hidden but keeps its space. Every other room shows it.
        if (data.id == 0) {
            holder.anchorTitle.setVisibility(View.INVISIBLE);
        } else {
            holder.anchorTitle.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class RoomHolder {
        TextView roomName;
        TextView anchorTitle;
        TextView anchorName;
        TextView roomCount;
    }
}

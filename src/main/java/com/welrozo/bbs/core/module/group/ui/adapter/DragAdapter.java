/*
 * Backs a draggable grid of groups. getView builds each cell with a name, an avatar, a delete
 * button and a count badge, and a drag grid drives reorderItems and setHideItem through
 * DragGridBaseAdapter. During a drag the item is moved through the list by neighbor swaps, and the
 * cell at mHidePosition is drawn invisible, leaving a gap where the dragged item belongs. Delete
 * taps and reorders are reported to optional listeners, and removeItems drops an entry and
 * redraws. The list handed in is stored and changed in place, so any caller holding it sees the
 * new order.
 */
package com.welrozo.bbs.core.module.group.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.group.ui.viewmodel.GroupViewModel;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.ui.colorUi.ColorLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拖拽Adapter.
 *
 *
 */
public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {

    /**
     * Starts as an empty ArrayList so getCount works before setData; the LayoutInflater-only
     * constructor relies on this.
     */
    private List<GroupViewModel> groupViewModels = new ArrayList<GroupViewModel>();
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, so no cell is hidden until setHideItem is called with an index.
     */
    private int mHidePosition = -1;

    OnItemDeleteListen deleteListen;
    OnSwipListen onSwipListen;

    public DragAdapter(Context context, List<GroupViewModel> groupViewModels) {
        this.groupViewModels = groupViewModels;
        this.mInflater = LayoutInflater.from(context);
    }

    public DragAdapter(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    /**
     * @param onDelListen 给用户使用
     */
    public void setOnItemtDeleteListener(OnItemDeleteListen onDelListen) {
        this.deleteListen = onDelListen;
    }

    /**
     * @param onSwipListen 给用户使用
     */
    public void setOnSwipListen(OnSwipListen onSwipListen) {
        this.onSwipListen = onSwipListen;
    }

    public void setData(List<GroupViewModel> groupViewModels) {
        this.groupViewModels = groupViewModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groupViewModels.size();
    }

    @Override
    public Object getItem(int position) {
        return groupViewModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call inflates a fresh cell, so a hidden state or
        // listener from another position cannot carry over, and the holder is not stored in a tag.
        ViewHolder mHolder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.item_group_boardlist_group_item_layout, null);
        mHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        mHolder.seletor_item = (ColorLinearLayout) convertView.findViewById(R.id.seletor_item);
        mHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
        mHolder.id_item_delete = (ColorImageView) convertView.findViewById(R.id.id_item_delete);
        mHolder.bbs_count = (TextView) convertView.findViewById(R.id.bbs_count);
        // Only the hidden position is made invisible; every other cell is freshly inflated and
        // therefore visible.
        if (position == mHidePosition) {
            convertView.setVisibility(View.INVISIBLE);// 必须将被拖动项的视图隐藏掉。
        }
        final GroupViewModel item = (GroupViewModel) getItem(position);
        mHolder.tv_group_name.setText(item.groupName);
        mHolder.id_item_delete.setVisibility(View.VISIBLE);
        BbsCore.imageLoader.loadImageDefault(item.groupAvator, mHolder.iv_icon, R.drawable.icon_group_def);
        convertView.setBackgroundColor(Color.TRANSPARENT);
        mHolder.seletor_item.setBackgroundColor(Color.TRANSPARENT);
        // The listener captures this bind's position and item and reports the list size at tap
        // time along with them.
        mHolder.id_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListen != null) {
                    deleteListen.OnItemDelete(position, groupViewModels.size(), item);
                }
            }
        });
        // The badge shows only a positive count; 0 or a negative count hides it with INVISIBLE,
        // which keeps its space in the layout.
        if(item.count > 0) {
            mHolder.bbs_count.setVisibility(View.VISIBLE);
            mHolder.bbs_count.setText(""+item.count);
        } else {
            mHolder.bbs_count.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public List<GroupViewModel> getList() {
        return groupViewModels;
    }

    /**
     * 这个方法，是根据拖拽的速度，后一项不断的补前一项，而形成图标的交换
     */

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        // Moves one item from oldPosition to newPosition by swapping neighbors, which shifts
        // everything in between by one place. Example: [A,B,C,D] with old 0 and new 2 swaps (0,1)
        // then (1,2), giving [B,C,A,D].
        GroupViewModel temp = groupViewModels.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(groupViewModels, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(groupViewModels, i, i - 1);
            }
        }
        // The swap listener fires before the final set, and it also fires when both positions are
        // equal.
        if (onSwipListen != null) {
            onSwipListen.OnItemSwip();
        }
        // After the swaps temp already sits at newPosition, so this writes the same item back;
        // equal positions skip both loops and leave the list as it was.
        groupViewModels.set(newPosition, temp);


    }

    @Override
    public void setHideItem(int hidePosition) {
        // Redraws so the newly hidden cell turns invisible and a previously hidden one reappears;
        // passing -1 shows every cell.
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_group_name;
        ColorLinearLayout seletor_item;
        public ColorImageView id_item_delete;
        public TextView bbs_count;
    }

    public void removeItems(int pos) {
        // Out-of-range positions are ignored, but the redraw still happens.
        if (pos < groupViewModels.size() && pos >= 0) {
            groupViewModels.remove(pos);
        }
        notifyDataSetChanged();
    }

    /**
     * Called from a cell's delete button with the tapped position, the list size at tap time and
     * the item.
     */
    public interface OnItemDeleteListen {
        public void OnItemDelete(int position, int size, GroupViewModel item);
    }

    public interface OnSwipListen {
        public void OnItemSwip();
    }
}

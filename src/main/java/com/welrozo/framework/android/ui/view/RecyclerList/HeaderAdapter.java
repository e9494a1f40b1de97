/*
 * RecyclerView adapter base whose subclasses supply a header view, with a listener type for clicks
 * and long clicks that carries the item.
 */
package com.welrozo.framework.android.ui.view.RecyclerList;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public interface OnHeaderItemListener {
        void onItemClick(View view, int position, Object item);
        void onItemLongClick(View view, int position, Object item);
    }

    public abstract View getHeaderView();
}

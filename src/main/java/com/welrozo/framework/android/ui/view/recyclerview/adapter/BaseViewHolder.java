package com.welrozo.framework.android.ui.view.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.framework.android.ui.view.recyclerview.HPRecyclerView;

/**
 * View holder that finds the row's views by id once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected Context context;
    private final SparseArray<View> views = new SparseArray<View>();

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * Position in the caller's adapter: inside an HPRecyclerView the refresh header row comes
     * first, so it is not counted.
     */
    public int getIAdapterPosition() {
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && itemView.getParent() instanceof HPRecyclerView)
            position -= HPRecyclerView.HEADER_COUNT;
        return position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public void setText(int viewId, String text) {
        getTextView(viewId).setText(text);
    }

    /** colorRes is a colour or colour state list resource. */
    public void setTextColor(int viewId, int colorRes) {
        getTextView(viewId).setTextColor(context.getResources().getColorStateList(colorRes));
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
    }

    public void setClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    /** Removes child from the view group viewId; a null child empties the group. */
    public void removeView(int viewId, View child) {
        ViewGroup group = getView(viewId);
        if (child == null)
            group.removeAllViews();
        else
            group.removeView(child);
    }

    public void addView(int viewId, View child) {
        ViewGroup group = getView(viewId);
        group.addView(child);
    }
}

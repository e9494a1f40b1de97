/*
 * Generic list adapter. Subclasses create the holders and implement bindDataToView;
 * onBindViewHolder fetches the item through getItemData and passes it along with the view type.
 * setData keeps the caller's own list object. append, remove and clear then change that list in
 * place, so the caller sees every edit. Each of these ends with notifyDataSetChanged.
 */
package com.welrozo.framework.android.ui.view.recyclerview.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.welrozo.framework.android.ui.view.recyclerview.listener.OnItemClickListener;
import com.welrozo.framework.android.ui.view.recyclerview.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of T that the caller hands in (and may go on editing); each row is bound
 * through bindDataToView with its item and view type.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Activity act;
    protected LayoutInflater inflater;
    protected RecyclerView.LayoutManager manager;
    protected List<T> mData;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemLongClickListener<T> mOnItemLongClickLitener;

    public BaseRecyclerAdapter(Activity act, RecyclerView.LayoutManager manager) {
        this.act = act;
        this.manager = manager;
        // The inflater comes from the activity, so inflated rows use that activity's theme.
        this.inflater = LayoutInflater.from(act);
    }

    public abstract void bindDataToView(BaseViewHolder holder, int position, T data, int viewType);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A position outside the data gives null data, for example when a subclass counts extra
        // rows.
        bindDataToView(holder, position, getItemData(position), getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        // Zero before any setData call, or after setData(null).
        return mData == null ? 0 : mData.size();
    }

    /** The item at position, or null outside the data. */
    public T getItemData(int position) {
        if (mData == null || position < 0 || position >= mData.size())
            return null;
        return mData.get(position);
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** Adds the items after the current ones (starting a list when there is none). */
    public void append(List<T> data) {
        if (mData == null)
            mData = new ArrayList<T>();
        // Adds into the caller's list when one was set, so the caller's list grows too.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Later items shift down one place. The full refresh redraws every row instead of
        // animating a single removal.
        mData.remove(position);
        notifyDataSetChanged();
    }

    public List<T> getmData() {
        return mData;
    }

    public void clear() {
        if (mData != null)
            mData.clear();
        notifyDataSetChanged();
    }

    public LinearLayoutManager findLM(RecyclerView.LayoutManager manager) {
        // The given manager must be a LinearLayoutManager; any other kind makes this cast throw
        // ClassCastException.
        return (LinearLayoutManager) manager;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setmOnItemLongClickLitener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickLitener = listener;
    }
}

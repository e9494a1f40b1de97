/*
 * Base list adapter holding a typed item list; subclasses supply views.
 */
package com.base.logic.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter{
	public ArrayList<T> items;
	public LayoutInflater inflater;
	public Context context;
	public BaseListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context=context;
	}
	public void setItems(ArrayList<T> items) {
		// The list is stored by reference, not copied, then the view is refreshed.
		this.items = items;
		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public T getItem(int position) {
		// Null items or a position past the end give null instead of throwing.
		if (items == null || position>getCount()-1) {
			return null;
		}
		return items.get(position);
	}
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
}

/*
 * Callback for a long press on a list row, given position, item and view.
 */
package com.welrozo.framework.android.ui.view.recyclerview.listener;

import android.view.View;

public interface OnItemLongClickListener<T> {
    void onItemLongClick(int position, T item, View view);
}

/*
 * Callback for a tap on a list row, given its position, item and view.
 */
package com.welrozo.framework.android.ui.view.recyclerview.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item, View view);
}

/*
 * Builds a RecyclerView divider decoration: one vertical-list line under each row, drawn in the
 * framework's list divider colour.
 */
package com.welrozo.framework.android.ui.view.recyclerview.decoration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.welrozo.framework.R;
import com.welrozo.framework.android.ui.view.RecyclerList.DividerItemDecoration;

/**
 * Builds the plain list divider: a 1dp line under each row.
 */
public class ItemDecorationFactory {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public RecyclerView.ItemDecoration build() {
            // One dp in pixels, truncated, but never under one pixel: a density of 0.75 gives 1,
            // and 2.75 gives 2.
            int height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
            return new DividerItemDecoration(context, DividerItemDecoration.VERTICAL_LIST, height,
                    context.getResources().getColor(R.color.framework_list_divider));
        }
    }
}

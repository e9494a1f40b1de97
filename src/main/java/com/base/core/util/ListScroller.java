package com.base.core.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * listview平滑、精确的滚动
 */
public class ListScroller {
    /**
     * Scrolls the ListView so that the positioned item is at the top of the viewable
     * area, if possible. After the smooth scroll becomes idle, the selection is set
     * to the position.
     *
     * @param list     the list to perform the scroll
     * @param position the position in the adapter to scroll to
     */
    @SuppressLint("NewApi")
    public static void scrollToPosition(final AbsListView list, final int position) {
        final AdapterView listView = (AdapterView) list;

        View positionedView = getViewAtPosition(listView, position);
        if (positionedView != null && (positionedView.getTop() == 0
                || (positionedView.getTop() > 0 && !list.canScrollVertically(1)))) {
            // the item is already at the top, or the list can't scroll down any further
            return;
        }


        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    view.setOnScrollListener(null);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.setSelection(position);
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        new Handler().post(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                list.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    private static View getViewAtPosition(AdapterView list, int position) {
        final int index = position - list.getFirstVisiblePosition();
        final boolean withinBounds = (index >= 0 && index < list.getChildCount());
        return withinBounds ? list.getChildAt(index) : null;
    }
}

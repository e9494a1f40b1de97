/*
 * Vertical picker that asks an AbstractWheelTextAdapter for one row view per visible slot around
 * currentItem. The wheel takes every touch and turns vertical drag distance into whole-row steps
 * of setCurrentItem. That method clamps the index, rebuilds the rows and then notifies the
 * changing listeners, while a drag's start and end go to the scrolling listeners.
 */
package com.welrozo.framework.android.ui.view.wheelview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.welrozo.framework.android.ui.view.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: shows visibleItems rows with the current item in the middle. Dragging up or down
 * by one row height moves the current item by one; the drag start and end are reported to the
 * scrolling listeners, each change of the current item to the changing listeners.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private float lastY;
    private float dragDistance;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Drops the old adapter's row views so that buildRows does not hand them to the new
        // adapter as cached views.
        removeAllViews();
        buildRows();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        removeAllViews();
        buildRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
            return;
        // Clamps to the adapter's range: with 10 items, 12 becomes 9 and -3 becomes 0. An
        // unchanged index rebuilds nothing and notifies nobody.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index == currentItem)
            return;
        int old = currentItem;
        currentItem = index;
        buildRows();
        for (OnWheelChangedListener listener : changingListeners)
            listener.onChanged(this, old, currentItem);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Fills the rows around the current item; rows past either end are kept but hidden. */
    private void buildRows() {
        if (viewAdapter == null)
            return;
        int count = viewAdapter.getItemsCount();
        if (count == 0) {
            removeAllViews();
            return;
        }
        // Index of the top row: with 5 rows and current item 1 it is -1, so the rows show items -1
        // to 3. With 4 rows the current item sits one below the middle.
        int first = currentItem - visibleItems / 2;
        for (int row = 0; row < visibleItems; row++) {
            int index = first + row;
            boolean inRange = index >= 0 && index < count;
            View old = row < getChildCount() ? getChildAt(row) : null;
            // Rows out of range still ask for item 0, because the adapter returns null for a bad
            // index. Such a row stays INVISIBLE, so it keeps its space and the current item keeps
            // its place.
            View view = viewAdapter.getItem(inRange ? index : 0, old, this);
            view.setVisibility(inRange ? VISIBLE : INVISIBLE);
            if (view != old) {
                if (old != null)
                    removeViewAt(row);
                addView(view, row);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once an adapter is set, takes every touch away from the rows, so row views never receive
        // touches.
        return viewAdapter != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || getChildCount() == 0)
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragDistance = 0;
                scrolling = true;
                for (OnWheelScrollListener listener : scrollingListeners)
                    listener.onScrollingStarted(this);
                break;
            case MotionEvent.ACTION_MOVE:
                dragDistance += event.getY() - lastY;
                lastY = event.getY();
                // Rows share the height evenly. The minimum of 1 keeps the loop below from running
                // forever when the wheel is shorter than its row count, as before layout.
                int rowHeight = Math.max(1, getHeight() / visibleItems);
                while (Math.abs(dragDistance) >= rowHeight) {
                    // Dragging down moves to earlier items: with a 100px row height, 250px down
                    // gives two steps of -1 and leaves 50px for the next move. At either end
                    // setCurrentItem clamps, so the distance is used up without a change.
                    int step = dragDistance > 0 ? -1 : 1;
                    dragDistance += step * rowHeight;
                    setCurrentItem(currentItem + step);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports the end only after a reported start, so each started drag is finished
                // once.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners)
                        listener.onScrollingFinished(this);
                }
                break;
        }
        return true;
    }
}

/*
 * Tests HPRecyclerView with a minimal adapter whose rows are bare TextViews bound to String items.
 * The list gets a LinearLayoutManager, the adapter gets its data, and the list is attached as the
 * content view. Idling the main looper runs layout. Each TextView row must map through
 * getIAdapterPosition back to the item it shows. setRefreshing(true) must call the refresh
 * listener once. An idle scroll state must then call the load-more listener once. The two
 * listeners only count their calls.
 */
package com.welrozo.framework.android.ui.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseViewHolder;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list screen finds the item of a tapped row, refreshes and asks for more at the end. */
@RunWith(RobolectricTestRunner.class)
public class HPRecyclerViewTest {

    static class TextAdapter extends BaseRecyclerAdapter<String> {
        /**
         * The adapter takes the same layout manager the list uses.
         */
        TextAdapter(Activity act, RecyclerView.LayoutManager manager) {
            super(act, manager);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A plain TextView per row, so a row's text alone tells which item it shows.
            return new BaseViewHolder(act, new TextView(act));
        }

        @Override
        public void bindDataToView(BaseViewHolder holder, int position, String data, int viewType) {
            ((TextView) holder.itemView).setText(data);
        }
    }

    @Test
    public void rowsMapToTheirItemsAndRefreshAndLoadMoreReachTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HPRecyclerView list = new HPRecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        TextAdapter adapter = new TextAdapter(activity, manager);
        // Three items, so three rows are expected once laid out.
        adapter.setData(new LinkedList<String>(Arrays.asList("a", "b", "c")));
        list.setRvAdapter(adapter);
        // Slot 0 counts refresh calls and slot 1 counts load-more calls.
        final int[] calls = new int[2];
        list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }
        });
        list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        // Attaching the list puts it in a window so it can be measured and laid out.
        activity.setContentView(list);
        // Layout is posted to the main looper, so rows exist only after this.
        shadowOf(Looper.getMainLooper()).idle();

        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Children that are not TextViews are skipped; only item rows are counted and checked.
            if (child instanceof TextView) {
                BaseViewHolder holder = (BaseViewHolder) list.getChildViewHolder(child);
                // The holder's adapter position must index the item whose text the row shows.
                assertEquals(((TextView) child).getText().toString(), adapter.getItemData(holder.getIAdapterPosition()));
                rows++;
            }
        }
        assertEquals(3, rows);
        // Starting a refresh calls onRefresh right away, once.
        list.setRefreshing(true);
        assertEquals(1, calls[0]);
        // The refresh is ended before the load-more check.
        list.setRefreshing(false);
        // Calls the scroll callback directly with the idle state; with all three rows on screen
        // this must call onLoadMore once.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, calls[1]);
    }
}

/*
 * The view owns one header FrameLayout holding a ProgressWheel and one LoadMoreFooterView, both
 * created in the constructor. WrapperAdapter hands them out as the first and last rows.
 * onTouchEvent changes the header's layout height as the finger moves. The refreshing flag blocks
 * both pulling and load-more, and only setRefreshing(false) clears it. Changes in the caller's
 * adapter reach the list through an observer that shifts positions by HEADER_COUNT.
 */
package com.welrozo.framework.android.ui.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.framework.android.ui.view.recyclerview.footer.LoadMoreFooterView;

/**
 * RecyclerView with pull-to-refresh and load-more. setRvAdapter wraps the caller's adapter
 * between a refresh header row (height 0 unless pulled or refreshing) and the load-more footer.
 * Pulling the header past its full height, or setRefreshing(true), starts a refresh and calls
 * onRefresh; a scroll that stops at the last row while load-more is on calls onLoadMore.
 */
public class HPRecyclerView extends RecyclerView {
    /** Rows before the caller's first row. */
    public static final int HEADER_COUNT = 1;
    /**
     * These view types sit far below ordinary values so the wrapper can tell its own rows apart. A
     * wrapped adapter that returned either value would have its rows treated as header or footer.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * The header grows by half the finger travel; for example, a 100 px drag adds 50 px.
     */
    private static final float PULL_RESISTANCE = 2f;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private final FrameLayout refreshHeader;
    private final ProgressWheel refreshWheel;
    private final LoadMoreFooterView loadMoreFooterView;
    /**
     * 60 dp in pixels; at density 2 this gives 120. It is both the height a pull must reach to
     * start a refresh and the header's height while refreshing.
     */
    private final int refreshHeight;
    /**
     * -1 means there is no reference point yet. The next move then starts from its own position,
     * so its step adds nothing.
     */
    private float lastY = -1;

    public HPRecyclerView(Context context) {
        this(context, null);
    }

    public HPRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HPRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);
        refreshHeader = new FrameLayout(context);
        // Height 0 keeps the header row invisible until a pull or a refresh changes it.
        refreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshWheel = new ProgressWheel(context);
        int wheelSize = (int) (32 * density);
        refreshHeader.addView(refreshWheel, new FrameLayout.LayoutParams(wheelSize, wheelSize, Gravity.CENTER));
        loadMoreFooterView = new LoadMoreFooterView(context);
        loadMoreFooterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRvAdapter(Adapter adapter) {
        // Each call builds a new wrapper and registers a new observer on the given adapter.
        setAdapter(new WrapperAdapter(adapter));
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // The flag is what stops onLoadMore; the visibility only hides the footer row.
        loadMoreFooterView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public LoadMoreFooterView getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    /** true shows the refresh header and calls onRefresh; false hides it. */
    public void setRefreshing(boolean refreshing) {
        // Asking for true while already refreshing does nothing, so onRefresh is not called twice.
        // false always resets the header and wheel, even when no refresh was running.
        if (refreshing && !this.refreshing) {
            startRefresh();
        } else if (!refreshing) {
            this.refreshing = false;
            refreshWheel.stopSpinning();
            setHeaderHeight(0);
        }
    }

    /**
     * The flag is set before the listener runs, so a listener that calls setRefreshing(true) again
     * is ignored.
     */
    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(refreshHeight);
        refreshWheel.spin();
        if (onRefreshListener != null)
            onRefreshListener.onRefresh();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        // Clamped at 0: an upward drag can shrink the header but never give it a negative height.
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    /**
     * When a scroll stops with the caller's last row shown, asks for more. The footer is not
     * required: with nothing in it, it has no height and never counts as shown.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !loadMoreEnabled || refreshing || onLoadMoreListener == null || getAdapter() == null)
            return;
        // getItemCount includes the header and footer, so count - 2 is the caller's last row. With
        // 10 caller items there are 12 rows and the threshold is 10. Only LinearLayoutManager and
        // its subclasses can trigger load-more.
        if (getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 2)
            onLoadMoreListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While refreshing, or with refresh off, touches go straight to normal scrolling.
        if (!refreshEnabled || refreshing)
            return super.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            // A finger going down or up resets the reference, so the jump between pointers is not
            // counted as a pull.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1)
                    lastY = e.getRawY();
                // Raw screen Y is used so that the list moving as the header resizes does not feed
                // back into the delta.
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                int height = refreshHeader.getLayoutParams().height;
                // A pull only applies at the top of the list. Once the header is open, moves in
                // either direction resize it, so an upward move closes it. Returning true keeps
                // the list from scrolling meanwhile.
                if (!canScrollVertically(-1) && (dy > 0 || height > 0)) {
                    setHeaderHeight(height + (int) (dy / PULL_RESISTANCE));
                    return true;
                }
                break;
            // Up, cancel and every other action end the gesture. A header at or past refreshHeight
            // starts a refresh; anything shorter snaps shut. With refreshHeight 120, a 240 px
            // downward drag reaches 120 and refreshes.
            default:
                lastY = -1;
                if (refreshHeader.getLayoutParams().height >= refreshHeight)
                    startRefresh();
                else
                    setHeaderHeight(0);
                break;
        }
        return super.onTouchEvent(e);
    }

    /** The caller's adapter between the refresh header and the load-more footer. */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapperAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // A whole-list change needs no position shift.
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Caller positions move down by HEADER_COUNT; for example, caller position 0
                    // becomes row 1, after the header.
                    notifyItemRangeChanged(positionStart + HEADER_COUNT, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + HEADER_COUNT, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + HEADER_COUNT, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + HEADER_COUNT, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Moves are passed on as a full change rather than as shifted positions.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Never below 2: the header and footer rows exist even when the caller's adapter is
            // empty.
            return adapter.getItemCount() + HEADER_COUNT + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < HEADER_COUNT)
                return TYPE_REFRESH_HEADER;
            // Checked after the header test, so with an empty caller list, row 0 is the header and
            // row 1 is the footer.
            if (position == getItemCount() - 1)
                return TYPE_LOAD_MORE_FOOTER;
            return adapter.getItemViewType(position - HEADER_COUNT);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer rows reuse the single views built in the constructor.
            if (viewType == TYPE_REFRESH_HEADER)
                return new ViewHolder(refreshHeader) {
                };
            if (viewType == TYPE_LOAD_MORE_FOOTER)
                return new ViewHolder(loadMoreFooterView) {
                };
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // Header and footer have nothing to bind; other rows get their position in the
            // caller's adapter.
            if (type != TYPE_REFRESH_HEADER && type != TYPE_LOAD_MORE_FOOTER)
                adapter.onBindViewHolder(holder, position - HEADER_COUNT);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            int type = holder.getItemViewType();
            if (type != TYPE_REFRESH_HEADER && type != TYPE_LOAD_MORE_FOOTER)
                adapter.onViewRecycled(holder);
        }
    }
}

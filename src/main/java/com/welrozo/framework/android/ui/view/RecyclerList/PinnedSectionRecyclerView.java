/*
 * Extends the pull-to-refresh list so that the current section header stays drawn at the top while
 * scrolling. On each scroll, onScrolled takes the first visible child as the pinned view when it
 * is a section header, lays it out if needed and computes a vertical offset from the visible
 * section headers. dispatchDraw then paints that view over the children at that offset. The
 * adapter must be a SectionAdapter and the layout manager a LinearLayoutManager, because both are
 * cast without checks.
 */
package com.welrozo.framework.android.ui.view.RecyclerList;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PinnedSectionRecyclerView extends RefreshRecyclerView{

    /**
     * Set only through setAdapter; dispatchDraw skips pinning while it is null.
     */
    SectionAdapter adapter;

    float pinnedHeaderHeight;

    /**
     * Zero or negative; a negative value shifts the pinned view up as the next section header
     * approaches.
     */
    float pinnedOffset = 0f;

    View pinnedView;

    boolean pinnedEnabled = true;

    public PinnedSectionRecyclerView(Context context) {
        super(context);
    }

    public PinnedSectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = (SectionAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        LinearLayoutManager manager = ((LinearLayoutManager)getLayoutManager());
        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
        // Position 0 is the list header, so nothing is recomputed while it is first visible, and
        // the previous pinned view and offset stay in place.
        if(firstVisiblePosition < 1 ){
            return ;
        }

        int lastVisiblePosition = manager.findLastVisibleItemPosition();

        int sectionPosition = firstVisiblePosition;
        int sectionIndex = adapter.getSectionForPosition(sectionPosition);

        // get header view
        if(adapter.isSectionHeader(sectionPosition)){//first position is header
            // Replaced only when the first visible item is a section header; otherwise the last
            // captured header stays pinned.
            pinnedView = getChildAt(0);
        }

        updatePinnedView(pinnedView);

        pinnedOffset = 0f;

        for(int position = firstVisiblePosition; position < lastVisiblePosition + 1; position++){
            boolean isSection = adapter.isSectionHeader(position);
            if(isSection){
                View curView = getChildAt(position - firstVisiblePosition);
                float top = curView.getTop();

                pinnedHeaderHeight = curView.getMeasuredHeight();// saving for moment of transition between sections

                curView.setVisibility(VISIBLE);

                // next section header pushes the pinned view up
                if(pinnedHeaderHeight >= top && top > 0){
                    // When the header's top lies in (0, height], for example height 60 and top 40,
                    // the offset is 40 - 60 = -20, which pushes the pinned view up 20 px.
                    pinnedOffset = top - curView.getHeight();
                }
            }
        }
    }

    private void updatePinnedView(View pinnedView) {
        if (pinnedView != null && pinnedView.isLayoutRequested()) {
            // forcing layout params
            int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams lp = pinnedView.getLayoutParams();
            int heightSpec;
            // A positive height from the layout params is measured exactly; otherwise the view is
            // measured unconstrained at its natural height.
            if (lp != null && lp.height > 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            pinnedView.measure(widthSpec, heightSpec);
            int height = pinnedView.getMeasuredHeight();

            pinnedView.layout(0, 0, getWidth(), height);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (adapter != null && pinnedEnabled && pinnedView != null) {
            int saveCount = canvas.save();
            // Drawn after the children so it covers the scrolled rows, and clipped to its own
            // measured height.
            canvas.translate(0, pinnedOffset);
            canvas.clipRect(0, 0, getWidth(), pinnedView.getMeasuredHeight());
            pinnedView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}

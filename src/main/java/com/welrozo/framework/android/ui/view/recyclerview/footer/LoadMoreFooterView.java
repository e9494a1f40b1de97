/*
 * Footer row that shows one of three states. setStatus switches the visibility of the children and
 * starts or stops the wheel, and canLoadMore lets the list check the state before it asks for
 * more.
 */
package com.welrozo.framework.android.ui.view.recyclerview.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrozo.framework.R;
import com.welrozo.framework.android.ui.view.ProgressWheel;

/**
 * Last row of an HPRecyclerView: nothing (GONE), a spinning wheel (LOADING) or the end-of-list
 * text (THE_END). The list asks for more only while the status is GONE.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, THE_END
    }

    private Status status = Status.GONE;
    private final ProgressWheel progressWheel;
    private final TextView endText;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 32dp in pixels, used for the wheel's square and for the end text's height, so both
        // children are 32dp tall.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        progressWheel = new ProgressWheel(context);
        addView(progressWheel, new LayoutParams(size, size, Gravity.CENTER));
        endText = new TextView(context);
        endText.setText(R.string.hpxlistview_footer_no_more);
        endText.setGravity(Gravity.CENTER);
        addView(endText, new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.CENTER));
        // Starts hidden with the wheel stopped: the status field already says GONE, but the
        // children need this call to match it.
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        this.status = status;
        progressWheel.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        // The wheel spins only while shown, so leaving LOADING always stops it.
        if (status == Status.LOADING)
            progressWheel.spin();
        else
            progressWheel.stopSpinning();
        endText.setVisibility(status == Status.THE_END ? VISIBLE : GONE);
    }

    public Status getStatus() {
        return status;
    }

    public boolean canLoadMore() {
        return status == Status.GONE;
    }
}

/*
 * FrameLayout wrapper that, in every constructor, inflates the pinned_section_recycler layout,
 * adds it as its child and exposes the RefreshRecyclerView with id list from that layout through
 * getList.
 */
package com.welrozo.framework.android.ui.view.RecyclerList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrozo.framework.R;

public class PinnedSectionLayout extends FrameLayout{

    private RefreshRecyclerView list;
    private FrameLayout contentView;
    LayoutInflater inflater;
    private TextView topText;
    private TextView bottomText;
    private boolean initialized;
    Context context;

    public PinnedSectionLayout(Context context) {
        super(context);
        initView(context);
    }

    public PinnedSectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PinnedSectionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);

        // Inflated without a parent, so the root's own layout attributes are not applied and
        // addView gives it this FrameLayout's defaults; the view with id list must be a
        // RefreshRecyclerView or the cast throws.
        contentView = (FrameLayout) inflater.inflate(R.layout.pinned_section_recycler, null);
        list = (RefreshRecyclerView) contentView.findViewById(R.id.list);

        addView(contentView);
    }

    public RefreshRecyclerView getList(){
        return list;
    }
}

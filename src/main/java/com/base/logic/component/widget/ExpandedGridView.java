/*
 * Grid view that measures itself to the full height of its rows, so inside a scroll container it
 * shows every row and leaves scrolling to the outer view.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 子Grid不能单独滚动，解决GridView和ScrollView的嵌套问题
 *
 *
 */
public class ExpandedGridView extends GridView {

    public ExpandedGridView(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedGridView(Context context) {
        super(context);
    }

    public ExpandedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large bound lets the grid take whatever height its rows need. The
        // shift keeps that bound inside the bits MeasureSpec keeps for the size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

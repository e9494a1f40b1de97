/*
 * Computes a height for a ListView or GridView that fits all of its items, and can write it into
 * the view's layout params. setHeightByContent calls computeListHeight, which inflates items
 * through the adapter and measures them with UNSPECIFIED specs, then stores the result and clears
 * the margins. measureView and scaleToScreen are separate helpers that work alone.
 */
package com.welrozo.framework.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewHeightUtil {


    /**
     * 修正最后的布局高度
     */
    public static void setHeightByContent(AbsListView listview, int mColomn, int vSpacing) {
        int height = computeListHeight(listview, mColomn, vSpacing);
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        // The cast below needs the list's layout params to be MarginLayoutParams; any other type
        // throws ClassCastException.
        params.height = height;
        // 清除边框
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        listview.setLayoutParams(params);
    }

    /**
     * 根据渲染出列表的高度，列表为空时返回 vSpacing
     */
    public static int computeListHeight(AbsListView listview, int mColomn, int vSpacing) {
        int totalHeight = 0;
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let each view report its natural size without a parent constraint.
        listview.measure(width, height);

        ListAdapter adapter = listview.getAdapter();
        if (adapter != null) {
            int total = adapter.getCount();

            if (listview instanceof ListView) {

                for (int i = 0; i < total; i++) {
                    // Every item is inflated with no recycled view and its height summed, plus one
                    // divider between each pair: 3 rows of 50 with divider 2 give 154. An empty
                    // adapter gives vSpacing.
                    View view = adapter.getView(i, null, listview);
                    view.measure(width, height);
                    totalHeight += view.getMeasuredHeight();
                }

                // 算上间距
                if (total != 0)
                    totalHeight += (total - 1) * ((ListView) listview).getDividerHeight();
                else
                    totalHeight = vSpacing;
            } else if (listview instanceof GridView) {

                // Row count is total / mColomn rounded up, and each row takes the first item's
                // height. Example: 7 items in 3 columns give 3 rows; height 100 and vSpacing 10
                // give 300 + 20 = 320. An mColomn of 0 throws ArithmeticException.
                int mod = 0;
                mod = total % mColomn;
                mod = mod > 0 ? 1 : 0;

                if (adapter.getCount() != 0) {
                    View view = adapter.getView(0, null, listview);
                    view.measure(width, height);

                    totalHeight = (total / mColomn + mod) * view.getMeasuredHeight() + ((total / mColomn + mod) - 1) * vSpacing;
                } else {
                    totalHeight = vSpacing;
                }
            }
        }
        return totalHeight;
    }

    /**
     * 测量 View，之后可通过 View#getMeasuredHeight 获取宽高
     */
    public static void measureView(View v) {
        if (v != null) {
            //无视具体大小
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            v.measure(w, h);
        }
    }

    /**
     * 按照比例算
     */
    public static int scaleToScreen(int wantW, int wantH, int value) {
        // Ratios are taken against a 480x800 base, and the smaller one is used. Example: 720x1280
        // gives min(1.5, 1.6) = 1.5, so 10 becomes 15.
        float w = wantW / 480f;
        float h = wantH / 800f;
        float scale = 1f;

        try {
            scale = Math.min(w, h);
        } catch (Exception e) {
        }

        return Math.round(scale * value);
    }
}

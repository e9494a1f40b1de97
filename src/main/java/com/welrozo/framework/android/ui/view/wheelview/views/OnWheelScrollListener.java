/*
 * Callbacks at the start and at the end of a drag on a wheel.
 */
package com.welrozo.framework.android.ui.view.wheelview.views;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

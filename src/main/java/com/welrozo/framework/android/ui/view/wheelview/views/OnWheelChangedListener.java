/*
 * Callback given the wheel's current item before and after a change.
 */
package com.welrozo.framework.android.ui.view.wheelview.views;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

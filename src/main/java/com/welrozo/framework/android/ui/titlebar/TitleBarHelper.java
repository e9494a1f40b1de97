package com.welrozo.framework.android.ui.titlebar;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 给标题栏加上单击、双击识别（双击一般用于列表回到顶部）
 */
public class TitleBarHelper {

    /**
     * Taps that the bar's own buttons consume never reach it. A single tap is reported only once
     * the double-tap timeout has passed without a second tap.
     */
    public static void bindClickListener(final View titleBar, final TitleClickListener listener) {
        final GestureDetector detector = new GestureDetector(titleBar.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        listener.OnSingleClick(titleBar);
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        listener.OnDoubleClick(titleBar);
                        return true;
                    }
                });
        titleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }
}

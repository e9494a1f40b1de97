/*
 * WebView that acts as its own touch listener, so that a caller can use setMove to keep parent
 * views from intercepting one gesture. It also ignores loadUrl after destroy and offers a
 * reflective hook for a window manager reference.
 */
package com.welrozo.bbs.core.common.dal.h5.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.reflect.Field;

public class BBSWebView extends WebView implements View.OnTouchListener {
    boolean is_gone = false;

    private boolean isMove;


    public BBSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BBSWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BBSWebView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("NewApi")
    public BBSWebView(Context context, AttributeSet attrs, int defStyle,
                      boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        init();
    }

    private void init() {
        // init runs in every constructor, so each instance starts not destroyed and with itself as
        // its touch listener.
        isDestroyed = false;
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view's own touch handling runs first for every event, and its result is returned
        // unless the DOWN branch below overrides it.
        boolean ret = super.onTouchEvent(event);
        // setMove must be called before the gesture's DOWN. DOWN then blocks parent interception
        // and consumes the event, and UP or CANCEL releases the parents and clears the flag, so
        // one setMove covers one gesture.
        if (isMove) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    requestDisallowInterceptTouchEvent(true);
                    ret = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    requestDisallowInterceptTouchEvent(false);
                    isMove = false;
                    break;
            }
        }
        return ret;
    }

    public void setMove() {
        isMove = true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }


    boolean isDestroyed = false;

    View.OnLongClickListener mLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };


    public void setConfigCallback(WindowManager windowmanager) {
        // Walks private fields by reflection and, when the static object exists, sets its
        // mWindowManager. Any missing field or access error is caught, and nothing changes.
        try {
            Field field = android.webkit.WebView.class
                    .getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object obj = field.get(null);
            if (obj != null) {
                field = field.getType().getDeclaredField("mWindowManager");
                field.setAccessible(true);
                field.set(obj, windowmanager);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void loadUrl(String url) {
        // Once destroy has run, load requests are ignored instead of reaching the destroyed
        // WebView.
        if (!isDestroyed) {
            super.loadUrl(url);
        }
    }

    @Override
    public void destroy() {
        isDestroyed = true;
        super.destroy();
    }
}

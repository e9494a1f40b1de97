/*
 * Relative layout that guesses whether the soft keyboard is open by comparing the window's visible
 * height with the root view's height on every measure pass. When the visible height differs from
 * the last one seen, a covered part larger than a quarter of the root height reports onShow,
 * otherwise onHide. Either call goes to the listener only if one is set. onInit is never called
 * here.
 */
package com.welrozo.bbs.core.common.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.welrozo.framework.android.ui.colorUi.ColorRelativeLayout;

public class KeyboardListenLayout extends ColorRelativeLayout {

    /**
     * Starts at 0, so the first measure that finds any visible height fires a callback.
     */
    private int lastVisibleHeight;
    private KeyboardStateListener listener;

    public KeyboardListenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyboardListenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardListenLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateKeyboardState();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void updateKeyboardState(){
        int visibleHeight = getVisibleHeight();
        if(visibleHeight != lastVisibleHeight){
            int deltaH = getRootView().getHeight()-visibleHeight;
            int screenH = getRootView().getHeight();
            // Example: a root of 2000 px with 1100 px visible gives deltaH 900 > 500, so onShow;
            // with 1900 px visible it gives 100, so onHide.
            if(deltaH > (screenH/4)){
                if(listener!=null) listener.onShow();
            }else{
                if(listener!=null)  listener.onHide();
            }
            lastVisibleHeight = visibleHeight;
        }
    }

    private  int getVisibleHeight(){
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    public void setOnKeyboardStateChangedListener(KeyboardStateListener listener){
        this.listener = listener;
    }

    public interface KeyboardStateListener{
        void onInit();
        void onShow();
        void onHide();
    }
}

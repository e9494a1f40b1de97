package com.welrozo.framework.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The materialish-progress wheel with the app's names for starting and stopping it.
 */
public class ProgressWheel extends com.pnikosis.materialishprogress.ProgressWheel {

    public ProgressWheel(Context context) {
        super(context);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startSpinning() {
        spin();
    }

    public void startLoading() {
        spin();
    }

    public void stopLoading() {
        stopSpinning();
    }
}

/*
 * Lets a screen be closed by an edge swipe. SwipeBackHelper wraps the activity and supplies the
 * SwipeBackLayout, whose tracked edges come from a preference keyed by key_tracking_mode. onCreate
 * sets and stores mode 1, onResume reapplies whatever the preference holds, and onPostCreate lets
 * the helper finish its setup. View lookups fall back to the helper, and onDestroy detaches the
 * listener and the background callback.
 */
package com.welrozo.bbs.core.common.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.view.swipebacklayout.SwipeBackLayout;
import com.welrozo.bbs.core.common.ui.view.swipebacklayout.SwipeBackUtils;
import com.welrozo.bbs.core.common.ui.view.swipebacklayout.helper.SwipeBackActivityBase;
import com.welrozo.bbs.core.common.ui.view.swipebacklayout.helper.SwipeBackHelper;
import com.welrozo.framework.android.util.PrefsUtil;

public class SwipeBackActivity extends BaseTitleActivity implements SwipeBackActivityBase {

    protected SwipeBackHelper swipeBackHelper;
    protected SwipeBackLayout swipeBackLayout;
    protected String trackingModeKey;
    private SwipeBackLayout.SwipeListener swipeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is created after super.onCreate, before onPostCreate asks it to finish setup.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
        trackingModeKey = getString(R.string.key_tracking_mode);

        swipeBackLayout = getSwipeBackLayout();
        
		// Sets and saves 1 on every creation, so the next onResume reads 1 back unless the
		// preference changes in between; the default of 3 applies only when the key was never
		// written.
		swipeBackLayout.setEdgeTrackingEnabled(1);
		saveEdgeTracking(1);
		// Empty listener kept in a field so onDestroy can remove the same instance.
		swipeListener = new SwipeBackLayout.SwipeListener() {
		    public void onScrollStateChange(int state, float scrollPercent) {
		    }

		    public void onEdgeTouch(int edgePressed) {
		    }

		    public void onScrollOverThreshold() {
		    }
		};
		swipeBackLayout.addSwipeListener(swipeListener);
	}

    @Override
    protected void onResume() {
        super.onResume();
        updateEdgeTracking();
    }

    /**
     * 从偏好设置中读取已保存的边缘滑动模式，默认值为 3
     */
    protected void updateEdgeTracking() {
        int tracking = PrefsUtil.getInt(trackingModeKey, 3);
        swipeBackLayout.setEdgeTrackingEnabled(tracking);
    }

    protected void saveEdgeTracking(int tracking) {
        PrefsUtil.putInt(trackingModeKey, tracking);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        // Views missing from the activity's own window are looked up through the helper; the null
        // check covers lookups made before the helper exists in onCreate.
        View view = super.findViewById(id);
        if ((view == null) && (this.swipeBackHelper != null))
            return this.swipeBackHelper.findViewById(id);
        return view;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        SwipeBackUtils.convertToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    protected void onDestroy() {
        swipeBackLayout.removeSwipeListener(swipeListener);
        swipeListener = null;
        if (swipeBackLayout != null 
    			&& swipeBackLayout.getBackground() != null) {
    		// Clears the background drawable's callback, which otherwise still points at the
    		// layout.
    		swipeBackLayout.getBackground().setCallback(null);
    	}
    	swipeBackHelper = null;
        super.onDestroy();
    }
}

/*
 * Adds onUserVisible and onUserInvisible callbacks that fire on visibility hints only after
 * onViewCreated has run.
 */
package com.welrozo.framework.android.ui.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * 懒加载Fragment，视图创建后在可见性变化时回调onUserVisible()/onUserInvisible()。
 */
public abstract class LazyLoadFragment extends BaseFragment {

	/**
	 * Set once in onViewCreated and never cleared. Hints that arrive before the view exists are
	 * dropped here, while BaseFragment's onVisible still runs for them.
	 */
	boolean viewCreated = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (viewCreated) {
			if (isVisibleToUser)
				onUserVisible();
			else
				onUserInvisible();
		}
	}

	/**
	 * 子类可以重写该方法，可见
	 */
	protected void onUserVisible() {}

	/**
	 * 子类可以重写该方法，不可见
	 */
	protected void onUserInvisible() {}

}

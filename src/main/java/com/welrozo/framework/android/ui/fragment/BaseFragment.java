/*
 * Base fragment for framework pages. It restores a ViewCache and an extra Bundle from a
 * PageExchangeModel in the arguments or the saved state. It builds its view through the initView
 * and then initListener hooks, and calls initData on every start. UI helpers forward toasts,
 * progress dialogs and alert dialogs to the host BaseActivity, and setUserVisibleHint drives
 * onVisible, onInvisible and lazyLoad for paged use.
 */
package com.welrozo.framework.android.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.framework.android.ui.exchangeModel.PageExchangeModel;

public abstract class BaseFragment extends Fragment {

	/**
	 * 日志标签
	 */
	protected final String TAG = this.getClass().getSimpleName();
	/**
	 * 功能View的父布局
	 */
	protected View rootView;
	/**
	 * view 键值缓存，主要用于缓存进入下一级view的参数
	 */
	protected ViewCache viewCache;
	protected Bundle extraBundle;
	/**
	 * 宿主Activity
	 */
	protected BaseActivity activity;

	/**
	 * width wrap, height wrap
	 */
	private FrameLayout.LayoutParams layoutParamsWW;

	/**
	 * width wrap, height fill
	 */
	private FrameLayout.LayoutParams layoutParamsWF;

	/**
	 * width fill, height wrap
	 */
	private FrameLayout.LayoutParams layoutParamsFW;

	/**
	 * width fill, height fill
	 */
	private FrameLayout.LayoutParams layoutParamsFF;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// initView returns null unless overridden, so a subclass must supply its view there;
		// initListener runs afterwards, once rootView is set.
		rootView = initView(inflater, container, savedInstanceState);
		initListener();
		return rootView;
	}

	/**
	 * 初始化你的view
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/**
	 * 初始化view的监听器
	 */
	public void initListener() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments win: the saved model is read only when the fragment has no arguments, since
		// the framework keeps arguments across recreation.
		if (getArguments() != null) {
			// 来自传入的Arguments
			PageExchangeModel model = (PageExchangeModel)getArguments().getParcelable("key_page_exchangemodel");
			if (model != null) {
				this.viewCache = model.getViewCache();
				this.extraBundle = model.getExtraBundle();
			}
		} else if (savedInstanceState != null) {
			// 来自意外中断后保存的
			PageExchangeModel model = (PageExchangeModel)savedInstanceState.getParcelable("key_page_exchangemodel");
			if (model != null) {
				this.viewCache = model.getViewCache();
				this.extraBundle = model.getExtraBundle();
			}
		}
		// The host must be a BaseActivity, or this cast throws ClassCastException.
		activity = getHPActivity();

		layoutParamsWW = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		layoutParamsWF = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

		layoutParamsFW = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		layoutParamsFF = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so it repeats after returning from another screen, not just on
		// first display.
		initData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only viewCache is saved; extraBundle is not, so an argument-less fragment recreated from
		// state comes back without it.
		if (outState != null && viewCache != null) {
			PageExchangeModel model = new PageExchangeModel();
			model.setViewCache(viewCache);
			if (isAdded()) {
				outState.putParcelable("key_page_exchangemodel", model);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化显示Fragment时候的数据
	 */
	public void initData() {

	}

	public void showToast(String toast, int duration) {
		// Each helper does nothing, or returns null, while activity is null, for example before
		// onCreate has set it.
		if (activity != null) {
			if (activity instanceof BaseActivity) {
				activity.showToast(toast, duration);
			}
		}
	}

	public void showProgressDialog() {
		if (activity != null) {
			if (activity instanceof BaseActivity) {
				activity.showProgressDialog();
			}
		}
	}

	public void showProgressDialog(String title) {
		if (activity != null) {
			if (activity instanceof BaseActivity) {
				activity.showProgressDialog(title);
			}
		}
	}

	public void showDialog(String title, String content, DialogInterface.OnClickListener listener) {
		if (activity != null) {
			if (activity instanceof BaseActivity) {
				activity.showDialog(title, content, listener);
			}
		}
	}

	public AlertDialog showDialog(String title, View view, DialogInterface.OnClickListener listener) {
		if (activity != null) {
			if (activity instanceof BaseActivity) {
				return activity.showDialog(title, view, listener);
			}
		}
		return null;
	}

	public AlertDialog showDialog(String title, String content) {
		if (activity != null) {
			if (activity instanceof BaseActivity) {
				return activity.showDialog(title, content);
			}
		}
		return null;
	}

	public AlertDialog showDialog(String title, View view) {
		if (activity != null) {
			if (activity instanceof BaseActivity) {
				return activity.showDialog(title, view);
			}
		}
		return null;
	}

	public void removeProgressDialog() {
		if (activity instanceof BaseActivity) {
			activity.removeProgressDialog();
		}
	}

	public BaseActivity getHPActivity() {
		return (BaseActivity)getActivity();
	}

	public void goNextActivityWithData(ViewCache model, Bundle bundle, String action) {
		if (activity instanceof BaseActivity) {
			activity.goNextActivityWithData(model, bundle, action);
		}
	}

	/**
	 * 释放图片资源
	 * 
	 * @param view
	 */
	protected void unbindDrawables(View view) {
		// Clearing the background's callback drops the drawable's reference back to this view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// AdapterView does not support removeAllViews, so its children are only unbound, not
			// removed.
			if (!(view instanceof AdapterView<?>)) {
				// Children are unbound depth-first before the parent clears them, so backgrounds
				// nested at any depth are reached.
				for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup)view).getChildAt(i));
				}
				((ViewGroup)view).removeAllViews();
			} else {
				for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup)view).getChildAt(i));
				}
			}
		}
	}

	/**
	 * 懒加载：是否可见
	 */
	protected boolean isVisible;

	/**
	 * Reads the hint back through getUserVisibleHint, updates isVisible, and calls onVisible or
	 * onInvisible on every call. onVisible's default runs lazyLoad with no check that the view
	 * exists yet.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * 子类可以重写该方法，可见
	 */
	protected void onVisible() {
		// Subclasses that override onVisible without calling super skip lazyLoad.
		lazyLoad();
	}

	/**
	 * 子类可以重写该方法，不可见
	 */
	protected void onInvisible() {}

	/**
	 * 子类可以重写该方法，延迟加载数据
	 */
	protected void lazyLoad() {}

}

/*
 * Extends the framework fragment with hooks that subclasses override: show and hide notices tied
 * to page visibility, setting-change and new-message callbacks routed through two controllers
 * under the fragment's TAG, and helpers that wrap a ViewCache and extra Bundle in a
 * PageExchangeModel for the next page. The isCreatedView flag is set in onCreateView and
 * onViewCreated and cleared in onDestroyView, so setUserVisibleHint reaches onUserShow or
 * onUserHiden only while a view exists. Subclasses register explicitly through the regist methods
 * and must call the matching unRegist methods themselves.
 */
package com.welrozo.bbs.core.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrozo.bbs.core.common.callback.SettingChangeCallback;
import com.welrozo.bbs.core.module.msgcenter.controller.NoticeMsgController;
import com.welrozo.bbs.core.module.msgcenter.ui.callbacks.BBSMsgListener;
import com.welrozo.bbs.core.module.setting.controller.SettingChangeController;
import com.welrozo.bbs.core.module.setting.ui.callbacks.SettingChangedListener;
import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.framework.android.ui.exchangeModel.PageExchangeModel;
import com.welrozo.framework.android.util.LogUtil;

public abstract class BaseFragment extends com.welrozo.framework.android.ui.fragment.BaseFragment implements SettingChangeCallback {
	private boolean isCreatedView = false;
	/**
	 * Adapter handed to SettingChangeController so that the overridable onSettingChanged receives
	 * setting changes.
	 */
	private SettingChangedListener settingChangedListener = new SettingChangedListener() {
		@Override
		public void onSettingChanged() {
			BaseFragment.this.onSettingChanged();
		}
	};
	/**
	 * Adapter handed to NoticeMsgController; whatever boolean the subclass returns from
	 * onNewMessageComming is passed back to the controller.
	 */
	private BBSMsgListener msgListener = new BBSMsgListener() {
		@Override
		public boolean onNewMessageComming(String msg) {
			return BaseFragment.this.onNewMessageComming(msg);
		}
	};
	private boolean isRegistSettingChanged = true;
	public BaseFragment.EditBoardListener edit_board_listener;

	public BaseFragment() {
	}

	/**
	 * Builds the arguments with one PageExchangeModel under "key_page_exchangemodel", the key the
	 * navigation helpers below also use, and replaces any arguments f already had.
	 */
	public static void setArgument(BaseFragment f, ViewCache page, Bundle data) {
		Bundle b = new Bundle();
		PageExchangeModel model = new PageExchangeModel();
		model.setViewCache(page);
		model.setExtraBundle(data);
		b.putParcelable("key_page_exchangemodel", model);
		f.setArguments(b);
	}

	public void setOnEditBoardListen(BaseFragment.EditBoardListener listen) {
		this.edit_board_listener = listen;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		this.isCreatedView = true;
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		this.isCreatedView = true;
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.isCreatedView = false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Pagers can call this before the view is created or while the fragment is detached; these
		// checks keep onUserShow and onUserHiden from running without a view.
		if(this.activity != null && this.isCreatedView) {
			if(isVisibleToUser) {
				this.onUserShow();
			} else {
				this.onUserHiden();
			}
		}

	}

	public void onUserShow() {
	}

	public void onUserHiden() {
	}

	public void registMsgListener() {
		// Registration and removal are both keyed by TAG, so unRegistMsgListener removes whatever
		// is registered under that TAG.
		NoticeMsgController.getInstance().registCallback(TAG, msgListener);
	}

	public void unRegistMsgListener() {
		NoticeMsgController.getInstance().unRegistCallback(TAG);
	}

	public void setRegistSettingChanged() {
		this.isRegistSettingChanged = true;
		SettingChangeController.getInstance().registCallback(TAG, this.settingChangedListener);
	}

	public void unRegistSettingChanged() {
		SettingChangeController.getInstance().unRegistCallback(TAG);
	}

	@Override
	public void onSettingChanged() {
	}

	protected void onBackPressed() {
	}

	/**
	 * Default reply to a new message is false; subclasses return true to report that they handled
	 * it.
	 */
	public boolean onNewMessageComming(String msg) {
		return false;
	}

	@Override
	public void goNextActivityWithData(ViewCache page, Bundle data, String nextClass) {
		super.goNextActivityWithData(page, data, nextClass);
	}

	/**
	 * Starts the activity for a result, so requestCode returns to this fragment's
	 * onActivityResult. A null data bundle leaves the model without extras, an empty nextClass
	 * starts nothing, and a class name that cannot be loaded is logged rather than thrown.
	 */
	public void goNextActivityWithDataForResult(ViewCache page, Bundle data, String nextClass, int requestCode) {
		Bundle b = new Bundle();
		if(b != null) {
			PageExchangeModel model = new PageExchangeModel();
			model.setViewCache(page);
			if(data != null) {
				model.setExtraBundle(data);
			}
			b.putParcelable("key_page_exchangemodel", model);
		}

		if(!TextUtils.isEmpty(nextClass)) {
			try {
				Intent intent = new Intent(this.activity, Class.forName(nextClass));
				intent.putExtras(b);
				this.startActivityForResult(intent, requestCode);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				LogUtil.e(TAG, "next activity class is not found!");
			}
		}

	}

	/**
	 * Same packaging as above, but the parent fragment starts the activity and receives the
	 * result; getParentFragment() is null for a fragment not nested in another, so call this only
	 * from a child fragment.
	 */
	public void goNextActivityWithDataForResultByParent(ViewCache page, Bundle data, String nextClass, int requestCode) {
		Bundle b = new Bundle();
		if(b != null) {
			PageExchangeModel model = new PageExchangeModel();
			model.setViewCache(page);
			if(data != null) {
				model.setExtraBundle(data);
			}
			b.putParcelable("key_page_exchangemodel", model);
		}

		if(!TextUtils.isEmpty(nextClass)) {
			try {
				Intent intent = new Intent(this.activity, Class.forName(nextClass));
				intent.putExtras(b);
				this.getParentFragment().startActivityForResult(intent, requestCode);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				LogUtil.e(TAG, "next activity class is not found!");
			}
		}

	}

	public void clearViewCache() {
	}

	/**
	 * Set through setOnEditBoardListen; the type of the data passed to onEdit is left to the
	 * caller.
	 */
	public interface EditBoardListener {
		void onEdit(Object data);
	}
}

/*
 * Base for the framework's dialog fragments. onCreate builds a DialogExchangeModel from the
 * DialogBuilder under ARGUMENT_KEY and derives the cancel flags, and subclasses then read their
 * own fields from the same builder. onStart applies touch-outside cancelling to the Dialog. Root
 * clicks and cancels are reported to a DialogCallback, looked up on the target fragment before the
 * activity. Showing allows state loss by default and dismissing always does, and dismiss also
 * drops the tag from BaseActivity's dialogFragmentTags.
 */
package com.welrozo.framework.android.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;

import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.dialog.DialogCallback;
import com.welrozo.framework.android.ui.dialog.DialogManager;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;

/**
 * 对话框基类，参数通过Arguments中的DialogBuilder传入
 */
public class BaseDialogFragment extends DialogFragment {

	public static BaseDialogFragment newInstance(Bundle bundle) {
		BaseDialogFragment frag = new BaseDialogFragment();
		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * Subclasses read the builder under this same literal key, so the two must stay equal.
	 */
	public static final String ARGUMENT_KEY = "HPBaseDialogFragment";

	protected String dialogId;
	protected String title;
	protected String positiveText;
	protected String negativeText;
	protected String singleText;
	protected String content;

	/**
	 * Fallback receiver for onDialogCancel when neither the target fragment nor getActivity()
	 * implements DialogCallback; set through setHostActivity.
	 */
	public Activity hostActivity;

	public boolean cancelable;

	/**
	 * BaseActivity dismisses this dialog on the back key only when it is set; it follows cancelable.
	 */
	public boolean dismissOnBack;

	/**
	 * True only when the model is cancelable and also asks for touch-outside cancelling; for
	 * example, cancelable false with touch-outside true gives false.
	 */
	private boolean canceledOnTouchOutside;

	// whether a click on the dialog is called back
	public boolean clickCallback;

	public View.OnClickListener positiveListener;
	public View.OnClickListener negativeListener;
	public View.OnClickListener singleListener;

	/**
	 * ConfirmDialogFragment treats -1 as keeping the layout's gravity; the default centres the
	 * content.
	 */
	public int gravity = Gravity.CENTER;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			DialogExchangeModel model = ((DialogExchangeModel.DialogBuilder)getArguments().getSerializable("HPBaseDialogFragment")).build();
			if (model != null) {
				dialogId = model.getDialogId();
				cancelable = model.isCancelable();
				dismissOnBack = cancelable;
				canceledOnTouchOutside = cancelable && model.isCanceledOnTouchOutside();
				clickCallback = model.isClickCallback();
				content = model.getContent();
				setCancelable(cancelable);
			}
		}
	}

	// 点击对话框根布局：允许回调时关闭对话框并通知点击
	protected View.OnClickListener rootClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (clickCallback) {
				Fragment targetFragment = getTargetFragment();
				FragmentActivity activity = getActivity();
				dismissDialog();
				if (targetFragment != null && targetFragment instanceof DialogCallback) {
					((DialogCallback)targetFragment).onDialogClick(dialogId);
				} else if (activity != null && activity instanceof DialogCallback) {
					((DialogCallback)activity).onDialogClick(dialogId);
				}
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// The Dialog exists by onStart, so the flag is applied here; without arguments the Dialog
		// keeps its default touch-outside behaviour.
		if (getDialog() != null && getArguments() != null) {
			getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
		}
	}

	@Override
	public void dismiss() {
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			((BaseActivity)getActivity()).dialogFragmentTags.remove(this.getTag());
		}
		// Allowing state loss lets dismiss run after the activity has saved its state instead of
		// throwing.
		super.dismissAllowingStateLoss();
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Defaults to allowing state loss.
		return show(transaction, tag, true);
	}

	public int show(FragmentTransaction transaction, String tag, boolean allowStateLoss) {

		transaction.add(this, tag);
		return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		FragmentActivity activity = getActivity();
		// Checked in the order target fragment, activity, hostActivity; only the first
		// DialogCallback found is notified.
		if (getTargetFragment() != null && getTargetFragment() instanceof DialogCallback) {
			((DialogCallback)getTargetFragment()).onDialogCancel(dialogId);
		} else if (activity != null && activity instanceof DialogCallback) {
			((DialogCallback)activity).onDialogCancel(dialogId);
		} else if (hostActivity != null && hostActivity instanceof DialogCallback) {
			((DialogCallback)hostActivity).onDialogCancel(dialogId);
		}
	}

	public Activity getHostActivity() {
		return hostActivity;
	}

	public void setHostActivity(Activity hostActivity) {
		this.hostActivity = hostActivity;
	}

	/**
	 * Goes through DialogManager with this fragment's manager rather than calling dismiss
	 * directly.
	 */
	public void dismissDialog() {
		DialogManager.removeDialog(getFragmentManager(), this);
	}

}

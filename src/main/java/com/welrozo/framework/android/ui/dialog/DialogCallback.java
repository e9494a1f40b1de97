/*
 * Receives root-click and cancel events from BaseDialogFragment, keyed by dialog id.
 */
package com.welrozo.framework.android.ui.dialog;

/**
 * 对话框点击或者取消回调，点击回调需要在弹出前设置dialog的clickCallback属性为true
 */
public interface DialogCallback {

	public void onDialogClick(String tag);

	public void onDialogCancel(String tag);
}

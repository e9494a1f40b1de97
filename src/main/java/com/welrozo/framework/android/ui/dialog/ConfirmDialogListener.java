/*
 * Receives positive and negative button clicks from ConfirmDialogFragment, keyed by dialog id.
 */
package com.welrozo.framework.android.ui.dialog;

public interface ConfirmDialogListener {

	public void onPositiveBtnClick(String tag);

	public void onNegtiveBtnClick(String tag);
}

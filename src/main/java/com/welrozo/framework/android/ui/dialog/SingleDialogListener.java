/*
 * Receives the single button click from ErrorDialogFragment, keyed by dialog id.
 */
package com.welrozo.framework.android.ui.dialog;

public interface SingleDialogListener {

	public void onSingleBtnClick(String tag);
}

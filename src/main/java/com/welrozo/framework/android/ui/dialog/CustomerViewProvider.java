/*
 * Implemented by a fragment or activity that builds the Dialog for a custom dialog, identified by
 * its tag.
 */
package com.welrozo.framework.android.ui.dialog;

import android.app.Dialog;

/**
 *
 * 自定义对话框View提供者
 *
 */
public interface CustomerViewProvider {

    Dialog getCustomerView(String tag);

}

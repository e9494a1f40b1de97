/*
 * The four dialog kinds; DialogFactory maps each kind to its own fragment class.
 */
package com.welrozo.framework.android.ui.dialog;

public enum DialogType {
    SINGLE, EXCUTE, CUSTOMER, PROGRESS
}

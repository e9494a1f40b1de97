/*
 * View-model holding one public integer index; its clear does nothing.
 */
package com.welrozo.bbs.core.common.ui.state;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class ResettableState extends BaseViewModel {
    public int index;

    @Override
    public void clear() {

    }
}

package com.welrozo.bbs.core.common.ui.state;

import com.welrozo.framework.android.ui.state.BaseState;

public class ResettableState extends BaseState {
    public int index;

    /**
     * Leaves index untouched, so clear() resets nothing in this class.
     */
    @Override
    public void clear() {

    }
}

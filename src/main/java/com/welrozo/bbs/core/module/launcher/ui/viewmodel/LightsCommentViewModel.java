/*
 * Plain holder for a show flag and two counts; clear() resets nothing.
 */
package com.welrozo.bbs.core.module.launcher.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class LightsCommentViewModel extends BaseViewModel {
    public boolean isShowNew = false;
    public int newLightNum;
    public int oldLightsNum;

    @Override
    public void clear() {

    }
}

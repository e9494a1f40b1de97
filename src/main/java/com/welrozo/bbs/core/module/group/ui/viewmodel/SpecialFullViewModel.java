/*
 * Groups a HeaderViewModel with two SpecialListViewModel lists, special and mySpecial, all created
 * up front. clear() is empty, so neither list is emptied when it is called.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.bbs.core.module.launcher.ui.viewmodel.HeaderViewModel;
import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class SpecialFullViewModel extends BaseViewModel {
    public HeaderViewModel header = new HeaderViewModel();

    public SpecialListViewModel special = new SpecialListViewModel();

    public SpecialListViewModel mySpecial = new SpecialListViewModel();

    @Override
    public void clear() {

    }
}

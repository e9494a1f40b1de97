/*
 * Holds a list of SpecialViewModel entries and a num value. clear() calls each entry's clear,
 * which does nothing, then empties the list and leaves num as it was.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class SpecialListViewModel extends BaseViewModel {

    public List<SpecialViewModel> list = new ArrayList<SpecialViewModel>();
    public int num;

    @Override
    public void clear() {
        if (list != null) {
            for (SpecialViewModel vm : list) {
                vm.clear();
            }
            list.clear();
        }
    }
}

/*
 * Wraps a list of BBSRedMessageViewModel entries together with an all_count total. clear() empties
 * the list but keeps both all_count and the list object itself.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class BBSRedMessageInfoFullViewModel extends BaseViewModel {
    public int all_count;
    public List<BBSRedMessageViewModel> list = new ArrayList<BBSRedMessageViewModel>();

    @Override
    public void clear() {
        if (list != null) {
            list.clear();
        }
    }
}

/*
 * Holds one page of MiniReplyViewModel entries with count, page and pagecount. The constructor
 * supplies an empty list, so callers can add to it at once. clear() clears each non-null entry,
 * which resets its user info, then empties the list; the paging numbers stay as they were.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public   class GroupMiniReplyViewModel extends BaseViewModel {
    public List<MiniReplyViewModel> list;
    public int count;
    public int page;
    public int pagecount;

    public GroupMiniReplyViewModel() {
        list = new ArrayList<MiniReplyViewModel>();
    }

    @Override
    public void clear() {
        if (list != null) {
            for (MiniReplyViewModel vm : list) {
                if (vm != null) {
                    vm.clear();
                }
            }
            list.clear();
        }
    }
}

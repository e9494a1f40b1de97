/*
 * Holds one page of ReplyViewModel entries, with paging that starts at page 1 of 1. clear() first
 * runs each non-null reply's clear, which empties its spans, images, mini replies and user info.
 * It then empties this list, without resetting page or pagecount.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public  class GroupReplyViewModel extends BaseViewModel {
    public int page = 1;
    public int pagecount = 1;
    public List<ReplyViewModel> list;

    public GroupReplyViewModel() {
        list = new ArrayList<ReplyViewModel>();
    }

    @Override
    public void clear() {
        if (list != null) {
            for (ReplyViewModel vm : list) {
                if (vm != null) {
                    vm.clear();
                }
            }

            list.clear();
        }
    }
}

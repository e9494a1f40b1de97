/*
 * Describes one board: ids, name, icon, a default_tab string, an ismytag flag and the category
 * groups shown under it. clear() clears each non-null category and then empties groupList. The
 * scalar fields keep their values.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class BoardViewModel extends BaseViewModel {

    public int id;

    public String boardName = "";

    public String icon = "";

    public int pid;

    public String default_tab;

    public boolean ismytag = false;

    public List<GroupCategoryViewModel> groupList = new ArrayList<GroupCategoryViewModel>();

    @Override
    public void clear() {
        if (groupList != null) {
            for (GroupCategoryViewModel vm : groupList) {
                if (vm != null) {
                    vm.clear();
                }
            }
            groupList.clear();
        }
    }
}

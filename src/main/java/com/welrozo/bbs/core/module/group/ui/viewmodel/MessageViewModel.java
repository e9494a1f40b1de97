/*
 * Holds an id, pid, name, icon and a list of category groups, shaped like BoardViewModel but
 * without default_tab or ismytag. clear() clears each non-null category, which empties its group
 * list, then empties groupList itself.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class MessageViewModel extends BaseViewModel {

    public int id;

    public String boardName = "";

    public String icon = "";

    public int pid;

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

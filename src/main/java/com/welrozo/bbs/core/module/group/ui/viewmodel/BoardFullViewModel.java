/*
 * Top-level model for a board listing: an ordered list of BoardViewModel entries, a map from an
 * int key to category lists, and a default_tab number. clear() tears the whole tree down in a
 * fixed order. First each board is cleared and the board list is emptied. Then every category in
 * each mapped list is cleared, each list is emptied, and finally the map itself is cleared.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoardFullViewModel extends BaseViewModel {

    public List<BoardViewModel> boardList = new ArrayList<BoardViewModel>();

    public Map<Integer, List<GroupCategoryViewModel>> boardMap = new HashMap<Integer, List<GroupCategoryViewModel>>();

    public int default_tab;

    @Override
    public void clear() {
        for (BoardViewModel vm : boardList) {
            if (vm != null) {
                vm.clear();
            }
        }
        if (boardList != null) {
            boardList.clear();
        }

        if (boardMap != null) {
            // The map is cleared only after this loop ends. Removing entries while iterating
            // keySet would throw ConcurrentModificationException.
            for(int key : boardMap.keySet()) {
                List<GroupCategoryViewModel> list = boardMap.get(key);
                if (list == null) {
                    continue;
                }
                for (GroupCategoryViewModel vm : list) {
                    vm.clear();
                }
                // Each mapped list is emptied in place before the map is cleared. Any other
                // reference to the same list objects therefore also ends up empty.
                list.clear();
            }
            boardMap.clear();
        }
    }
}

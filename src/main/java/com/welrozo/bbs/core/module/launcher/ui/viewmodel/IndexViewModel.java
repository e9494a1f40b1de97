/*
 * Groups a header, a thread list, paging and id strings, and a user model; the constructor makes
 * every reference field non-null, and clear() clears the nested models and empties both lists.
 */
package com.welrozo.bbs.core.module.launcher.ui.viewmodel;

import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserViewModel;
import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class IndexViewModel extends BaseViewModel {
    public HeaderViewModel header;
    public List<ThreadInfoViewModel> threads;
    public String lastId;
    public List<String> gids;
    public String gidsJson;
    public UserViewModel userInfo;

    public IndexViewModel() {
        header = new HeaderViewModel();
        threads = new ArrayList<>();
        lastId = "";
        gids = new ArrayList<>();
        gidsJson = "";
        userInfo = new UserViewModel();
    }

    @Override
    public void clear() {
        // The null checks cover callers that reassign these public fields to null; lastId,
        // gidsJson and userInfo are left untouched.
        if (header != null)
            header.clear();
        if (threads != null) {
            for (ThreadInfoViewModel info : threads) {
                // Null entries in threads are skipped before the list itself is emptied.
                if (info != null) {
                    info.clear();
                }
            }
            threads.clear();
        }
        if (gids != null)
            gids.clear();
    }
}

/*
 * Holds one page of a group's thread list together with group info, special area info, header skin
 * data and paging state: page, lastId, maxId, nextPage, stamp and ishome. The constructor creates
 * the thread list and every nested model, so none of them starts null. clear() runs each thread's
 * clear and empties the list, then clears the group, special and header models. The paging fields
 * are not reset by clear(), so code that reuses this object for a fresh list must reset them
 * itself.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.bbs.core.module.launcher.ui.viewmodel.HeaderViewModel;
import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class ThreadsViewModel extends BaseViewModel {

    public List<ThreadInfoViewModel> groupThreads; // 帖子列表

    public GroupViewModel info; // 圈圈信息

    public SpecialViewModel specialInfo;

    public int groupIsAttention;

    public int page;

    /**
     * 专区顶部的皮肤
     */
    public HeaderViewModel headerViewModel;//顶部的皮肤数据

    public String lastId = "";

    public String maxId = "";

    public boolean nextPage = true;

    public String stamp = "0";

    public int ishome = 1;
    //是否是第一页

    public ThreadsViewModel() {
        groupThreads = new ArrayList<ThreadInfoViewModel>();
        info = new GroupViewModel();
        specialInfo = new SpecialViewModel();
        headerViewModel = new HeaderViewModel();
    }

    @Override
    public void clear() {
        if (groupThreads != null) {
            for (ThreadInfoViewModel vm : groupThreads) {
                vm.clear();
            }

            groupThreads.clear();
        }

        if (info != null) {
            info.clear();
        }

        if (specialInfo != null) {
            specialInfo.clear();
        }

        if (headerViewModel != null) {
            headerViewModel.clear();
        }
    }
}

/*
 * Holds a list of RecommendViewModel items with paging and popup fields; clear() leaves them as
 * they are.
 */
package com.welrozo.bbs.core.module.launcher.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendListViewModel extends BaseViewModel {
    public List<RecommendViewModel> recommendViewModels;
    public String lastId;
    public String stamp;
    public String fids;
    public String content;
    public int popup_id;
    public boolean hasPopup;
    public boolean nextPage;

    /**
     * Only the list, lastId and stamp start non-null; fids and content start null, and popup_id
     * starts at 0.
     */
    public RecommendListViewModel() {
        recommendViewModels = new ArrayList<>();
        lastId = "";
        stamp = "";
        hasPopup = false;
    }

    @Override
    public void clear() {

    }
}

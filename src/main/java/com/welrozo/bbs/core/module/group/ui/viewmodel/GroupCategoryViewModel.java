/*
 * Holds one named category with its GroupViewModel entries and two animation state fields. clear()
 * only empties categoryList; it does not call clear on the entries or reset the animation fields.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class GroupCategoryViewModel extends BaseViewModel {

    public String categoryName = "";

    public List<GroupViewModel> categoryList = new ArrayList<GroupViewModel>();

    public boolean isAnimationed = false;

    public int animationTotalSize;

    @Override
    public void clear() {
        if (categoryList != null) {
            categoryList.clear();
        }
    }

}

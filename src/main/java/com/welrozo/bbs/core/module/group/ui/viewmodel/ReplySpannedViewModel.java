/*
 * Holds the SpannedModel pieces for one piece of text. clear() empties that list without touching
 * the pieces themselves.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class ReplySpannedViewModel extends BaseViewModel {

    public List<SpannedModel> spanns = new ArrayList<SpannedModel>();

    @Override
    public void clear() {
        if (spanns != null) {
            spanns.clear();
        }
    }
}

/*
 * Pairs a miniPosition index with a PositionItem. clear() does nothing, so both values stay set.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.bbs.core.common.ui.view.position.PositionItem;
import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class MiniPositionItem extends BaseViewModel {

    public int miniPosition;
    public PositionItem positionItem;

    @Override
    public void clear() {

    }
}

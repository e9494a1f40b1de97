/*
 * Carries one cached thread row as read back by SaveOpts: group id, date, title and content.
 */
package com.welrozo.bbs.core.module.group.model;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class SaveContextModel extends BaseViewModel {

    public int gropid;
    public String date;
    public String title;
    public String content;

    @Override
    public void clear() {

    }
}

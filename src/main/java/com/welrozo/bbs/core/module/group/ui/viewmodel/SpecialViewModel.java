/*
 * Flat description of one special area: id, fid, name, note, logo, cover and match name strings, a
 * colour with its style, and an attention value. clear() resets nothing.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class SpecialViewModel extends BaseViewModel {

    public int id;

    public String name = "";

    public String note = "";

    public String logo = "";

    public String cover = "";

    public String matchName = "";

    public String color = "";

    public int fid;

    public int attention;

    public int colorStyle;

    @Override
    public void clear() {

    }
}

/*
 * Describes one cover image: full and small URLs, source width and height, and the size it is
 * actually shown at. clear() does nothing.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class CoverViewModel extends BaseViewModel {

    public String url = "";

    public String urlSmall = "";

    public int width;
    public int height;

    public int showWidth; // 图片实际显示宽度
    public int showHeight; // 图片实际显示高度

    @Override
    public void clear() {

    }
}

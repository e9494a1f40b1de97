/*
 * Plain holder for a URL string and a socket host and port; clear() leaves all three unchanged.
 */
package com.welrozo.bbs.core.module.launcher.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class HeaderViewModel extends BaseViewModel {
    public String threadInfoUrl = "";
    public String webSocketIp = "";
    public int webSocketPort;

    public HeaderViewModel() {
    }

    @Override
    public void clear() {

    }
}

/*
 * Contract shared by the themed views: getView exposes the View that ThemeAttrs modifies, and
 * setTheme reapplies the attributes that depend on the theme.
 */
package com.welrozo.framework.android.ui.colorUi.theme;

import android.content.res.Resources;
import android.view.View;

public interface ColorThemeable {

    public View getView();
    
    public void setTheme(Resources.Theme theme);

}

/*
 * Callbacks from TitleBarHelper.bindClickListener; each receives the title bar view.
 */
package com.welrozo.framework.android.ui.titlebar;

import android.view.View;

/**
 * 标题栏单击、双击回调
 */
public interface TitleClickListener {

    public void OnSingleClick(View v);

    public void OnDoubleClick(View v);
}

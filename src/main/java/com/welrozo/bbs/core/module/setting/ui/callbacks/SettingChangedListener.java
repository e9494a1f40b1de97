/*
 * Callback that SettingChangeController.postMsg calls on each registered listener after a settings
 * change.
 */
package com.welrozo.bbs.core.module.setting.ui.callbacks;

/**
 * 类说明
 * 设置修改监听接口
 */
public interface SettingChangedListener {
    void onSettingChanged();
}

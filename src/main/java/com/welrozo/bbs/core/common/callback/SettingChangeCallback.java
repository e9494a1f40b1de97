package com.welrozo.bbs.core.common.callback;

/**
 * A screen that redraws itself when the forum settings (night mode, no-picture mode) change.
 */
public interface SettingChangeCallback {

	void onSettingChanged();
}

/*
 * Declares the two calls a thread-list controller must provide. The first loads the opening page
 * into a ThreadsSingleViewCache, optionally as a refresh and with an int from value. The second
 * appends the next page to the same cache.
 */
package com.welrozo.bbs.core.module.group.controller;

import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.group.ui.cache.ThreadsSingleViewCache;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public abstract class BaseThreadListController extends RequestCancelBase {

	abstract public void initThreadList(BaseActivity activity,
			ThreadsSingleViewCache viewCache, boolean isRefresh,
			UiCallback uiCallback, int from);

	abstract public void nextThreadList(BaseActivity activity,
			ThreadsSingleViewCache viewCache, UiCallback uiCallback);

}

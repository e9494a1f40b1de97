/*
 * A view cache that adds a URL to load, empty by default.
 */
package com.welrozo.bbs.core.common.dal.h5.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;

public class H5ViewCache extends ViewCache {
    public String loadUrl = "";
}

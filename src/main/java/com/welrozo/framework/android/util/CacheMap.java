package com.welrozo.framework.android.util;

import java.util.HashMap;

/**
 * Values kept for the home screen's state.
 */
public class CacheMap<K, V> extends HashMap<K, V> {
}

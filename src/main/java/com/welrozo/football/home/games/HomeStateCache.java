/*
 * Keeps a single process-wide CacheMap behind a lazily created singleton; reset clears the current
 * map and then swaps in a new empty one.
 */
package com.welrozo.football.home.games;

import com.welrozo.framework.android.util.CacheMap;

public class HomeStateCache {
	private static HomeStateCache instance = null;

	public static HomeStateCache getInstance() {
		if (instance == null) {
			synchronized (HomeStateCache.class) {
				if (instance == null) {
					instance = new HomeStateCache();
				}
			}
		}
		return instance;
	}

	public CacheMap cache = new CacheMap();

	public void reset() {
		if (cache != null)
			cache.clear();

		cache = new CacheMap();
	}
}

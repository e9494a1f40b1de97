/*
 * sizeOf is not overridden, so each entry has size 1 and maxSize is a count of entries.
 */
package com.base.logic.component.animation;

import android.util.LruCache;

import java.util.Map;

/**
 * 按条数计的 LRU 缓存（动画帧图片），可逐条丢弃最久未用的一条。
 */
public class BitmapLruCache<K, V> extends LruCache<K, V> {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	/** 丢弃最久未用的一条；缓存为空时不做事。 */
	public void removeOldest() {
		// LruCache.snapshot copies the entries in access order, least recently used first.
		Map<K, V> entries = snapshot();
		if (!entries.isEmpty()) {
			remove(entries.keySet().iterator().next());
		}
	}
}

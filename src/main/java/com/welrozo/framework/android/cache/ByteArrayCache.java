/*
 * An LRU map from string keys to byte arrays; with the default sizeOf, the size limits the entry
 * count.
 */
package com.welrozo.framework.android.cache;

import android.util.LruCache;

public class ByteArrayCache extends LruCache<String, byte[]> {
	public ByteArrayCache(int size) {
		super(size);
	}
}

package com.welrozo.framework.android.cache;

/**
 * Capacity is passed unchanged to the LruCache constructor.
 */
public class ByteArrayCache extends LruCache<String, byte[]> {
	public ByteArrayCache(int size) {
		super(size);
	}
}

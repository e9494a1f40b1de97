package com.welrozo.framework.android.util;

/**
 * Entities by id, in the order they were parsed; usable wherever an {@link IndexedMap} is.
 */
public class EntityMap<K, V> extends IndexedMap<K, V> {
}

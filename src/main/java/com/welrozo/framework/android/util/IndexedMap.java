package com.welrozo.framework.android.util;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Entries by key in the order they were put, whose values can also be read by position.
 */
public class IndexedMap<K, V> extends LinkedHashMap<K, V> {

    /**
     * The value put index-th (from 0).
     */
    public V getValueAt(int index) {
        Iterator<V> values = values().iterator();
        for (int i = 0; i < index; i++) {
            values.next();
        }
        return values.next();
    }
}

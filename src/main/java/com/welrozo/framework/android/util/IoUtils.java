package com.welrozo.framework.android.util;

import java.io.Closeable;

/**
 * Closes streams, ignoring null and any error.
 */
public final class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing more to do with a stream that will not close
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}

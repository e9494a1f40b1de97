package com.welrozo.framework.android.util;

/**
 * Older name of {@link NetworkUtil#isSDCardAvailable()}.
 */
public final class StorageUtil {

    public static boolean isSdCardAvailable() {
        return NetworkUtil.isSDCardAvailable();
    }
}

package com.welrozo.framework.android.util;

/**
 * Another name of {@link UidUtil#getUid(String)}: the uid in the forum's login cookie.
 */
public final class HashUtils {

    public static String hash(String cookie) {
        return UidUtil.getUid(cookie);
    }
}

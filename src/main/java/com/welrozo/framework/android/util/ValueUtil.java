package com.welrozo.framework.android.util;

/**
 * Other names of {@link UidUtil#getUid(String)}: the uid in the forum's login cookie.
 */
public final class ValueUtil {

    public static String toText(String cookie) {
        return UidUtil.getUid(cookie);
    }

    public static String toStringValue(String cookie) {
        return UidUtil.getUid(cookie);
    }
}

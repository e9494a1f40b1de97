package com.welrozo.framework.android.util;

/**
 * Another name of {@link UidUtil#getUid(String)}: the uid in the forum's login cookie.
 */
public final class NameUtil {

    public static String getPrefix(String cookie) {
        return UidUtil.getUid(cookie);
    }
}

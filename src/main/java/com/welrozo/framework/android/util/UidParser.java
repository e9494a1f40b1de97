package com.welrozo.framework.android.util;

/**
 * Another name of {@link UidUtil#getUid(String)}: the uid in the forum's login cookie.
 */
public final class UidParser {

    public static String parseUid(String cookie) {
        return UidUtil.getUid(cookie);
    }
}

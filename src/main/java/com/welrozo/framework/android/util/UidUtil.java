package com.welrozo.framework.android.util;

import android.text.TextUtils;

import java.net.URLDecoder;

/**
 * The user id inside the forum's login cookie (cookie2): the cookie value, URL-decoded, holds the
 * uid before its first '|', e.g. "u=1234%7Cabc" or "1234|abc" give "1234".
 */
public final class UidUtil {

    /**
     * "" when there is no cookie.
     */
    public static String getUid(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return "";
        }
        String value = cookie.trim();
        try {
            value = URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            // keeps the raw text
        }
        if (value.startsWith("u=")) {
            value = value.substring(2);
        }
        int end = value.indexOf('|');
        return end >= 0 ? value.substring(0, end) : value;
    }
}

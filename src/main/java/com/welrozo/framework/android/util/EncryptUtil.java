package com.welrozo.framework.android.util;

import com.welrozo.monitor.net.Md5Util;

/**
 * Password hashing: the MD5 of the text, as hex.
 */
public final class EncryptUtil {

    public static String encrypt(String text) {
        return Md5Util.md5(text);
    }
}

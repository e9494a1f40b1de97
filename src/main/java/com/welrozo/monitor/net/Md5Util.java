/*
 * Turns a string into its lowercase hexadecimal MD5 digest, reusing one static MessageDigest and
 * one StringBuilder.
 */
package com.welrozo.monitor.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description: MD5工具类
 */
public class Md5Util {
    private static MessageDigest digest;
    private static StringBuilder builder;

    static {
        try {
            digest = java.security.MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ne) {

        }

        builder = new StringBuilder();
    }

    /**
     * synchronized because every call resets and reuses the same digest and builder; a null key
     * throws NullPointerException.
     */
    public static synchronized String md5(String key) {
        digest.reset();
        // getBytes uses the platform default charset.
        digest.update(key.getBytes());
        byte[] bytes = digest.digest();
        builder.setLength(0);
        for (int i = 0; i < bytes.length; i++) {
            // Masking gives 0 to 255; values below 0x10 get a leading '0', so byte 0x0A becomes
            // "0a" and the 16 digest bytes always give 32 characters.
            int value = bytes[i] & 0xFF;
            if (value < 0x10) builder.append('0');
            builder.append(Integer.toHexString(value));
        }
        return builder.toString();
    }
}

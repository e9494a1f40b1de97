/*
 * Formats epoch milliseconds with a pattern such as DATE_TIME_PATTERN in the Chinese locale,
 * creating a new formatter for each call.
 */
package com.welrozo.framework.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtil {
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINESE).format(new Date(millis));
    }
}

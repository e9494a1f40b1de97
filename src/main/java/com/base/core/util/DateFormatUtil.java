/*
 * Turns epoch-millisecond timestamps into text with SimpleDateFormat in the Chinese locale. Each
 * helper wraps the millis in a Date and formats it with a shared static formatter or a formatter
 * the caller passes in; formatDefault instead builds a new formatter on each call.
 */
package com.base.core.util;

import com.welrozo.framework.android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil extends DateUtil {


    //设置时间格式


    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            DATE_TIME_PATTERN, Locale.CHINESE);

    /**
     * These formatters are public and not final, so other code may replace them; the helpers read
     * whichever instance is current at call time.
     */
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat(
            "", Locale.CHINESE);

    public static SimpleDateFormat shortFormat = new SimpleDateFormat(
            "", Locale.CHINESE);

    public static SimpleDateFormat mediumFormat = new SimpleDateFormat(
            "", Locale.CHINESE);

    public static SimpleDateFormat longFormat = new SimpleDateFormat("", Locale.CHINESE);


    public static String formatShort(long dateTime) {

        Date date = new Date();
        date.setTime(dateTime);
        return shortFormat.format(date);
    }

    public static String formatMedium(long dateTime) {
        Date date = new Date();
        date.setTime(dateTime);
        return mediumFormat.format(date);
    }


    public static String formatWith(long dateTime,SimpleDateFormat format){
        Date date = new Date();
        date.setTime(dateTime);

        return format.format(date);
    }

    /**
     * 长式
     */
    public static String formatLong(long dateTime) {

        Date date = new Date();
        date.setTime(dateTime);
        return longFormat.format(date);

    }

    public static String formatDefault(long dateTime) {
        // A fresh instance per call shares no formatter state with other callers.
        return new SimpleDateFormat("", Locale.CHINESE).format(new Date(dateTime));
    }
}

/*
 * Mutable process-wide report defaults; setServerUrl rewrites serverUrl, and the two timeouts
 * become payload codes.
 */
package com.welrozo.monitor.common;

public class ReportSettings {
    public static String serverUrl = "http://stats.example/api/report";
    public static int timeoutLong = 9000;
    public static int timeoutShort = 8000;
    public static int errorCodeA = 2004;
    public static int errorCodeB = 2004;
    public static int errorNone = 0;
}

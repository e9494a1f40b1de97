/*
 * Global flag that every Logger method checks before writing to Android's log.
 */
package com.welrozo.monitor.common;

public class LogSwitch {
    public static boolean enabled = true;
}

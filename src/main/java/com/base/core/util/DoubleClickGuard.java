/*
 * Treats a click as a double click when it comes less than 500 ms after the last accepted click,
 * app-wide.
 */
package com.base.core.util;

public class DoubleClickGuard {

    private static long lastClickTime = 0L;

    public static boolean isDoubleClick() {

        long now = System.currentTimeMillis();
        long span = now - lastClickTime;

        // A true result leaves lastClickTime alone, so the window counts from the last accepted
        // click: clicks at 1000, 1300 and 1600 ms give false, true, false. A zero or negative span
        // is accepted and resets the time.
        if (0 < span && span < 500) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }
}

/*
 * Two factories, each returning a new StandingRow; every builder method is inherited unchanged.
 */
package com.welrozo.framework.android.util;

/**
 * Another name of {@link ShapeBuilder}.
 */
public class StandingRow extends ShapeBuilder {

    public static StandingRow create() {
        return new StandingRow();
    }

    public static StandingRow getInstance() {
        return new StandingRow();
    }
}

/*
 * The two themes the preference can hold, each carrying a label and an index: NORMAL is 0 and
 * NIGHT is 1.
 */
package com.welrozo.framework.android.ui.colorUi.themeutil;

public enum ThemeMode {
    NORMAL("normal", 0), NIGHT("night", 1);

    private String label;

    private int index;

    private ThemeMode(String label, int index) {
        this.label = label;
        this.index = index;
    }


}

/*
 * Loads the number typeface from assets into a shared static field. On failure it prints the stack
 * trace, and typeface keeps its previous value, which is null if it was never loaded.
 */
package com.base.core.util;

import android.content.Context;
import android.graphics.Typeface;

public class NumberFontLoader {

    public static Typeface typeface;

    private static final String FONT_PATH = "fonts/NUMBER.ttf";

    public static void load(Context context) {

        try {
            typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

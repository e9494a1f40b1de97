package com.welrozo.framework.android.ui.colorUi.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 主题属性解析
 */
public class ColorUiUtil {

    /**
     * The resource id that the context's theme gives attr, e.g. a colour resource; 0 when the
     * theme lacks it or gives a literal value.
     */
    public static int getAttrResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}

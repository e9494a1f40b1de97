package com.welrozo.framework.android.util;

/**
 * Another name of {@link ImageUtil#getImageType(String)}.
 */
public final class ImageTypeUtil {

    public static int getType(String url) {
        return ImageUtil.getImageType(url);
    }
}

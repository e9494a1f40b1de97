/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), a share service that can't be had
 * here: an image to share (a bitmap, a file path or url, or a drawable resource).
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String pathOrUrl) {
    }

    public UMImage(Context context, int resId) {
    }
}

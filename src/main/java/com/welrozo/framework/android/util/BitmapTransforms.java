package com.welrozo.framework.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding that keeps memory down, and recycling.
 */
public final class BitmapTransforms {

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Decodes a file sampled down by the power of two that keeps it at least maxWidth x maxHeight
     * (or its own size when smaller); null when it cannot be decoded.
     */
    public static Bitmap decodeCompressedFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0
                && options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes a file and scales it to the given width, keeping its aspect ratio.
     */
    public static Bitmap decodeScaledFileByWidth(String path, int width) {
        Bitmap source = decodeCompressedFile(path, width, 1);
        if (source == null || source.getWidth() == width || width <= 0) {
            return source;
        }
        int height = Math.max(1, source.getHeight() * width / source.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    public static Bitmap decodeRawResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}

/*
 * Encodes a bitmap as a full-quality JPEG in memory, writes it under a tmp folder of the app
 * cache, and returns that file, or null when the write fails or leaves an empty file. The input
 * bitmap is recycled on every path, so callers must not use it afterwards.
 */
package com.welrozo.bbs.core.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.util.BitmapTransforms;
import com.welrozo.framework.android.util.FileSizeUtil;
import com.welrozo.framework.android.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver {

    public static File saveBitmapToCache(Context context, Bitmap bitmap, String name) {
        ByteArrayOutputStream byteArrayOutputStream;
        FileOutputStream fileOutputStream = null;
        byte[] content;
        byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        content = byteArrayOutputStream.toByteArray();

        File fb = new File(FileSizeUtil.getCacheDirPath(BbsCore.context, "sampleapp/fb/cache"));
        File fbTmp = new File(fb.getPath() + "/tmp");
        fbTmp.mkdirs();
        // The same name always maps to the same path, and opening the stream below truncates any
        // earlier content there.
        File imgFile = new File(fbTmp.getPath() + "/" + name);
        try {
            if (!imgFile.exists()) {
                imgFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(imgFile);
            fileOutputStream.write(content);
            fileOutputStream.flush();

            // A zero-length file after the write counts as failure and yields null.
            if (imgFile.exists() && imgFile.length() > 0) {
                return imgFile;
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on success and on exception, so the bitmap is gone even when null is
            // returned.
            BitmapTransforms.recycleBitmap(bitmap);
            IoUtils.closeQuietly(fileOutputStream);
        }

        return null;
    }

}

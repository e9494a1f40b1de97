package com.welrozo.framework.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Folders of the app's caches, file copies and sizes.
 */
public final class FileSizeUtil {

    /**
     * A folder under the app's external cache dir (internal cache dir when there is none); made
     * when missing.
     */
    public static File getStorageDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getCachePath(Context context, String name) {
        return getStorageDir(context, name).getAbsolutePath();
    }

    public static String getCacheDirPath(Context context, String name) {
        return getCachePath(context, name);
    }

    /**
     * Bytes of a file, or of everything under a folder.
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    public static long getFileSize(File file) {
        return getSize(file);
    }

    /**
     * Below 1 KB the size is given in units[0] as a fraction of a KB; from 1 KB on in units[1],
     * units[2]... each 1024 times the one before. E.g. 1536 with 1 digit and {"KB","KB","MB"}
     * gives "1.5KB".
     */
    public static String formatSize(long bytes, int digits, String[] units) {
        double value = bytes / 1024.0;
        int index = value < 1 ? 0 : 1;
        while (value >= 1024 && index < units.length - 1) {
            value /= 1024;
            index++;
        }
        return String.format(Locale.US, "%." + digits + "f", value) + units[index];
    }

    public static String formatSize(long bytes) {
        return formatSize(bytes, 2, new String[]{"KB", "KB", "MB", "GB"});
    }

    public static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Renames, or copies and deletes where a rename is refused.
     */
    public static void moveFile(File from, File to) throws IOException {
        if (!from.renameTo(to)) {
            copyFile(from, to);
            from.delete();
        }
    }

    public static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int count;
            while (offset < data.length && (count = in.read(data, offset, data.length - offset)) != -1) {
                offset += count;
            }
            return data;
        } finally {
            in.close();
        }
    }

    public static void writeFile(File file, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    /**
     * Deletes a file, or a folder's content and, when deleteSelf, the folder.
     */
    public static void deleteFile(File file, boolean deleteSelf) {
        deleteDir(file, deleteSelf);
    }

    public static void deleteDir(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child, true);
                }
            }
            if (deleteSelf) {
                dir.delete();
            }
        } else {
            dir.delete();
        }
    }
}

package com.welrozo.framework.android.util;

import com.welrozo.framework.android.http.HttpManager;

import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The kind of an image found at a url, read from its first bytes: 1 for a GIF, 0 for any other
 * image; -1 when it cannot be read. Blocks while it downloads, so call it off the main thread.
 */
public final class ImageUtil {

    public static int getImageType(String url) {
        Response response = null;
        try {
            Request request = new Request.Builder().url(url).header("Range", "bytes=0-5").build();
            response = HttpManager.getInstance().getClient().newCall(request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return -1;
            }
            InputStream in = response.body().byteStream();
            byte[] head = new byte[4];
            int read = 0;
            int count;
            while (read < head.length && (count = in.read(head, read, head.length - read)) != -1) {
                read += count;
            }
            return read == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8' ? 1 : 0;
        } catch (Exception e) {
            return -1;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}

/*
 * Downloads a URL into a file asynchronously with the shared OkHttp client, streaming the body to
 * disk and reporting progress, success or failure to an OKDownloadCallback. The returned Call lets
 * the caller cancel it.
 */
package com.welrozo.bbs.core.module.sender;

import com.welrozo.bbs.core.module.callback.OKDownloadCallback;
import com.welrozo.framework.android.http.HttpManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileLoadSender extends BBSOkBaseSender {

    public static Call downLoadFile(final String url, final File saveFile, final boolean isAppend, final OKDownloadCallback callback) {
        // A null target file sends nothing and returns null without calling the callback.
        if (saveFile == null)
            return null;
        final Request request = new Request.Builder().
                url(url).
                build();
        Call call = HttpManager.getInstance().getClient().newCall(request);
        // enqueue runs these callbacks on OkHttp's worker threads, not on the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failedCall, IOException e) {
                // The code argument is -1 for failure and 1 for success.
                callback.onFailure(-1, request.headers(), e, saveFile);
            }

            @Override
            public void onResponse(Call responseCall, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                long total = 0;
                try {
                    // A non-2xx status closes the body and reports failure before the file is
                    // opened.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        callback.onFailure(-1, response.headers(), new IOException("Unexpected response code " + response.code()), saveFile);
                        return;
                    }
                    // contentLength is -1 when the server gives no length, and that -1 is passed
                    // on as the progress total.
                    long total_size = response.body().contentLength();
                    is = response.body().byteStream();
                    // With isAppend, the bytes go after the file's existing content; otherwise the
                    // file is overwritten.
                    fos = new FileOutputStream(saveFile, isAppend);

                    // Progress fires after every read of up to 2048 bytes; for example, a
                    // 5000-byte body read in full chunks reports 2048, 4096 and 5000 of 5000.
                    while ((len = is.read(buf)) != -1) {
                        total += len;
                        fos.write(buf, 0, len);
                        if (callback != null) {
                            onProgressChange(total_size, total, callback);
                        }
                    }
                    fos.flush();
                    callback.onSuccess(1, response.headers(), saveFile);
                } catch (IOException e) {
                    callback.onFailure(-1, response.headers(), e, saveFile);
                } finally {
                    // Streams are closed on every path, and close errors are ignored so they
                    // cannot replace the reported result.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
        return call;
    }


    /**
     * Arguments arrive as (size, downloaded) and are passed on as (downloaded, size).
     */
    private static void onProgressChange(final long total_size, final long total, final OKDownloadCallback callback) {
        if (callback != null) {
            callback.onProgressChanged(total, total_size);
        }
    }
}

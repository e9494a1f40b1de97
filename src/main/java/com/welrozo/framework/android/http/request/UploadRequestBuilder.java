/*
 * Builds an upload call. addFile collects FileWrapper entries in the order they are added, and
 * build passes that list together with url, body, params, headers and timeout to UploadCall. The
 * list is never cleared, so files stay in place across repeated build calls.
 */
package com.welrozo.framework.android.http.request;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.welrozo.framework.android.net.http.call.RequestCall;
import com.welrozo.framework.android.net.http.call.UploadCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadRequestBuilder  extends BaseRequestBuilder<UploadRequestBuilder> {
    private List<FileWrapper> files = new ArrayList<FileWrapper>();

    public UploadRequestBuilder() {
    }

    @Override
    public RequestCall build() {
        return (new UploadCall(this.url, this.body, this.params, this.headers, files,this.timeout)).build();
    }


    public UploadRequestBuilder addFile(String key, String fileName, File file, String mimeType) {
        files.add(new FileWrapper(key,fileName,file,mimeType));
        return this;
    }

    /**
     * Takes the same values in a different order (content type before file) and forwards them to
     * the other overload.
     */
    public UploadRequestBuilder addFile(String name, String fileName, String contentType, File file) {
        return addFile(name, fileName, file, contentType);
    }

    public static class FileWrapper{
        public FileWrapper(String key, String fileName, File file,String mimeType) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
            // A null or empty mimeType falls back to "image/png", so every wrapper carries a
            // non-empty type.
            this.mimeType = TextUtils.isEmpty(mimeType)?"image/png":mimeType;
            this.name = key;
            this.contentType = this.mimeType;
        }

        public String key;

        public String fileName;

        public File file;

        public String mimeType;

        /**
         * Same values as key and mimeType, under the names the app's senders read.
         */
        public String name;

        public String contentType;

        @Override
        public String toString() {
            return "FileWrapper{" +
                    "key='" + key + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", file=" + file +
                    ", mimeType='" + mimeType + '\'' +
                    '}';
        }

        /**
         * Maps the URL's extension through Android's MimeTypeMap, so "photo.jpg" gives
         * "image/jpeg". It returns null when the URL has no extension or the type is unknown;
         * passing that null into the constructor yields the "image/png" default.
         */
        public static String getMimeTypeFromUrl(String url) {
            String type = null;
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension != null) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                type = mime.getMimeTypeFromExtension(extension);
            }
            return type;
        }
    }

}

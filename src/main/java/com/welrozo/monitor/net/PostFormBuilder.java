/*
 * Collects URL, tag, headers, parameters, an id and file attachments, then turns them into a
 * PostFormRequest wrapped in a RequestCall. FileWrapper carries one attachment's form field name,
 * file name, file and type.
 */
package com.welrozo.monitor.net;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: OkHttp形式Post包装类
 */
public class PostFormBuilder extends RequestBuilder<PostFormBuilder> {


    /**
     * An empty list makes PostFormRequest send a plain form body; any entry switches it to
     * multipart.
     */
    private List<FileWrapper> files = new ArrayList<>();

    @Override
    public RequestCall build() {
        // id is 0 unless setId was called.
        return new PostFormRequest(url, tag, requestParams, headers, files, id).buildCall();
    }

    public PostFormBuilder addFile(String name, String filename, File file, String type) {
        files.add(new FileWrapper(name, filename, file, type));
        return this;
    }


    public static class FileWrapper {
        public String key;
        public String fileName;
        public File file;
        public String mimeType;

        public FileWrapper(String key, String fileName, File file, String type) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
            // An empty or null type becomes "image/png"; PostFormRequest sets each part's content
            // type from the file name instead and does not read mimeType.
            this.mimeType = TextUtils.isEmpty(type) ? "image/png" : type;
        }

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
         * Looks up the type from the path's extension through Android's MimeTypeMap, which returns
         * null for unknown extensions.
         */
        public static String guessMimeType(String path) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            if (extension != null) {
                return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            } else {
                return null;
            }
        }
    }
}

package com.welrozo.framework.android.net.http.call;

import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.http.request.UploadRequestBuilder;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST of the params: a form body, or, with files, a multipart form with one part per param
 * and then one per file.
 */
public class UploadCall extends GetCall {
    /**
     * Null or empty means the body is a plain URL-encoded form.
     */
    private List<UploadRequestBuilder.FileWrapper> files;

    public UploadCall(String url, Object tag, RequestParams params, Map<String, String> headers,
                      List<UploadRequestBuilder.FileWrapper> files, int timeout) {
        super(url, tag, params, headers, timeout);
        this.files = files;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        RequestBody body;
        // A null or empty file list falls back to a plain form, and null params give an empty
        // body.
        if (files == null || files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (UploadRequestBuilder.FileWrapper file : files) {
                // Each file part takes its field key, its file name and a body whose type comes
                // from MediaType.parse of its mime type.
                multipart.addFormDataPart(file.key, file.fileName,
                        RequestBody.create(MediaType.parse(file.mimeType), file.file));
            }
            body = multipart.build();
        }
        // GetCall.generateRequest calls this once and keeps the result, so params or files changed
        // afterwards are not sent.
        return builder.post(body).build();
    }
}

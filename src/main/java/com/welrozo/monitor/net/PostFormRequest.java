/*
 * Builds the POST body for a form request: without attachments the parameters go into a
 * URL-encoded form, and with attachments each parameter becomes a form-data part followed by one
 * part per file. The content type of a file part comes from the file name, looked up through the
 * JDK's file name map, falling back to a generic binary type. buildRequest attaches the body to
 * the builder prepared by OkHttpRequest.
 */
package com.welrozo.monitor.net;

import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Description: Form 创建RequestBody
 */
public class PostFormRequest extends OkHttpRequest{
    public PostFormRequest(String url, Object tag, RequestParams params, Map<String,
            String> headers, List<PostFormBuilder.FileWrapper> files, int id) {
        super(url, tag, params, headers, id);
        // Assigned only after super() returns, so none of the base constructor's setup can see the
        // files.
        this.files = files;
    }

    private List<PostFormBuilder.FileWrapper> files;


    @Override
    protected RequestBody createRequestBody() {
        RequestBody requestBody ;
        // A null or empty list both take the form path.
        if (files == null || files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            addFormHeaders(builder);
            requestBody = builder.build();
        }else{
            // MultipartBody.FORM sends multipart/form-data.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            addMultipartHeaders(builder);
            for (int i = 0; i < files.size(); i++) {
                PostFormBuilder.FileWrapper fileWrapper = files.get(i);
                // The file name is looked up, not fileWrapper.mimeType, so a wrapper's own type
                // has no effect on the part.
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileWrapper.file.getName())), fileWrapper.file);
                // key is the form field name and fileName the name sent to the server, which may
                // differ from the file on disk.
                builder.addFormDataPart(fileWrapper.key, fileWrapper.fileName, fileBody);
            }
            requestBody = builder.build();
        }
        return requestBody;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {

        return builder.post(requestBody).build();
    }

    private String guessMimeType(String fileName)
    {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = null;
        try {
            // Encoding leaves the extension unchanged, e.g. "a b.png" becomes "a+b.png" and still
            // maps by ".png".
            contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(fileName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Unknown extensions return null, so every file part ends up with a content type.
        if (contentTypeFor == null)
        {
            //"application/octet-stream" : 二进制流数据（如常见的文件下载）
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    private void addFormHeaders(FormBody.Builder builder)
    {
        if (params != null) {
            // Values are taken as stored; the form body does the URL encoding, and the order
            // follows the map's iteration.
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private void addMultipartHeaders(MultipartBody.Builder builder)
    {
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.getParams().entrySet())
            {
                // Each parameter becomes a part named by its key, with a string body and no
                // content type.
                builder.addPart(
                        Headers.of("Content-Disposition","form-data; name=\""+entry.getKey()+"\""),
                        RequestBody.create(null, entry.getValue())
                );
            }
        }
    }
}

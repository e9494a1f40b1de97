package com.welrozo.monitor.net;

import e.ab;
import e.ac;
import e.r;
import e.t;
import e.w;
import e.x;

import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Description: Form 创建RequestBody
 */
public class PostFormRequest extends OkHttpRequest{
    public PostFormRequest(String url, Object tag, RequestParams params, Map<String,
            String> headers, List<PostFormBuilder.FileWrapper> files, int id) {
        super(url, tag, params, headers, id);
        this.files = files;
    }

    private List<PostFormBuilder.FileWrapper> files;


    @Override
    protected ac createRequestBody() {
        ac requestBody ;
        // Without files, params go as a plain form body. With files, the body is multipart: one
        // form-data part per param, then one part per file.
        if (files == null || files.isEmpty()) {
            r.a_2 builder = new r.a_2();
            addFormHeaders(builder);
            requestBody = builder.a();
        }else{
            x.a_2 builder = new x.a_2().a(x.e_4);
            addMultipartHeaders(builder);
            for (int i = 0; i < files.size(); i++) {
                PostFormBuilder.FileWrapper fileWrapper = files.get(i);
                // The part type comes from the file name via guessMimeType, not from
                // fileWrapper.mimeType.
                ac fileBody = ac.a(w.a(guessMimeType(fileWrapper.file.getName())), fileWrapper.file);
                builder.a(fileWrapper.key, fileWrapper.fileName, fileBody);
            }
            requestBody = builder.a();
        }
        return requestBody;
    }

    @Override
    protected ab buildRequest(ac requestBody) {

        // Reuses the builder filled with url, tag and headers in the constructor.
        return builder.a(requestBody).d();
    }

    private String guessMimeType(String fileName)
    {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = null;
        try {
            // The name is URL-encoded before lookup, so a space becomes '+'. An unknown type falls
            // back to application/octet-stream.
            contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(fileName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (contentTypeFor == null)
        {
            //"application/octet-stream" : 二进制流数据（如常见的文件下载）
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    private void addFormHeaders(r.a_2 builder)
    {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
        }
    }

    private void addMultipartHeaders(x.a_2 builder)
    {
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.getParams().entrySet())
            {
                builder.a(
                        t.a("Content-Disposition","form-data; name=\""+(String)entry.getKey()+"\""),
                        ac.a(null, (String)entry.getValue())
                );
            }
        }
    }
}

package com.welrozo.monitor.net;

import e.ab;
import e.ac;
import e.ad;
import e.v;
import e.w;

import f.p;

import java.io.IOException;

/**
 * Description: gzip转化
 */
public class GzipInterceptor implements v {
    @Override
    public ad a(v.a_2 chain) throws IOException {
        ab originalRequest = chain.a();
        // Passes the request on unchanged when d() is null or a Content-Encoding header is already
        // set, so nothing is gzipped twice.
        if (originalRequest.d() == null || originalRequest.a("Content-Encoding") != null) {
            return chain.a(originalRequest);
        }
        ab compressedRequest = originalRequest.f()
                .a("Content-Encoding", "gzip")
                .a(originalRequest.b(), gzip(originalRequest.d()))
                .d();
        return chain.a(compressedRequest);
    }

    private ac gzip(final ac body) {
        return new ac() {
            @Override public w a() {
                return body.a();
            }

            @Override public long b() {
                return -1; // We don't know the compressed length in advance!
            }

            @Override public void a(f.d_2 sink) throws IOException {
                // gzipSink is closed only after body.a(gzipSink) has written everything into it.
                f.d_2 gzipSink = p.a(new f.k(sink));
                body.a(gzipSink);
                gzipSink.close();
            }
        };
    }
}

/*
 * Tests HttpManager requests built through the builder, build() and execute() against a com.sun
 * HttpServer. The server is bound to loopback on a port the OS picks, created before each test and
 * stopped after it. Each server handler echoes what it received (method plus raw query, or a
 * multipart summary), so each check compares one string. RecordingCallback stores the arguments of
 * onSuccess or onFailure and releases a latch. The test blocks on that latch for up to 10 s
 * because HttpManager calls back from another thread. Two more latches let the slow endpoint hold
 * a request in flight until the test has cancelled it.
 */
package com.welrozo.framework.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests made the way the senders make them (builder, build(), execute) against a local server;
 * the outcome must reach the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * ISO-8859-1 maps every byte to one char and back, so file bytes and multipart bodies survive
     * the String round trip byte for byte.
     */
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Recreated in startServer for every test, and base is rebuilt from its actual port.
     */
    private HttpServer server;
    private String base;
    /**
     * Counted down by the slow handler once a request is on the server, so the test knows the call
     * is in flight.
     */
    private final CountDownLatch slowRequestArrived = new CountDownLatch(1);
    /**
     * Holds the slow handler until the test, or stopServer, counts it down.
     */
    private final CountDownLatch releaseSlowRequest = new CountDownLatch(1);

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS choose a free port; backlog 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Echoes the method and raw query, so a GET to /get?from=home with tid=12 yields
                // "GET from=home&tid=12".
                reply(exchange, 200, exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery());
            }
        });
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The Content-Type header carries the boundary that describeMultipart needs to
                // split the body.
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String body = new String(readAll(exchange.getRequestBody()), LATIN1);
                reply(exchange, 200, exchange.getRequestMethod() + " " + describeMultipart(type, body));
            }
        });
        server.createContext("/error", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 500, "server error");
            }
        });
        server.createContext("/slow", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Signals arrival before blocking, otherwise the test could cancel before the
                // request left the client.
                slowRequestArrived.countDown();
                try {
                    // The wait is bounded at 10 s, so the handler replies "late" even if nothing
                    // releases it.
                    releaseSlowRequest.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching InterruptedException cleared.
                    Thread.currentThread().interrupt();
                }
                reply(exchange, 200, "late");
            }
        });
        // Without an executor the server runs every exchange on its own dispatcher thread, so a
        // blocked /slow handler would stall all other requests; a cached pool gives each exchange
        // a thread.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Releases a slow handler that may still be blocked before stopping, so the stop does not
        // leave it waiting.
        releaseSlowRequest.countDown();
        server.stop(0);
    }

    @Test
    public void getSendsItsParamsAndDeliversTheBody() throws Exception {
        RequestParams params = new RequestParams();
        // An int param; the expected echo shows params are appended after the query already in the
        // URL.
        params.put("tid", 12);
        RecordingCallback callback = new RecordingCallback();

        // The last three arguments are the request id, the url value handed to the callback, and
        // the cache flag; the callback gets them back as passed, so its url is "threads", not the
        // real address.
        HttpManager.get().setUrl(base + "/get?from=home").setParams(params).build()
                .execute(callback, 7, "threads", true);

        callback.await();
        assertEquals(200, callback.statusCode);
        assertEquals("GET from=home&tid=12", callback.body);
        assertEquals(7, callback.requestId);
        assertEquals("threads", callback.url);
        assertTrue(callback.cache);
        assertNull(callback.failure);
    }

    @Test
    public void uploadPostsParamsAndFilesAsMultipart() throws Exception {
        File image = folder.newFile("avatar.png");
        FileOutputStream out = new FileOutputStream(image);
        // The file body is plain text so the echoed multipart part can be compared as a string.
        out.write("PNGDATA".getBytes(LATIN1));
        out.close();
        RequestParams params = new RequestParams();
        params.put("title", "hi");
        RecordingCallback callback = new RecordingCallback();

        // An upload sends a POST whose multipart body holds the text field and the file part with
        // its name and type.
        HttpManager.upload().setUrl(base + "/upload").setParams(params)
                .addFile("file", "avatar.png", image, "image/png").build()
                .execute(callback, 100001, "upload", false);

        callback.await();
        // describeMultipart sorts parts, so "file=..." comes before "title=hi" whatever order the
        // client wrote them in.
        assertEquals("POST file=avatar.png:image/png:PNGDATA;title=hi", callback.body);
        assertEquals(100001, callback.requestId);
    }

    @Test
    public void serverErrorAndRefusedConnectionReachOnFailure() throws Exception {
        RecordingCallback serverError = new RecordingCallback();
        // A 500 reply goes to onFailure with 500 as its code and leaves the success body null.
        HttpManager.get().setUrl(base + "/error").build().execute(serverError, 3, "error", false);
        serverError.await();
        assertEquals(500, serverError.failureCode);
        assertEquals(3, serverError.requestId);
        assertNull(serverError.body);

        // Binds an OS-chosen loopback port and closes it at once, leaving a port that is very
        // likely refused on connect.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        RecordingCallback refused = new RecordingCallback();
        HttpManager.get().setUrl("http://127.0.0.1:" + closedPort + "/x").build().execute(refused, 4, "refused", false);
        refused.await();
        // A connection failure arrives with NETWORK_ERROR_CODE and an IOException as the error.
        assertEquals(HttpManager.NETWORK_ERROR_CODE, refused.failureCode);
        assertEquals(4, refused.requestId);
        assertTrue(refused.failure instanceof IOException);
    }

    @Test
    public void cancelByRequestCodeStopsARequestSentWithoutTag() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        // No tag is set; request code 11 is the only handle the cancel below can use.
        HttpManager.get().setUrl(base + "/slow").build().execute(callback, 11, "notice", false);
        // Waits until the server holds the request, so the cancel hits a call in flight.
        assertTrue(slowRequestArrived.await(10, TimeUnit.SECONDS));

        HttpManager.getInstance().cancel(11);

        callback.await();
        // The cancel must end in onFailure with NETWORK_ERROR_CODE. RecordingCallback does not
        // override onCancel, so only onFailure can release await.
        assertEquals(HttpManager.NETWORK_ERROR_CODE, callback.failureCode);
        assertNull(callback.body);
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(LATIN1);
        // Sends the exact byte length, then closing the body stream completes the exchange.
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream body = exchange.getResponseBody();
        body.write(bytes);
        body.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // read returns -1 only at end of stream; each pass appends just the count bytes it filled.
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }

    /**
     * "name=value" for each field and "name=filename:type:content" for each file, sorted, joined
     * with ';'; "not multipart" for any other body.
     */
    private static String describeMultipart(String contentType, String body) {
        // Any other Content-Type is returned in the text itself, so a wrong type shows up in the
        // failed assertion.
        if (contentType == null || !contentType.startsWith("multipart/form-data; boundary=")) {
            return "not multipart: " + contentType;
        }
        // In the body, each boundary line is "--" followed by the boundary value from the header.
        String boundary = "--" + contentType.substring("multipart/form-data; boundary=".length());
        List<String> parts = new ArrayList<String>();
        // Pattern.quote makes the boundary match literally. The preamble and the closing "--" tail
        // contain no blank line, so the check below skips them.
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            // Content starts after the blank line and drops its last two chars, the CRLF before
            // the next boundary: "...\r\n\r\nhi\r\n" gives "hi".
            String content = part.substring(split + 4, part.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("Content-Type: (\\S+)").matcher(headers);
            // Every part is expected to carry name="..."; group(1) is read without checking this
            // result.
            name.find();
            // A part counts as a file only when it has both a filename and a Content-Type;
            // otherwise only its name and content are kept.
            parts.add(file.find() && type.find()
                    ? name.group(1) + "=" + file.group(1) + ":" + type.group(1) + ":" + content
                    : name.group(1) + "=" + content);
        }
        // Sorting makes the summary independent of the order the client wrote the parts.
        Collections.sort(parts);
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(text.length() > 0 ? ";" : "").append(part);
        }
        return text.toString();
    }

    /** Keeps what HttpManager reports, and lets the test wait for it. */
    static class RecordingCallback extends NoOpHttpCallback {
        /**
         * One count, so the first callback of either kind releases await.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * volatile because the callback thread writes these and the test thread reads them after
         * await.
         */
        volatile int statusCode;
        volatile String body;
        volatile int requestId;
        volatile String url;
        volatile boolean cache;
        volatile Throwable failure;
        volatile int failureCode;

        /**
         * Fails with "no callback" if nothing arrives within 10 s.
         */
        void await() throws InterruptedException {
            assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
        }

        /**
         * Fields are written before countDown, so they are all visible once await returns.
         */
        @Override
        public void onSuccess(int statusCode, String response, Object rawData, int requestId, String url, boolean cache) {
            this.statusCode = statusCode;
            this.body = response;
            this.requestId = requestId;
            this.url = url;
            this.cache = cache;
            done.countDown();
        }

        /**
         * Keeps the error code; the response content argument is not recorded.
         */
        @Override
        public void onFailure(Throwable error, String content, int requestId, String url, int responseCode) {
            this.failure = error;
            this.requestId = requestId;
            this.url = url;
            this.failureCode = responseCode;
            done.countDown();
        }
    }
}

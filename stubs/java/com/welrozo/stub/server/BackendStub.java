package com.welrozo.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the app's backend, which can't be had: one small HTTP server (JDK
 * com.sun.net.httpserver) on a free 127.0.0.1 port. Its data are the JSON files under stubs/data
 * (system property stub.data.dir, relative to the working directory), read into memory at start
 * and changed there by the requests, so that a posted reply shows in the list afterwards; the
 * files are never written. Each area's requests live in one route class (BbsRoutes, ...) listed in
 * ROUTES. Requests are answered one at a time.
 */
public class BackendStub {

    /** One area's requests: register adds their paths with route(). */
    public interface Routes {
        void register(BackendStub stub);
    }

    /** Answers one path; the result (JSON, an HTML page or a file's bytes) is sent as answer() says. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** The route classes of the app's areas; a new area adds its class here. */
    private static final Routes[] ROUTES = {new BbsRoutes(), new AppRoutes(), new NewsRoutes(), new AccountRoutes(), new MatchRoutes(), new CoreRoutes(), new PageRoutes()};

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, Object> data = new HashMap<String, Object>();
    private RoomSocketStub rooms;

    private BackendStub(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free port. */
    public static BackendStub start() throws IOException {
        return start(0);
    }

    public static BackendStub start(int port) throws IOException {
        final BackendStub stub = new BackendStub(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        stub.load(new File(System.getProperty("stub.data.dir", "stubs/data")), "");
        stub.rooms = new RoomSocketStub(stub);
        for (Routes routes : ROUTES) {
            routes.register(stub);
        }
        stub.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.answer(exchange);
            }
        });
        stub.server.start();
        return stub;
    }

    /** The server root, e.g. "http://127.0.0.1:40123/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        rooms.stop();
    }

    /** The live rooms' socket.io peer (RoomSocketStub), started with this server. */
    public RoomSocketStub rooms() {
        return rooms;
    }

    /**
     * Answers requests for path (without the leading "/", e.g. "bbs/5/7.0.22/forums/getUserForumsList");
     * a path ending in "/" answers each path one segment longer that has no route of its own.
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Serves bytes (an uploaded file, kept in memory) at path from now on; answers its address. */
    public String file(String path, final byte[] bytes) {
        route(path, new Handler() {
            public Object handle(Request request) {
                return bytes;
            }
        });
        return url() + path;
    }

    /** The data file name + ".json" under the data folder (e.g. "bbs/boards"), as loaded and changed since. */
    public Object data(String name) {
        return data.get(name);
    }

    private void load(File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("no data folder " + dir.getAbsolutePath());
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                load(file, name + "/");
            } else if (name.endsWith(".json")) {
                String text = new String(readAll(new java.io.FileInputStream(file)), UTF8);
                try {
                    data.put(name.substring(0, name.length() - 5), new JSONTokener(text).nextValue());
                } catch (Exception e) {
                    throw new IOException("bad JSON in " + file, e);
                }
            }
        }
    }

    /**
     * A handler's result is sent as JSON, a String as an HTML page, bytes as a file (only the
     * part that a "Range: bytes=N-[M]" header asks for, with 206 and Content-Range, as a file
     * server answers); a null result is a 404.
     */
    private void answer(HttpExchange exchange) throws IOException {
        int code = 200;
        Object body;
        try {
            Request request = new Request(exchange);
            Handler handler = routes.get(request.path);
            if (handler == null) {
                // a path routed with a trailing "/" answers every last segment under it
                handler = routes.get(request.path.substring(0, request.path.lastIndexOf('/') + 1));
            }
            body = handler == null ? null : handler.handle(request);
            if (body == null) {
                code = 404;
                body = error(404, "no route " + request.path);
            }
        } catch (Exception e) {
            code = 500;
            body = error(500, String.valueOf(e));
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(UTF8);
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (body instanceof byte[] && range != null && range.matches("bytes=\\d+-\\d*")) {
            int start = Integer.parseInt(range.substring(6, range.indexOf('-')));
            String last = range.substring(range.indexOf('-') + 1);
            int end = last.isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(last));
            code = start < bytes.length ? 206 : 416;
            exchange.getResponseHeaders().set("Content-Range", code == 206
                    ? "bytes " + start + "-" + end + "/" + bytes.length : "bytes */" + bytes.length);
            bytes = code == 206 ? Arrays.copyOfRange(bytes, start, end + 1) : new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "application/octet-stream"
                : body instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The error shape the app's parsers read: {"error":{"id":..,"text":..}}. */
    public static JSONObject error(int id, String text) {
        try {
            return new JSONObject().put("error", new JSONObject().put("id", id).put("text", text));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** An uploaded file of a multipart request. */
    public static class Part {
        public String name;
        public String fileName;
        public byte[] bytes;
    }

    /** One request: its path, and the parameters of its query, form or multipart body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final List<Part> files = new ArrayList<Part>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().substring(1);
            parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseQuery(new String(body, UTF8));
            }
        }

        public String param(String key) {
            return params.get(key);
        }

        public int intParam(String key, int defaultValue) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (Exception e) {
                return defaultValue;
            }
        }

        private void parseQuery(String query) throws IOException {
            if (query == null || query.length() == 0) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        /** Parts are split on "--boundary"; each has headers, a blank line and its content. */
        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, LATIN1);
            for (String part : text.split("--" + boundary)) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (fileName == null) {
                    params.put(name, new String(content.getBytes(LATIN1), UTF8));
                } else {
                    Part file = new Part();
                    file.name = name;
                    file.fileName = fileName;
                    file.bytes = content.getBytes(LATIN1);
                    files.add(file);
                }
            }
        }

        private static String headerValue(String headers, String key) {
            int start = headers.indexOf("; " + key + "=\"");
            if (start < 0) {
                return null;
            }
            start += key.length() + 4;
            return headers.substring(start, headers.indexOf('"', start));
        }
    }
}

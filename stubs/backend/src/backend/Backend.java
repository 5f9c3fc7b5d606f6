/*
 * STAND-IN, not the insurer's code: a plain local replacement for the insurer's web services and its
 * sign-in server, for the tests and the example run. It answers from the demo customer's data set
 * (the JSON files of stubs/backend/data, on the class path under backend/) and keeps what the app
 * sends in that data, so that a later read shows it. The endpoints are listed in Routes.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {

    /** An endpoint: returns the answer's body (an object Gson writes, a byte[] sent as is, or null for none). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Thrown by a handler to answer with an HTTP error status and an optional body. */
    public static final class Status extends RuntimeException {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            super("HTTP " + code);
            this.code = code;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final int version;
        final Handler handler;

        Route(String method, String pattern, int version, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.version = version;
            this.handler = handler;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> data = new HashMap<>();
    /** What the sign-in server issued: authorization codes, refresh tokens, access tokens, session keys; and the customers the identity check asked no check of (sansVerification:). */
    final Map<String, Object> issued = new HashMap<>();

    /** The backend started last: a test changes its demo data there, as the insurer's other channels would. */
    public static volatile Backend latest;

    /** Starts the backend on loopback; port 0 takes a free port. Returns its base URL. */
    public static String start(int port) throws IOException {
        Backend backend = new Backend();
        latest = backend;
        Routes.register(backend);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** java backend.Backend [port]: serves on http://127.0.0.1:port (8089 by default) until stopped. */
    public static void main(String[] args) throws Exception {
        System.out.println("backend at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
        Thread.currentThread().join();
    }

    /**
     * The browser's part of the sign-in: opens the authorization URL the app built (on this backend)
     * and returns the redirect it answers, exampleapp.mobile://authentication?code=...&state=...
     */
    public static String authorize(String authorizationUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(authorizationUrl).openConnection();
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        return location;
    }

    // Routes

    public void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, 0, handler));
    }

    /** An endpoint of the given media type version (application/vnd.maaf.wsappmobil.N+json in Accept or Content-Type). */
    public void get(String pattern, int version, Handler handler) {
        routes.add(new Route("GET", pattern, version, handler));
    }

    public void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, 0, handler));
    }

    public void post(String pattern, int version, Handler handler) {
        routes.add(new Route("POST", pattern, version, handler));
    }

    public void put(String pattern, Handler handler) {
        routes.add(new Route("PUT", pattern, 0, handler));
    }

    public void delete(String pattern, Handler handler) {
        routes.add(new Route("DELETE", pattern, 0, handler));
    }

    // The data set

    /** The data file backend/<name>.json as one JSON object, read once; changes stay for this backend's life. */
    public synchronized JsonObject data(String name) {
        return data.computeIfAbsent(name, n -> {
            InputStream in = Backend.class.getResourceAsStream("/backend/" + n + ".json");
            if (in == null) {
                throw new IllegalStateException("no data file backend/" + n + ".json");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        });
    }

    /** A member of a data file, e.g. data("personne", "societaire"). */
    public JsonElement data(String name, String member) {
        return data(name).get(member);
    }

    // Serving

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        int status = 200;
        Object body;
        try {
            Route route = find(exchange.getRequestMethod(), split(exchange.getRequestURI().getRawPath()), call);
            if (route == null) {
                throw new Status(404, null);
            }
            synchronized (this) {
                body = route.handler.handle(call);
            }
            if (call.status != 0) {
                status = call.status;
            } else if (body == null) {
                status = 204;
            }
        } catch (Status e) {
            status = e.code;
            body = e.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = null;
        }
        for (Map.Entry<String, String> header : call.responseHeaders.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        byte[] bytes;
        if (body instanceof byte[]) {
            bytes = (byte[]) body;
        } else {
            bytes = body == null ? new byte[0] : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            String accept = call.header("Accept");
            exchange.getResponseHeaders().set("Content-Type", accept != null && accept.contains("+json") ? accept : "application/json; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The route of the method and path; one of the request's media type version comes before an unversioned one. */
    private Route find(String method, String[] path, Call call) {
        String media = call.header("Accept") + " " + call.header("Content-Type");
        Route found = null;
        for (Route route : routes) {
            if (!route.method.equals(method) || route.segments.length != path.length) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < path.length && match; i++) {
                String segment = route.segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.put(segment.substring(1, segment.length() - 1), decode(path[i]));
                } else {
                    match = segment.equals(path[i]);
                }
            }
            if (match && (route.version == 0 || media.contains("wsappmobil." + route.version + "+json"))) {
                if (found == null || route.version != 0) {
                    found = route;
                    call.pathParams = params;
                }
            }
        }
        return found;
    }

    static String[] split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments.toArray(new String[0]);
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> form = new LinkedHashMap<>();
        if (s != null) {
            for (String pair : s.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        return form;
    }

    /** One request as a handler sees it, and the status and headers of its answer. */
    public static final class Call {
        private final HttpExchange exchange;
        private byte[] body;
        Map<String, String> pathParams = new HashMap<>();
        final Map<String, String> responseHeaders = new LinkedHashMap<>();
        int status;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        public String path(String name) {
            return pathParams.get(name);
        }

        public String query(String name) {
            return parseForm(exchange.getRequestURI().getRawQuery()).get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public byte[] body() throws IOException {
            if (body == null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(out);
                body = out.toByteArray();
            }
            return body;
        }

        /** The body as JSON (null when empty). */
        public JsonElement json() throws IOException {
            String text = new String(body(), StandardCharsets.UTF_8);
            return text.isBlank() ? null : JsonParser.parseString(text);
        }

        /** The fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() throws IOException {
            return parseForm(new String(body(), StandardCharsets.UTF_8));
        }

        /** The parts of a multipart/form-data body, by name. */
        public Map<String, byte[]> parts() throws IOException {
            Map<String, byte[]> parts = new LinkedHashMap<>();
            String type = header("Content-Type");
            byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            String all = new String(body(), StandardCharsets.ISO_8859_1);
            String separator = new String(delimiter, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(separator))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String content = part.substring(headersEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            }
            return parts;
        }

        /** Sets the answer's status (by default 200, or 204 without a body). */
        public Call status(int status) {
            this.status = status;
            return this;
        }

        public Call responseHeader(String name, String value) {
            responseHeaders.put(name, value);
            return this;
        }
    }
}

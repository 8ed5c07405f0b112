// Stand-in for the app's servers, which can't be had here: one small HTTPS server on loopback.
// The app's api config maps each API key to https://{domain}/api/<key>; a setting (the system
// property app.domain) points {domain} at this server. Each area answers its keys in a Routes
// class of its own, computing the answer from the request and the small data files in
// stubs/backend/data. Payment gateways answer unpaid unless a test calls setPaymentsPaid(true).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStandIn {

    /** One API key's answer. */
    public interface Route {
        Response handle(Request request) throws Exception;
    }

    /** What the app sent. */
    public static final class Request {
        public final String method;
        public final String key;
        public final Map<String, String> query;
        public final String body;
        public final Map<String, List<String>> headers;

        Request(String method, String key, Map<String, String> query, String body, Map<String, List<String>> headers) {
            this.method = method;
            this.key = key;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        /** A parameter from the query string or, for a form post, from the body. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : form().get(name);
        }

        public Map<String, String> form() {
            return parseQuery(body);
        }
    }

    public static final class Response {
        final int status;
        final String contentType;
        public final String body;
        /** The body's bytes as they are where it is no text (a picture); null for a text body. */
        final byte[] bytes;

        public Response(int status, String contentType, String body) {
            this(status, contentType, body, null);
        }

        private Response(int status, String contentType, String body, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.bytes = bytes;
        }

        /** A file of stubs/backend/data as it is (a picture), with its content type. */
        public static Response file(String contentType, String name) throws IOException {
            return new Response(200, contentType, "", Files.readAllBytes(Paths.get(dataDir(), name)));
        }

        public static Response json(String body) {
            return new Response(200, "application/json", body);
        }

        /** A redirect (303) to the location, as a payment gateway sends the browser on. */
        public static Response redirect(String location) {
            return new Response(303, "text/plain", location);
        }

        public static Response error(int status, String message) {
            return new Response(status, "application/json", "{\"error\":\"" + message.replace("\"", "'") + "\"}");
        }
    }

    private static final Map<String, Route> ROUTES = new java.util.concurrent.ConcurrentHashMap<>();
    private static volatile boolean paymentsPaid;
    private static HttpsServer server;

    private BackendStandIn() {
    }

    public static void register(String key, Route route) {
        ROUTES.put(key, route);
    }

    /** The route served for a key, so a test that replaces it can put it back. */
    public static Route route(String key) {
        return ROUTES.get(key);
    }

    /** Payment gateways answer unpaid unless a test's own call sets this. */
    public static void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    public static boolean isPaymentsPaid() {
        return paymentsPaid;
    }

    /** The text of a data file in stubs/backend/data. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(dataDir(), name)), StandardCharsets.UTF_8);
    }

    private static String dataDir() {
        return System.getProperty("backend.data", "stubs/backend/data");
    }

    /**
     * Starts the server on loopback (port 0 picks a free one) and points the app's domain
     * setting at it. Returns the port.
     */
    public static synchronized int start(int port) throws Exception {
        if (server != null) {
            return server.getAddress().getPort();
        }
        StartRoutes.register();
        PlatformRoutes.register();
        FlightsRoutes.register();
        HotelsRoutes.register();
        TrainsRoutes.register();
        LocalRoutes.register();
        LocalMoreRoutes.register();
        AccountRoutes.register();
        PaymentsRoutes.register();
        TripsRoutes.register();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", BackendStandIn::serve);
        // A thread for each exchange: one that waits on a client which no longer reads holds up no other.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        int bound = server.getAddress().getPort();
        System.setProperty("app.domain", "localhost:" + bound);
        System.setProperty("partner.domain", "localhost:" + bound);
        return bound;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "target/backend.jks");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String path = exchange.getRequestURI().getPath();
            String key = path.startsWith("/api/") ? path.substring(5) : path;
            Route route = ROUTES.get(key);
            if (route == null && key.indexOf('/') > 0) {
                // A key whose URL carries filled placeholders (key/{city_id}/{id}): the route of
                // the key reads them from request.key.
                route = ROUTES.get(key.substring(0, key.indexOf('/')));
            }
            if (route == null) {
                response = Response.error(404, "no such api: " + key);
            } else {
                String body = read(exchange.getRequestBody());
                response = route.handle(new Request(exchange.getRequestMethod(), key,
                        parseQuery(exchange.getRequestURI().getRawQuery()), body, exchange.getRequestHeaders()));
            }
        } catch (Exception e) {
            response = Response.error(500, String.valueOf(e.getMessage()));
        }
        byte[] bytes = response.bytes != null ? response.bytes : response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.bytes != null ? response.contentType : response.contentType + "; charset=utf-8");
        if (response.status == 303) {
            exchange.getResponseHeaders().set("Location", response.body);
        }
        exchange.sendResponseHeaders(response.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty() || query.startsWith("{") || query.startsWith("[")) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(name, value);
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
        return map;
    }
}

package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Replacement server, not part of the app: stands in for the app's own remote hosts (weather,
 * AQI, geo, news, ad config, web pages), which cannot be reached here. One HTTP server on port 80
 * of the address that the JVM's hosts file (-Djdk.net.hosts.file=stubs/hosts) gives the app's host
 * names; it routes each request by its Host header and path, and every answer is computed from
 * the request. Tests start it in their JVM; `main` starts it alone.
 */
public class ReplacementServer {
    /** Answers one request: the query or form parameters in, the response out. */
    public interface Route {
        Response handle(Map<String, String> params, HttpExchange exchange) throws IOException;
    }

    public static class Response {
        final int code;
        final String type;
        final byte[] body;

        public Response(int code, String type, String body) {
            this.code = code;
            this.type = type;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        public Response(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Response json(String body) {
            return new Response(200, "application/json; charset=utf-8", body);
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Serves path on host ("data.example", "/api/v1/weather"). */
    public static void route(String host, String path, Route route) {
        ROUTES.put(host + path, route);
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        InetAddress address = InetAddress.getByName("data.example");
        server = HttpServer.create(new InetSocketAddress(address, 80), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        WeatherRoutes.register();
        AdRoutes.register();
        NewsRoutes.register();
        server.start();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        Route route = ROUTES.get(host + exchange.getRequestURI().getPath());
        Response response;
        try {
            response = route == null ? new Response(404, "text/plain", "no route " + host + exchange.getRequestURI().getPath())
                    : route.handle(params(exchange), exchange);
        } catch (RuntimeException e) {
            response = new Response(400, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.code, response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    /** Query parameters, then form parameters of a POST body. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("replacement server on " + InetAddress.getByName("data.example") + ":80");
    }
}

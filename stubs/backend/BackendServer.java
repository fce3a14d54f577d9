// Stands in for the app's backend (the server at the fixed address in DataRepository) and for the
// Huawei market web API (NetUtils.getAppInfoByHwMarket), on this machine's loopback. Run the app with
// -Dfly.baseUrl=<baseUrl>; requests keep their paths (/1.0/user//u/user ...; runs of '/' are collapsed).
// Answers {"code":200,"msg":"ok","data":...}, or another code with msg on failure, always as HTTP 200.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {
    private static final String PREFIX = "/1.0/user/";

    private final Backend backend = new Backend();
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1 at port (0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Backend stand-in at " + server.baseUrl() + " (app: -Dfly.baseUrl=" + server.baseUrl() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for -Dfly.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The unused verification code last issued for phone (what the SMS would carry), or null. */
    public String lastCode(String phone) {
        synchronized (backend) {
            return backend.lastCode(phone);
        }
    }

    /** The live game record for gameKey (change fields, e.g. status or ad switches, between requests). */
    public JsonObject game(String gameKey) {
        synchronized (backend) {
            return backend.game(gameKey);
        }
    }

    /** The live user record (UserInfo fields) for a phone that has logged in, or null. */
    public JsonObject user(String phone) {
        synchronized (backend) {
            return backend.user(phone);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        JsonObject out;
        String text;
        synchronized (backend) {
            if (path.equals("/uowap/index")) {
                out = backend.market(query);
            } else {
                out = new JsonObject();
                try {
                    if (!path.startsWith(PREFIX)) throw new Backend.Fail(404, "no such endpoint: " + path);
                    JsonObject json = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                    JsonElement data = backend.handle(method, path.substring(PREFIX.length() - 1), query,
                            ex.getRequestHeaders().getFirst("authorization"), json);
                    out.addProperty("code", 200);
                    out.addProperty("msg", "ok");
                    if (data != null) out.add("data", data);
                } catch (Backend.Fail f) {
                    out.addProperty("code", f.code);
                    out.addProperty("msg", f.getMessage());
                } catch (RuntimeException e) {
                    // Malformed JSON or numbers in the request.
                    out.addProperty("code", 400);
                    out.addProperty("msg", "bad request: " + e.getMessage());
                }
                System.out.println("[backend] " + method + " " + ex.getRequestURI() + " -> " + out.get("code"));
            }
            text = out.toString();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}

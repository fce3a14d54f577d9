// Stands in for the app's backend (the server at the fixed address in DataRepository) and for the
// Huawei market web API (NetUtils.getAppInfoByHwMarket), on this machine's loopback. Run the app with
// -Dfly.baseUrl=<baseUrl>; requests keep their paths (/1.0/user//u/user ...; runs of '/' are collapsed).
// Answers {"code":200,"msg":"ok","data":...}, or another code with msg on failure, always as HTTP 200.
// Serves the goods images too (/img/...), so that the app fetches them from this machine.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public final class BackendServer {
    private static final String PREFIX = "/1.0/user/";

    private final Backend backend = new Backend();
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        backend.imagesAt(baseUrl());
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
        if (path.startsWith("/img/")) {
            send(ex, "image/png", image(path));
            return;
        }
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
        send(ex, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain placeholder image: a solid square of the colour that the path names (/img/goods/RRGGBB.png). */
    private static byte[] image(String path) throws IOException {
        int rgb = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')), 16);
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}

// Stand-in for the outside servers the app talks to: the exit screen's promoted-apps service
// (moreapps.example), the publisher's app list (publisher.example) and the app store's
// latest-version lookup of the update checker. Serves on 127.0.0.1 only, from the JSON files in
// stubs/data/, and calls out nowhere. In the data files "{base}" stands for this server's address.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public final class StubServer {
    private final HttpServer server;
    private final Path dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StubServer(HttpServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port), serving the data of stubs/data. */
    public static StubServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer stub = new StubServer(http, dataDir);
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    /** stubs.dir (set by the test run) + /data, else stubs/data seen from here or from app/. */
    private static Path defaultDataDir() {
        String stubsDir = System.getProperty("stubs.dir");
        if (stubsDir != null) return Paths.get(stubsDir, "data");
        Path here = Paths.get("stubs", "data");
        return Files.isDirectory(here) ? here : Paths.get("..", "stubs", "data");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port, what "{base}" in the data files becomes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** "METHOD path?query" of each request served so far. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            // A POST body (the app's form parameters) is read and ignored.
            exchange.getRequestBody().readAllBytes();
            if (path.equals("/third_party_service/app_service.php")) {
                sendJson(exchange, dataDir.resolve("more_apps.json"));
            } else if (path.equals("/appdata/all_native_data.php")) {
                sendJson(exchange, dataDir.resolve("publisher_apps.json"));
            } else if (path.equals("/store/latest")) {
                String id = param(query, "id");
                // Package names only, so the id cannot leave the store directory.
                if (id == null || !id.matches("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)*")) {
                    send(exchange, 400, "application/json", "{\"error\":\"bad id\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    // The store lookup answers from one fixed file per package id, so the version
                    // it reports changes only when that file is edited, and an id with no file
                    // gets a 404.
                    sendJson(exchange, dataDir.resolve("store").resolve(id + ".json"));
                }
            } else if (path.matches("/img/[A-Za-z0-9_-]+\\.png")) {
                // Each picture is a flat 48x48 square in one hue taken from the name's hash,
                // unlike the real services, which serve each app's own icon.
                send(exchange, 200, "image/png", png(path.substring(5, path.length() - 4)));
            } else {
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void sendJson(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", baseUrl());
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** HEAD gets the headers only; GET and POST get the body too. */
    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equalsIgnoreCase("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String param(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A 48x48 PNG in one colour taken from the name, so each app's picture differs. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** java stubserver.StubServer [port (0 = any free)] [data dir]: serves until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer stub = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("StubServer " + stub.baseUrl() + " serving " + stub.dataDir.toAbsolutePath());
    }
}

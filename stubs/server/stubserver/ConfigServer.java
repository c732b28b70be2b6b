/*
 * Stand-in for the app's config server. GET /config[?language=xx] answers {"data": <file>} with
 * stubs/config/config-xx.json when that file exists, else config.json; any other path is served
 * as a file from that folder (the placeholder backgrounds). Run alone from the project root:
 * java stubs/server/stubserver/ConfigServer.java [port]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ConfigServer {

    private ConfigServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Paths.get("stubs/config"));
        System.out.println("Config server on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                if (!exchange.getRequestMethod().equals("GET")) {
                    exchange.sendResponseHeaders(405, -1);
                } else if (exchange.getRequestURI().getPath().equals("/config")) {
                    Path file = folder.resolve("config-" + language(exchange) + ".json");
                    if (!Files.exists(file)) {
                        file = folder.resolve("config.json");
                    }
                    byte[] body = ("{\"data\": " + Files.readString(file) + "}").getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    send(exchange, body);
                } else {
                    Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                    if (file.startsWith(folder) && Files.isRegularFile(file)) {
                        send(exchange, Files.readAllBytes(file));
                    } else {
                        exchange.sendResponseHeaders(404, -1);
                    }
                }
            }
        });
        server.start();
        return server;
    }

    private static String language(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String parameter : query.split("&")) {
                if (parameter.startsWith("language=")) {
                    return parameter.substring("language=".length());
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

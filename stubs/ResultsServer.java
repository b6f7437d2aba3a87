/*
 * Stand-in for the university's results server, which can't be had here. It answers the two
 * scripts the app asks, /ekwenti/test.php (PUTME) and /ekwenti/test1.php (Regular Undergraduate
 * admission), by the regnum in the query: the "|"-separated result that results.txt holds for
 * that script and number, or "0" for a number it doesn't hold.
 *
 * Run from the project root: java stubs/ResultsServer.java [port [data file]]
 * The emulator reaches it as its HTTP proxy, so it gets the app's full URLs unchanged.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ResultsServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/results.txt");

        // "script regnum result" per line; lines starting with # are comments.
        Map<String, String> results = new HashMap<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] parts = line.split(" ", 3);
            results.put(parts[0] + " " + parts[1], parts[2]);
        }

        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/ekwenti/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String script = path.substring(path.lastIndexOf('/') + 1);
            String regnum = param(exchange.getRequestURI().getRawQuery(), "regnum");
            reply(exchange, results.getOrDefault(script + " " + regnum, "0"));
        });
        server.start();
        System.out.println("Results stand-in listening on port " + port);
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

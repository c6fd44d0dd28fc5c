// Stand-in for the company's web backend, http://www.empresa-app.example/app/, which can't be had here.
// It is reached as an HTTP proxy (the JVM's http.proxyHost/http.proxyPort), so the app keeps its URLs.
// The four list endpoints answer {"success":1,"<key>":[rows]} from <data>/<key>.jsonl, one row a line
// ({"success":0} when the table has no rows, an HTTP error when it is missing); every other path is
// served as a file from the data folder, or 404.
// Usage: java stubs/Backend.java <port> <data folder>
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class Backend {

    private static final Map<String, String> TABLES = Map.of(
            "/app/consultaTodasNoticias.php", "noticias",
            "/app/consultaTodasNotas.php", "notas",
            "/app/consultaTodosDocumentos.php", "documentos",
            "/app/consultaTodosMultimedia.php", "multimedia");

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // A proxied request carries the absolute URI: only its path is looked at.
            String path = exchange.getRequestURI().getPath();
            String key = TABLES.get(path);
            File file = new File(data, path);
            try {
                if (key != null) {
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    answer(exchange, 200, table(new File(data, key + ".jsonl"), key).getBytes(StandardCharsets.UTF_8));
                } else if (file.isFile()) {
                    answer(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    answer(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                answer(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static String table(File file, String key) throws IOException {
        List<String> rows = Files.readAllLines(file.toPath()).stream().filter(row -> !row.isBlank()).toList();
        if (rows.isEmpty()) {
            return "{\"success\":0}";
        }
        return "{\"success\":1,\"" + key + "\":[" + String.join(",", rows) + "]}";
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Backend stand-in on port " + args[0] + ", serving " + args[1]);
    }
}

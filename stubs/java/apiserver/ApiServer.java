/*
 * Stand-in for the app's API server (www.service.example can't be had): a small HTTP server on
 * 127.0.0.1 that offers one plug-in file as the newest plug-in and takes profile updates.
 * Run: java -cp target/classes apiserver.ApiServer PORT PLUGIN_FILE PLUGIN_VERSION
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ApiServer {
    /** Each profile update as it came in. */
    public final BlockingQueue<Map<String, String>> updates = new LinkedBlockingQueue<>();
    private final HttpServer server;
    private final File pluginFile;
    private final String pluginVersion;

    public ApiServer(int port, File pluginFile, String pluginVersion) throws IOException {
        this.pluginFile = pluginFile;
        this.pluginVersion = pluginVersion;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/noss/checkUpdate.do", this::checkUpdate);
        server.createContext("/noss/plugin.apk", this::sendPlugin);
        server.createContext("/spectator/updateSpectatorInfo.do", this::updateSpectatorInfo);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), new File(args[1]), args[2]);
        System.out.println("API server at " + server.baseUrl() + " (set the app's netconfig to it)");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void checkUpdate(HttpExchange exchange) throws IOException {
        String callerVersion = readForm(exchange).getOrDefault("pluginVersion", "0");
        String url = compareVersions(pluginVersion, callerVersion) > 0 ? baseUrl() + "/noss/plugin.apk" : "";
        send(exchange, ("{\"url\":\"" + url + "\",\"version\":\"" + pluginVersion + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private void sendPlugin(HttpExchange exchange) throws IOException {
        send(exchange, Files.readAllBytes(pluginFile.toPath()));
    }

    private void updateSpectatorInfo(HttpExchange exchange) throws IOException {
        Map<String, String> fields = readForm(exchange);
        System.out.println("profile update: " + fields);
        updates.add(fields);
        send(exchange, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

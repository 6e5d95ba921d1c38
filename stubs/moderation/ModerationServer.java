// Replacement for the node moderation server at UserPreferences.getNodeBaseUrl(): a small HTTP
// server on 127.0.0.1 on a free port. storeDPinDBforModeration keeps each map it receives;
// checkNSFW takes the upload and, classifying nothing, answers success.
// Start: new ModerationServer() in a test, whose url goes to UserPreferences.setNodeBaseUrl; or
// mvn -q compile exec:java -Dexec.mainClass=moderation.ModerationServer, which prints the base URL.
package moderation;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModerationServer {

    public final List<Map<String, String>> maps = new CopyOnWriteArrayList<>();
    public final HttpServer server;
    public final String url;

    public ModerationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bestchatapp/storeDPinDBforModeration", exchange -> {
            Map<String, String> map = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            maps.add(map);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/bestchatapp/checkNSFW", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new ModerationServer().url);
    }
}

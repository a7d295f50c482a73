/*
 * Stand-in for the scale maker's cloud server, which can't be had here: a small local HTTP server
 * that answers the app's delete-user call (POST .../weightuser/deleteInfo/) from its parameters.
 * A request that names an email address and a user is answered {"code":0} (deleted) and the
 * deletion is kept in `deleted`; any other is answered {"code":1} (refused).
 * Start: java stubs/server/cloud/CloudServer.java [port]   (8090 when none is given)
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudServer {
    public final List<String> deleted = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String email = params.getOrDefault("emailAddress", "");
        String name = params.getOrDefault("userName", "").trim();
        int status = 200;
        String reply;
        if (!exchange.getRequestURI().getPath().endsWith("/weightuser/deleteInfo/")) {
            status = 404;
            reply = "{\"code\":404}";
        } else if ("POST".equals(exchange.getRequestMethod()) && email.matches("[^@\\s]+@[^@\\s]+") && !name.isEmpty()) {
            deleted.add(email + "/" + name);
            reply = "{\"code\":0,\"msg\":\"deleted\"}";
        } else {
            reply = "{\"code\":1,\"msg\":\"refused\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        CloudServer server = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("cloud stand-in listening on 127.0.0.1:" + server.getPort());
    }
}

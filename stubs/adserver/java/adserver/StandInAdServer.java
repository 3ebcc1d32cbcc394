/*
 * Stand-in ad server for the two ad libraries (com.mj and com.ralrorix); the real ad servers are
 * not rebuilt. It listens on 127.0.0.1 and answers each request from a plain data file:
 * "POST /a/b" is answered from <data>/a/b.post if that file exists, any request to /a/b from
 * <data>/a/b, and a path ending in "/" from its "index" file; anything else is a 404. A reply
 * set with respond() takes the place of the file. Every request is kept in requests.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInAdServer {
    /** One request as the server saw it: "POST /mj/", its query and its body. */
    public static class Request {
        public final String method, path, query, body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<Request>();
    private final Map<String, byte[]> replies = new ConcurrentHashMap<String, byte[]>();
    private final File data;
    private final HttpServer server;

    public StandInAdServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's address, such as http://127.0.0.1:40123/, with the given path appended. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    /** Answers "METHOD /path" with body from now on, in place of the data file. */
    public void respond(String methodAndPath, String body) {
        replies.put(methodAndPath, body.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        requests.add(new Request(method, path, exchange.getRequestURI().getRawQuery(), body.toString(StandardCharsets.UTF_8)));
        byte[] reply = replies.get(method + " " + path);
        if (reply == null) {
            String name = path.endsWith("/") ? path + "index" : path;
            File file = new File(data, name + ".post");
            if (!method.equals("POST") || !file.isFile()) {
                file = new File(data, name);
            }
            if (file.isFile() && file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
                reply = Files.readAllBytes(file.toPath());
            }
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
        exchange.close();
    }
}

/*
 * Reads each request body in full, whatever its path or method, and keeps it. It answers with a
 * fixed JSON body. Port 0 lets the system pick a free port, which url() reports.
 */
package eventserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement for the event server (it can't be had here): a local HTTP endpoint on 127.0.0.1 that
 * accepts each posted event, keeps its body and answers 200. Point SdkConstants.API_BASE_URL at
 * url().
 */
public class EventServer {

    private final HttpServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    public EventServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = exchange.getRequestBody()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                events.add(body.toString(StandardCharsets.UTF_8.name()));
                byte[] reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The bodies received so far, oldest first.
     */
    public List<String> events() {
        return events;
    }

    public void stop() {
        server.stop(0);
    }
}

// Stand-in for the online translation service that Translator.translate calls (machine translation is not available here): a plain
// stand-in on this machine. GET /translate?sl=&tl=&q= on 127.0.0.1 answers 200 text/plain "[<tl>] <q>"; a missing or
// empty q or tl answers 400. Run: java stubs.TranslationServer [port] (default 18089); tests use start(port)/stop().
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TranslationServer {
    private final HttpServer server;

    private TranslationServer(HttpServer server) {
        this.server = server;
    }

    public static TranslationServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/translate", TranslationServer::handle);
            server.start();
            return new TranslationServer(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        try {
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        } catch (IllegalArgumentException e) {
            params.clear();
        }
        // The source language sl is parsed but never read, so the reply does not depend on it.
        String q = params.get("q");
        String tl = params.get("tl");
        if (!exchange.getRequestURI().getPath().equals("/translate")) {
            reply(exchange, 404, "not found");
        } else if (q == null || q.isEmpty() || tl == null || tl.isEmpty()) {
            reply(exchange, 400, "missing q or tl");
        } else {
            reply(exchange, 200, "[" + tl + "] " + q);
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("TranslationServer listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }
}

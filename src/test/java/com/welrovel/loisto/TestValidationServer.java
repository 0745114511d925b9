package com.welrovel.loisto;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test code only: in place of the stand-in server, answers POST v1/subscription/validate/android/
 * that carries a receipt token, on BuildConfig.API_BASE_URL's port, with a given status and body;
 * every other request gets 404.
 */
public final class TestValidationServer {

    private final HttpServer server;
    private final AtomicInteger validations = new AtomicInteger();

    private TestValidationServer(int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(BuildConfig.API_BASE_URL).getPort()), 0);
        server.createContext("/", ex -> {
            String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (ex.getRequestMethod().equals("POST")
                    && ex.getRequestURI().getPath().equals("/v1/subscription/validate/android/")
                    && request.contains("\"receipt-token\":\"")) {
                validations.incrementAndGet();
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            } else {
                ex.sendResponseHeaders(404, -1);
            }
            ex.close();
        });
        server.start();
    }

    public static TestValidationServer start(int status, String body) {
        try {
            return new TestValidationServer(status, body);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 200 for an active, auto-renewing, paid subscription that runs another year. */
    public static TestValidationServer active(String accessToken) {
        return start(200, "{\"access-token\":\"" + accessToken + "\",\"expiry-time-millis\":"
                + (System.currentTimeMillis() + 365L * 24 * 3600 * 1000)
                + ",\"auto-renewing\":true,\"payment-state\":1}");
    }

    /** How many validation requests have been answered. */
    public int validations() {
        return validations.get();
    }

    public void stop() {
        server.stop(0);
    }
}

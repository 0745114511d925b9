package com.welrovel.loisto;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import server.StubServer;

/**
 * Test code only: in place of the stand-in server, answers POST v1/subscription/validate/android/
 * that carries a receipt token, on BuildConfig.API_BASE_URL's port, with a given status and body.
 * Every other request gets 404, or, in front of a stand-in server, is handed on to it.
 */
public final class TestValidationServer {

    private final HttpServer server;
    private final AtomicInteger validations = new AtomicInteger();

    private TestValidationServer(int status, String body, StubServer behind) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server = bind();
        server.createContext("/", ex -> {
            byte[] request = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equals("POST")
                    && ex.getRequestURI().getPath().equals("/v1/subscription/validate/android/")
                    && new String(request, StandardCharsets.UTF_8).contains("\"receipt-token\":\"")) {
                validations.incrementAndGet();
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            } else if (behind != null) {
                handOn(ex, request, behind);
            } else {
                ex.sendResponseHeaders(404, -1);
            }
            ex.close();
        });
        server.start();
    }

    /** The port is fixed; another test run on this machine may hold it for a while: wait up to 2 minutes. */
    private static HttpServer bind() throws IOException {
        InetSocketAddress address = new InetSocketAddress("localhost", URI.create(BuildConfig.API_BASE_URL).getPort());
        for (long deadline = System.currentTimeMillis() + 120_000; ; ) {
            try {
                return HttpServer.create(address, 0);
            } catch (BindException taken) {
                if (System.currentTimeMillis() > deadline)
                    throw taken;
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    private static void handOn(HttpExchange ex, byte[] request, StubServer behind) throws IOException {
        HttpURLConnection to = (HttpURLConnection) new URL(behind.baseUrl().replaceAll("/$", "")
                + ex.getRequestURI()).openConnection();
        to.setRequestMethod(ex.getRequestMethod());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null)
            to.setRequestProperty("Content-Type", type);
        if (request.length > 0) {
            to.setDoOutput(true);
            to.getOutputStream().write(request);
        }
        int status = to.getResponseCode();
        InputStream in = status < 400 ? to.getInputStream() : to.getErrorStream();
        byte[] answer = in == null ? new byte[0] : in.readAllBytes();
        if (to.getContentType() != null)
            ex.getResponseHeaders().set("Content-Type", to.getContentType());
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    public static TestValidationServer start(int status, String body) {
        return start(status, body, null);
    }

    private static TestValidationServer start(int status, String body, StubServer behind) {
        try {
            return new TestValidationServer(status, body, behind);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 200 for an active, auto-renewing, paid subscription that runs another year. */
    public static TestValidationServer active(String accessToken) {
        return activeInFrontOf(null, accessToken);
    }

    /** As active, with every other request handed on to the stand-in server behind. */
    public static TestValidationServer activeInFrontOf(StubServer behind, String accessToken) {
        return start(200, "{\"access-token\":\"" + accessToken + "\",\"expiry-time-millis\":"
                + (System.currentTimeMillis() + 365L * 24 * 3600 * 1000)
                + ",\"auto-renewing\":true,\"payment-state\":1}", behind);
    }

    /** How many validation requests have been answered. */
    public int validations() {
        return validations.get();
    }

    public void stop() {
        server.stop(0);
    }
}

// Stand-in for the app's HTTP server (the v1 API behind networking/LoistoApi), serving data files from stubs/server/data.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the seven endpoints of the app's API, plus the files the answers name (under /files/)
 * and shared images (under /shared/). Answers are computed from the request and the data files.
 */
public class StubServer {

    private static final double EARTH_RADIUS_M = 6371008.8;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    private final Map<String, byte[]> shared = new ConcurrentHashMap<>();

    private StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port, Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server listening at " + stub.baseUrl() + " (data: " + stub.dataDir + ")");
        Thread.currentThread().join();
    }

    private static class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = base(ex);
            if (method.equals("POST") && path.equals("/v1/share/upload")) {
                upload(ex, base);
            } else if (method.equals("POST") && path.equals("/v1/subscription/validate/android/")) {
                validate(ex);
            } else if (!method.equals("GET") && !method.equals("HEAD")) {
                throw new HttpError(405, method + " not allowed on " + path);
            } else if (path.equals("/v1/poi")) {
                sendJson(ex, 200, harbours(base, (int) number(q, "since", 0)));
            } else if (path.equals("/v1/weather/forecast")) {
                sendJson(ex, 200, forecast(number(q, "lat", null), number(q, "lon", null), (int) number(q, "hours", null)));
            } else if (path.equals("/v1/ais/proximity")) {
                send(ex, 200, "application/json", json(vessels(number(q, "lat", null), number(q, "lon", null),
                        number(q, "dist", null))).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/v1/layers/")) {
                sendJson(ex, 200, layers(path.substring("/v1/layers/".length())));
            } else if (path.equals("/v1/offline/maps")) {
                sendJson(ex, 200, offlineMaps(base, (int) number(q, "version", null), q.get("lang")));
            } else if (path.startsWith("/files/")) {
                Path file = file(path.substring("/files/".length()));
                ex.getResponseHeaders().set("Last-Modified", java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME
                        .format(ZonedDateTime.ofInstant(Files.getLastModifiedTime(file).toInstant(), ZoneOffset.UTC)));
                send(ex, 200, contentType(file.toString()), Files.readAllBytes(file));
            } else if (path.startsWith("/shared/") && shared.containsKey(path.substring("/shared/".length()))) {
                send(ex, 200, "image/jpeg", shared.get(path.substring("/shared/".length())));
            } else {
                throw new HttpError(404, "no such resource: " + path);
            }
        } catch (HttpError e) {
            sendJson(ex, e.code, Map.of("error", e.getMessage()));
        } catch (RuntimeException | IOException e) {
            sendJson(ex, 500, Map.of("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // --- endpoints ---

    /** GET v1/poi: the harbours whose number is above `since`, image paths made into URLs of this server. */
    @SuppressWarnings("unchecked")
    private Object harbours(String base, int since) throws IOException {
        List<Object> out = new ArrayList<>();
        for (Object o : (List<Object>) readJson("harbours.json")) {
            Map<String, Object> harbour = (Map<String, Object>) o;
            if (((Number) harbour.get("harbour_number")).intValue() <= since) {
                continue;
            }
            for (Object image : (List<Object>) harbour.getOrDefault("images", List.of())) {
                ((Map<String, Object>) image).compute("url", (k, url) -> base + "files/" + url);
            }
            out.add(harbour);
        }
        return Map.of("meta", Map.of(), "data", Map.of("harbours", Map.of("meta", Map.of(), "data", out)));
    }

    /** GET v1/weather/forecast: `hours` hourly steps from the current hour, computed from the point and the time. */
    private Object forecast(double lat, double lon, int hours) throws HttpError {
        if (hours < 1 || hours > 240 || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new HttpError(400, "lat, lon or hours out of range");
        }
        long start = Instant.now().truncatedTo(ChronoUnit.HOURS).toEpochMilli();
        List<Object> steps = new ArrayList<>();
        for (int h = 0; h < hours; h++) {
            ZonedDateTime t = Instant.ofEpochMilli(start + h * 3600_000L).atZone(ZoneOffset.UTC);
            double hourOfDay = t.getHour() + lon / 15.0; // local solar time
            double season = -Math.cos(2 * Math.PI * (t.getDayOfYear() - 15) / 365.0);
            double temperature = 30 - 0.45 * Math.abs(lat) + 10 * season + 4 * Math.sin(2 * Math.PI * (hourOfDay - 9) / 24);
            double humidity = 72 + 18 * Math.sin(2 * Math.PI * (h + lat) / 31);
            double precipitation = Math.max(0, 2.5 * Math.sin(2 * Math.PI * (h + lon) / 19) - 1);
            double windSpeed = 2 + 4 * Math.abs(Math.sin(Math.toRadians(lon * 7))) + 3 * (1 + Math.sin(2 * Math.PI * h / 26 + lat));
            double windDirection = ((lon * 10 + 11 * h) % 360 + 360) % 360;
            double pressure = 1013 + 9 * Math.sin(2 * Math.PI * (h + lat + lon) / 53);
            // Magnus formula
            double gamma = Math.log(humidity / 100) + 17.62 * temperature / (243.12 + temperature);
            double dewPoint = 243.12 * gamma / (17.62 - gamma);
            int symbol = precipitation > 0
                    ? (temperature < 0 ? 8 : precipitation < 0.5 ? 5 : precipitation < 1 ? 6 : 7)
                    : (windSpeed > 11 ? 9 : humidity < 60 ? 1 : humidity < 70 ? 2 : humidity < 80 ? 3 : 4);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("precipitation_rate", unit(precipitation, "mm/h"));
            data.put("dew_point_temperature", unit(dewPoint, "Cel"));
            data.put("pressure", unit(pressure, "hPa"));
            data.put("relative_humidity", unit(humidity, "%"));
            data.put("temperature", unit(temperature, "Cel"));
            data.put("wind_direction", unit(windDirection, "deg"));
            data.put("wind_speed", unit(windSpeed, "m/s"));
            steps.add(Map.of("timestamp", t.toInstant().toEpochMilli(), "weather_symbol", symbol, "data", data));
        }
        return Map.of("forecast", steps,
                "metadata", Map.of("location", List.of(lat, lon), "hours", hours, "forecast_timestamp", start));
    }

    private static Object unit(double value, String unit) {
        return Map.of("value", Math.round(value * 10) / 10.0, "unit", unit);
    }

    /** GET v1/ais/proximity: the vessels of data/vessels.geojson within `dist` metres of the point. */
    @SuppressWarnings("unchecked")
    private Object vessels(double lat, double lon, double dist) throws IOException {
        long now = System.currentTimeMillis();
        List<Object> inside = new ArrayList<>();
        for (Object o : (List<Object>) ((Map<String, Object>) readJson("vessels.geojson")).get("features")) {
            Map<String, Object> feature = (Map<String, Object>) o;
            List<Number> c = (List<Number>) ((Map<String, Object>) feature.get("geometry")).get("coordinates");
            if (distance(lat, lon, c.get(1).doubleValue(), c.get(0).doubleValue()) <= dist) {
                Map<String, Object> props = (Map<String, Object>) feature.get("properties");
                props.putIfAbsent("icon-rotate", props.getOrDefault("cog", 0));
                // the last report came in between 0 and 3 minutes ago
                props.put("timestamp_external", now - ((Number) props.get("mmsi")).longValue() % 180 * 1000);
                inside.add(feature);
            }
        }
        return Map.of("type", "FeatureCollection", "features", inside);
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** GET v1/layers/{language}: data/layers-{language}.json with each layer's content as a string and its icon file in base64. */
    @SuppressWarnings("unchecked")
    private Object layers(String language) throws IOException, HttpError {
        if (!language.matches("[a-z]{2}") || !Files.exists(dataDir.resolve("layers-" + language + ".json"))) {
            throw new HttpError(404, "no layers for language " + language);
        }
        List<Object> layers = (List<Object>) readJson("layers-" + language + ".json");
        for (Object o : layers) {
            Map<String, Object> layer = (Map<String, Object>) o;
            layer.put("content", json(layer.get("content")));
            String icon = (String) layer.getOrDefault("icon", "");
            layer.put("icon", icon.isEmpty() ? "" : Base64.getEncoder().encodeToString(Files.readAllBytes(file(icon))));
        }
        return layers;
    }

    /** GET v1/offline/maps: the charts of data/charts.json in the asked language, with their files' URLs, sizes and dates. */
    @SuppressWarnings("unchecked")
    private Object offlineMaps(String base, int version, String lang) throws IOException, HttpError {
        if (version != 3 || !("fin".equals(lang) || "eng".equals(lang))) {
            throw new HttpError(400, "unsupported version " + version + " or language " + lang);
        }
        List<Object> out = new ArrayList<>();
        for (Object o : (List<Object>) readJson("charts.json")) {
            Map<String, Object> chart = (Map<String, Object>) o;
            Map<String, Object> tiles = new LinkedHashMap<>();
            long size = 0;
            long timestamp = 0;
            for (Map.Entry<String, Object> tile : ((Map<String, Object>) chart.get("tiles")).entrySet()) {
                Map<String, Object> asset = tile.getValue() == null ? null : asset(base, (String) tile.getValue());
                tiles.put(tile.getKey(), asset);
                if (asset == null) {
                    continue;
                }
                size += (Long) asset.get("content-length");
                timestamp = Math.max(timestamp, (Long) asset.get("last-modified"));
            }
            Map<String, Object> style = new LinkedHashMap<>();
            style.put("title", ((Map<String, Object>) chart.get("title")).get(lang));
            style.put("identifier", chart.get("identifier"));
            style.put("description", ((Map<String, Object>) chart.get("description")).get(lang));
            style.put("timestamp", timestamp);
            style.put("size", size);
            for (String key : List.of("style", "sprites", "glyphs")) {
                style.put(key, asset(base, (String) chart.get(key)));
            }
            style.put("tiles", tiles);
            out.add(style);
        }
        return out;
    }

    private Map<String, Object> asset(String base, String relativePath) throws IOException, HttpError {
        Path file = file(relativePath);
        Map<String, Object> asset = new LinkedHashMap<>();
        asset.put("url", base + "files/" + relativePath);
        asset.put("content-length", Files.size(file));
        asset.put("last-modified", Files.getLastModifiedTime(file).toMillis());
        return asset;
    }

    /** POST v1/share/upload: keeps the JPEG of part `file` and answers the URI that serves it. */
    private void upload(HttpExchange ex, String base) throws IOException, HttpError {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/form-data") || b < 0) {
            throw new HttpError(400, "multipart/form-data expected");
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps bytes one to one, so the body can be cut as a string.
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).matches("(?is).*content-disposition:[^\r\n]*name=\"file\".*")) {
                continue;
            }
            byte[] image = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (image.length < 3 || (image[0] & 0xff) != 0xFF || (image[1] & 0xff) != 0xD8) {
                throw new HttpError(415, "part file is not a JPEG image");
            }
            String id = UUID.randomUUID() + ".jpg";
            shared.put(id, image);
            sendJson(ex, 200, Map.of("uri", base + "shared/" + id));
            return;
        }
        throw new HttpError(400, "part file missing");
    }

    /** POST v1/subscription/validate/android/: a licence server that knows no purchase, so it refuses every token. */
    @SuppressWarnings("unchecked")
    private void validate(HttpExchange ex) throws IOException, HttpError {
        Object request;
        try {
            request = new Json(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).value();
        } catch (RuntimeException e) {
            throw new HttpError(400, "JSON body expected");
        }
        if (!(request instanceof Map) || !(((Map<String, Object>) request).get("receipt-token") instanceof String)) {
            throw new HttpError(400, "receipt-token missing");
        }
        Map<String, Object> refusal = new LinkedHashMap<>();
        refusal.put("expiry-time-millis", 0L);
        refusal.put("auto-renewing", false);
        refusal.put("payment-state", 0);
        sendJson(ex, 403, refusal);
    }

    // --- helpers ---

    private Path file(String relativePath) throws HttpError {
        Path root = dataDir.resolve("files");
        Path file = root.resolve(relativePath).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            throw new HttpError(404, "no such file: " + relativePath);
        }
        return file;
    }

    private Object readJson(String name) throws IOException {
        return new Json(Files.readString(dataDir.resolve(name))).value();
    }

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? "http://" + host + "/" : baseUrl();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static double number(Map<String, String> q, String name, Integer fallback) throws HttpError {
        String value = q.get(name);
        try {
            return value == null && fallback != null ? fallback : Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw new HttpError(400, "query parameter " + name + " must be a number");
        }
    }

    private static String contentType(String name) {
        return name.endsWith(".json") ? "application/json" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
    }

    private static void sendJson(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // --- minimal JSON ---

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        write(value, sb);
        return sb.toString();
    }

    private static void write(Object v, StringBuilder sb) {
        if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                write(String.valueOf(e.getKey()), sb);
                sb.append(':');
                write(e.getValue(), sb);
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object item : (List<?>) v) {
                sb.append(sep);
                write(item, sb);
                sep = ",";
            }
            sb.append(']');
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        } else {
            sb.append(v); // numbers, booleans, null
        }
    }

    /** Reads JSON into LinkedHashMap, ArrayList, String, Long, Double, Boolean and null. */
    private static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            Object v = next();
            skip();
            if (i != s.length()) {
                throw new IllegalArgumentException("trailing text at " + i);
            }
            return v;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object next() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                while (s.charAt(i) != '}') {
                    String key = (String) next();
                    skip();
                    expect(':');
                    map.put(key, next());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                        skip();
                    }
                }
                i++;
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                while (s.charAt(i) != ']') {
                    list.add(next());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                    skip();
                }
                i++;
                return list;
            } else if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while ((c = s.charAt(i++)) != '"') {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                            i += 4;
                        } else {
                            c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                        }
                    }
                    sb.append(c);
                }
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            switch (word) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default:
                    return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            }
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
            }
        }
    }
}

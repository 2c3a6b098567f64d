// Stands in for the app's REST server (https://api.app.example/app-api/ in the app) and the hosts
// beside it: the API on /app-api/, the files it holds on /files/, and the objects the Aliyun OSS SDK
// PUTs path-style (/<bucket>/<objectKey>). In memory, on 127.0.0.1; each instance starts from the
// seed data. Envelope: {"code":0,"message":"ok","data":...}, errors {"code":1,"message":"..."}.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class ApiServer {

    /** An error answered in the envelope (HTTP 200, no data key). */
    static final class ApiError extends RuntimeException {
        ApiError(String message) {
            super(message);
        }
    }

    interface Route {
        Object handle(Req r);
    }

    /** One API call: its parameters (query and form merged), the caller, and the IM messages it sends. */
    static final class Req {
        final Map<String, String> params;
        final String token;
        private final String root;
        Store.User user;
        final List<Object[]> im = new ArrayList<>();

        Req(Map<String, String> params, String token, Store.User user, String root) {
            this.root = root;
            this.params = params;
            this.token = token;
            this.user = user;
        }

        String param(String k) {
            return params.get(k);
        }

        String text(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        long longParam(String k) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? 0 : Long.parseLong(v.trim());
        }

        int intParam(String k) {
            return (int) longParam(k);
        }

        Store.User login() {
            if (!user.registered) {
                throw new ApiError("请先登录");
            }
            return user;
        }

        /** Queues a custom IM message to a group, sent once the answer has gone out. */
        void im(String group, String desc, Object... kv) {
            StringBuilder b = new StringBuilder();
            for (int n = 0; n < kv.length; n += 2) {
                String v = String.valueOf(kv[n + 1]);
                b.append(n == 0 ? "" : "&").append(kv[n]).append('=')
                        .append((v.startsWith("/files/") ? root + v : v).replace('&', '＆'));
            }
            im.add(new Object[]{group, desc, b.toString()});
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final String root;
    final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private ApiServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        root = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
        AccountRoutes.register(routes, this);
        QaRoutes.register(routes, this);
        LiveRoutes.register(routes, this);
        CourseRoutes.register(routes, this);
        http.start();
    }

    /** Starts a fresh server on 127.0.0.1; port 0 picks a free one. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return root + "/app-api/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server replacement at " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    /** The server's own address, e.g. http://127.0.0.1:8080 (no trailing slash). */
    String root() {
        return root;
    }

    // ---- transport ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/app-api/")) {
                api(ex, path.substring("/app-api/".length()));
            } else if ("PUT".equals(method)) {
                upload(ex, path);
            } else {
                file(ex, path, "HEAD".equals(method));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the answer was already under way
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        Map<String, String> params = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        String token = ex.getRequestHeaders().getFirst("CH2-TOKEN");
        Route route = routes.get(name);
        if (route == null) {
            json(ex, 404, envelope(1, "no such api: " + name, null));
            return;
        }
        Req req;
        JsonObject answer;
        synchronized (store) {
            Store.User user = store.userByToken(token);
            if (user == null && !"account/createNew".equals(name)) {
                json(ex, 401, envelope(401, "token missing or unknown", null));
                return;
            }
            req = new Req(params, token, user, root);
            try {
                Object data = route.handle(req);
                if (data == null) {
                    throw new ApiError("no data");
                }
                answer = envelope(0, "ok", absolute(GSON.toJsonTree(data)));
            } catch (ApiError e) {
                req.im.clear();
                answer = envelope(1, e.getMessage(), null);
            } catch (NumberFormatException e) {
                req.im.clear();
                answer = envelope(1, "参数错误", null);
            }
        }
        json(ex, 200, answer);
        for (Object[] m : req.im) {
            ImBridge.send((String) m[0], (String) m[1], (String) m[2]);
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private void json(HttpExchange ex, int status, JsonObject body) throws IOException {
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Makes every "/files/..." string of an answer absolute with this server's address. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(root + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int n = 0; n < a.size(); n++) {
                a.set(n, absolute(a.get(n)));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolute(en.getValue()));
            }
        }
        return e;
    }

    // ---- files: uploads (OSS PUT), stored files, generated placeholders ----

    private void upload(HttpExchange ex, String path) throws Exception {
        // Any PUT path is stored with its body as sent, with no check of a signature, bucket or
        // object headers, unlike Aliyun OSS, which refuses an unsigned PUT to a private bucket and
        // answers NoSuchBucket for a bucket that does not exist.
        byte[] body = read(ex.getRequestBody());
        synchronized (files) {
            files.put(path, body);
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
            md5.append(String.format("%02X", b));
        }
        ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
        send(ex, 200, "application/xml", new byte[0]);
    }

    /** Stores bytes the server itself makes (avatars) and gives back their relative URL. */
    String putFile(String path, byte[] bytes) {
        synchronized (files) {
            files.put(path, bytes);
        }
        return path;
    }

    private void file(HttpExchange ex, String path, boolean head) throws IOException {
        byte[] body;
        synchronized (files) {
            // An uploaded object is served back to a plain GET or HEAD of its path with no
            // signature, unlike Aliyun OSS, which refuses an unsigned read of an object in a
            // private bucket.
            body = files.get(path);
            if (body == null && path.startsWith("/files/")) {
                long length;
                synchronized (store) {
                    length = store.videoLength(path);
                }
                body = length >= 0 ? Mp4.make(length, 640, 360) : placeholder(path);
                if (body != null) {
                    files.put(path, body);
                }
            }
        }
        if (body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg")
                ? "image/jpeg" : path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".apk")
                ? "application/vnd.android.package-archive" : path.endsWith(".plist") ? "application/xml"
                : "application/octet-stream";
        if (head) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, -1);
        } else {
            send(ex, 200, type, body);
        }
    }

    /** Seeded placeholders made on first request: videos (above), images, gift plists, web pages and the apk. */
    private static byte[] placeholder(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = path.hashCode() & 0xffffff | 0x404040;
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", out);
        } else if (path.endsWith(".plist")) {
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">"
                    + "<dict><key>frames</key><dict>");
            for (int n = 0; n < 4; n++) {
                b.append("<key>f").append(n).append(".png</key><dict><key>frame</key><string>{{")
                        .append(n * 64).append(",0},{64,64}}</string></dict>");
            }
            out.write(b.append("</dict></dict></plist>\n").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".html")) {
            out.write(("<html><head><meta charset=\"utf-8\"></head><body><p>" + path + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".apk")) {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("placeholder.txt"));
                zip.write("placeholder apk of the API server replacement".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } else {
            return null;
        }
        return out.toByteArray();
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, initial and final value all ones). */
    private static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }

    // ---- helpers for the routes ----

    /** A JSON object from key/value pairs; null values leave their key out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            put(o, (String) kv[n], kv[n + 1]);
        }
        return o;
    }

    static JsonObject put(JsonObject o, String k, Object v) {
        if (v != null) {
            o.add(k, v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /**
     * One page of a list in its own order: the items after the one whose key equals minid (the
     * first page when minid is 0), at most size of them.
     */
    static JsonArray page(List<JsonObject> all, String key, long minid, int size) {
        int from = 0;
        if (minid != 0) {
            from = all.size();
            for (int n = 0; n < all.size(); n++) {
                if (all.get(n).get(key).getAsLong() == minid) {
                    from = n + 1;
                    break;
                }
            }
            if (from == all.size() && all.size() > 1) { // that item is gone: continue by id order
                boolean desc = all.get(0).get(key).getAsLong() > all.get(all.size() - 1).get(key).getAsLong();
                for (from = 0; from < all.size(); from++) {
                    long id = all.get(from).get(key).getAsLong();
                    if (desc ? id < minid : id > minid) {
                        break;
                    }
                }
            }
        }
        int to = Math.min(all.size(), from + (size <= 0 ? 10 : size));
        return arr(from >= to ? new ArrayList<JsonObject>() : all.subList(from, to));
    }

    static JsonArray page(List<JsonObject> all, Req r) {
        return page(all, "id", r.longParam("minid"), r.intParam("size"));
    }

    /** Text the app runs through URLDecoder: form-encoded UTF-8, never null. */
    static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject share(String title, String description, String page, String image) {
        return obj("title", title, "description", description == null ? "" : description,
                "url", "/files/share/" + page + ".html", "image", image);
    }

    static boolean contains(String keys, String... fields) {
        if (keys == null || keys.trim().isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (f != null && f.contains(keys.trim())) {
                return true;
            }
        }
        return false;
    }
}

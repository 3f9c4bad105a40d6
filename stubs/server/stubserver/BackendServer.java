// Stand-in for the app's backend: the skdy-api-app JSON API, the skdy-api-res upload and the image/file host, kept in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

/**
 * In-memory HTTP backend. API paths live under /skdy-api-app/ and are addressed by their relative
 * path ("t/signIn"); a "nuy/" segment anywhere in the path is dropped, so both twins reach one
 * handler. Uploads go to /skdy-api-res/upload; every other GET is served from the stored files
 * (uploads, putFile, seed "files") or, for image extensions, a generated PNG.
 */
public class BackendServer {
    public static final String API_PREFIX = "/skdy-api-app/";
    public static final String UPLOAD_PATH = "/skdy-api-res/upload";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    public static final String TOKEN_REFUSED = "登录已失效";

    /** Returns the {@code data} of a success envelope, or throws {@link Fail}. */
    @FunctionalInterface
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** Business error (HTTP 200, code 0, status 500) or, with an HTTP status, an error reply with that status. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int httpStatus;

        public Fail(String message) { this(200, message); }

        public Fail(int httpStatus, String message) {
            super(message);
            this.httpStatus = httpStatus;
        }
    }

    /** One received request, as recorded in {@link #hits()}. */
    public static class Request {
        public final String method;
        /** Normalised relative path: "t/signIn" for API calls, "skdy-api-res/upload", "group1/M00/1/a.jpg" for files. */
        public final String path;
        public final Map<String, String> query;
        /** Parsed JSON body, JsonNull if none; a non-JSON body becomes a JsonPrimitive string. */
        public final JsonElement body;
        /** The "token" header, "" if absent. */
        public final String token;
        /** Case-insensitive header names, first value of each. */
        public final Map<String, String> headers;
        /** userId of the teacher the token belongs to, null if none. */
        public final String userId;
        volatile int replyStatus;

        Request(String method, String path, Map<String, String> query, JsonElement body,
                Map<String, String> headers, String userId) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
            this.token = headers.getOrDefault("token", "");
            this.userId = userId;
        }

        /** A query parameter, else a top-level field of a JSON object body, else a field of its "params" map; null if none. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonObject o = bodyObject();
            for (JsonObject src : new JsonObject[]{o, o.has("params") && o.get("params").isJsonObject() ? o.getAsJsonObject("params") : null}) {
                if (src != null && src.has(name) && !src.get(name).isJsonNull()) {
                    JsonElement e = src.get(name);
                    return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return null;
        }

        /** The body as a JSON object (an empty one if the body is not an object). */
        public JsonObject bodyObject() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** The paging number of a PostPagerBean body ("page"), 1 if absent. */
        public int page() {
            String p = param("page");
            try { return p == null ? 1 : (int) Double.parseDouble(p); } catch (NumberFormatException e) { return 1; }
        }

        /** HTTP status of the reply that was sent. */
        public int replyStatus() { return replyStatus; }

        @Override
        public String toString() { return method + " " + path + " " + query + " " + body; }
    }

    private static final String STOP_PATH = "/__stubserver/stop";
    private static BackendServer running;

    private final Gson gson = new Gson();
    private final Gson nullGson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Path seedPath;
    private final int port;
    private final HttpServer http;
    private final ExecutorService pool;
    private volatile boolean stopped;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> userId
    private final List<Request> hits = new ArrayList<>();
    private final AtomicInteger uploadCounter = new AtomicInteger();
    private JsonObject seed;
    private JsonObject state;
    private JsonObject ver;

    /** Starts the server once per JVM with the default seed file; later calls return the running one. */
    public static BackendServer start() { return start(DEFAULT_SEED); }

    /**
     * Like {@link #start()} with another seed file (used only when a server is started). One server
     * per JVM: if a copy of this class from another class loader (e.g. another Robolectric sandbox)
     * holds the port, it is asked over HTTP to stop (only when it runs in this same process) and
     * this one takes over.
     */
    public static synchronized BackendServer start(String seedFile) {
        if (running != null && !running.stopped) return running;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        int port = configuredPort();
        IOException last = null;
        for (int attempt = 0; attempt < 30; attempt++) {
            try {
                BackendServer prev = running;
                running = new BackendServer(Paths.get(seedFile), port);
                if (prev != null) running.handlers.putAll(prev.handlers); // keep endpoints added to a stopped one
                return running;
            } catch (BindException e) {
                last = e;
                if (attempt == 0 && !askSiblingToStop(port)) break;
                try { Thread.sleep(100); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); break; }
            } catch (IOException e) {
                last = e;
                break;
            }
        }
        throw new IllegalStateException("stub server failed to start on port " + port + ": " + last, last);
    }

    /** Stops a server of this same process that holds the port; false if the port is held by someone else. */
    private static boolean askSiblingToStop(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + STOP_PATH + "?pid="
                    + ProcessHandle.current().pid()).openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(2000);
            int code = c.getResponseCode();
            c.disconnect();
            return code == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /** Stops the server of this class loader; a later {@link #start()} starts a new one. */
    public static synchronized void stop() {
        if (running != null) running.shutdown();
        running = null;
    }

    private void shutdown() {
        stopped = true;
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? args[0] : DEFAULT_SEED);
        System.out.println("stub backend listening on http://127.0.0.1:" + s.port() + "/ (seed " + s.seedPath + ")");
        Thread.currentThread().join();
    }

    private BackendServer(Path seedPath, int port) throws IOException {
        this.seedPath = seedPath;
        this.port = port;
        try (Reader r = Files.newBufferedReader(seedPath, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0); // BindException if taken
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        Thread starter = new Thread(http::start, "stub-backend-start"); // a daemon starter makes the
        starter.setDaemon(true);                                         // dispatcher a daemon too, so
        starter.start();                                                 // the server never keeps a JVM alive
        try { starter.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** Port from the "api" URL of conf.properties on the class path, else 18080. */
    static int configuredPort() {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("conf.properties")) {
            if (in != null) {
                Properties p = new Properties();
                p.load(in);
                int port = URI.create(p.getProperty("api", "").trim()).getPort();
                if (port > 0) return port;
            }
        } catch (Exception ignored) {
            // fall back to the default port
        }
        return 18080;
    }

    // ---------------------------------------------------------------- public API

    public int port() { return port; }

    /** Reloads the seed into the state, restores the built-in endpoints and clears hits, tokens, stored files and settings. */
    public synchronized void reset() {
        state = seed.deepCopy();
        handlers.clear();
        registerBuiltIns();
        tokens.clear();
        files.clear();
        ver = null;
        if (state.has("files")) {
            for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("files").entrySet()) {
                files.put(stripSlash(e.getKey()), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        }
        clearHits();
    }

    /** The live state (seed content plus changes). Handlers run one at a time while holding this server's lock. */
    public synchronized JsonObject state() { return state; }

    /** Adds or replaces the handler of a relative API path such as "t/signIn" (a "nuy/" segment is ignored). */
    public void handle(String path, Handler h) {
        handlers.put(path.startsWith("/") ? normalise(path) : dropNuy(path), h);
    }

    /** All requests whose reply has been sent, oldest first. */
    public List<Request> hits() {
        synchronized (hits) { return new ArrayList<>(hits); }
    }

    public void clearHits() {
        synchronized (hits) { hits.clear(); }
    }

    /**
     * Waits until a request on {@code path} (normalised like {@link #handle}) has been answered and
     * returns the oldest such hit, or null on timeout. Call {@link #clearHits()} before an action to
     * wait for a fresh one.
     */
    public Request awaitHit(String path, long timeoutMs) throws InterruptedException {
        String plain = stripSlash(path);
        String wanted = path.startsWith(API_PREFIX) ? normalise(path) : dropNuy(plain);
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (hits) {
            while (true) {
                for (Request r : hits) if (r.path.equals(wanted) || r.path.equals(plain)) return r;
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                hits.wait(left);
            }
        }
    }

    /** A valid token for that user: an issued one if any, else a new one. */
    public String tokenOf(String userId) {
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(userId)) return e.getKey();
        return issueToken(userId);
    }

    /** Every token issued so far is refused from now on (HTTP 401). */
    public void invalidateTokens() { tokens.clear(); }

    /** The VersionBean returned by app/version; null for none. */
    public synchronized void setVersion(JsonObject ver) { this.ver = ver; }

    /** Stores bytes served by GET /path (path relative to the host, with or without the leading slash). */
    public void putFile(String path, byte[] bytes) { files.put(stripSlash(path), bytes); }

    /** Bytes stored under that path (upload or putFile), null if none. */
    public byte[] file(String path) { return files.get(stripSlash(path)); }

    // ---------------------------------------------------------------- built-in endpoints

    private void registerBuiltIns() {
        handle("t/signIn", req -> {
            JsonObject t = state.getAsJsonObject("teacher");
            String user = req.param("userName"), pwd = req.param("pwd");
            if (t == null || user == null || pwd == null
                    || !user.equals(str(t, "userName")) || !pwd.equals(str(t, "pwd"))) {
                throw new Fail("用户名或密码错误");
            }
            JsonObject teacher = t.deepCopy();
            teacher.remove("userName");
            teacher.remove("pwd");
            JsonElement org = teacher.remove("pclassOrgCode");
            JsonObject data = new JsonObject();
            data.addProperty("token", issueToken(str(t, "userId")));
            data.add("teacher", teacher);
            if (org != null && !org.isJsonNull()) data.add("pclassOrgCode", org);
            return data;
        });
        handle("t/signOut", req -> {
            tokens.remove(req.token);
            return "ok";
        });
        handle("t/bindUmengToken", req -> {
            String userId = req.param("userId");
            if (userId == null || userId.isEmpty()) throw new Fail("userId不能为空");
            if (!state.has("umengTokens")) state.add("umengTokens", new JsonObject());
            JsonObject dev = new JsonObject();
            dev.addProperty("devName", req.param("devName"));
            dev.addProperty("umengToken", req.param("umengToken"));
            state.getAsJsonObject("umengTokens").add(userId, dev);
            return "ok";
        });
        handle("app/version", req -> {
            JsonObject data = new JsonObject();
            boolean newer = ver != null && !String.valueOf(req.param("version")).equals(str(ver, "ver"));
            data.addProperty("update", newer ? 1 : 0);
            data.add("ver", ver == null ? JsonNull.INSTANCE : ver.deepCopy());
            return data;
        });

        // Feature endpoints and their seed records, one class per area.
        HomeEndpoints.register(this);
        ClassEndpoints.register(this);
        AttendanceEndpoints.register(this);
        LeaveEndpoints.register(this);
        MedicationEndpoints.register(this);
        HomeworkEndpoints.register(this);
        AccountEndpoints.register(this);
    }

    private static boolean tokenFree(String path) {
        return path.equals("t/signIn") || path.equals("app/version");
    }

    // ---------------------------------------------------------------- transport

    private void exchange(HttpExchange ex) throws IOException {
        Request req = null;
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String rawPath = ex.getRequestURI().getPath();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            ex.getRequestHeaders().forEach((k, v) -> { if (!v.isEmpty()) headers.put(k, v.get(0)); });
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            String token = headers.getOrDefault("token", "");
            String owner = token.isEmpty() ? null : tokens.get(token);

            if (rawPath.equals(STOP_PATH)) { // a copy of this class in another class loader of this process takes over
                boolean same = String.valueOf(ProcessHandle.current().pid()).equals(query.get("pid"));
                sendJson(ex, same ? 200 : 403, errorBody(same ? 200 : 403, same ? "stopping" : "other process"));
                if (same) new Thread(this::shutdown, "stub-backend-stop").start();
                return;
            } else if (rawPath.equals(UPLOAD_PATH) && method.equals("POST")) {
                JsonObject info = new JsonObject();
                req = new Request(method, stripSlash(rawPath), query, info, headers, owner);
                upload(ex, headers.getOrDefault("Content-Type", ""), raw, info);
            } else if (rawPath.startsWith(API_PREFIX) && !(method.equals("GET") && files.containsKey(stripSlash(rawPath)))) {
                String path = normalise(rawPath);
                req = new Request(method, path, query, parseBody(raw), headers, owner);
                api(ex, req);
            } else {
                req = new Request(method, stripSlash(rawPath), query, JsonNull.INSTANCE, headers, owner);
                serveFile(ex, req);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try { sendJson(ex, 500, errorBody(500, String.valueOf(t))); } catch (Throwable ignored) { }
        } finally {
            ex.close();
            if (req != null) {
                req.replyStatus = ex.getResponseCode();
                synchronized (hits) {
                    hits.add(req);
                    hits.notifyAll();
                }
            }
        }
    }

    private void api(HttpExchange ex, Request req) throws IOException {
        Handler h = handlers.get(req.path);
        if (h == null) {
            sendJson(ex, 404, errorBody(404, "no such endpoint: " + req.path));
            return;
        }
        if (!tokenFree(req.path) && !req.token.isEmpty() && req.userId == null) {
            sendJson(ex, 401, errorBody(401, TOKEN_REFUSED));
            return;
        }
        JsonObject env;
        int status = 200;
        try {
            Object data;
            synchronized (this) { data = h.handle(req); }
            env = new JsonObject();
            env.addProperty("code", 1);
            env.addProperty("status", 200);
            env.add("msg", msgArray("ok"));
            env.add("data", data == null ? JsonNull.INSTANCE
                    : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (Fail f) {
            if (f.httpStatus == 200) {
                env = errorBody(500, f.getMessage());
                env.add("data", JsonNull.INSTANCE);
            } else {
                status = f.httpStatus;
                env = errorBody(status, f.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            env = errorBody(500, String.valueOf(e));
        }
        sendJson(ex, status, env);
    }

    private void upload(HttpExchange ex, String contentType, byte[] raw, JsonObject info) throws IOException {
        Multipart.Part part = null;
        for (Multipart.Part p : Multipart.parse(contentType, raw)) if ("file".equals(p.name)) part = p;
        JsonObject env = new JsonObject();
        if (part == null || part.filename == null) {
            env.addProperty("code", 0);
            env.addProperty("status", 500);
            env.addProperty("msg", "no file part");
            sendJson(ex, 200, env);
            return;
        }
        String name = part.filename.replaceAll("^.*[/\\\\]", "");
        if (name.isEmpty()) name = "file";
        String stored = "group1/M00/" + uploadCounter.incrementAndGet() + "/" + name;
        files.put(stored, part.data);
        info.addProperty("name", part.name);
        info.addProperty("filename", part.filename);
        info.addProperty("path", stored);
        info.addProperty("size", part.data.length);
        JsonArray data = new JsonArray();
        data.add("group1");
        data.add("M00");
        data.add(stored);
        env.addProperty("code", 1);
        env.addProperty("status", 200);
        env.addProperty("msg", "ok");
        env.add("data", data);
        sendJson(ex, 200, env);
    }

    private void serveFile(HttpExchange ex, Request req) throws IOException {
        if (!req.method.equals("GET") && !req.method.equals("HEAD")) {
            sendJson(ex, 404, errorBody(404, "not found: " + req.path));
            return;
        }
        byte[] bytes = files.get(req.path);
        String type = "application/octet-stream";
        String lower = req.path.toLowerCase();
        if (bytes == null && lower.matches(".*\\.(jpg|jpeg|png|gif|webp)$")) {
            bytes = solidPng(req.path);
            type = "image/png";
        } else if (bytes != null) {
            type = lower.matches(".*\\.(jpg|jpeg)$") ? "image/jpeg" : lower.endsWith(".png") ? "image/png"
                    : lower.endsWith(".gif") ? "image/gif" : lower.endsWith(".webp") ? "image/webp"
                    : lower.endsWith(".mp4") ? "video/mp4" : lower.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : type;
        }
        if (bytes == null) {
            sendJson(ex, 404, errorBody(404, "not found: " + req.path));
            return;
        }
        if (req.method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, type, bytes);
    }

    /** An 8x8 PNG in a colour derived from the path. */
    private static byte[] solidPng(String path) throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() & 0xFFFFFF).brighter().getRGB();
        for (int y = 0; y < 8; y++) for (int x = 0; x < 8; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", nullGson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static JsonObject errorBody(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("status", status);
        o.add("msg", msgArray(message));
        return o;
    }

    private static JsonArray msgArray(String message) {
        JsonArray a = new JsonArray();
        a.add(message == null ? "" : message);
        return a;
    }

    // ---------------------------------------------------------------- helpers

    private String issueToken(String userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), userId == null ? "" : userId);
        return sb.toString();
    }

    /** "/skdy-api-app/t/nuy/children" -> "t/children". */
    static String normalise(String rawPath) {
        String p = rawPath.startsWith(API_PREFIX) ? rawPath.substring(API_PREFIX.length()) : stripSlash(rawPath);
        return dropNuy(p);
    }

    private static String dropNuy(String p) {
        List<String> segs = new ArrayList<>();
        for (String s : p.split("/")) if (!s.isEmpty() && !s.equals("nuy")) segs.add(s);
        return String.join("/", segs);
    }

    private static String stripSlash(String p) {
        int i = 0;
        while (i < p.length() && p.charAt(i) == '/') i++;
        return p.substring(i);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonElement parseBody(byte[] raw) {
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return JsonNull.INSTANCE;
        try {
            return JsonParser.parseString(s);
        } catch (RuntimeException e) {
            return new JsonPrimitive(s);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return Collections.unmodifiableMap(m);
    }
}

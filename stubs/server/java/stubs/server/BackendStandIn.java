package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend: the API server that cn.belrafen.cinema.network.Request calls
 * (catalog, sign-in, comments, favorites, history, notices, seeds, configuration...) and the log
 * server of cn.belrafen.vclog.request.RequestManage (log/submit_log, log/submit_diagnosis_log,
 * log/get_log_set). It listens on 127.0.0.1 (port 8765 by default, the app's SERVER_BASE_URL
 * default), loads its catalog from catalog.json beside it, keeps what the app sends in memory and
 * answers from that state in the JSON shape of the app's entity classes. It also serves the small
 * files its answers point at: media/* (a silent WAV), img/* (a grey PNG), thumbs/* (a film's
 * seek-preview sheet), pages/* (a plain HTML page) and files/* (uploaded pictures, the app
 * package). What the app sends through the MQTT broker (favorites and play records, as operate
 * messages) it takes from there: see OperateListener.
 *
 * Sign-in: send_code keeps a code for the phone and prints it; login takes that code. Membership
 * is billing: every user is unpaid and no endpoint makes one paid; only a test's own call of
 * setPaid may. Seeds are bought too: no user holds any unless a test's own call of setSeeds gives
 * them. Play and download addresses go to paid users and to films a user exchanged seeds for.
 * Signatures are not checked (the app's secret is a placeholder).
 *
 * Standalone: mvn -q test-compile exec:java@backend [-Dbackend.port=8765]
 * In a test: BackendStandIn s = new BackendStandIn(port).start(); ... s.stop();
 */
public class BackendStandIn {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    public static final int DEFAULT_PORT = 8765;

    /** One answer that is not JSON: a file. */
    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    interface Handler {
        Object handle(Q q) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        /** The number of literal segments matched, or -1. */
        int match(String method, String[] seg, Map<String, String> into) {
            boolean rest = parts[parts.length - 1].equals("**");
            if (!this.method.equals(method) || (rest ? seg.length < parts.length - 1 : seg.length != parts.length)) {
                return -1;
            }
            int literal = 0;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("**")) {
                    into.put("**", String.join("/", java.util.Arrays.copyOfRange(seg, i, seg.length)));
                    return literal;
                }
                if (parts[i].startsWith("{")) {
                    into.put(parts[i].substring(1, parts[i].length() - 1), seg[i]);
                } else if (parts[i].equals(seg[i])) {
                    literal++;
                } else {
                    return -1;
                }
            }
            return literal;
        }
    }

    /** One request: its path, query, form and JSON body fields, headers and raw body. */
    static final class Q {
        final String method;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] raw = new byte[0];
        JsonElement json = JsonNull.INSTANCE;

        Q(String method) {
            this.method = method;
        }

        String s(String key) {
            String v = params.get(key);
            if (v == null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(key);
                if (e != null && !e.isJsonNull()) {
                    v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return v;
        }

        String s(String key, String def) {
            String v = s(key);
            return v == null ? def : v;
        }

        int i(String key) {
            try {
                return (int) Double.parseDouble(s(key, "0").trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The signed-in user the app's client names in its user_id header. */
        int uid() {
            try {
                return Integer.parseInt(headers.getOrDefault("user_id", "0").trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        JsonObject body() {
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    private final int requestedPort;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private OperateListener operations;
    final State state;
    /** The devices that called this server (their device_id header); only their operate messages count. */
    final Set<String> devices = ConcurrentHashMap.newKeySet();

    public BackendStandIn(int port) {
        this.requestedPort = port;
        this.state = State.load();
        CatalogRoutes.register(this);
        UserRoutes.register(this);
        CommentRoutes.register(this);
        NoticeRoutes.register(this);
        ServiceRoutes.register(this);
    }

    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    public synchronized BackendStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::serve);
        server.start();
        state.base = "http://127.0.0.1:" + port() + "/";
        operations = OperateListener.listen(this, System.getProperty("backend.mqtt", OperateListener.DEFAULT_BROKER));
        return this;
    }

    public synchronized void stop() {
        if (operations != null) {
            operations.close();
            operations = null;
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app's SERVER_BASE_URL setting should hold for this server. */
    public String baseUrl() {
        return state.base;
    }

    // ---- what tests may do or look at ----

    /** The code send_code last gave the phone, or null. */
    public String codeFor(String phone) {
        synchronized (state) {
            return state.codes.get(phone);
        }
    }

    /** Sets a user paid (a membership of 30 days from now) or unpaid; only tests call this. */
    public void setPaid(int userId, boolean paid) {
        synchronized (state) {
            state.user(userId).setPaid(paid);
        }
    }

    /** Gives a user seeds as a top-up would, the only way a user comes to hold any; only tests call this. */
    public void setSeeds(int userId, int seeds) {
        synchronized (state) {
            State.User u = state.user(userId);
            u.seedLog.add(o("seedNumber", seeds - u.seeds, "businessTitle", "Top-up", "createDateStr",
                    State.time(System.currentTimeMillis())));
            u.seeds = seeds;
        }
    }

    /** The user's profile as the backend keeps it (user_nickname, user_gender, ...), as the app gets it. */
    public JsonObject profile(int userId) {
        synchronized (state) {
            return state.userInfo(state.user(userId), state.user(userId));
        }
    }

    /** Whether the user has a session: signed in and not signed out since. */
    public boolean signedIn(int userId) {
        synchronized (state) {
            return state.user(userId).session != null;
        }
    }

    /**
     * What the app sent of one kind (feedback, wish, report, log, diagnosis_log, ..., and the
     * operate messages taken from the broker under their msg_type: play_record, collection_movie...), as kept.
     */
    public List<Object> kept(String kind) {
        synchronized (state) {
            return new ArrayList<>(state.kept(kind));
        }
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Q q = new Q(ex.getRequestMethod().toUpperCase());
            ex.getRequestHeaders().forEach((k, v) -> q.headers.put(k.toLowerCase(), v.get(0)));
            if (q.headers.containsKey("device_id")) {
                devices.add(q.headers.get("device_id"));
            }
            q.raw = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            String[] seg = path.isEmpty() ? new String[0] : path.split("/", -1);
            for (int i = 0; i < seg.length; i++) {
                seg[i] = URLDecoder.decode(seg[i].replace("+", "%2B"), "UTF-8");
            }
            parseForm(ex.getRequestURI().getRawQuery(), q.params);
            String type = q.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(q.raw, StandardCharsets.UTF_8), q.params);
            } else if (type.startsWith("application/json") && q.raw.length > 0) {
                q.json = JsonParser.parseString(new String(q.raw, StandardCharsets.UTF_8));
            }
            Object answer = answer(q, seg);
            if (answer == null) {
                send(ex, 404, "application/json", fail("404", "no such endpoint: " + path).toString().getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Raw) {
                send(ex, 200, ((Raw) answer).type, ((Raw) answer).bytes);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", fail("500", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer of the route that best matches the request's method and path segments, or null. */
    Object answer(Q q, String[] seg) throws Exception {
        Route best = null;
        Map<String, String> bestParams = null;
        int bestScore = -1;
        for (Route r : routes) {
            Map<String, String> p = new HashMap<>();
            int score = r.match(q.method, seg, p);
            if (score > bestScore) {
                best = r;
                bestParams = p;
                bestScore = score;
            }
        }
        if (best == null) {
            return null;
        }
        q.params.putAll(bestParams);
        synchronized (state) {
            return best.handler.handle(q);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!type.startsWith("audio/")) {
                out.write(bytes);
                return;
            }
            // media come in 1 KB pieces 25 ms apart, as over a network: a download takes a while
            for (int i = 0; i < bytes.length; i += 1024) {
                out.write(bytes, i, Math.min(1024, bytes.length - i));
                out.flush();
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The first part of a multipart body (the uploaded file's bytes). */
    static byte[] firstPart(Q q) {
        byte[] b = q.raw;
        int start = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (start < 0) {
            return b;
        }
        start += 4;
        int end = indexOf(b, "\r\n--".getBytes(StandardCharsets.ISO_8859_1), start);
        return java.util.Arrays.copyOfRange(b, start, end < 0 ? b.length : end);
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- JSON helpers shared by the routes ----

    /** A JSON object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.add((String) kv[i], tree(kv[i + 1]));
        }
        return j;
    }

    static JsonElement tree(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(tree(x));
            }
            return a;
        }
        return GSON.toJsonTree(v);
    }

    /** The answer of success, carrying content. */
    static JsonObject ok(Object content) {
        return o("error_code", "0", "error_info", "", "message", "success", "timestamp", System.currentTimeMillis(), "content", content);
    }

    static JsonObject fail(String code, String info) {
        return o("error_code", code, "error_info", info, "message", info, "timestamp", System.currentTimeMillis(), "content", null);
    }

    /** Page p (from 0) of c items; all of them when c is not positive. */
    static <T> List<T> page(List<T> all, int p, int c) {
        if (c <= 0) {
            return all;
        }
        int from = Math.max(0, p) * c;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + c)));
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        BackendStandIn s = new BackendStandIn(port).start();
        System.out.println("[backend] stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }
}

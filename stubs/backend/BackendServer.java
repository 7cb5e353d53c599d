// Stand-in of the app's backend server (the real one can't be had here). A small HTTP server on this machine that
// keeps its state in memory, starts from the plain data files stubs/backend/*.json and answers ApiService's
// endpoints as {"code":..,"msg":..,"data":..} (code 1 = success, 0 = refused, 401 = not logged in), computed from
// the request and that state. The user is known by the `token` header. Endpoints live in the area classes beside it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

public class BackendServer {
    public static final int PORT = Integer.getInteger("backend.port", 18080);
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    static final Gson GSON = new Gson();
    private static BackendServer instance;

    interface Handler { Object handle(Req r); }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
        Fail(String msg) { this(0, msg); }
    }

    /** One request: its form fields, its uploaded files, and the user its token names (or null). */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject user;
        String msg = "ok";

        String str(String k) {
            String v = p.get(k);
            if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数 " + k);
            return v.trim();
        }
        String opt(String k, String def) { String v = p.get(k); return v == null || v.isEmpty() ? def : v; }
        int num(String k) {
            try { return (int) Double.parseDouble(str(k)); } catch (NumberFormatException e) { throw new Fail("参数错误 " + k); }
        }
        JsonObject me() { if (user == null) throw new Fail(401, "请先登录"); return user; }
    }

    public JsonObject db;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> failing = new HashMap<>();
    final Random random = new Random();
    private HttpServer http;

    /** Starts the server once in this JVM (later calls return the running one). */
    public static synchronized BackendServer start() throws IOException {
        if (instance == null) {
            BackendServer s = new BackendServer();
            s.reset();
            Session.register(s);
            Clinic.register(s);
            Shop.register(s);
            Orders.register(s);
            College.register(s);
            Mine.register(s);
            Pay.register(s);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.http.createContext("/", s::serve);
            s.http.start();
            instance = s;
        }
        return instance;
    }

    /** Goes back to the state of the data file. */
    public synchronized void reset() throws IOException {
        db = new JsonObject();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(Paths.get(System.getProperty("backend.data", "stubs/backend")))) {
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator)
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                    db.add(e.getKey(), e.getValue());
        }
        smsCodes.clear();
        failing.clear();
    }

    /** For tests: the next request to this path fails, as an HTTP error of this status (the app's network error) or,
     * with 200, as a reply with code 0 (the app's service error). */
    public synchronized void failNext(String path, int status) { failing.put(path.toLowerCase(), status); }

    /** The last SMS code sent to this phone for this event (the stand-in logs it too). */
    public synchronized String smsCode(String mobile, String event) { return smsCodes.get(mobile + "|" + event.trim()); }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("[backend] listening on " + BASE);
    }

    void on(String path, Handler h) { routes.put(path.toLowerCase(), h); }

    // ---- state helpers ----
    JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }
    JsonObject find(String table, Predicate<JsonObject> test) {
        for (JsonElement e : table(table)) if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }
    JsonObject byId(String table, int id) { return find(table, o -> o.get("id").getAsInt() == id); }
    JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonElement e : table(table)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        row.addProperty("id", max + 1);
        table(table).add(row);
        return row;
    }
    static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }
    static long now() { return System.currentTimeMillis() / 1000; }

    void checkSms(String mobile, String event, String code) {
        String sent = smsCodes.get(mobile + "|" + event.trim());
        if (sent == null || !sent.equals(code.trim())) throw new Fail("验证码不正确");
        smsCodes.remove(mobile + "|" + event.trim());
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws IOException {
        int code = 1;
        String msg = null;
        Object data = null;
        Req r = null;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Integer failure;
            synchronized (this) { failure = failing.remove(path.toLowerCase()); }
            if (failure != null && failure != 200) { send(ex, failure, new byte[0], "text/plain"); return; }
            if (failure != null) throw new Fail("server error");
            Handler h = routes.get(path.toLowerCase());
            if (h == null) {
                byte[] file = uploaded(path);
                if (file != null) { send(ex, 200, file, "image/jpeg"); return; }
                throw new Fail(404, "no such endpoint: " + path);
            }
            r = parse(ex);
            synchronized (this) {
                String token = ex.getRequestHeaders().getFirst("token");
                r.user = token == null || token.isEmpty() ? null : find("users", u -> token.equals(s(u, "token")));
                data = h.handle(r);
            }
            msg = r.msg;
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (RuntimeException e) {
            code = 0;
            msg = "server error: " + e;
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", GSON.toJsonTree(data));
        send(ex, 200, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    byte[] uploaded(String path) { return Pay.FILES.get(path); }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.p);
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) r.files.put(filename, bytes);
            else r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

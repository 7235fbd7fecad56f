// Stand-in for the app's backend, for tests and the local start: not the real server.
// A small HTTP server on 127.0.0.1 answering the routes the app calls (see the route classes).
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.util.*;
import java.util.concurrent.*;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** The data's pictures (https://images.example/...) are served here under images/, all as one 1x1 PNG. */
    static final String IMAGES = "https://images.example/";
    static final byte[] PICTURE = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPQq90CAAI8AWA2CjDuAAAAAElFTkSuQmCC");

    /** A file received by POST upload. */
    public record Upload(String userId, String fileName, String contentType, String optype, byte[] bytes) { }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private volatile boolean verbose;
    private volatile String outage;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        Account.register(this, store);
        Catalog.register(this, store);
        Sales.register(this, store);
        route("GET", "images/{folder}/{name}", false, r -> Reply.bytes("image/png", PICTURE));
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.verbose = true;
        System.out.println("Backend stand-in listening at " + server.baseUrl());
        System.out.println("Users: " + server.store.users.stream().map(u -> Store.s(u, "username") + "/" + Store.s(u, "password")).toList());
    }

    /** For example "http://127.0.0.1:PORT/api/"; routes are appended ("Account/v2/login", "upload"). */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }
    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Logs every request to standard output (main turns this on). */
    public void setVerbose(boolean verbose) { this.verbose = verbose; }

    // ---- what arrived, for tests ----

    /** The last two-factor code sent "by SMS", or null. */
    public String lastAuthCode() { synchronized (store) { return store.lastAuthCode; } }

    /** Orders posted to POST orders, as stored (header fields, "lines", "request" = the body sent). */
    public List<JsonObject> orders() { return copies(store.postedOrders); }

    /** Payments posted to POST customers/{id}/payments. */
    public List<JsonObject> payments() { return copies(store.postedPayments); }

    /** Print jobs: those in the data and those queued for posted invoices and returns, isPrinted once marked. */
    public List<JsonObject> printJobs() { return copies(store.printJobs); }
    public List<JsonObject> locations() { return copies(store.locations); }
    public List<JsonObject> contactMessages() { return copies(store.contactMessages); }

    /** Invoice mails asked for through .../sendMail. */
    public List<JsonObject> sentMails() { return copies(store.sentMails); }
    public List<Upload> uploads() { synchronized (store) { return new ArrayList<>(store.uploads); } }

    /** The item ids a user (by user name) has liked. */
    public List<String> likedItems(String username) {
        synchronized (store) {
            JsonObject user = store.userByName(username);
            return user == null ? List.of() : new ArrayList<>(store.likes.get(Store.s(user, "id")));
        }
    }

    // ---- changes made meanwhile in the back office, for tests ----

    /** Sets a field of an item now; the next sync fetches the item again. */
    public void changeItem(String id, String key, Object value) {
        synchronized (store) {
            store.item(id).add(key, GSON.toJsonTree(value));
            store.item(id).addProperty("modified", Store.now());
        }
    }

    /** Deletes an item now; the next sync's deleted items name it. */
    public void deleteItem(String id) {
        changeItem(id, "isDeleted", true);
        synchronized (store) { store.deletedItems.add(Store.json("id", id, "deleted", Store.now())); }
    }

    /** While set, every signed-in route refuses with this message (success false); null ends it. */
    public void setOutage(String message) { outage = message; }

    /** Ends every session, as expired tokens do: the next signed-in call answers 401. */
    public void endSessions() { synchronized (store) { store.sessions.clear(); } }

    private List<JsonObject> copies(List<JsonObject> list) {
        synchronized (store) { return list.stream().map(JsonObject::deepCopy).toList(); }
    }

    // ---- routing ----

    interface Handler { Reply handle(Req req) throws Exception; }

    private record Route(String method, String[] pattern, boolean auth, Handler handler) {
        Map<String, String> match(String[] segments) {
            if (segments.length != pattern.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                else if (!pattern[i].equalsIgnoreCase(segments[i])) return null;
            }
            return params;
        }
    }

    /** Registers a route below /api/; auth = a known token must be in the Authorization header. */
    void route(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), auth, handler));
    }

    /** A failure answered with an HTTP error status and the envelope carrying the message. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) { super(message); this.status = status; }
    }

    /** A request: path parameters, query, raw body and the session of its token (null on open routes). */
    record Req(Map<String, String> params, Map<String, String> query, byte[] body, String contentType, Store.Session session) {
        String param(String name) { return params.get(name); }
        String query(String name, String fallback) { return query.getOrDefault(name, fallback); }

        int intQuery(String name, int fallback) {
            try { return Integer.parseInt(query(name, "").trim()); } catch (NumberFormatException e) { return fallback; }
        }

        /** The body as a JSON object; an empty body (Volley sends none for a null JSONObject) is {}. */
        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty() || text.equals("null")) return new JsonObject();
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new ApiError(400, "A JSON object is expected");
            return e.getAsJsonObject();
        }
    }

    record Reply(int status, String contentType, byte[] body) {
        /** The envelope the app reads: success, message, responseBody. */
        static Reply envelope(int status, boolean success, String message, JsonElement body) {
            JsonObject o = Store.json("success", success, "message", message == null ? "" : message, "responseBody", body == null ? JsonNull.INSTANCE : body);
            // ASP.NET's error form, which ContactUsActivity reads from an error body.
            if (status >= 400) o.addProperty("Message", message);
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(String message, JsonElement body) { return envelope(200, true, message, body); }
        static Reply ok(JsonElement body) { return ok("", body); }

        /** A refusal the app shows as a message: HTTP 200 with success false. */
        static Reply fail(String message) { return envelope(200, false, message, null); }
        static Reply bytes(String contentType, byte[] body) { return new Reply(200, contentType, body); }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!path.startsWith("/api/")) throw new ApiError(404, "No route " + path);
            String[] segments = path.substring(5).replaceAll("/+$", "").split("/");
            for (int i = 0; i < segments.length; i++) segments[i] = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
            Route found = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                if (r.match(segments) == null) continue;
                pathKnown = true;
                if (r.method.equals(method)) found = r;
            }
            if (found == null) throw new ApiError(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "No route ") + method + " " + path);
            Map<String, String> params = found.match(segments);
            synchronized (store) {
                Store.Session session = null;
                if (found.auth) {
                    String token = ex.getRequestHeaders().getFirst("Authorization");
                    if (token != null && token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7);
                    session = token == null ? null : store.sessions.get(token.trim());
                    if (session == null) throw new ApiError(401, "Authorization has been denied for this request.");
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                reply = outage != null && found.auth ? Reply.fail(outage) : found.handler.handle(new Req(params, query(ex.getRequestURI().getRawQuery()), body, type == null ? "" : type, session));
            }
        } catch (ApiError e) {
            reply = Reply.envelope(e.status, false, e.getMessage(), null);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            reply = Reply.envelope(400, false, "Malformed request: " + e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.envelope(500, false, "Internal server error: " + e, null);
        }
        if (reply.contentType.startsWith("application/json")) {
            reply = new Reply(reply.status, reply.contentType, new String(reply.body, StandardCharsets.UTF_8).replace(IMAGES, baseUrl() + "images/").getBytes(StandardCharsets.UTF_8));
        }
        if (verbose) System.out.println(method + " " + ex.getRequestURI() + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static JsonPrimitive text(String s) { return new JsonPrimitive(s); }
}

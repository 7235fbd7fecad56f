// Stand-in for the app's backend, for tests and the local start: not the real server.
// The data of the stand-in server: what data.json holds, plus everything the app sends at run time.
package backend;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import java.security.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.regex.*;

final class Store {
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("today([+-]\\d+)?(T\\d\\d:\\d\\d(:\\d\\d)?)?");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A signed-in device: the token's user, and the language and branch it logged in with. */
    record Session(String token, JsonObject user, String lang, String appCode) {
        String userId() { return s(user, "id"); }
        boolean isSalesPerson() { return "salesperson".equals(s(user, "role")); }
        String code() { return s(user.getAsJsonObject("me"), "code"); }
    }

    /** A pending two-factor login. */
    static final class Challenge { String code; long expiresAt; int attempts; }

    final long loadedAt = now();
    final JsonObject data;
    final List<JsonObject> users, customers, items, categories, campaigns, preOrders, crossReferences,
            depositReferences, lastPrices, invoices, orders, payments, printJobs, orderRules, deletedItems;
    final Map<String, JsonObject> brands = new HashMap<>();

    // Run-time state.
    final Map<String, String> passwords = new HashMap<>();
    final Set<String> firstLogin = new HashSet<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Challenge> challenges = new HashMap<>();
    final Map<String, Set<String>> likes = new HashMap<>();
    final Map<String, Long> likesChanged = new HashMap<>();
    final List<JsonObject> postedOrders = new ArrayList<>(), postedPayments = new ArrayList<>(),
            locations = new ArrayList<>(), contactMessages = new ArrayList<>(), sentMails = new ArrayList<>();
    final List<BackendServer.Upload> uploads = new ArrayList<>();
    String lastAuthCode;
    int nextOrderNo = 1001, nextPaymentId = 5001;

    Store() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IllegalStateException("class-path resource /backend/data.json is missing");
            data = resolve(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)), "").getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /backend/data.json", e);
        }
        users = list("users"); customers = list("customers"); items = list("items"); categories = list("categories");
        campaigns = list("campaigns"); preOrders = list("preOrderCampaigns"); crossReferences = list("crossReferences");
        depositReferences = list("depositReferences"); lastPrices = list("lastPrices"); invoices = list("invoices");
        orders = list("orders"); payments = list("payments"); printJobs = list("printJobs"); orderRules = list("orderRules");
        deletedItems = list("deletedItems");
        for (JsonObject b : list("brands")) brands.put(s(b, "code"), b);
        for (JsonObject u : users) {
            passwords.put(s(u, "id"), s(u, "password"));
            if (b(u, "isFirstLogin")) firstLogin.add(s(u, "id"));
            Set<String> liked = new LinkedHashSet<>();
            for (JsonElement e : a(u, "likedItems")) liked.add(e.getAsString());
            likes.put(s(u, "id"), liked);
        }
        // Unit ids are Realm primary keys across all items: "<item>-<unit code>" unless the data names one.
        for (JsonObject item : items) {
            for (JsonElement e : a(item, "itemUnitOfMeasures")) {
                if (!e.getAsJsonObject().has("id")) e.getAsJsonObject().addProperty("id", s(item, "id") + "-" + s(e.getAsJsonObject(), "code"));
            }
        }
        for (List<JsonObject> docs : List.of(invoices, orders)) docs.forEach(doc -> Sales.total(this, doc, 0));
        for (JsonObject p : payments) nextPaymentId = Math.max(nextPaymentId, i(p, "id") + 1);
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        a(data, key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /**
     * Dates in data.json are written relative to the day the server starts ("today-3",
     * "today+20T10:00"), so campaigns and invoices stay current. "modified" and "deleted" become
     * epoch seconds, every other date an ISO local date-time.
     */
    private JsonElement resolve(JsonElement e, String key) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) out.add(en.getKey(), resolve(en.getValue(), en.getKey()));
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(resolve(x, key));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                LocalDate day = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                LocalDateTime at = m.group(2) == null ? day.atStartOfDay()
                        : LocalDateTime.parse(day + m.group(2) + (m.group(3) == null ? ":00" : ""));
                if (key.equals("modified") || key.equals("deleted") || key.endsWith("Modified")) {
                    return new JsonPrimitive(at.atZone(ZoneId.systemDefault()).toEpochSecond());
                }
                return new JsonPrimitive(at.format(ISO));
            }
        }
        return e;
    }

    // ---- look-ups ----

    JsonObject userByName(String name) { return users.stream().filter(u -> s(u, "username").equalsIgnoreCase(name)).findFirst().orElse(null); }
    JsonObject userById(String id) { return find(users, "id", id); }
    JsonObject customer(String id) { return find(customers, "id", id); }
    JsonObject item(String id) { return find(items, "id", id); }
    static JsonObject find(List<JsonObject> list, String key, String value) { return list.stream().filter(o -> s(o, key).equals(value)).findFirst().orElse(null); }

    JsonObject unit(JsonObject item, String code) {
        for (JsonElement e : a(item, "itemUnitOfMeasures")) if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
        return null;
    }

    /** The user's AppSetting JSON: the defaults in data.json with the user's own values over them. */
    JsonObject settings(JsonObject user) {
        JsonObject settings = data.getAsJsonObject("appSettings").deepCopy();
        JsonObject own = obj(user, "appSettings");
        if (own != null) for (Map.Entry<String, JsonElement> e : own.entrySet()) settings.add(e.getKey(), e.getValue());
        settings.addProperty("id", s(user, "id"));
        return settings;
    }

    /** A customer user sees only its own customer (the user's code); a sales person sees all. */
    boolean mayAccess(Session s, String customerId) {
        return s.isSalesPerson() || s.code().equals(customerId);
    }

    /** The customer id of a path once the session may see it: 404 for an unknown, 403 for someone else's customer. */
    String customerFor(Session session, String id) {
        if (customer(id) == null) throw new BackendServer.ApiError(404, t("CustomerNotFound", session.lang(), id));
        if (!mayAccess(session, id)) throw new BackendServer.ApiError(403, "Access to customer " + id + " is denied");
        return id;
    }

    /** What a customer still owes: the remaining amounts of its invoices (credit memos negative). */
    double balance(String customerId) {
        return round2(invoices.stream().filter(inv -> s(inv, "customerId").equals(customerId)).mapToDouble(inv -> d(inv, "remainingAmount")).sum());
    }

    /** When a record last changed (epoch seconds); records without "modified" date from 30 days before the start. */
    long modified(JsonObject o) { return o.has("modified") ? o.get("modified").getAsLong() : loadedAt - 30L * 86400; }

    /** Epoch seconds of a top-level stamp such as "translationsModified". */
    long stamp(String key) { return data.has(key) ? data.get(key).getAsLong() : loadedAt - 30L * 86400; }

    // ---- translations: the server's own messages come from the same table the app syncs ----

    String t(String key, String lang, Object... args) {
        JsonObject all = data.getAsJsonObject("translations");
        String text = key;
        if (all != null && all.has(key)) text = loc(all.get(key), lang);
        return args.length == 0 ? text : String.format(Locale.ROOT, text, args);
    }

    /** The app's language codes are TR, ENG, I, FRA, DEU; the translation columns tr, eng, i, fra, deu. */
    static String lang(String code) {
        return LANGS.getOrDefault(code == null ? "" : code.trim().toLowerCase(Locale.ROOT), "eng");
    }

    private static final Map<String, String> LANGS = Map.of("tr", "tr", "i", "i", "it", "i", "fra", "fra", "fr", "fra", "deu", "deu", "de", "deu");

    /** A text in data.json is a plain string, {"eng": .., "tr": ..}, or for translations [eng, tr]. */
    static String loc(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return e.getAsString();
        if (e.isJsonArray()) {
            JsonArray arr = e.getAsJsonArray();
            return lang.equals("tr") && arr.size() > 1 ? arr.get(1).getAsString() : arr.get(0).getAsString();
        }
        JsonObject o = e.getAsJsonObject();
        if (o.has(lang)) return o.get(lang).getAsString();
        return o.has("eng") ? o.get("eng").getAsString() : o.entrySet().iterator().next().getValue().getAsString();
    }

    // ---- tokens and codes ----

    static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String sixDigits() { return String.format("%06d", RANDOM.nextInt(1_000_000)); }

    // ---- dates ----

    static long now() { return System.currentTimeMillis() / 1000; }
    static String iso(LocalDateTime t) { return t.format(ISO); }

    /** The first day on or after today + days that is not a weekend. */
    static LocalDate workday(int days) {
        LocalDate d = LocalDate.now().plusDays(days);
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.plusDays(1);
        return d;
    }

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm[:ss][.SSS]", "yyyy-MM-dd HH:mm[:ss]", "MM/dd/yyyy HH:mm:ss",
            "dd-MM-yyyy[ HH:mm[:ss]]", "dd.MM.yyyy[ HH:mm[:ss]]", "yyyy-MM-dd", "dd/MM/yyyy", "EEE MMM dd HH:mm:ss zzz yyyy", "MMM d, yyyy[,] h:mm:ss a"};

    /**
     * Reads a date the app sent (in a SalesHeader, a PaymentHeader, ...) in any common form: epoch
     * seconds or milliseconds, ISO with or without zone, day-first forms and Date.toString(). Null
     * when none fits.
     */
    static LocalDateTime parseDate(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            long v = e.getAsLong();
            Instant at = v > 100_000_000_000L ? Instant.ofEpochMilli(v) : Instant.ofEpochSecond(v);
            return LocalDateTime.ofInstant(at, ZoneId.systemDefault());
        }
        String text = e.getAsString().trim();
        if (text.isEmpty()) return null;
        if (text.matches("\\d{9,13}")) return parseDate(new JsonPrimitive(Long.parseLong(text)));
        try {
            return OffsetDateTime.parse(text.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
        } catch (Exception ignored) {
        }
        for (String p : PATTERNS) {
            try {
                Object t = DateTimeFormatter.ofPattern(p, Locale.ENGLISH).parseBest(text, LocalDateTime::from, LocalDate::from);
                return t instanceof LocalDate day ? day.atStartOfDay() : (LocalDateTime) t;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    // ---- JSON helpers (null-safe) ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); } catch (RuntimeException x) { return 0; }
    }

    static int i(JsonObject o, String k) { return (int) Math.round(d(o, k)); }

    static boolean b(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsJsonPrimitive().isBoolean() && o.get(k).getAsBoolean();
    }

    static JsonArray a(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    /** The first of the given keys the object holds (the app's missing classes may name fields either way). */
    static JsonElement any(JsonObject o, String... keys) {
        for (String k : keys) if (o != null && o.has(k) && !o.get(k).isJsonNull()) return o.get(k);
        return null;
    }

    /** A JSON object from key/value pairs: json("id", 1, "name", "x"). */
    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], kv[k + 1] instanceof JsonElement e ? e : BackendServer.GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }
}

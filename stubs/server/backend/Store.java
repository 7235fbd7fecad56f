// Stand-in for the app's backend, for tests and the local start: not the real server.
// The data of the stand-in server: what data.json holds, plus everything the app sends at run time.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    static final class Challenge {
        String code;
        long expiresAt;
        int attempts;
    }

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
        users = list("users");
        customers = list("customers");
        items = list("items");
        categories = list("categories");
        campaigns = list("campaigns");
        preOrders = list("preOrderCampaigns");
        crossReferences = list("crossReferences");
        depositReferences = list("depositReferences");
        lastPrices = list("lastPrices");
        invoices = list("invoices");
        orders = list("orders");
        payments = list("payments");
        printJobs = list("printJobs");
        orderRules = list("orderRules");
        deletedItems = list("deletedItems");
        for (JsonObject b : list("brands")) brands.put(s(b, "code"), b);
        for (JsonObject u : users) {
            passwords.put(s(u, "id"), s(u, "password"));
            if (b(u, "isFirstLogin")) firstLogin.add(s(u, "id"));
            Set<String> liked = new LinkedHashSet<>();
            for (JsonElement e : a(u, "likedItems")) liked.add(e.getAsString());
            likes.put(s(u, "id"), liked);
        }
        for (JsonObject item : items) {
            for (JsonElement e : a(item, "itemUnitOfMeasures")) {
                JsonObject unit = e.getAsJsonObject();
                if (!unit.has("id")) unit.addProperty("id", s(item, "id") + "-" + s(unit, "code"));
            }
        }
        for (List<JsonObject> docs : List.of(invoices, orders)) {
            for (JsonObject doc : docs) Sales.total(this, doc, 0);
        }
        for (JsonObject p : payments) nextPaymentId = Math.max(nextPaymentId, i(p, "id") + 1);
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a(data, key)) out.add(e.getAsJsonObject());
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

    JsonObject userByName(String username) {
        for (JsonObject u : users) if (s(u, "username").equalsIgnoreCase(username)) return u;
        return null;
    }

    JsonObject userById(String id) {
        for (JsonObject u : users) if (s(u, "id").equals(id)) return u;
        return null;
    }

    JsonObject customer(String id) { return find(customers, "id", id); }

    JsonObject item(String id) { return find(items, "id", id); }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (s(o, key).equals(value)) return o;
        return null;
    }

    JsonObject unit(JsonObject item, String code) {
        for (JsonElement e : a(item, "itemUnitOfMeasures")) {
            if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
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

    /** What a customer still owes: the remaining amounts of its invoices (credit memos negative). */
    double balance(String customerId) {
        double sum = 0;
        for (JsonObject inv : invoices) if (s(inv, "customerId").equals(customerId)) sum += d(inv, "remainingAmount");
        return Math.round(sum * 100) / 100.0;
    }

    long modified(JsonObject o) {
        return o.has("modified") ? o.get("modified").getAsLong() : loadedAt - 30L * 86400;
    }

    /** Epoch seconds of a top-level stamp such as "translationsModified". */
    long stamp(String key) {
        return data.has(key) ? data.get(key).getAsLong() : loadedAt - 30L * 86400;
    }

    // ---- translations: the server's own messages come from the same table the app syncs ----

    String t(String key, String lang, Object... args) {
        JsonObject all = data.getAsJsonObject("translations");
        String text = key;
        if (all != null && all.has(key)) text = loc(all.get(key), lang);
        return args.length == 0 ? text : String.format(Locale.ROOT, text, args);
    }

    /** The app's language codes are TR, ENG, I, FRA, DEU; the translation columns tr, eng, i, fra, deu. */
    static String lang(String code) {
        String c = code == null ? "" : code.trim().toLowerCase(Locale.ROOT);
        switch (c) {
            case "tr": case "tur": return "tr";
            case "i": case "it": case "ita": return "i";
            case "fra": case "fr": return "fra";
            case "deu": case "de": case "ger": return "deu";
            default: return "eng";
        }
    }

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
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sixDigits() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    // ---- dates ----

    static long now() { return System.currentTimeMillis() / 1000; }

    static String iso(LocalDateTime t) { return t.format(ISO); }

    /** The first day on or after today + days that is not a weekend. */
    static LocalDate workday(int days) {
        LocalDate d = LocalDate.now().plusDays(days);
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.plusDays(1);
        return d;
    }

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm", "MM/dd/yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss", "dd.MM.yyyy HH:mm:ss", "dd-MM-yyyy HH:mm",
            "EEE MMM dd HH:mm:ss zzz yyyy", "MMM d, yyyy h:mm:ss a", "MMM d, yyyy, h:mm:ss a"};
    private static final String[] DAY_PATTERNS = {"yyyy-MM-dd", "dd-MM-yyyy", "dd.MM.yyyy", "dd/MM/yyyy", "MM/dd/yyyy"};

    /**
     * The app's date formats are not all known (SalesHeader and PaymentHeader are serialised by
     * classes outside the first commit), so every common form is accepted: epoch seconds or
     * milliseconds, ISO with or without zone, day-first forms and Date.toString(). Null when none fits.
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
                return LocalDateTime.parse(text, DateTimeFormatter.ofPattern(p, Locale.ENGLISH));
            } catch (Exception ignored) {
            }
        }
        for (String p : DAY_PATTERNS) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern(p)).atStartOfDay();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    // ---- JSON helpers (null-safe) ----

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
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

    static double round2(double v) { return Math.round(v * 100) / 100.0; }
}

// Stand-in for the app's backend, for tests and the local start: not the real server.
// The catalogue the app syncs (SyncActivity): the JSON keys are the Realm models' field names,
// since the app imports these replies straight into its models. Paged routes and lastSyncDate
// filtering work on the records' "modified" epoch seconds.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import com.google.gson.*;
import java.time.*;
import java.util.*;
import java.util.function.*;

import static backend.Store.*;

final class Catalog {
    static final List<String> SYNC_KEYS = List.of("wipeSalesPrices", "items", "categories", "campaigns", "preorderCampaigns",
            "crossReferences", "translations", "depositReferences", "customers", "inventory", "deletedItems", "lastPrices", "userLikedItems");
    private static final String[] LANGS = {"tr", "eng", "i", "fra", "deu"};
    private final Store store;

    private Catalog(Store store) { this.store = store; }

    static void register(BackendServer server, Store store) {
        Catalog c = new Catalog(store);
        server.route("GET", "Sync/check", true, c::check);
        server.route("GET", "items", true, r -> page(r, "items", c.items(r.session(), since(r), !"false".equals(r.query("excludeDeletedItems", "true")))));
        server.route("GET", "items/inventory", true, r -> page(r, "items", c.inventory(since(r))));
        server.route("GET", "items/deleted", true, r -> Reply.ok(c.deleted(since(r))));
        server.route("GET", "items/lastprices", true, r -> page(r, "prices", c.lastPrices(r.session(), since(r), null, null)));
        server.route("GET", "items/likes", true, r -> Reply.ok(c.likes(r.session())));
        server.route("POST", "items/{id}/likes", true, r -> c.like(r, true));
        server.route("DELETE", "items/{id}/likes", true, r -> c.like(r, false));
        server.route("GET", "categories", true, c::categories);
        server.route("GET", "campaigns", true, r -> Reply.ok(c.campaigns(r.session())));
        server.route("GET", "preorders", true, r -> page(r, "preOrderCampaignHeaders", c.preOrders()));
        server.route("GET", "crossreferences", true, r -> Reply.ok(c.crossReferences()));
        server.route("GET", "depositreferences", true, r -> Reply.ok(c.depositReferences()));
        server.route("GET", "translations", true, r -> Reply.ok(c.translations()));
        server.route("GET", "customers", true, r -> page(r, "customers", c.customers(r.session(), since(r))));
        server.route("GET", "customers/{id}", true, c::customer);
        server.route("GET", "customers/{id}/lastprices/{itemId}", true,
                r -> Reply.ok(c.lastPrices(r.session(), 0, store.customerFor(r.session(), r.param("id")), r.param("itemId"))));
    }

    /** lastSyncDate in epoch seconds (milliseconds are accepted too); empty or 0 = everything. */
    static long since(Req r) {
        long v = r.query("lastSyncDate", "").trim().matches("\\d+") ? Long.parseLong(r.query("lastSyncDate", "").trim()) : 0;
        return v > 100_000_000_000L ? v / 1000 : v;
    }

    /** {hasNextPage, pageCount, pageNumber, totalCount, <key>: [...]}; page 0 (a finished sync's reset) reads as page 1. */
    static Reply page(Req r, String key, JsonArray all) {
        int size = Math.min(5000, Math.max(1, r.intQuery("pageSize", 100)));
        int number = Math.max(1, r.intQuery("pageNumber", 1));
        int count = Math.max(1, (all.size() + size - 1) / size);
        JsonArray part = new JsonArray();
        for (int k = (number - 1) * size; k < Math.min(all.size(), number * size); k++) part.add(all.get(k));
        return Reply.ok(json("hasNextPage", number < count, "pageCount", count, "pageNumber", number, "totalCount", all.size(), key, part));
    }

    /** GET Sync/check?lastSyncDate=: the keys whose data changed since that date (all keys for a first sync). */
    private Reply check(Req r) {
        long since = since(r);
        JsonArray keys = new JsonArray();
        for (String key : SYNC_KEYS) if (since <= 0 || changed(key, r.session(), since)) keys.add(key);
        return Reply.ok(keys);
    }

    private boolean changed(String key, Store.Session session, long since) {
        switch (key) {
            case "wipeSalesPrices": return store.stamp("pricesModified") > since;
            case "items": return !items(session, since, true).isEmpty();
            case "categories": return newest(store.categories) > since;
            case "campaigns": return newest(store.campaigns) > since;
            case "preorderCampaigns": return newest(store.preOrders) > since;
            case "crossReferences": return newest(store.crossReferences) > since;
            case "depositReferences": return newest(store.depositReferences) > since;
            case "translations": return store.stamp("translationsModified") > since;
            case "customers": return !customers(session, since).isEmpty();
            case "inventory": return !inventory(since).isEmpty();
            case "deletedItems": return !deleted(since).isEmpty();
            case "lastPrices": return !lastPrices(session, since, null, null).isEmpty();
            case "userLikedItems": return store.likesChanged.getOrDefault(session.userId(), store.loadedAt - 30L * 86400) > since;
            default: return false;
        }
    }

    private long newest(List<JsonObject> list) { return list.stream().mapToLong(store::modified).max().orElse(0); }

    // ---- items ----

    /** Item JSON for a session: names in its language, the brand object, unit ids, and only its own customer prices. */
    JsonArray items(Store.Session session, long since, boolean excludeDeleted) {
        List<JsonObject> sorted = new ArrayList<>(store.items);
        sorted.sort(Comparator.comparingInt((JsonObject o) -> i(o, "sortOrder")).thenComparing(o -> s(o, "id")));
        return map(sorted, item -> store.modified(item) <= since || (excludeDeleted && b(item, "isDeleted")) ? null : itemJson(item, session));
    }

    private JsonObject itemJson(JsonObject item, Store.Session session) {
        JsonObject o = strip(item);
        o.addProperty("name", loc(item.get("name"), session.lang()));
        o.addProperty("description", loc(item.get("description"), session.lang()));
        JsonObject brand = store.brands.get(s(item, "brandCode"));
        o.remove("brandCode");
        if (brand != null) o.add("brand", brand.deepCopy());
        o.addProperty("inventoryStatus", inventoryStatus(item));
        for (JsonElement e : a(o, "itemUnitOfMeasures")) {
            JsonObject unit = e.getAsJsonObject();
            for (String list : new String[]{"prices", "minimumQuantityPrices"}) {
                JsonArray kept = new JsonArray();
                for (JsonElement p : a(unit, list)) {
                    JsonObject price = p.getAsJsonObject();
                    if (i(price, "type") != 1 || session.isSalesPerson() || s(price, "code").equals(session.code())) kept.add(price);
                }
                unit.add(list, kept);
            }
        }
        return o;
    }

    /** 0 = out of stock, 1 = low (under the item's or 10 pieces' threshold), 2 = in stock. */
    static int inventoryStatus(JsonObject item) {
        double qty = d(item, "inventoryQuantity");
        return qty <= 0 ? 0 : qty < (item.has("lowStockBelow") ? d(item, "lowStockBelow") : 10) ? 1 : 2;
    }

    JsonArray inventory(long since) {
        return map(store.items, item -> (item.has("inventoryModified") ? item.get("inventoryModified").getAsLong() : store.modified(item)) <= since
                || b(item, "isDeleted") ? null : json("id", s(item, "id"), "inventoryStatus", inventoryStatus(item), "inventoryQuantity", i(item, "inventoryQuantity")));
    }

    JsonArray deleted(long since) {
        JsonArray out = new JsonArray();
        store.deletedItems.stream().filter(x -> x.get("deleted").getAsLong() > since).forEach(x -> out.add(s(x, "id")));
        return out;
    }

    // ---- likes ----

    private JsonArray likes(Store.Session session) { return BackendServer.GSON.toJsonTree(store.likes.get(session.userId())).getAsJsonArray(); }

    private Reply like(Req r, boolean liked) {
        String id = r.param("id");
        if (store.item(id) == null) throw new ApiError(404, store.t("ItemNotFound", r.session().lang(), id));
        Set<String> set = store.likes.get(r.session().userId());
        if (liked ? set.add(id) : set.remove(id)) store.likesChanged.put(r.session().userId(), Store.now());
        return Reply.ok(likes(r.session()));
    }

    // ---- the rest of the catalogue ----

    /** GET categories?appCode=&language=: the tree in the asked language, with visible item counts. */
    private Reply categories(Req r) {
        String lang = r.query().containsKey("language") && !r.query("language", "").isBlank() ? Store.lang(r.query("language", "")) : r.session().lang();
        JsonArray out = new JsonArray();
        for (JsonObject c : store.categories) out.add(category(c, lang));
        return Reply.ok(out);
    }

    private JsonObject category(JsonObject c, String lang) {
        long count = store.items.stream().filter(it -> s(it, "subCategoryId").equals(s(c, "id")) && !b(it, "isHidden") && !b(it, "isDeleted")).count();
        JsonArray subs = new JsonArray();
        for (JsonElement e : a(c, "subCategories")) subs.add(category(e.getAsJsonObject(), lang));
        return json("id", s(c, "id"), "name", loc(c.get("name"), lang), "visualUrl", s(c, "visualUrl"), "isHidden", b(c, "isHidden"),
                "sortOrder", i(c, "sortOrder"), "itemCount", count, "subCategories", subs);
    }

    /** Campaigns running today; a customer user gets those of its customer (type 1), price group (2) and all (3). */
    private JsonArray campaigns(Store.Session session) {
        JsonObject own = session.isSalesPerson() ? null : store.customer(session.code());
        return map(store.campaigns, c -> Sales.running(c) && (own == null || Sales.applies(i(c, "type"), s(c, "code"), own)) ? strip(c) : null);
    }

    private JsonArray preOrders() {
        JsonArray out = new JsonArray();
        List<JsonObject> sorted = new ArrayList<>(store.preOrders);
        sorted.sort(Comparator.comparingInt(o -> i(o, "sortOrder")));
        for (JsonObject h : sorted) {
            JsonObject o = strip(h);
            JsonArray lines = new JsonArray();
            for (JsonElement e : a(h, "preOrderCampaignLines")) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                line.addProperty("headerNo", s(h, "no"));
                if (!line.has("updatedAt")) line.addProperty("updatedAt", Store.iso(LocalDateTime.ofEpochSecond(store.modified(h), 0, java.time.ZoneOffset.UTC)));
                lines.add(line);
            }
            o.add("preOrderCampaignLines", lines);
            o.addProperty("results", lines.size());
            out.add(o);
        }
        return out;
    }

    private JsonArray crossReferences() {
        return map(store.crossReferences, x -> store.item(s(x, "itemId")) == null ? null : strip(x));
    }

    private JsonArray depositReferences() {
        return map(store.depositReferences, x -> {
            JsonObject o = strip(x);
            JsonObject unit = store.unit(store.item(s(x, "itemId")), s(x, "unitOfMeasureCode"));
            if (!o.has("unitOfMeasureId") && unit != null) o.addProperty("unitOfMeasureId", s(unit, "id"));
            return o;
        });
    }

    /** [{keyName, tr, eng, i, fra, deu}]; a language without its own text gets the English one. */
    private JsonArray translations() {
        JsonArray out = new JsonArray();
        for (var e : store.data.getAsJsonObject("translations").entrySet()) {
            JsonObject o = json("keyName", e.getKey());
            for (String lang : LANGS) o.addProperty(lang, loc(e.getValue(), lang));
            out.add(o);
        }
        return out;
    }

    // ---- customers and last prices ----

    /** A sales person gets every customer (the app filters by its settings); a customer user only its own. */
    JsonArray customers(Store.Session session, long since) {
        return map(store.customers, c -> store.modified(c) > since && store.mayAccess(session, s(c, "id")) ? customerJson(c) : null);
    }

    JsonObject customerJson(JsonObject c) {
        JsonObject o = strip(c);
        o.addProperty("balance", store.balance(s(c, "id")));
        return o;
    }

    private Reply customer(Req r) { return Reply.ok(customerJson(store.customer(store.customerFor(r.session(), r.param("id"))))); }

    JsonArray lastPrices(Store.Session session, long since, String customerId, String itemId) {
        return map(store.lastPrices, p -> store.modified(p) > since && store.mayAccess(session, s(p, "customerId"))
                && (customerId == null || s(p, "customerId").equals(customerId)) && (itemId == null || s(p, "itemId").equals(itemId)) ? strip(p) : null);
    }

    // ---- helpers ----

    /** A copy without the server's own bookkeeping. */
    static JsonObject strip(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.remove("modified");
        c.remove("inventoryModified");
        return c;
    }

    private static JsonArray map(List<JsonObject> list, Function<JsonObject, JsonObject> f) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            JsonObject x = f.apply(o);
            if (x != null) out.add(x);
        }
        return out;
    }
}

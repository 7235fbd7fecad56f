/*
 * Backs the UnitOfMeasure model with a Realm table of seven columns: a string id used as primary
 * key, strings code and name, a boxed double quantityPer, a primitive double price, and two lists
 * of Prices links. An instance works as a proxy once c() has loaded its column indexes and
 * ProxyState from the context in BaseRealm.p; the realmGet$ methods then read the Row returned by
 * b.f(), and most realmSet$ methods write to it or to its table. Static helpers build the schema,
 * fill objects from a JSONObject or a streaming JsonReader, copy unmanaged objects into a Realm
 * (e, d, q), write rows directly by primary key (l, m, n, o) and make detached copies (g). Each
 * copy or insert pass shares one cache map keyed by source object, so an object reached twice in
 * one pass yields one row. Prices elements not already in that map are handed to the matching m2_2
 * method.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.aldatix.models.Prices;
import com.aldatix.models.UnitOfMeasure;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides every realmGet$/realmSet$ accessor of UnitOfMeasure so values come from the bound Row
 * rather than from the model object itself; fields a, b, c and d stay null until c() has run.
 */
public class y2_2 extends UnitOfMeasure
    implements RealmObjectProxy {

    // Column indexes of the UnitOfMeasure table
    static final class a_2 extends ColumnInfo {

        long e; // id
        long f; // code
        long g; // name
        long h; // quantityPer
        long i; // price
        long j; // prices
        long k; // minimumQuantityPrices

        a_2(OsSchemaInfo schemaInfo) {
            // The 7 matches the seven lookups below and the seven properties declared in h();
            // adding a column means raising both counts and adding a field here.
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("UnitOfMeasure");
            // Each field keeps the value returned for its column name, and those names are the
            // same strings used in h(), so renaming a property means editing both places.
            this.e = b("id", "id", objectSchemaInfo);
            this.f = b("code", "code", objectSchemaInfo);
            this.g = b("name", "name", objectSchemaInfo);
            this.h = b("quantityPer", "quantityPer", objectSchemaInfo);
            this.i = b("price", "price", objectSchemaInfo);
            this.j = b("prices", "prices", objectSchemaInfo);
            this.k = b("minimumQuantityPrices", "minimumQuantityPrices", objectSchemaInfo);
        }

        /**
         * Copies all seven index fields from src to dst; both arguments are cast to a_2, so any
         * other ColumnInfo subclass throws ClassCastException, and a new index field must be
         * copied here as well.
         */
        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
            dst.k = src.k;
        }
    }

    // expected schema of the UnitOfMeasure table
    private static final OsObjectSchemaInfo e = h();

    // column indexes
    private a_2 a;
    // proxy state
    private ProxyState<UnitOfMeasure> b;
    // cached "prices" list
    private RealmList<Prices> c;
    // cached "minimumQuantityPrices" list
    private RealmList<Prices> d;

    /**
     * Within this class, new instances are made at three places, each right after
     * objectContext.g(...) has loaded the realm, row and column info that c() later reads back.
     */
    y2_2() {
        b.n();
    }

    /**
     * The null check on b makes repeat calls no-ops, so the context is read only the first time.
     * The column info from the context is cast to a_2 and four further values are copied into a
     * fresh ProxyState; every accessor dereferences a and b, so they fail with
     * NullPointerException if this has not run.
     */
    @Override
    public void c() {
        if (b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.p.get();
        a = (a_2) context.c();
        b = new ProxyState<UnitOfMeasure>(this);
        b.p(context.e());
        b.q(context.f());
        b.m(context.b());
        b.o(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        b.e().g();
        // The raw value for column a.e is cast to String; a stored null comes back as null because
        // casting null never throws.
        return (java.lang.String) b.f().z(a.e);
    }

    /**
     * When b.h() is false this always throws RealmException after calling b.e().g(); when b.h() is
     * true the method returns without using value, so no path here writes the id column.
     */
    @Override
    public void realmSet$id(String value) {
        // The primary key is only written while the object is being constructed
        if (!b.h()) {
            b.e().g();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$code() {
        b.e().g();
        return (java.lang.String) b.f().z(a.f);
    }

    /**
     * Two paths: when b.h() is true the write is dropped if b.c() is false, and otherwise goes
     * through the row's table with the row index N() and a trailing true; when b.h() is false it
     * is written directly on the Row. In both paths a null value is routed to a separate call from
     * a non-null string.
     */
    @Override
    public void realmSet$code(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            Row row = b.f();
            if (value == null) {
                row.k().O(a.f, row.N(), true);
            } else {
                row.k().P(a.f, row.N(), value, true);
            }
            return;
        }
        b.e().g();
        if (value == null) {
            b.f().m(a.f);
        } else {
            b.f().g(a.f, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        b.e().g();
        return (java.lang.String) b.f().z(a.g);
    }

    /**
     * Same two-path pattern as realmSet$code, applied to column a.g.
     */
    @Override
    public void realmSet$name(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            Row row = b.f();
            if (value == null) {
                row.k().O(a.g, row.N(), true);
            } else {
                row.k().P(a.g, row.N(), value, true);
            }
            return;
        }
        b.e().g();
        if (value == null) {
            b.f().m(a.g);
        } else {
            b.f().g(a.g, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Double realmGet$quantityPer() {
        b.e().g();
        // quantityPer is a boxed Double, so the null test runs first and returns null instead of
        // casting; the price getter below has no such test and always returns a primitive.
        if (b.f().G(a.h)) {
            return null;
        }
        return (java.lang.Double) b.f().u(a.h);
    }

    /**
     * Same two-path pattern as the string setters, but with the double calls L and K for non-null
     * values; null still goes to the separate null calls.
     */
    @Override
    public void realmSet$quantityPer(Double value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            Row row = b.f();
            if (value == null) {
                row.k().O(a.h, row.N(), true);
            } else {
                row.k().L(a.h, row.N(), value, true);
            }
            return;
        }
        b.e().g();
        if (value == null) {
            b.f().m(a.h);
        } else {
            b.f().K(a.h, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$price() {
        b.e().g();
        // price is declared as a primitive double, so its getter does not test for null.
        return (double) b.f().u(a.i);
    }

    /**
     * No null branch is possible because the parameter is a primitive double; the h() path uses L
     * on the table, the other path K on the Row.
     */
    @Override
    public void realmSet$price(double value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            Row row = b.f();
            row.k().L(a.i, row.N(), value, true);
            return;
        }
        b.e().g();
        b.f().K(a.i, value);
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<Prices> realmGet$prices() {
        b.e().g();
        // use the cached value if available
        if (c != null) {
            return c;
        } else {
            // Built once over the OsList for column a.j and kept in c, so every later call on this
            // proxy returns the same RealmList instance.
            OsList osList = b.f().B(a.j);
            c = new RealmList<Prices>(Prices.class, osList, b.e());
            return c;
        }
    }

    /**
     * In the b.h() branch the call is dropped if b.c() is false or if b.d() contains "prices".
     * When value is non-null and value.G() is false, the list is rebuilt: null and managed items
     * are kept as they are, and every other item is replaced by the result of realm.H(item). The
     * OsList for a.j is then written from the resulting list.
     */
    @Override
    public void realmSet$prices(RealmList<Prices> value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            if (b.d().contains("prices")) {
                return;
            }
            if (value != null && !value.G()) {
                final Realm realm = (Realm) b.e();
                final RealmList<Prices> original = value;
                value = new RealmList<Prices>();
                for (Prices item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add((Prices) realm.H(item));
                    }
                }
            }
        }

        b.e().g();
        OsList links = b.f().B(a.j);
        // When the new list has the same length as Y() reports for the stored list, slot i is
        // written with V for each i; otherwise K() is called, and then k once per element in
        // order. Example: stored 3 and value 3 gives V(0), V(1), V(2) and no K(); stored 3 and
        // value 2 gives K() and then two k calls; a null value reaches only K().
        if (value != null && value.size() == links.Y()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Prices linkedObject = value.get(i);
                b.b(linkedObject);
                // Each element is cast to RealmObjectProxy and its row index N() is what gets
                // stored, so outside the b.h() branch an unmanaged Prices here throws
                // ClassCastException.
                links.V(i, ((RealmObjectProxy) linkedObject).a().f().N());
            }
        } else {
            links.K();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Prices linkedObject = value.get(i);
                b.b(linkedObject);
                links.k(((RealmObjectProxy) linkedObject).a().f().N());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<Prices> realmGet$minimumQuantityPrices() {
        b.e().g();
        // use the cached value if available
        if (d != null) {
            return d;
        } else {
            OsList osList = b.f().B(a.k);
            d = new RealmList<Prices>(Prices.class, osList, b.e());
            return d;
        }
    }

    /**
     * Same as realmSet$prices, but for column a.k, and with "minimumQuantityPrices" as the name
     * checked against b.d().
     */
    @Override
    public void realmSet$minimumQuantityPrices(RealmList<Prices> value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            // The check uses the exact property name string, so it must change together with the
            // names in h() and the a_2 constructor.
            if (b.d().contains("minimumQuantityPrices")) {
                return;
            }
            if (value != null && !value.G()) {
                final Realm realm = (Realm) b.e();
                final RealmList<Prices> original = value;
                value = new RealmList<Prices>();
                for (Prices item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add((Prices) realm.H(item));
                    }
                }
            }
        }

        b.e().g();
        OsList links = b.f().B(a.k);
        // Same length rule as realmSet$prices: equal sizes overwrite slots with V, unequal sizes
        // or a null value go through K() first.
        if (value != null && value.size() == links.Y()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Prices linkedObject = value.get(i);
                b.b(linkedObject);
                links.V(i, ((RealmObjectProxy) linkedObject).a().f().N());
            }
        } else {
            links.K();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Prices linkedObject = value.get(i);
                b.b(linkedObject);
                links.k(((RealmObjectProxy) linkedObject).a().f().N());
            }
        }
    }

    @Override
    public ProxyState a() {
        // Returns null until c() has run on this instance.
        return b;
    }

    /**
     * Declares the properties in the same order the a_2 constructor reads them: five scalar
     * properties through c(...) and two lists of "Prices" links through b(...). The 7 passed to
     * the builder equals the seven properties added below, and id is the only scalar whose fourth
     * argument is true.
     */
    private static OsObjectSchemaInfo h() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "UnitOfMeasure", false, 7, 0);
        builder.c("", "id", RealmFieldType.STRING, true, false, false);
        builder.c("", "code", RealmFieldType.STRING, false, false, false);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        builder.c("", "quantityPer", RealmFieldType.DOUBLE, false, false, false);
        builder.c("", "price", RealmFieldType.DOUBLE, false, false, true);
        builder.b("", "prices", RealmFieldType.LIST, "Prices");
        builder.b("", "minimumQuantityPrices", RealmFieldType.LIST, "Prices");
        return builder.d();
    }

    /**
     * Returns the single schema instance built by h() when the class is initialised; calls do not
     * rebuild it.
     */
    public static OsObjectSchemaInfo k() {
        return e;
    }

    /**
     * Makes a new a_2 on each call, so callers that need one shared index set must keep the
     * returned object.
     */
    public static a_2 f(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * With update true, the row for the JSON id is looked up first (table.i for a JSON null id,
     * table.j for a string id), and a result other than -1 is wrapped in a new proxy. Otherwise a
     * new object is made through realm.M with the id and excludeFields. Each remaining field is
     * applied only when its key is present, so absent keys leave an existing row's values
     * untouched.
     */
    @SuppressWarnings("cast")
    public static UnitOfMeasure i(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The capacity of 2 matches the most names it can receive: the two list properties.
        final List<String> excludeFields = new ArrayList<String>(2);
        y2_2 obj = null;
        if (update) {
            Table table = realm.Z(UnitOfMeasure.class);
            a_2 columnInfo = (a_2) realm.w().f(UnitOfMeasure.class);
            long pkColumnIndex = columnInfo.e;
            long rowIndex;
            if (json.isNull("id")) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.p.get();
                try {
                    // The finally block makes sure objectContext.a() runs after g(...) even when
                    // the proxy constructor throws.
                    objectContext.g(realm, table.x(rowIndex), realm.w().f(UnitOfMeasure.class), false, Collections.<String> emptyList());
                    obj = new y2_2();
                } finally {
                    objectContext.a();
                }
            }
        }
        // obj is still null when update was false or no row matched, which is the only case where
        // realm.M is reached.
        if (obj == null) {
            if (json.has("prices")) {
                excludeFields.add("prices");
            }
            if (json.has("minimumQuantityPrices")) {
                excludeFields.add("minimumQuantityPrices");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // A JSON null id is passed on as a null key; only a missing "id" key is
                    // rejected below.
                    obj = (y2_2) realm.M(UnitOfMeasure.class, null, true, excludeFields);
                } else {
                    obj = (y2_2) realm.M(UnitOfMeasure.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // For code, name and quantityPer a JSON null writes null through the setter, and a present
        // value overwrites; an absent key skips the field.
        if (json.has("code")) {
            if (json.isNull("code")) {
                obj.realmSet$code(null);
            } else {
                obj.realmSet$code((String) json.getString("code"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("quantityPer")) {
            if (json.isNull("quantityPer")) {
                obj.realmSet$quantityPer(null);
            } else {
                obj.realmSet$quantityPer((double) json.getDouble("quantityPer"));
            }
        }
        // price is a primitive double, so a JSON null is rejected here; code, name and quantityPer
        // have already been written by the time this throws.
        if (json.has("price")) {
            if (json.isNull("price")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'price' to null.");
            } else {
                obj.realmSet$price((double) json.getDouble("price"));
            }
        }
        // A non-null array replaces the stored list: clear() runs first, then each element is
        // turned into a Prices by m2_2.i with the same update flag and appended in array order.
        // Example: an array of 2 leaves exactly 2 links whatever the list held before.
        if (json.has("prices")) {
            if (json.isNull("prices")) {
                obj.realmSet$prices(null);
            } else {
                // realmGet$prices() returns the cached list c, so every call in the loop below
                // appends to the same instance.
                obj.realmGet$prices().clear();
                JSONArray array = json.getJSONArray("prices");
                for (int i = 0; i < array.length(); i++) {
                    Prices item = m2_2.i(realm, array.getJSONObject(i), update);
                    obj.realmGet$prices().add(item);
                }
            }
        }
        // Same replace-or-null handling as "prices", applied to minimumQuantityPrices.
        if (json.has("minimumQuantityPrices")) {
            if (json.isNull("minimumQuantityPrices")) {
                obj.realmSet$minimumQuantityPrices(null);
            } else {
                obj.realmGet$minimumQuantityPrices().clear();
                JSONArray array = json.getJSONArray("minimumQuantityPrices");
                for (int i = 0; i < array.length(); i++) {
                    Prices item = m2_2.i(realm, array.getJSONObject(i), update);
                    obj.realmGet$minimumQuantityPrices().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into a new UnitOfMeasure, then passes it to realm.H as the last step,
     * so no Realm call is made until the whole object has been read. Keys may come in any order,
     * and the id check runs only after endObject, so a missing id is reported once the whole
     * object has been consumed.
     */
    @SuppressWarnings("cast")
    public static UnitOfMeasure j(Realm realm, JsonReader reader)
        throws IOException {
        UnitOfMeasure obj = new UnitOfMeasure();
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The NULL token is consumed with skipValue() because JsonReader.nextString()
                // throws IllegalStateException on a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$id(null);
                } else {
                    obj.realmSet$id((String) reader.nextString());
                }
                // Set for a null id as well, so a JSON null id counts as a present key.
                jsonHasPrimaryKey = true;
            } else if (name.equals("code")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$code(null);
                } else {
                    obj.realmSet$code((String) reader.nextString());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$name(null);
                } else {
                    obj.realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("quantityPer")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$quantityPer(null);
                } else {
                    obj.realmSet$quantityPer((double) reader.nextDouble());
                }
            } else if (name.equals("price")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // skipValue() runs before the throw, so the reader has already moved past the
                    // null token when the exception leaves.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'price' to null.");
                } else {
                    obj.realmSet$price((double) reader.nextDouble());
                }
            } else if (name.equals("prices")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$prices(null);
                } else {
                    // Elements are read with m2_2.j until the array ends and appended in stream
                    // order; beginArray() and endArray() must bracket the loop for the reader to
                    // stay in step.
                    obj.realmSet$prices(new RealmList<Prices>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Prices item = m2_2.j(realm, reader);
                        obj.realmGet$prices().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("minimumQuantityPrices")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$minimumQuantityPrices(null);
                } else {
                    obj.realmSet$minimumQuantityPrices(new RealmList<Prices>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Prices item = m2_2.j(realm, reader);
                        obj.realmGet$minimumQuantityPrices().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped with skipValue(), which also steps over any nested
                // object or array they hold.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The object is handed to realm.H only after the id check, so input without an id never
        // reaches the Realm here.
        return (UnitOfMeasure) realm.H(obj);
    }

    /**
     * Returns object unchanged when it is a non-frozen proxy whose Realm has the same v() as
     * realm, and throws IllegalArgumentException when the g values of the two Realms differ.
     * Otherwise it returns a copy already held in cache, updates an existing row through q when
     * update is true and a row with the same id exists, or creates a new row through d.
     */
    public static UnitOfMeasure e(Realm realm, a_2 columnInfo, UnitOfMeasure object, boolean update, Map cache, Set flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().e() != null) {
                final BaseRealm otherRealm = proxy.a().e();
                if (otherRealm.g != realm.g) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.v().equals(realm.v())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.p.get();
        // The cache is consulted only after the same-Realm check, so a proxy already in this Realm
        // is returned without touching the cache.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (UnitOfMeasure) cachedRealmObject;
        }
        y2_2 realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.Z(UnitOfMeasure.class);
            long pkColumnIndex = columnInfo.e;
            String value = object.realmGet$id();
            long rowIndex;
            if (value == null) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, value);
            }
            // -1 means no row has this id, so canUpdate turns false and the object goes to d; d
            // still receives the original update flag, so its Prices elements are copied with
            // update true.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.x(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new y2_2();
                    // The wrapper is put in the cache before q runs, so any later lookup of this
                    // source object in the same pass gets this wrapper instead of a second copy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        return (canUpdate) ? q(realm, columnInfo, realmObject, object, cache, flags) : d(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from the five scalar values, wraps it with p() and caches the wrapper
     * before filling the lists. For each list, a null source list is left as the new row has it;
     * otherwise the managed list is cleared and each element is taken from cache or copied through
     * m2_2.e with the same update flag, in source order.
     */
    public static UnitOfMeasure d(Realm realm, a_2 columnInfo, UnitOfMeasure newObject, boolean update, Map cache, Set flags) {
        // A source object already copied in this pass returns its existing copy, so it never gets
        // a second row.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UnitOfMeasure) cachedRealmObject;
        }

        Table table = realm.Z(UnitOfMeasure.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.l(columnInfo.e, newObject.realmGet$id());
        builder.l(columnInfo.f, newObject.realmGet$code());
        builder.l(columnInfo.g, newObject.realmGet$name());
        builder.c(columnInfo.h, newObject.realmGet$quantityPer());
        builder.c(columnInfo.i, newObject.realmGet$price());

        // Create the underlying object and cache it before setting any object/objectlist references
        Row row = builder.m();
        y2_2 realmObjectCopy = p(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects through a list
        RealmList<Prices> pricesList = newObject.realmGet$prices();
        if (pricesList != null) {
            RealmList<Prices> pricesRealmList = realmObjectCopy.realmGet$prices();
            pricesRealmList.clear();
            for (int i = 0; i < pricesList.size(); i++) {
                Prices pricesItem = pricesList.get(i);
                // The cache holds proxies in this pass, so a hit is a Prices that was already
                // copied and is linked again instead of being copied twice.
                Prices cachePrices = (Prices) cache.get(pricesItem);
                if (cachePrices != null) {
                    pricesRealmList.add(cachePrices);
                } else {
                    pricesRealmList.add(m2_2.e(realm, (m2_2.a_2) realm.w().f(Prices.class), pricesItem, update, cache, flags));
                }
            }
        }

        RealmList<Prices> minimumQuantityPricesList = newObject.realmGet$minimumQuantityPrices();
        if (minimumQuantityPricesList != null) {
            RealmList<Prices> minimumQuantityPricesRealmList = realmObjectCopy.realmGet$minimumQuantityPrices();
            minimumQuantityPricesRealmList.clear();
            for (int i = 0; i < minimumQuantityPricesList.size(); i++) {
                Prices minimumQuantityPricesItem = minimumQuantityPricesList.get(i);
                Prices cachePrices = (Prices) cache.get(minimumQuantityPricesItem);
                if (cachePrices != null) {
                    minimumQuantityPricesRealmList.add(cachePrices);
                } else {
                    minimumQuantityPricesRealmList.add(m2_2.e(realm, (m2_2.a_2) realm.w().f(Prices.class), minimumQuantityPricesItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes object straight to the table by primary key and returns its row index, making no
     * proxy objects. A non-frozen proxy whose Realm has the same v() returns its own row index
     * without writing. Otherwise the row is found by id, or created with
     * OsObject.createRowWithPrimaryKey when the search gives -1.
     */
    public static long l(Realm realm, UnitOfMeasure object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().e() != null && proxy.a().e().v().equals(realm.v())) {
                return proxy.a().f().N();
            }
        }
        Table table = realm.Z(UnitOfMeasure.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.w().f(UnitOfMeasure.class);
        long pkColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.R(primaryKeyValue);
        }
        // Here the cache maps objects to Long row indexes, while d and e store proxies; one map
        // cannot serve both kinds of pass, since the casts would throw ClassCastException.
        cache.put(object, rowIndex);
        // Null code, name and quantityPer are skipped rather than written, so on an existing row
        // those columns keep their old values; price is always written because it cannot be null.
        String realmGet$code = object.realmGet$code();
        if (realmGet$code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$code, false);
        }
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$name, false);
        }
        Double realmGet$quantityPer = object.realmGet$quantityPer();
        if (realmGet$quantityPer != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.h, rowIndex, realmGet$quantityPer, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.i, rowIndex, object.realmGet$price(), false);

        RealmList<Prices> pricesList = object.realmGet$prices();
        if (pricesList != null) {
            // Elements are appended with k to the row's OsList without calling K() first, unlike
            // n(); each index comes from cache or from m2_2.l, which also records it there.
            OsList pricesOsList = new OsList(table.x(rowIndex), columnInfo.j);
            for (Prices pricesItem : pricesList) {
                Long cacheItemIndexprices = (Long) cache.get(pricesItem);
                if (cacheItemIndexprices == null) {
                    cacheItemIndexprices = m2_2.l(realm, pricesItem, cache);
                }
                pricesOsList.k(cacheItemIndexprices);
            }
        }

        RealmList<Prices> minimumQuantityPricesList = object.realmGet$minimumQuantityPrices();
        if (minimumQuantityPricesList != null) {
            OsList minimumQuantityPricesOsList = new OsList(table.x(rowIndex), columnInfo.k);
            for (Prices minimumQuantityPricesItem : minimumQuantityPricesList) {
                Long cacheItemIndexminimumQuantityPrices = (Long) cache.get(minimumQuantityPricesItem);
                if (cacheItemIndexminimumQuantityPrices == null) {
                    cacheItemIndexminimumQuantityPrices = m2_2.l(realm, minimumQuantityPricesItem, cache);
                }
                minimumQuantityPricesOsList.k(cacheItemIndexminimumQuantityPrices);
            }
        }
        return rowIndex;
    }

    /**
     * Works like l for every object the iterator yields, looking up the table, native pointer and
     * column info once for the whole batch. No index is returned; each object's row index is left
     * in cache instead.
     */
    public static void m(Realm realm, Iterator objects, Map cache) {
        Table table = realm.Z(UnitOfMeasure.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.w().f(UnitOfMeasure.class);
        long pkColumnIndex = columnInfo.e;
        UnitOfMeasure object = null;
        while (objects.hasNext()) {
            object = (UnitOfMeasure) objects.next();
            // Objects already in cache are skipped, so an object listed twice, or already written
            // while handling another object's list, is processed only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.a().e() != null && proxy.a().e().v().equals(realm.v())) {
                        // A same-Realm proxy only records its existing row index and moves on with
                        // continue, so none of its fields are written.
                        cache.put(object, proxy.a().f().N());
                        continue;
                    }
                }
                String primaryKeyValue = object.realmGet$id();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.R(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                // As in l, null scalars leave the stored column unchanged and price is always
                // written.
                String realmGet$code = object.realmGet$code();
                if (realmGet$code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$code, false);
                }
                String realmGet$name = object.realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$name, false);
                }
                Double realmGet$quantityPer = object.realmGet$quantityPer();
                if (realmGet$quantityPer != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.h, rowIndex, realmGet$quantityPer, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.i, rowIndex, object.realmGet$price(), false);

                RealmList<Prices> pricesList = object.realmGet$prices();
                if (pricesList != null) {
                    // As in l, links are appended with k and K() is never called first.
                    OsList pricesOsList = new OsList(table.x(rowIndex), columnInfo.j);
                    for (Prices pricesItem : pricesList) {
                        Long cacheItemIndexprices = (Long) cache.get(pricesItem);
                        if (cacheItemIndexprices == null) {
                            cacheItemIndexprices = m2_2.l(realm, pricesItem, cache);
                        }
                        pricesOsList.k(cacheItemIndexprices);
                    }
                }

                RealmList<Prices> minimumQuantityPricesList = object.realmGet$minimumQuantityPrices();
                if (minimumQuantityPricesList != null) {
                    OsList minimumQuantityPricesOsList = new OsList(table.x(rowIndex), columnInfo.k);
                    for (Prices minimumQuantityPricesItem : minimumQuantityPricesList) {
                        Long cacheItemIndexminimumQuantityPrices = (Long) cache.get(minimumQuantityPricesItem);
                        if (cacheItemIndexminimumQuantityPrices == null) {
                            cacheItemIndexminimumQuantityPrices = m2_2.l(realm, minimumQuantityPricesItem, cache);
                        }
                        minimumQuantityPricesOsList.k(cacheItemIndexminimumQuantityPrices);
                    }
                }
            }
        }
    }

    /**
     * Like l, but it replaces the stored values: null code, name and quantityPer are written as
     * null with nativeSetNull, and each list is rewritten to match the source. Nested Prices go
     * through m2_2.n, not m2_2.l. Unlike l, nothing further is called when a row with the id
     * already exists.
     */
    public static long n(Realm realm, UnitOfMeasure object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().e() != null && proxy.a().e().v().equals(realm.v())) {
                return proxy.a().f().N();
            }
        }
        Table table = realm.Z(UnitOfMeasure.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.w().f(UnitOfMeasure.class);
        long pkColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A row is created only when the search gives -1; an existing row is reused and
        // overwritten below.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$code = object.realmGet$code();
        if (realmGet$code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$code, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
        }
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
        }
        Double realmGet$quantityPer = object.realmGet$quantityPer();
        if (realmGet$quantityPer != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.h, rowIndex, realmGet$quantityPer, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.i, rowIndex, object.realmGet$price(), false);

        // The OsList is opened even for a null source list, because the else branch needs it to
        // call K().
        OsList pricesOsList = new OsList(table.x(rowIndex), columnInfo.j);
        RealmList<Prices> pricesList = object.realmGet$prices();
        if (pricesList != null && pricesList.size() == pricesOsList.Y()) {
            // Lists of equal length are overwritten element by element
            int objects = pricesList.size();
            for (int i = 0; i < objects; i++) {
                Prices pricesItem = pricesList.get(i);
                Long cacheItemIndexprices = (Long) cache.get(pricesItem);
                if (cacheItemIndexprices == null) {
                    cacheItemIndexprices = m2_2.n(realm, pricesItem, cache);
                }
                pricesOsList.V(i, cacheItemIndexprices);
            }
        } else {
            // Reached for unequal lengths or a null source list. Example: stored 2 and source 3
            // gives K() and then three k calls; a null source gives K() only.
            pricesOsList.K();
            if (pricesList != null) {
                for (Prices pricesItem : pricesList) {
                    Long cacheItemIndexprices = (Long) cache.get(pricesItem);
                    if (cacheItemIndexprices == null) {
                        cacheItemIndexprices = m2_2.n(realm, pricesItem, cache);
                    }
                    pricesOsList.k(cacheItemIndexprices);
                }
            }
        }

        OsList minimumQuantityPricesOsList = new OsList(table.x(rowIndex), columnInfo.k);
        RealmList<Prices> minimumQuantityPricesList = object.realmGet$minimumQuantityPrices();
        if (minimumQuantityPricesList != null && minimumQuantityPricesList.size() == minimumQuantityPricesOsList.Y()) {
            // Lists of equal length are overwritten element by element
            int objects = minimumQuantityPricesList.size();
            for (int i = 0; i < objects; i++) {
                Prices minimumQuantityPricesItem = minimumQuantityPricesList.get(i);
                Long cacheItemIndexminimumQuantityPrices = (Long) cache.get(minimumQuantityPricesItem);
                if (cacheItemIndexminimumQuantityPrices == null) {
                    cacheItemIndexminimumQuantityPrices = m2_2.n(realm, minimumQuantityPricesItem, cache);
                }
                minimumQuantityPricesOsList.V(i, cacheItemIndexminimumQuantityPrices);
            }
        } else {
            minimumQuantityPricesOsList.K();
            if (minimumQuantityPricesList != null) {
                for (Prices minimumQuantityPricesItem : minimumQuantityPricesList) {
                    Long cacheItemIndexminimumQuantityPrices = (Long) cache.get(minimumQuantityPricesItem);
                    if (cacheItemIndexminimumQuantityPrices == null) {
                        cacheItemIndexminimumQuantityPrices = m2_2.n(realm, minimumQuantityPricesItem, cache);
                    }
                    minimumQuantityPricesOsList.k(cacheItemIndexminimumQuantityPrices);
                }
            }
        }
        return rowIndex;
    }

    /**
     * Works like n for every object the iterator yields, with the same cache rules as m: objects
     * already cached are skipped and same-Realm proxies only record their row index.
     */
    public static void o(Realm realm, Iterator objects, Map cache) {
        Table table = realm.Z(UnitOfMeasure.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.w().f(UnitOfMeasure.class);
        long pkColumnIndex = columnInfo.e;
        UnitOfMeasure object = null;
        while (objects.hasNext()) {
            object = (UnitOfMeasure) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.a().e() != null && proxy.a().e().v().equals(realm.v())) {
                        cache.put(object, proxy.a().f().N());
                        continue;
                    }
                }
                String primaryKeyValue = object.realmGet$id();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                // The index is cached before the lists are written, so a Prices graph that leads
                // back to this object through m2_2.n finds it in the map.
                cache.put(object, rowIndex);
                String realmGet$code = object.realmGet$code();
                if (realmGet$code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$code, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
                }
                String realmGet$name = object.realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
                }
                Double realmGet$quantityPer = object.realmGet$quantityPer();
                if (realmGet$quantityPer != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.h, rowIndex, realmGet$quantityPer, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.i, rowIndex, object.realmGet$price(), false);

                OsList pricesOsList = new OsList(table.x(rowIndex), columnInfo.j);
                RealmList<Prices> pricesList = object.realmGet$prices();
                // The count variable is named objectsCount because objects is already the Iterator
                // parameter.
                if (pricesList != null && pricesList.size() == pricesOsList.Y()) {
                    // Lists of equal length are overwritten element by element
                    int objectsCount = pricesList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        Prices pricesItem = pricesList.get(i);
                        Long cacheItemIndexprices = (Long) cache.get(pricesItem);
                        if (cacheItemIndexprices == null) {
                            cacheItemIndexprices = m2_2.n(realm, pricesItem, cache);
                        }
                        pricesOsList.V(i, cacheItemIndexprices);
                    }
                } else {
                    pricesOsList.K();
                    if (pricesList != null) {
                        for (Prices pricesItem : pricesList) {
                            Long cacheItemIndexprices = (Long) cache.get(pricesItem);
                            if (cacheItemIndexprices == null) {
                                cacheItemIndexprices = m2_2.n(realm, pricesItem, cache);
                            }
                            pricesOsList.k(cacheItemIndexprices);
                        }
                    }
                }

                // Same equal-length-or-rewrite rule as the prices list above.
                OsList minimumQuantityPricesOsList = new OsList(table.x(rowIndex), columnInfo.k);
                RealmList<Prices> minimumQuantityPricesList = object.realmGet$minimumQuantityPrices();
                if (minimumQuantityPricesList != null && minimumQuantityPricesList.size() == minimumQuantityPricesOsList.Y()) {
                    // Lists of equal length are overwritten element by element
                    int objectsCount = minimumQuantityPricesList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        Prices minimumQuantityPricesItem = minimumQuantityPricesList.get(i);
                        Long cacheItemIndexminimumQuantityPrices = (Long) cache.get(minimumQuantityPricesItem);
                        if (cacheItemIndexminimumQuantityPrices == null) {
                            cacheItemIndexminimumQuantityPrices = m2_2.n(realm, minimumQuantityPricesItem, cache);
                        }
                        minimumQuantityPricesOsList.V(i, cacheItemIndexminimumQuantityPrices);
                    }
                } else {
                    minimumQuantityPricesOsList.K();
                    if (minimumQuantityPricesList != null) {
                        for (Prices minimumQuantityPricesItem : minimumQuantityPricesList) {
                            Long cacheItemIndexminimumQuantityPrices = (Long) cache.get(minimumQuantityPricesItem);
                            if (cacheItemIndexminimumQuantityPrices == null) {
                                cacheItemIndexminimumQuantityPrices = m2_2.n(realm, minimumQuantityPricesItem, cache);
                            }
                            minimumQuantityPricesOsList.k(cacheItemIndexminimumQuantityPrices);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy down to maxDepth, returning null past that depth or for null input.
     * The cache maps each managed object to a CacheData: a repeat at the same or a deeper level
     * returns the stored copy as it is, while a repeat at a shallower level reuses that copy,
     * records the smaller depth in a and fills it again so its lists can go deeper. Example: with
     * maxDepth 1 the root at depth 0 gets both lists, and their Prices are copied at depth 1.
     */
    public static UnitOfMeasure g(UnitOfMeasure realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        UnitOfMeasure unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new UnitOfMeasure();
            // The entry is cached before the fields are copied, so a cycle back to this object
            // returns the copy already in progress instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (UnitOfMeasure)cachedObject.b;
            }
            unmanagedObject = (UnitOfMeasure)cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().e();

        // Deep copy of all fields (except RealmList fields containing objects that has to be done later)
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$code(realmObject.realmGet$code());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$quantityPer(realmObject.realmGet$quantityPer());
        unmanagedObject.realmSet$price(realmObject.realmGet$price());
        // At currentDepth == maxDepth the lists are set to null rather than emptied, which marks
        // that the copy stopped at this depth.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$prices(null);
        } else {
            RealmList<Prices> managedpricesList = realmObject.realmGet$prices();
            RealmList<Prices> unmanagedpricesList = new RealmList<Prices>();
            unmanagedObject.realmSet$prices(unmanagedpricesList);
            // Each element is copied one level deeper through m2_2.g, so a Prices at depth
            // currentDepth + 1 beyond maxDepth comes back null and null is added to the list.
            int nextDepth = currentDepth + 1;
            int size = managedpricesList.size();
            for (int i = 0; i < size; i++) {
                Prices item = m2_2.g(managedpricesList.get(i), nextDepth, maxDepth, cache);
                unmanagedpricesList.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$minimumQuantityPrices(null);
        } else {
            RealmList<Prices> managedminimumQuantityPricesList = realmObject.realmGet$minimumQuantityPrices();
            RealmList<Prices> unmanagedminimumQuantityPricesList = new RealmList<Prices>();
            unmanagedObject.realmSet$minimumQuantityPrices(unmanagedminimumQuantityPricesList);
            int nextDepth = currentDepth + 1;
            int size = managedminimumQuantityPricesList.size();
            for (int i = 0; i < size; i++) {
                Prices item = m2_2.g(managedminimumQuantityPricesList.get(i), nextDepth, maxDepth, cache);
                unmanagedminimumQuantityPricesList.add(item);
            }
        }

        return unmanagedObject;
    }

    static y2_2 p(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.p.get();
        // The context is filled with this realm, the row and the column info for UnitOfMeasure
        // just before the constructor runs, and objectContext.a() is called right after it.
        objectContext.g(realm, row, realm.w().f(UnitOfMeasure.class), false, Collections.<String> emptyList());
        y2_2 obj = new y2_2();
        objectContext.a();
        return obj;
    }

    /**
     * Update path used by e when a row with the same id exists: all five scalar values and both
     * lists are placed in a new OsObjectBuilder, then builder.n() is called and realmObject, the
     * wrapper made in e, is returned. A null source list is given to the builder as an empty
     * RealmList, unlike d, which leaves the list as it is.
     */
    static UnitOfMeasure q(Realm realm, a_2 columnInfo, UnitOfMeasure realmObject, UnitOfMeasure newObject, Map cache, Set flags) {
        Table table = realm.Z(UnitOfMeasure.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.l(columnInfo.e, newObject.realmGet$id());
        builder.l(columnInfo.f, newObject.realmGet$code());
        builder.l(columnInfo.g, newObject.realmGet$name());
        builder.c(columnInfo.h, newObject.realmGet$quantityPer());
        builder.c(columnInfo.i, newObject.realmGet$price());

        // Add all object list fields
        RealmList<Prices> pricesList = newObject.realmGet$prices();
        if (pricesList != null) {
            RealmList<Prices> pricesManagedCopy = new RealmList<Prices>();
            for (int i = 0; i < pricesList.size(); i++) {
                Prices pricesItem = pricesList.get(i);
                Prices cachepricesItem = (Prices) cache.get(pricesItem);
                if (cachepricesItem != null) {
                    pricesManagedCopy.add(cachepricesItem);
                } else {
                    // update is passed as true here whatever the caller used, so nested Prices
                    // with existing rows are updated as well.
                    pricesManagedCopy.add(m2_2.e(realm, (m2_2.a_2) realm.w().f(Prices.class), pricesItem, true, cache, flags));
                }
            }
            builder.k(columnInfo.j, pricesManagedCopy);
        } else {
            builder.k(columnInfo.j, new RealmList<Prices>());
        }

        RealmList<Prices> minimumQuantityPricesList = newObject.realmGet$minimumQuantityPrices();
        if (minimumQuantityPricesList != null) {
            RealmList<Prices> minimumQuantityPricesManagedCopy = new RealmList<Prices>();
            for (int i = 0; i < minimumQuantityPricesList.size(); i++) {
                Prices minimumQuantityPricesItem = minimumQuantityPricesList.get(i);
                Prices cacheminimumQuantityPricesItem = (Prices) cache.get(minimumQuantityPricesItem);
                if (cacheminimumQuantityPricesItem != null) {
                    minimumQuantityPricesManagedCopy.add(cacheminimumQuantityPricesItem);
                } else {
                    minimumQuantityPricesManagedCopy.add(m2_2.e(realm, (m2_2.a_2) realm.w().f(Prices.class), minimumQuantityPricesItem, true, cache, flags));
                }
            }
            builder.k(columnInfo.k, minimumQuantityPricesManagedCopy);
        } else {
            builder.k(columnInfo.k, new RealmList<Prices>());
        }

        // builder.n() is the last call, after every value and list has been added to the builder.
        builder.n();
        return realmObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid is false, before any getter runs. Lists
     * show only their size, e.g. "{prices:RealmList<Prices>[2]}" for two links, and each non-null
     * string getter is called twice.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("UnitOfMeasure = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{code:");
        stringBuilder.append(realmGet$code() != null ? realmGet$code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quantityPer:");
        stringBuilder.append(realmGet$quantityPer() != null ? realmGet$quantityPer() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:");
        stringBuilder.append(realmGet$price());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{prices:");
        stringBuilder.append("RealmList<Prices>[").append(realmGet$prices().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{minimumQuantityPrices:");
        stringBuilder.append("RealmList<Prices>[").append(realmGet$minimumQuantityPrices().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash comes from the Realm's v(), the table's u() and the row index N(), never from field
     * values, so editing a field does not change it. The long index is folded with XOR of its high
     * and low halves; for example rowIndex 4294967297 gives 4294967296, which the int cast turns
     * into 0.
     */
    @Override
    public int hashCode() {
        String realmName = b.e().v();
        String tableName = b.f().k().u();
        long rowIndex = b.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only for the same class with the same Realm v() and z(), equal realm.j.getVersionID()
     * values, the same table u() and the same row index N(); field values are never compared,
     * which keeps this in line with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        y2_2 aUnitOfMeasure = (y2_2)o;

        BaseRealm realm = b.e();
        BaseRealm otherRealm = aUnitOfMeasure.b.e();
        String path1 = realm.v();
        String path2 = otherRealm.v();
        // The comparison is null-safe: two null paths count as equal, while one null path against
        // one non-null path does not.
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (realm.z() != otherRealm.z()) return false;
        if (!realm.j.getVersionID().equals(otherRealm.j.getVersionID())) return false;
        String tableName1 = b.f().k().u();
        String tableName2 = aUnitOfMeasure.b.f().k().u();
        if (tableName1 != null ? !tableName1.equals(tableName2) : tableName2 != null) return false;
        if (b.f().N() != aUnitOfMeasure.b.f().N())
            return false;

        return true;
    }
}

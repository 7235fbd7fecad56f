/*
 * Backs a CrossReference with a table row rather than Java fields: getters read columns through
 * the ProxyState in b, and setters write them, taking a separate branch when b.h() is true. The
 * nested a_2 holds the six column keys resolved from the "CrossReference" schema, and the static
 * h() builds the matching schema description. Static methods bring data in and out: i and j build
 * objects from a JSONObject or a streaming JsonReader, e, d and q copy or update an object graph
 * through an identity cache, l/m and n/o write straight to the native table after a primary-key
 * lookup, and g makes a depth-limited detached copy. Links to Item and UnitOfMeasure are handed to
 * c2_2 and y2_2 with the same cache, so an object shared by several parents is handled once. Every
 * creation site here sets the per-thread BaseRealm.p context before calling new u1_2() and resets
 * it afterwards, and c() reads the column info and proxy state from that context.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.aldatix.models.CrossReference;
import com.aldatix.models.Item;
import com.aldatix.models.UnitOfMeasure;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class u1_2 extends CrossReference
    implements RealmObjectProxy {

    /**
     * Holds one column key per property, resolved by name from the "CrossReference" schema: e for
     * id, f for barcode, g for unitOfMeasureCode, h for itemId, i for the item link and j for the
     * UnitOfMeasure link. Every getter, setter and bulk writer in this class indexes the row
     * through these keys.
     */
    @SuppressWarnings("unused")
    static final class a_2 extends ColumnInfo {
        long e;
        long f;
        long g;
        long h;
        long i;
        long j;

        a_2(OsSchemaInfo schemaInfo) {
            // The 6 passed here matches the six properties looked up below and the six added by
            // h().
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("CrossReference");
            this.e = b("id", "id", objectSchemaInfo);
            this.f = b("barcode", "barcode", objectSchemaInfo);
            this.g = b("unitOfMeasureCode", "unitOfMeasureCode", objectSchemaInfo);
            this.h = b("itemId", "itemId", objectSchemaInfo);
            this.i = b("item", "item", objectSchemaInfo);
            this.j = b("UnitOfMeasure", "UnitOfMeasure", objectSchemaInfo);
        }

        @Override
        protected final void c(final ColumnInfo src, final ColumnInfo dst) {
            final a_2 srcInfo = (a_2) src;
            final a_2 dstInfo = (a_2) dst;
            dstInfo.e = srcInfo.e;
            dstInfo.f = srcInfo.f;
            dstInfo.g = srcInfo.g;
            dstInfo.h = srcInfo.h;
            dstInfo.i = srcInfo.i;
            dstInfo.j = srcInfo.j;
        }
    }

    /**
     * Built once when the class loads, so k() returns the same schema description on every call
     * without rebuilding it.
     */
    private static final OsObjectSchemaInfo c = h();

    /**
     * Stays null until c() runs. Every accessor dereferences it to find its column key.
     */
    private a_2 a;
    /**
     * c() returns early when this is already set, so the state is created at most once per
     * instance and never replaced.
     */
    private ProxyState<CrossReference> b;

    u1_2() {
        b.n();
    }

    @Override
    @SuppressWarnings("cast")
    public void c() {
        if (b != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.p.get();
        a = (a_2) context.c();
        b = new ProxyState<CrossReference>(this);
        b.p(context.e());
        b.q(context.f());
        b.m(context.b());
        b.o(context.d());
    }

    @Override
    public ProxyState<?> a() {
        return b;
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$id() {
        b.e().g();
        return (java.lang.String) b.f().z(a.e);
    }

    /**
     * When b.h() is false, the setter calls g() and then throws, so id can't change once the row
     * exists. When b.h() is true, the call returns without writing anything, so the passed value
     * is ignored.
     */
    public void realmSet$id(java.lang.String value) {
        if (!b.h()) {
            b.e().g();
            // Primary Key
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$barcode() {
        b.e().g();
        return (java.lang.String) b.f().z(a.f);
    }

    /**
     * Two write paths. When b.h() is true, the setter does nothing unless b.c() is true, then
     * writes through the row's table using the row key N(): O stores a null and P stores a string,
     * each with a final true flag. Otherwise it calls g() first, then m() clears the column or
     * g(column, value) sets it.
     */
    public void realmSet$barcode(java.lang.String value) {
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
        } else {
            b.e().g();
            if (value == null) {
                b.f().m(a.f);
            } else {
                b.f().g(a.f, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$unitOfMeasureCode() {
        b.e().g();
        return (java.lang.String) b.f().z(a.g);
    }

    /**
     * Same two-path write as realmSet$barcode, aimed at column a.g.
     */
    public void realmSet$unitOfMeasureCode(java.lang.String value) {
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
        } else {
            b.e().g();
            if (value == null) {
                b.f().m(a.g);
            } else {
                b.f().g(a.g, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$itemId() {
        b.e().g();
        return (java.lang.String) b.f().z(a.h);
    }

    /**
     * Same two-path write as realmSet$barcode, aimed at column a.h.
     */
    public void realmSet$itemId(java.lang.String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            Row row = b.f();
            if (value == null) {
                row.k().O(a.h, row.N(), true);
            } else {
                row.k().P(a.h, row.N(), value, true);
            }
        } else {
            b.e().g();
            if (value == null) {
                b.f().m(a.h);
            } else {
                b.f().g(a.h, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public Item realmGet$item() {
        b.e().g();
        if (b.f().l(a.i)) {
            return null;
        }
        return b.e().q(Item.class, b.f().w(a.i), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the link in column a.i. In the b.h() branch, an unmanaged value first goes
     * through realm.H, so the later cast to RealmObjectProxy has a row to read. In the other
     * branch the value must already be a RealmObjectProxy, or the cast throws ClassCastException.
     * Both branches call b.b(value) before linking, then store the target's row key N().
     */
    public void realmSet$item(Item value) {
        final Realm realm = (Realm) b.e();
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            // Links in the excluded-field set are skipped.
            if (b.d().contains("item")) {
                return;
            }
            if (value != null) {
                // Only unmanaged values are replaced by the result of realm.H. A managed value
                // keeps its own row.
                final boolean valueIsManaged = RealmObject.isManaged(value);
                if (!valueIsManaged) {
                    value = (Item) realm.H(value);
                }
            }

            final Row row = b.f();
            if (value == null) {
                row.M(a.i);
            } else {
                b.b(value);
                final Row valueRow = ((RealmObjectProxy) value).a().f();
                // Links the two rows by their row keys, this row's N() and the target's N(),
                // through the table rather than through the Row object.
                row.k().M(a.i, row.N(), valueRow.N(), true);
            }
        } else {
            b.e().g();
            if (value == null) {
                b.f().M(a.i);
            } else {
                b.b(value);
                b.f().A(a.i, ((RealmObjectProxy) value).a().f().N());
            }
        }
    }

    @SuppressWarnings("cast")
    public UnitOfMeasure realmGet$UnitOfMeasure() {
        b.e().g();
        if (b.f().l(a.j)) {
            return null;
        }
        return b.e().q(UnitOfMeasure.class, b.f().w(a.j), false, Collections.<String>emptyList());
    }

    /**
     * Same flow as realmSet$item, aimed at column a.j and the UnitOfMeasure type.
     */
    public void realmSet$UnitOfMeasure(UnitOfMeasure value) {
        final Realm realm = (Realm) b.e();
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            // Links in the excluded-field set are skipped.
            if (b.d().contains("UnitOfMeasure")) {
                return;
            }
            if (value != null) {
                final boolean valueIsManaged = RealmObject.isManaged(value);
                if (!valueIsManaged) {
                    value = (UnitOfMeasure) realm.H(value);
                }
            }

            final Row row = b.f();
            if (value == null) {
                row.M(a.j);
            } else {
                b.b(value);
                final Row valueRow = ((RealmObjectProxy) value).a().f();
                row.k().M(a.j, row.N(), valueRow.N(), true);
            }
        } else {
            b.e().g();
            if (value == null) {
                b.f().M(a.j);
            } else {
                b.b(value);
                b.f().A(a.j, ((RealmObjectProxy) value).a().f().N());
            }
        }
    }

    /**
     * Adds four STRING properties with c and two OBJECT links with b. Each link names its target
     * class, Item or UnitOfMeasure. The property names must match the names a_2 looks up, or those
     * lookups won't find their columns.
     */
    private static OsObjectSchemaInfo h() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "CrossReference", false, 6, 0);
        builder.c("", "id", RealmFieldType.STRING, true, false, false);
        builder.c("", "barcode", RealmFieldType.STRING, false, false, false);
        builder.c("", "unitOfMeasureCode", RealmFieldType.STRING, false, false, false);
        builder.c("", "itemId", RealmFieldType.STRING, false, false, false);
        builder.b("", "item", RealmFieldType.OBJECT, "Item");
        builder.b("", "UnitOfMeasure", RealmFieldType.OBJECT, "UnitOfMeasure");
        return builder.d();
    }

    public static OsObjectSchemaInfo k() {
        return c;
    }

    /**
     * Makes a new a_2 on each call. The column keys are read from the schemaInfo passed in, not
     * from the cached static schema.
     */
    public static a_2 f(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    @SuppressWarnings("cast")
    public static CrossReference i(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The link keys present in the JSON are collected here and handed to realm.M when a new
        // object is created.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("item")) {
            excludeFields.add("item");
        }
        if (json.has("UnitOfMeasure")) {
            excludeFields.add("UnitOfMeasure");
        }
        CrossReference obj = null;
        if (update) {
            Table table = realm.Z(CrossReference.class);
            // The primary-key column key is field e of the registered a_2 for CrossReference.
            long pkColumnIndex = ((a_2) realm.w().f(CrossReference.class)).e;
            long rowIndex = -1L;
            // In org.json, isNull is true both for a JSON null and for a missing key. With update
            // true, a document without "id" therefore looks up the row whose key is null, and if
            // that row exists it is updated without reaching the "id" check below.
            if (json.isNull("id")) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, json.getString("id"));
            }
            // -1 means no row matched, so obj stays null and a new object is created below.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.p.get();
                // The finally block resets the per-thread context even if the constructor throws,
                // so the next creation on this thread starts from a cleared context.
                try {
                    objectContext.g(realm, table.x(rowIndex), realm.w().f(CrossReference.class), false, Collections.<String> emptyList());
                    obj = new u1_2();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // Reached only when no existing row was used. Creating a row requires the key to be
            // present, even if its value is null.
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                obj = (u1_2) realm.M(CrossReference.class, null, true, excludeFields);
            } else {
                obj = (u1_2) realm.M(CrossReference.class, json.getString("id"), true, excludeFields);
            }
        }

        if (json.has("barcode")) {
            if (json.isNull("barcode")) {
                obj.realmSet$barcode(null);
            } else {
                obj.realmSet$barcode((String) json.getString("barcode"));
            }
        }
        if (json.has("unitOfMeasureCode")) {
            if (json.isNull("unitOfMeasureCode")) {
                obj.realmSet$unitOfMeasureCode(null);
            } else {
                obj.realmSet$unitOfMeasureCode((String) json.getString("unitOfMeasureCode"));
            }
        }
        if (json.has("itemId")) {
            if (json.isNull("itemId")) {
                obj.realmSet$itemId(null);
            } else {
                obj.realmSet$itemId((String) json.getString("itemId"));
            }
        }
        if (json.has("item")) {
            if (json.isNull("item")) {
                obj.realmSet$item(null);
            } else {
                // Nested objects are handed to c2_2.i with the same update flag, and the returned
                // Item is linked through realmSet$item.
                Item itemObj = c2_2.i(realm, json.getJSONObject("item"), update);
                obj.realmSet$item(itemObj);
            }
        }
        if (json.has("UnitOfMeasure")) {
            if (json.isNull("UnitOfMeasure")) {
                obj.realmSet$UnitOfMeasure(null);
            } else {
                // Nested objects are handed to y2_2.i with the same update flag, and the returned
                // UnitOfMeasure is linked through realmSet$UnitOfMeasure.
                UnitOfMeasure UnitOfMeasureObj = y2_2.i(realm, json.getJSONObject("UnitOfMeasure"), update);
                obj.realmSet$UnitOfMeasure(UnitOfMeasureObj);
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static CrossReference j(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        final CrossReference obj = new CrossReference();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null token must still be consumed with skipValue before the null is stored, or
                // the next nextName() would fail on the unread value.
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$id(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("barcode")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$barcode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$barcode(null);
                }
            } else if (name.equals("unitOfMeasureCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$unitOfMeasureCode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$unitOfMeasureCode(null);
                }
            } else if (name.equals("itemId")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$itemId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$itemId(null);
                }
            } else if (name.equals("item")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$item(null);
                } else {
                    // The nested object is read from the same reader by c2_2.j, which leaves the
                    // reader positioned at the next name of this object.
                    Item itemObj = c2_2.j(realm, reader);
                    obj.realmSet$item(itemObj);
                }
            } else if (name.equals("UnitOfMeasure")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$UnitOfMeasure(null);
                } else {
                    UnitOfMeasure UnitOfMeasureObj = y2_2.j(realm, reader);
                    obj.realmSet$UnitOfMeasure(UnitOfMeasureObj);
                }
            } else {
                // Unknown names have their values skipped, so extra JSON keys are ignored rather
                // than raising an error.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after endObject, so the whole object has been consumed even when the exception
        // is thrown.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return (CrossReference) realm.H(obj);
    }

    /**
     * Copies an object into realm, or returns a row that already holds it. A non-frozen proxy
     * whose realm path v() equals the target's path is returned unchanged. With update true and an
     * existing id, the row is wrapped in a new u1_2 and q overwrites it. Otherwise d inserts a new
     * row. A missing row sets canUpdate to false, so d still receives the original update flag and
     * passes it on to linked objects.
     */
    public static CrossReference e(Realm realm, a_2 columnInfo, CrossReference object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            if (((RealmObjectProxy) object).a().e() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy) object).a().e();
                // Objects from a Realm on another thread can't be copied.
                if (otherRealm.g != ((BaseRealm)realm).g) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same path v() means the object already lives in this realm, so there is
                // nothing to copy.
                if (otherRealm.v().equals(realm.v())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.p.get();
        // A source object seen earlier in the same copy pass maps to the proxy made for it, so
        // shared or cyclic references produce one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CrossReference) cachedRealmObject;
        }

        CrossReference realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.Z(CrossReference.class);
            long pkColumnIndex = columnInfo.e;
            String value = object.realmGet$id();
            long rowIndex = -1L;
            // A null id is matched with table.i, and a non-null id with table.j. Both return -1
            // when no row matches.
            if (value == null) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, value);
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.x(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new u1_2();
                    // The entry is cached before q processes the links, so a later lookup for this
                    // same source object returns this proxy instead of building another.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? q(realm, columnInfo, realmObject, object, cache, flags) : d(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Wraps an existing Row in a proxy. The context is set immediately before new u1_2() and reset
     * immediately after, following the same order used in i and e.
     */
    static u1_2 p(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.p.get();
        objectContext.g(realm, row, realm.w().f(CrossReference.class), false, Collections.<String>emptyList());
        u1_2 obj = new u1_2();
        objectContext.a();
        return obj;
    }

    /**
     * Inserts a new row. The builder collects the four string columns, builder.m() produces the
     * row, and p wraps it. The copy is cached before the links are resolved, so a link chain that
     * leads back to newObject reuses this copy. Each link is cleared when null, reuses a cached
     * proxy when one exists, and otherwise is copied recursively through c2_2.e or y2_2.e with the
     * same update flag.
     */
    public static CrossReference d(Realm realm, a_2 columnInfo, CrossReference newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CrossReference) cachedRealmObject;
        }

        Table table = realm.Z(CrossReference.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.l(columnInfo.e, newObject.realmGet$id());
        builder.l(columnInfo.f, newObject.realmGet$barcode());
        builder.l(columnInfo.g, newObject.realmGet$unitOfMeasureCode());
        builder.l(columnInfo.h, newObject.realmGet$itemId());

        u1_2 realmObjectCopy = p(realm, builder.m());
        cache.put(newObject, realmObjectCopy);

        Item itemObj = newObject.realmGet$item();
        if (itemObj == null) {
            realmObjectCopy.realmSet$item(null);
        } else {
            Item cacheitem = (Item) cache.get(itemObj);
            if (cacheitem != null) {
                realmObjectCopy.realmSet$item(cacheitem);
            } else {
                realmObjectCopy.realmSet$item(c2_2.e(realm, (c2_2.a_2) realm.w().f(Item.class), itemObj, update, cache, flags));
            }
        }

        UnitOfMeasure UnitOfMeasureObj = newObject.realmGet$UnitOfMeasure();
        if (UnitOfMeasureObj == null) {
            realmObjectCopy.realmSet$UnitOfMeasure(null);
        } else {
            UnitOfMeasure cacheUnitOfMeasure = (UnitOfMeasure) cache.get(UnitOfMeasureObj);
            if (cacheUnitOfMeasure != null) {
                realmObjectCopy.realmSet$UnitOfMeasure(cacheUnitOfMeasure);
            } else {
                realmObjectCopy.realmSet$UnitOfMeasure(y2_2.e(realm, (y2_2.a_2) realm.w().f(UnitOfMeasure.class), UnitOfMeasureObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object straight to the native table and returns its row key. A proxy already in
     * this realm just returns its own key. Otherwise the row is found by id, or created with that
     * id when the lookup returns -1. Only non-null strings and links are written, so nulls never
     * clear stored values. For example, an existing row with barcode "X" and an object whose
     * barcode is null keeps "X".
     */
    public static long l(Realm realm, CrossReference object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().e() != null && ((RealmObjectProxy) object).a().e().v().equals(realm.v())) {
            return ((RealmObjectProxy) object).a().f().N();
        }
        Table table = realm.Z(CrossReference.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.w().f(CrossReference.class);
        long pkColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex = -1L;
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
        // Cached before the links are written, so an Item or UnitOfMeasure graph that refers back
        // to this object resolves to this row key instead of recursing.
        cache.put(object, rowIndex);
        String realmGet$barcode = object.realmGet$barcode();
        if (realmGet$barcode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$barcode, false);
        }
        String realmGet$unitOfMeasureCode = object.realmGet$unitOfMeasureCode();
        if (realmGet$unitOfMeasureCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$unitOfMeasureCode, false);
        }
        String realmGet$itemId = object.realmGet$itemId();
        if (realmGet$itemId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$itemId, false);
        }

        Item itemObj = object.realmGet$item();
        if (itemObj != null) {
            Long cacheitem = cache.get(itemObj);
            if (cacheitem == null) {
                // A link target not yet written in this pass is written by c2_2.l, which returns
                // the row key to link to.
                cacheitem = c2_2.l(realm, itemObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.i, rowIndex, cacheitem, false);
        }

        UnitOfMeasure UnitOfMeasureObj = object.realmGet$UnitOfMeasure();
        if (UnitOfMeasureObj != null) {
            Long cacheUnitOfMeasure = cache.get(UnitOfMeasureObj);
            if (cacheUnitOfMeasure == null) {
                cacheUnitOfMeasure = y2_2.l(realm, UnitOfMeasureObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.j, rowIndex, cacheUnitOfMeasure, false);
        }

        return rowIndex;
    }

    /**
     * Batch form of l for an iterator. An object already in the cache is skipped, so a duplicate
     * in the input is written once. A proxy already in this realm only has its own row key
     * recorded. Every other object follows the same lookup-or-create and non-null-only writes as
     * l.
     */
    public static void m(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.Z(CrossReference.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.w().f(CrossReference.class);
        long pkColumnIndex = columnInfo.e;
        CrossReference object = null;
        while (objects.hasNext()) {
            object = (CrossReference) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().e() != null && ((RealmObjectProxy) object).a().e().v().equals(realm.v())) {
                    cache.put(object, ((RealmObjectProxy) object).a().f().N());
                    continue;
                }
                String primaryKeyValue = object.realmGet$id();
                long rowIndex = -1L;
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
                String realmGet$barcode = object.realmGet$barcode();
                if (realmGet$barcode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$barcode, false);
                }
                String realmGet$unitOfMeasureCode = object.realmGet$unitOfMeasureCode();
                if (realmGet$unitOfMeasureCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$unitOfMeasureCode, false);
                }
                String realmGet$itemId = object.realmGet$itemId();
                if (realmGet$itemId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$itemId, false);
                }

                Item itemObj = object.realmGet$item();
                if (itemObj != null) {
                    Long cacheitem = cache.get(itemObj);
                    if (cacheitem == null) {
                        cacheitem = c2_2.l(realm, itemObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.i, rowIndex, cacheitem, false);
                }

                UnitOfMeasure UnitOfMeasureObj = object.realmGet$UnitOfMeasure();
                if (UnitOfMeasureObj != null) {
                    Long cacheUnitOfMeasure = cache.get(UnitOfMeasureObj);
                    if (cacheUnitOfMeasure == null) {
                        cacheUnitOfMeasure = y2_2.l(realm, UnitOfMeasureObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.j, rowIndex, cacheUnitOfMeasure, false);
                }

            }
        }
    }

    /**
     * Like l, but it overwrites: a null string is stored with nativeSetNull and a null link is
     * cleared with nativeNullifyLink. For example, a stored barcode "X" becomes null when the
     * object's barcode is null. Links are written recursively through c2_2.n and y2_2.n, so the
     * same overwrite rule applies down the graph.
     */
    public static long n(Realm realm, CrossReference object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().e() != null && ((RealmObjectProxy) object).a().e().v().equals(realm.v())) {
            return ((RealmObjectProxy) object).a().f().N();
        }
        Table table = realm.Z(CrossReference.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.w().f(CrossReference.class);
        long pkColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex = -1L;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$barcode = object.realmGet$barcode();
        if (realmGet$barcode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$barcode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
        }
        String realmGet$unitOfMeasureCode = object.realmGet$unitOfMeasureCode();
        if (realmGet$unitOfMeasureCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$unitOfMeasureCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
        }
        String realmGet$itemId = object.realmGet$itemId();
        if (realmGet$itemId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$itemId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
        }

        Item itemObj = object.realmGet$item();
        if (itemObj != null) {
            Long cacheitem = cache.get(itemObj);
            if (cacheitem == null) {
                cacheitem = c2_2.n(realm, itemObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.i, rowIndex, cacheitem, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.i, rowIndex);
        }

        UnitOfMeasure UnitOfMeasureObj = object.realmGet$UnitOfMeasure();
        if (UnitOfMeasureObj != null) {
            Long cacheUnitOfMeasure = cache.get(UnitOfMeasureObj);
            if (cacheUnitOfMeasure == null) {
                cacheUnitOfMeasure = y2_2.n(realm, UnitOfMeasureObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.j, rowIndex, cacheUnitOfMeasure, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.j, rowIndex);
        }

        return rowIndex;
    }

    /**
     * Batch form of n. It follows the same cache-skip and same-realm shortcut as m, but uses n's
     * overwrite rules, so nulls clear stored values.
     */
    public static void o(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.Z(CrossReference.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.w().f(CrossReference.class);
        long pkColumnIndex = columnInfo.e;
        CrossReference object = null;
        while (objects.hasNext()) {
            object = (CrossReference) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().e() != null && ((RealmObjectProxy) object).a().e().v().equals(realm.v())) {
                    cache.put(object, ((RealmObjectProxy) object).a().f().N());
                    continue;
                }
                String primaryKeyValue = object.realmGet$id();
                long rowIndex = -1L;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$barcode = object.realmGet$barcode();
                if (realmGet$barcode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$barcode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
                }
                String realmGet$unitOfMeasureCode = object.realmGet$unitOfMeasureCode();
                if (realmGet$unitOfMeasureCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$unitOfMeasureCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
                }
                String realmGet$itemId = object.realmGet$itemId();
                if (realmGet$itemId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$itemId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
                }

                Item itemObj = object.realmGet$item();
                if (itemObj != null) {
                    Long cacheitem = cache.get(itemObj);
                    if (cacheitem == null) {
                        cacheitem = c2_2.n(realm, itemObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.i, rowIndex, cacheitem, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.i, rowIndex);
                }

                UnitOfMeasure UnitOfMeasureObj = object.realmGet$UnitOfMeasure();
                if (UnitOfMeasureObj != null) {
                    Long cacheUnitOfMeasure = cache.get(UnitOfMeasureObj);
                    if (cacheUnitOfMeasure == null) {
                        cacheUnitOfMeasure = y2_2.n(realm, UnitOfMeasureObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.j, rowIndex, cacheUnitOfMeasure, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.j, rowIndex);
                }

            }
        }
    }

    /**
     * Makes an unmanaged copy down to maxDepth. Links past that depth come back null. For example,
     * with maxDepth 1 the root at depth 0 copies its strings, its Item is copied at depth 1, and
     * that Item's own links at depth 2 become null. A null input also returns null.
     */
    public static CrossReference g(CrossReference realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CrossReference unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new CrossReference();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy unless it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (CrossReference)cachedObject.object;
            }
            unmanagedObject = (CrossReference)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().e();
        // Strings are copied before the links, and each link is copied at currentDepth + 1, which
        // is what makes the depth limit take effect.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$barcode(realmObject.realmGet$barcode());
        unmanagedObject.realmSet$unitOfMeasureCode(realmObject.realmGet$unitOfMeasureCode());
        unmanagedObject.realmSet$itemId(realmObject.realmGet$itemId());

        // Deep copy of item
        unmanagedObject.realmSet$item(c2_2.g(realmObject.realmGet$item(), currentDepth + 1, maxDepth, cache));

        // Deep copy of UnitOfMeasure
        unmanagedObject.realmSet$UnitOfMeasure(y2_2.g(realmObject.realmGet$UnitOfMeasure(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Overwrites an existing row with newObject's values. The builder gets all four string columns
     * and both links: a null link is cleared with h, a cached proxy is reused, and anything else
     * is copied through c2_2.e or y2_2.e with update forced to true. builder.n() applies the
     * collected values, and the method returns the realmObject it was given.
     */
    static CrossReference q(Realm realm, a_2 columnInfo, CrossReference realmObject, CrossReference newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.Z(CrossReference.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.l(columnInfo.e, newObject.realmGet$id());
        builder.l(columnInfo.f, newObject.realmGet$barcode());
        builder.l(columnInfo.g, newObject.realmGet$unitOfMeasureCode());
        builder.l(columnInfo.h, newObject.realmGet$itemId());

        Item itemObj = newObject.realmGet$item();
        if (itemObj == null) {
            builder.h(columnInfo.i);
        } else {
            Item cacheitem = (Item) cache.get(itemObj);
            if (cacheitem != null) {
                builder.i(columnInfo.i, cacheitem);
            } else {
                builder.i(columnInfo.i, c2_2.e(realm, (c2_2.a_2) realm.w().f(Item.class), itemObj, true, cache, flags));
            }
        }

        UnitOfMeasure UnitOfMeasureObj = newObject.realmGet$UnitOfMeasure();
        if (UnitOfMeasureObj == null) {
            builder.h(columnInfo.j);
        } else {
            UnitOfMeasure cacheUnitOfMeasure = (UnitOfMeasure) cache.get(UnitOfMeasureObj);
            if (cacheUnitOfMeasure != null) {
                builder.i(columnInfo.j, cacheUnitOfMeasure);
            } else {
                builder.i(columnInfo.j, y2_2.e(realm, (y2_2.a_2) realm.w().f(UnitOfMeasure.class), UnitOfMeasureObj, true, cache, flags));
            }
        }

        builder.n();

        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CrossReference = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{barcode:");
        stringBuilder.append(realmGet$barcode() != null ? realmGet$barcode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unitOfMeasureCode:");
        stringBuilder.append(realmGet$unitOfMeasureCode() != null ? realmGet$unitOfMeasureCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{itemId:");
        stringBuilder.append(realmGet$itemId() != null ? realmGet$itemId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{item:");
        stringBuilder.append(realmGet$item() != null ? "Item" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{UnitOfMeasure:");
        stringBuilder.append(realmGet$UnitOfMeasure() != null ? "UnitOfMeasure" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = b.e().v();
        String tableName = b.f().k().u();
        long rowIndex = b.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row key into an int by XOR-ing its high half into its low half. A row
        // key of 5 stays 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        u1_2 aCrossReference = (u1_2)o;

        final BaseRealm otherRealm = ((RealmObjectProxy) aCrossReference).a().e();
        String path = b.e().v();
        String otherPath = otherRealm.v();
        // Compares the paths with null safety: two null paths count as equal, and exactly one null
        // path makes the objects unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (b.e().z() != otherRealm.z()) {
            return false;
        }

        // Objects read at different versions compare unequal even when they point at the same row.
        if (!b.e().j.getVersionID().equals(otherRealm.j.getVersionID())) {
            return false;
        }
        String tableName = b.f().k().u();
        String otherTableName = aCrossReference.b.f().k().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        return b.f().N() == aCrossReference.b.f().N();
    }
}

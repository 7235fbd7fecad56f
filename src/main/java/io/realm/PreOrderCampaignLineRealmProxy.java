/*
 * Moves PreOrderCampaignLine data between Java objects and a Realm table with eleven columns:
 * eight strings, two ints (lineNo, sortOrder) and one double (price). The static side describes
 * that table (h, k), builds column keys (f, a_2) and moves data in and out. e and d copy a plain
 * object into a new row and wrap it with p. i and j read JSON, l, m, n and o write rows directly
 * by column key, and g copies a stored row back into a plain object. Each k2_2 instance is tied to
 * one row through b and reads its column keys from a, and c() fills both from the context that p
 * prepares just before calling the constructor.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.aldatix.models.PreOrderCampaignLine;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance stands for one stored row: its eleven realmGet$ and eleven realmSet$ overrides read
 * and write that row through b, using the column keys held in a.
 */
class k2_2 extends com.aldatix.models.PreOrderCampaignLine
        implements RealmObjectProxy {

    /**
     * Built once, when the class is initialised, by h(); k() returns this same instance each time,
     * so the table description lives in a single place.
     */
    private static final OsObjectSchemaInfo c = h();

    /**
     * Column keys for this instance, assigned only in c(); every getter and setter picks one of
     * its eleven fields to address the matching column of the row.
     */
    private a_2 a;
    /**
     * Assigned once by c(); the getters, setters, equals, hashCode and toString all dereference
     * it, so it must be non-null before any of them is called.
     */
    private ProxyState b;

    /**
     * The body dereferences b, so b has to be set by the time it runs; c() is the only assignment
     * of b shown, and p fills the context that c() reads right before it calls this constructor.
     */
    k2_2() {
        b.n();
    }

    // Copies an unmanaged object into the Realm as a new row.
    public static PreOrderCampaignLine d(Realm realm, a_2 columnInfo, PreOrderCampaignLine object, boolean update, Map cache, Set flags) {

        // The cache is consulted first so that a source object reached twice in one copy maps to
        // one row, not two; a hit returns the proxy stored at the end of this method.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (PreOrderCampaignLine) cachedRealmObject;
        }

        Table table = realm.Z(PreOrderCampaignLine.class);
        // All eleven values are staged on the builder before the Row is obtained from m(); the
        // flags set is handed to the builder unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all fields
        builder.l(columnInfo.e, object.realmGet$headerNo());
        builder.l(columnInfo.f, object.realmGet$itemId());
        // lineNo and sortOrder go through e(), price through c() and the eight strings through
        // l(), one call per column in the same order as the schema in h().
        builder.e(columnInfo.g, object.realmGet$lineNo());
        builder.c(columnInfo.h, object.realmGet$price());
        builder.l(columnInfo.i, object.realmGet$unitOfMeasureCode());
        builder.l(columnInfo.j, object.realmGet$deliveryDateStart());
        builder.l(columnInfo.k, object.realmGet$deliveryDateEnd());
        builder.l(columnInfo.l, object.realmGet$orderDateStart());
        builder.l(columnInfo.m, object.realmGet$orderDateEnd());
        builder.l(columnInfo.n, object.realmGet$updatedAt());
        builder.e(columnInfo.o, object.realmGet$sortOrder());

        // Create the underlying object and cache it
        Row row = builder.m();
        // p binds a new k2_2 to the row just made; callers get that proxy back, not the object
        // they passed in.
        k2_2 realmObjectCopy = p(realm, row);
        // Stored after the row exists, so a later lookup of the same input in this call chain,
        // here or in e, returns this proxy instead of adding another row.
        cache.put(object, realmObjectCopy);

        return realmObjectCopy;
    }

    // Returns the object itself if it already belongs to this Realm, otherwise copies it in.
    public static PreOrderCampaignLine e(Realm realm, a_2 columnInfo, PreOrderCampaignLine object, boolean update, Map cache, Set flags) {
        // Only a proxy that is not frozen and has a realm can take the shortcut below; frozen and
        // plain objects always fall through to the cache check and the copy.
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().e() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).a().e();
            // A proxy whose realm differs from this one in field g, compared with !=, is rejected
            // before anything is written.
            if (otherRealm.g != realm.g) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // An equal v() string means the object already sits in this realm, so it is returned
            // untouched and no row is added. Example: a proxy read from this realm and passed
            // straight back in comes out as the same instance.
            if (otherRealm.v().equals(realm.v())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.p.get();
        // A plain object already copied earlier in the same call chain gets its existing proxy
        // back here instead of a second row.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (PreOrderCampaignLine) cachedRealmObject;
        }

        // Anything not returned above becomes a new row through d, which also records it in the
        // cache.
        return d(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Builds a fresh a_2 from the given schema; d and e take an a_2 of this kind as their
     * columnInfo argument.
     */
    public static a_2 f(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Detach the underlying Realm object from its Realm so that it becomes a standalone unmanaged object.
     *
     * @param realmObject to detach.
     * @param currentDepth the current nested depth this method has traveled. {@code 0} for the top level object being detached.
     * @param maxDepth the maximum nest depth in the object tree to copy. {@code 0} for just copying {@code realmObject}, {Integer.MAX_VALUE} for copying all objects in the tree.
     * @param cache the cache holding object to unmanaged object mappings.
     * @return a standalone unmanaged object.
     */
    public static PreOrderCampaignLine g(PreOrderCampaignLine realmObject, int currentDepth, int maxDepth, Map cache) {
        // Depth bounds the copy: with maxDepth 0 a call at currentDepth 0 copies the object, while
        // a call at depth 1 returns null. A null input also gives null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        PreOrderCampaignLine unmanagedObject;
        if (cachedObject == null) {
            // Create a new unmanaged object
            unmanagedObject = new PreOrderCampaignLine();
            // The cache entry is stored before any field is copied and records the depth at which
            // the object was first met.
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (PreOrderCampaignLine) cachedObject.b;
            }
            // Example: an object first copied at depth 2 and met again at depth 1 fails the depth
            // test (1 >= 2 is false), so the same unmanaged instance is reused, its depth lowered
            // to 1 and its fields copied again below; met again at depth 3 it is returned as is.
            unmanagedObject = (PreOrderCampaignLine) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm sharedRealm = (Realm) ((RealmObjectProxy) realmObject).a().e();
        // All eleven values are read through this file's realmGet$ overrides, so each read goes to
        // the stored row, and then set one by one on the plain object.
        unmanagedObject.realmSet$headerNo(realmObject.realmGet$headerNo());
        unmanagedObject.realmSet$itemId(realmObject.realmGet$itemId());
        unmanagedObject.realmSet$lineNo(realmObject.realmGet$lineNo());
        unmanagedObject.realmSet$price(realmObject.realmGet$price());
        unmanagedObject.realmSet$unitOfMeasureCode(realmObject.realmGet$unitOfMeasureCode());
        unmanagedObject.realmSet$deliveryDateStart(realmObject.realmGet$deliveryDateStart());
        unmanagedObject.realmSet$deliveryDateEnd(realmObject.realmGet$deliveryDateEnd());
        unmanagedObject.realmSet$orderDateStart(realmObject.realmGet$orderDateStart());
        unmanagedObject.realmSet$orderDateEnd(realmObject.realmGet$orderDateEnd());
        unmanagedObject.realmSet$updatedAt(realmObject.realmGet$updatedAt());
        unmanagedObject.realmSet$sortOrder(realmObject.realmGet$sortOrder());

        return unmanagedObject;
    }

    // Builds the schema description of the PreOrderCampaignLine table.
    private static OsObjectSchemaInfo h() {
        // The 11 equals the number of properties added below, one per column; the class name
        // passed here is the one a_2 looks up again in its constructor.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PreOrderCampaignLine", false, 11, 0);
        builder.c("", "headerNo", RealmFieldType.STRING, false, false, false);
        builder.c("", "itemId", RealmFieldType.STRING, false, false, false);
        // The last flag is true only for lineNo, price and sortOrder, the same three fields whose
        // JSON null is rejected in i and j; all eight string columns have it false.
        builder.c("", "lineNo", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "price", RealmFieldType.DOUBLE, false, false, true);
        builder.c("", "unitOfMeasureCode", RealmFieldType.STRING, false, false, false);
        builder.c("", "deliveryDateStart", RealmFieldType.STRING, false, false, false);
        builder.c("", "deliveryDateEnd", RealmFieldType.STRING, false, false, false);
        builder.c("", "orderDateStart", RealmFieldType.STRING, false, false, false);
        builder.c("", "orderDateEnd", RealmFieldType.STRING, false, false, false);
        builder.c("", "updatedAt", RealmFieldType.STRING, false, false, false);
        builder.c("", "sortOrder", RealmFieldType.INTEGER, false, false, true);
        return builder.d();
    }

    /**
     * Creates a Realm object for this type and populates it using the values from the JSONObject.
     *
     */
    public static PreOrderCampaignLine i(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // The object is created in the realm before any key is read, so an exception on a later
        // key happens after the earlier fields were already set on it.
        PreOrderCampaignLine obj = (PreOrderCampaignLine) realm.N(PreOrderCampaignLine.class, true, excludeFields);
        // A key that is absent leaves the field as the new object has it; a key present with JSON
        // null sets a string field to null.
        if (json.has("headerNo")) {
            if (json.isNull("headerNo")) {
                obj.realmSet$headerNo(null);
            } else {
                obj.realmSet$headerNo(json.getString("headerNo"));
            }
        }
        if (json.has("itemId")) {
            if (json.isNull("itemId")) {
                obj.realmSet$itemId(null);
            } else {
                obj.realmSet$itemId(json.getString("itemId"));
            }
        }
        // lineNo, price and sortOrder are primitives, so a JSON null has no value to store here
        // and is turned into an IllegalArgumentException instead.
        if (json.has("lineNo")) {
            if (json.isNull("lineNo")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lineNo' to null.");
            } else {
                // JSONObject.getInt accepts any JSON number or numeric string and narrows it, so a
                // value of 3.9 is stored as 3; a non-numeric string throws JSONException.
                obj.realmSet$lineNo(json.getInt("lineNo"));
            }
        }
        if (json.has("price")) {
            if (json.isNull("price")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'price' to null.");
            } else {
                // getDouble likewise accepts a numeric string, so "12.5" given as text is stored
                // as 12.5.
                obj.realmSet$price(json.getDouble("price"));
            }
        }
        if (json.has("unitOfMeasureCode")) {
            if (json.isNull("unitOfMeasureCode")) {
                obj.realmSet$unitOfMeasureCode(null);
            } else {
                obj.realmSet$unitOfMeasureCode(json.getString("unitOfMeasureCode"));
            }
        }
        if (json.has("deliveryDateStart")) {
            if (json.isNull("deliveryDateStart")) {
                obj.realmSet$deliveryDateStart(null);
            } else {
                obj.realmSet$deliveryDateStart(json.getString("deliveryDateStart"));
            }
        }
        if (json.has("deliveryDateEnd")) {
            if (json.isNull("deliveryDateEnd")) {
                obj.realmSet$deliveryDateEnd(null);
            } else {
                obj.realmSet$deliveryDateEnd(json.getString("deliveryDateEnd"));
            }
        }
        if (json.has("orderDateStart")) {
            if (json.isNull("orderDateStart")) {
                obj.realmSet$orderDateStart(null);
            } else {
                obj.realmSet$orderDateStart(json.getString("orderDateStart"));
            }
        }
        if (json.has("orderDateEnd")) {
            if (json.isNull("orderDateEnd")) {
                obj.realmSet$orderDateEnd(null);
            } else {
                obj.realmSet$orderDateEnd(json.getString("orderDateEnd"));
            }
        }
        if (json.has("updatedAt")) {
            if (json.isNull("updatedAt")) {
                obj.realmSet$updatedAt(null);
            } else {
                obj.realmSet$updatedAt(json.getString("updatedAt"));
            }
        }
        if (json.has("sortOrder")) {
            if (json.isNull("sortOrder")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sortOrder' to null.");
            } else {
                obj.realmSet$sortOrder(json.getInt("sortOrder"));
            }
        }
        return obj;
    }

    // Reads an object from a JSON stream and copies it into the Realm.
    public static PreOrderCampaignLine j(Realm realm, JsonReader reader)
        throws IOException {
        // Unlike i, this fills a plain object first and only hands it to the realm after the whole
        // JSON object has been read.
        PreOrderCampaignLine obj = new PreOrderCampaignLine();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are compared exactly, so a key such as HeaderNo with another case is not
            // matched and falls through to the skip at the end.
            if (name.equals("headerNo")) {
                // A null token must be consumed with skipValue before the loop moves on, or the
                // next nextName call would meet a value instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$headerNo(null);
                } else {
                    // JsonReader.nextString also accepts a JSON number and returns its text, so
                    // headerNo: 42 is stored as "42".
                    obj.realmSet$headerNo(reader.nextString());
                }
            } else if (name.equals("itemId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$itemId(null);
                } else {
                    obj.realmSet$itemId(reader.nextString());
                }
            } else if (name.equals("lineNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before the throw; at this point nothing has been passed
                    // to the realm yet, since G is only called after the loop.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lineNo' to null.");
                } else {
                    // nextInt throws NumberFormatException for a number such as 3.9 that is not
                    // exactly an int, where i would narrow the same value to 3.
                    obj.realmSet$lineNo(reader.nextInt());
                }
            } else if (name.equals("price")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'price' to null.");
                } else {
                    // nextDouble accepts integers too, so price: 5 is stored as 5.0.
                    obj.realmSet$price(reader.nextDouble());
                }
            } else if (name.equals("unitOfMeasureCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$unitOfMeasureCode(null);
                } else {
                    obj.realmSet$unitOfMeasureCode(reader.nextString());
                }
            } else if (name.equals("deliveryDateStart")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$deliveryDateStart(null);
                } else {
                    obj.realmSet$deliveryDateStart(reader.nextString());
                }
            } else if (name.equals("deliveryDateEnd")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$deliveryDateEnd(null);
                } else {
                    obj.realmSet$deliveryDateEnd(reader.nextString());
                }
            } else if (name.equals("orderDateStart")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$orderDateStart(null);
                } else {
                    obj.realmSet$orderDateStart(reader.nextString());
                }
            } else if (name.equals("orderDateEnd")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$orderDateEnd(null);
                } else {
                    obj.realmSet$orderDateEnd(reader.nextString());
                }
            } else if (name.equals("updatedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$updatedAt(null);
                } else {
                    obj.realmSet$updatedAt(reader.nextString());
                }
            } else if (name.equals("sortOrder")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sortOrder' to null.");
                } else {
                    obj.realmSet$sortOrder(reader.nextInt());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so reading
                // continues with the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // endObject requires the reader to stand at the closing brace of this object; the finished
        // plain object is then passed to G, and G's result is what the caller receives.
        return (PreOrderCampaignLine) realm.G(obj);
    }

    /**
     * Returns the schema that h() built once for the class.
     */
    public static OsObjectSchemaInfo k() {
        return c;
    }

    // Inserts a single object as a new row; null strings are left unset.
    public static long l(Realm realm, PreOrderCampaignLine object, Map cache) {
        // A live proxy already stored in this realm (same v() string) is not inserted again; the
        // key its row already has, from N(), is returned instead.
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().e() != null
                && ((RealmObjectProxy) object).a().e().v().equals(realm.v())) {
            return ((RealmObjectProxy) object).a().f().N();
        }
        Table table = realm.Z(PreOrderCampaignLine.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.w().f(PreOrderCampaignLine.class);
        // OsObject.createRow yields the key of the new row; the object is cached with that key
        // before any field is written.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$headerNo = object.realmGet$headerNo();
        // Null strings are simply not written here, so such a column keeps whatever value the new
        // row was created with.
        if (realmGet$headerNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$headerNo, false);
        }
        String realmGet$itemId = object.realmGet$itemId();
        if (realmGet$itemId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, objKey, realmGet$itemId, false);
        }
        // lineNo, price and sortOrder are written every time because primitives cannot be null;
        // the int values are widened to long for nativeSetLong.
        Table.nativeSetLong(tableNativePtr, columnInfo.g, objKey, object.realmGet$lineNo(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.h, objKey, object.realmGet$price(), false);
        String realmGet$unitOfMeasureCode = object.realmGet$unitOfMeasureCode();
        if (realmGet$unitOfMeasureCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, objKey, realmGet$unitOfMeasureCode, false);
        }
        String realmGet$deliveryDateStart = object.realmGet$deliveryDateStart();
        if (realmGet$deliveryDateStart != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.j, objKey, realmGet$deliveryDateStart, false);
        }
        String realmGet$deliveryDateEnd = object.realmGet$deliveryDateEnd();
        if (realmGet$deliveryDateEnd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.k, objKey, realmGet$deliveryDateEnd, false);
        }
        String realmGet$orderDateStart = object.realmGet$orderDateStart();
        if (realmGet$orderDateStart != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.l, objKey, realmGet$orderDateStart, false);
        }
        String realmGet$orderDateEnd = object.realmGet$orderDateEnd();
        if (realmGet$orderDateEnd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m, objKey, realmGet$orderDateEnd, false);
        }
        String realmGet$updatedAt = object.realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.n, objKey, realmGet$updatedAt, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.o, objKey, object.realmGet$sortOrder(), false);
        return objKey;
    }

    // Inserts several objects as new rows; null strings are left unset.
    public static void m(Realm realm, Iterator objects, Map cache) {
        // The table, its native pointer and the column keys are looked up once and reused for
        // every object the iterator yields.
        Table table = realm.Z(PreOrderCampaignLine.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.w().f(PreOrderCampaignLine.class);
        PreOrderCampaignLine object = null;
        while (objects.hasNext()) {
            object = (PreOrderCampaignLine) objects.next();
            // An object already in the cache, whether from earlier in this iterator or put there
            // by the caller, is skipped; example: iterating x, y, x creates two rows, not three.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().e() != null
                && ((RealmObjectProxy) object).a().e().v().equals(realm.v())) {
                // A live proxy from this realm only has its existing key recorded, which also
                // makes later repeats of it hit the cache check above.
                cache.put(object, ((RealmObjectProxy) object).a().f().N());
                continue;
            }
            // From here on each object gets the same per-column writes as l, including leaving
            // null strings unwritten.
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$headerNo = object.realmGet$headerNo();
            if (realmGet$headerNo != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$headerNo, false);
            }
            String realmGet$itemId = object.realmGet$itemId();
            if (realmGet$itemId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.f, objKey, realmGet$itemId, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.g, objKey, object.realmGet$lineNo(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.h, objKey, object.realmGet$price(), false);
            String realmGet$unitOfMeasureCode = object.realmGet$unitOfMeasureCode();
            if (realmGet$unitOfMeasureCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.i, objKey, realmGet$unitOfMeasureCode, false);
            }
            String realmGet$deliveryDateStart = object.realmGet$deliveryDateStart();
            if (realmGet$deliveryDateStart != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.j, objKey, realmGet$deliveryDateStart, false);
            }
            String realmGet$deliveryDateEnd = object.realmGet$deliveryDateEnd();
            if (realmGet$deliveryDateEnd != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.k, objKey, realmGet$deliveryDateEnd, false);
            }
            String realmGet$orderDateStart = object.realmGet$orderDateStart();
            if (realmGet$orderDateStart != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.l, objKey, realmGet$orderDateStart, false);
            }
            String realmGet$orderDateEnd = object.realmGet$orderDateEnd();
            if (realmGet$orderDateEnd != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m, objKey, realmGet$orderDateEnd, false);
            }
            String realmGet$updatedAt = object.realmGet$updatedAt();
            if (realmGet$updatedAt != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.n, objKey, realmGet$updatedAt, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.o, objKey, object.realmGet$sortOrder(), false);
        }
    }

    // Inserts a single object as a new row; null strings are written as null.
    public static long n(Realm realm, PreOrderCampaignLine object, Map cache) {
        // n matches l except in the else branches below, which write explicit nulls; the shortcut
        // for proxies of this realm is the same.
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().e() != null
                && ((RealmObjectProxy) object).a().e().v().equals(realm.v())) {
            return ((RealmObjectProxy) object).a().f().N();
        }
        Table table = realm.Z(PreOrderCampaignLine.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.w().f(PreOrderCampaignLine.class);
        // As in l, the row is created and cached before the eight strings and three primitives are
        // written.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$headerNo = object.realmGet$headerNo();
        if (realmGet$headerNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$headerNo, false);
        } else {
            // Writing null explicitly means the column ends up null even if the new row started
            // with some other value.
            Table.nativeSetNull(tableNativePtr, columnInfo.e, objKey, false);
        }
        String realmGet$itemId = object.realmGet$itemId();
        if (realmGet$itemId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, objKey, realmGet$itemId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, objKey, false);
        }
        // Primitives are written the same way as in l, since they have no null case.
        Table.nativeSetLong(tableNativePtr, columnInfo.g, objKey, object.realmGet$lineNo(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.h, objKey, object.realmGet$price(), false);
        String realmGet$unitOfMeasureCode = object.realmGet$unitOfMeasureCode();
        if (realmGet$unitOfMeasureCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, objKey, realmGet$unitOfMeasureCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.i, objKey, false);
        }
        String realmGet$deliveryDateStart = object.realmGet$deliveryDateStart();
        if (realmGet$deliveryDateStart != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.j, objKey, realmGet$deliveryDateStart, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.j, objKey, false);
        }
        String realmGet$deliveryDateEnd = object.realmGet$deliveryDateEnd();
        if (realmGet$deliveryDateEnd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.k, objKey, realmGet$deliveryDateEnd, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.k, objKey, false);
        }
        String realmGet$orderDateStart = object.realmGet$orderDateStart();
        if (realmGet$orderDateStart != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.l, objKey, realmGet$orderDateStart, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.l, objKey, false);
        }
        String realmGet$orderDateEnd = object.realmGet$orderDateEnd();
        if (realmGet$orderDateEnd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m, objKey, realmGet$orderDateEnd, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m, objKey, false);
        }
        String realmGet$updatedAt = object.realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.n, objKey, realmGet$updatedAt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.n, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.o, objKey, object.realmGet$sortOrder(), false);
        return objKey;
    }

    // Inserts several objects as new rows; null strings are written as null.
    public static void o(Realm realm, Iterator objects, Map cache) {
        // o applies n's explicit-null rule to each object, with the same cache skip and same-realm
        // shortcut as m.
        Table table = realm.Z(PreOrderCampaignLine.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.w().f(PreOrderCampaignLine.class);
        PreOrderCampaignLine object = null;
        while (objects.hasNext()) {
            object = (PreOrderCampaignLine) objects.next();
            // Objects already cached are skipped, so each distinct object yields at most one new
            // row per call.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().e() != null
                && ((RealmObjectProxy) object).a().e().v().equals(realm.v())) {
                cache.put(object, ((RealmObjectProxy) object).a().f().N());
                continue;
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$headerNo = object.realmGet$headerNo();
            if (realmGet$headerNo != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$headerNo, false);
            } else {
                // As in n, a null string is written as null rather than left unwritten.
                Table.nativeSetNull(tableNativePtr, columnInfo.e, objKey, false);
            }
            String realmGet$itemId = object.realmGet$itemId();
            if (realmGet$itemId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.f, objKey, realmGet$itemId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.f, objKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.g, objKey, object.realmGet$lineNo(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.h, objKey, object.realmGet$price(), false);
            String realmGet$unitOfMeasureCode = object.realmGet$unitOfMeasureCode();
            if (realmGet$unitOfMeasureCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.i, objKey, realmGet$unitOfMeasureCode, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.i, objKey, false);
            }
            String realmGet$deliveryDateStart = object.realmGet$deliveryDateStart();
            if (realmGet$deliveryDateStart != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.j, objKey, realmGet$deliveryDateStart, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.j, objKey, false);
            }
            String realmGet$deliveryDateEnd = object.realmGet$deliveryDateEnd();
            if (realmGet$deliveryDateEnd != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.k, objKey, realmGet$deliveryDateEnd, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.k, objKey, false);
            }
            String realmGet$orderDateStart = object.realmGet$orderDateStart();
            if (realmGet$orderDateStart != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.l, objKey, realmGet$orderDateStart, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.l, objKey, false);
            }
            String realmGet$orderDateEnd = object.realmGet$orderDateEnd();
            if (realmGet$orderDateEnd != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m, objKey, realmGet$orderDateEnd, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.m, objKey, false);
            }
            String realmGet$updatedAt = object.realmGet$updatedAt();
            if (realmGet$updatedAt != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.n, objKey, realmGet$updatedAt, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.n, objKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.o, objKey, object.realmGet$sortOrder(), false);
        }
    }

    // Creates a proxy bound to the given row.
    static k2_2 p(BaseRealm realm, Row row) {
        // The context from BaseRealm.p.get() is filled with the realm, the row and this class's
        // column info before the proxy is constructed, because c() reads its values back out of
        // that same context.
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.p.get();
        objectContext.g(realm, row, realm.w().f(PreOrderCampaignLine.class), false, Collections.<String>emptyList());
        k2_2 obj = new k2_2();
        // objectContext.a() is called only after construction, so the constructor runs while the
        // context still holds the values passed to g() above.
        objectContext.a();
        return obj;
    }

    @Override
    public ProxyState a() {
        // Returns b as stored; it stays null until c() has run.
        return b;
    }

    @Override
    public void c() {
        // Once b is set, later calls return here, so the values taken from the first context are
        // never overwritten.
        if (b != null) {
            // The initialization work may have been done already.
            return;
        }

        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.p.get();
        // a and every ProxyState setting are read from the same context: the column info first,
        // then b is created and given four values from it.
        a = (a_2) objectContext.c();
        b = new ProxyState(this);
        b.p(objectContext.e());
        b.q(objectContext.f());
        b.m(objectContext.b());
        b.o(objectContext.d());
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by stored row, not by field values: two proxies are equal only when their
        // v() strings, z() values, version IDs, table names and row keys all match.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        k2_2 aPreOrderCampaignLine = (k2_2) o;

        BaseRealm realm = b.e();
        BaseRealm otherRealm = aPreOrderCampaignLine.b.e();
        String path = realm.v();
        String otherPath = otherRealm.v();
        // Null-safe test: both paths null counts as equal, one null and one not as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.z() != otherRealm.z()) return false;
        // Proxies with the same v() but different getVersionID() values are unequal even when they
        // point at the same row.
        if (!realm.j.getVersionID().equals(otherRealm.j.getVersionID())) return false;

        String tableName = b.f().k().u();
        String otherTableName = aPreOrderCampaignLine.b.f().k().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last test: the row keys from N() must be the same.
        return b.f().N() == aPreOrderCampaignLine.b.f().N();
    }

    @Override
    public int hashCode() {
        String realmName = b.e().v();
        String tableName = b.f().k().u();
        long rowIndex = b.f().N();

        // Uses only v(), the table name and the row key, all of which equals also checks, so equal
        // proxies always hash alike. Example with both names null and row key 5: 31*17 = 527,
        // 31*527 = 16337, plus 5 gives 16341.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int: key 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003,
        // and the cast keeps the low 32 bits, 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Each getter calls b.e().g() before reading the row b.f() with its column key from a; string
     * getters use z(), the ints y() and price u().
     */
    @Override
    public String realmGet$deliveryDateEnd() {
        b.e().g();
        return b.f().z(a.k);
    }

    @Override
    public String realmGet$deliveryDateStart() {
        b.e().g();
        return b.f().z(a.j);
    }

    @Override
    public String realmGet$headerNo() {
        b.e().g();
        return b.f().z(a.e);
    }

    @Override
    public String realmGet$itemId() {
        b.e().g();
        return b.f().z(a.f);
    }

    @Override
    public int realmGet$lineNo() {
        b.e().g();
        // The value comes back as long and is narrowed to int; every writer in this file stores
        // lineNo from an int, so the cast returns what was written.
        return (int) b.f().y(a.g);
    }

    @Override
    public String realmGet$orderDateEnd() {
        b.e().g();
        return b.f().z(a.m);
    }

    @Override
    public String realmGet$orderDateStart() {
        b.e().g();
        return b.f().z(a.l);
    }

    @Override
    public double realmGet$price() {
        b.e().g();
        // price is read with u() and returned as double without conversion.
        return b.f().u(a.h);
    }

    @Override
    public int realmGet$sortOrder() {
        b.e().g();
        // sortOrder is narrowed from long the same way as lineNo.
        return (int) b.f().y(a.o);
    }

    @Override
    public String realmGet$unitOfMeasureCode() {
        b.e().g();
        return b.f().z(a.i);
    }

    @Override
    public String realmGet$updatedAt() {
        b.e().g();
        return b.f().z(a.n);
    }

    /**
     * When b.h() is true the write goes through the row's table with a trailing true flag, and is
     * dropped without error when b.c() is false; otherwise b.e().g() runs first and the row itself
     * is written.
     */
    @Override
    public void realmSet$deliveryDateEnd(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                // Null goes to O() and a value to P(), both with the row key taken from row.N().
                row.k().O(a.k, row.N(), true);
            } else {
                row.k().P(a.k, row.N(), value, true);
            }
            return;
        }
        b.e().g();
        if (value == null) {
            // m() receives null and g() non-null strings; the setters of the seven other string
            // columns follow exactly this shape with their own key.
            b.f().m(a.k);
        } else {
            b.f().g(a.k, value);
        }
    }

    /**
     * Same two-branch write as the other string setters, keyed by a.j.
     */
    @Override
    public void realmSet$deliveryDateStart(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.k().O(a.j, row.N(), true);
            } else {
                row.k().P(a.j, row.N(), value, true);
            }
            return;
        }
        b.e().g();
        if (value == null) {
            b.f().m(a.j);
        } else {
            b.f().g(a.j, value);
        }
    }

    /**
     * Same two-branch write, keyed by a.e; i and j both call this setter while filling an object.
     */
    @Override
    public void realmSet$headerNo(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.k().O(a.e, row.N(), true);
            } else {
                row.k().P(a.e, row.N(), value, true);
            }
            return;
        }
        b.e().g();
        if (value == null) {
            b.f().m(a.e);
        } else {
            b.f().g(a.e, value);
        }
    }

    /**
     * Same two-branch write, keyed by a.f.
     */
    @Override
    public void realmSet$itemId(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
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

    /**
     * Ints have no null case, so a single N() call on the table branch, or C() on the row branch,
     * carries the value.
     */
    @Override
    public void realmSet$lineNo(int value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            row.k().N(a.g, row.N(), value, true);
            return;
        }
        b.e().g();
        b.f().C(a.g, value);
    }

    /**
     * Same two-branch write as the other string setters, keyed by a.m.
     */
    @Override
    public void realmSet$orderDateEnd(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.k().O(a.m, row.N(), true);
            } else {
                row.k().P(a.m, row.N(), value, true);
            }
            return;
        }
        b.e().g();
        if (value == null) {
            b.f().m(a.m);
        } else {
            b.f().g(a.m, value);
        }
    }

    /**
     * Same two-branch write, keyed by a.l.
     */
    @Override
    public void realmSet$orderDateStart(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.k().O(a.l, row.N(), true);
            } else {
                row.k().P(a.l, row.N(), value, true);
            }
            return;
        }
        b.e().g();
        if (value == null) {
            b.f().m(a.l);
        } else {
            b.f().g(a.l, value);
        }
    }

    /**
     * price uses L() on the table branch and K() on the row branch, the double counterparts of the
     * int setters' N() and C().
     */
    @Override
    public void realmSet$price(double value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            row.k().L(a.h, row.N(), value, true);
            return;
        }
        b.e().g();
        b.f().K(a.h, value);
    }

    /**
     * sortOrder shares lineNo's calls N() and C(), differing only in the key a.o.
     */
    @Override
    public void realmSet$sortOrder(int value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            row.k().N(a.o, row.N(), value, true);
            return;
        }
        b.e().g();
        b.f().C(a.o, value);
    }

    /**
     * Same two-branch write as the other string setters, keyed by a.i.
     */
    @Override
    public void realmSet$unitOfMeasureCode(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.k().O(a.i, row.N(), true);
            } else {
                row.k().P(a.i, row.N(), value, true);
            }
            return;
        }
        b.e().g();
        if (value == null) {
            b.f().m(a.i);
        } else {
            b.f().g(a.i, value);
        }
    }

    /**
     * Same two-branch write, keyed by a.n.
     */
    @Override
    public void realmSet$updatedAt(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.k().O(a.n, row.N(), true);
            } else {
                row.k().P(a.n, row.N(), value, true);
            }
            return;
        }
        b.e().g();
        if (value == null) {
            b.f().m(a.n);
        } else {
            b.f().g(a.n, value);
        }
    }

    @Override
    public String toString() {
        // An object that fails RealmObject.isValid gets a fixed text, so no getter is called on
        // it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example result: PreOrderCampaignLine =
        // proxy[{headerNo:H1},{itemId:null},{lineNo:3},{price:2.5},...,{sortOrder:0}], fields in
        // schema order, with null strings shown as null.
        StringBuilder stringBuilder = new StringBuilder("PreOrderCampaignLine = proxy[");
        stringBuilder.append("{headerNo:");
        // Each string getter runs twice, once for the null test and once for the value, so each
        // such field is read from the row twice.
        stringBuilder.append(realmGet$headerNo() != null ? realmGet$headerNo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{itemId:");
        stringBuilder.append(realmGet$itemId() != null ? realmGet$itemId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lineNo:");
        // Primitives are appended directly, so lineNo and sortOrder print as integers and price as
        // a double such as 2.5.
        stringBuilder.append(realmGet$lineNo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:");
        stringBuilder.append(realmGet$price());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unitOfMeasureCode:");
        stringBuilder.append(realmGet$unitOfMeasureCode() != null ? realmGet$unitOfMeasureCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deliveryDateStart:");
        stringBuilder.append(realmGet$deliveryDateStart() != null ? realmGet$deliveryDateStart() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deliveryDateEnd:");
        stringBuilder.append(realmGet$deliveryDateEnd() != null ? realmGet$deliveryDateEnd() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderDateStart:");
        stringBuilder.append(realmGet$orderDateStart() != null ? realmGet$orderDateStart() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderDateEnd:");
        stringBuilder.append(realmGet$orderDateEnd() != null ? realmGet$orderDateEnd() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedAt:");
        stringBuilder.append(realmGet$updatedAt() != null ? realmGet$updatedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sortOrder:");
        stringBuilder.append(realmGet$sortOrder());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    // Column keys of the PreOrderCampaignLine table, one per field.
    static final class a_2 extends ColumnInfo {
        /**
         * e through o follow the order of h(): e headerNo, f itemId, g lineNo, h price, i
         * unitOfMeasureCode, j deliveryDateStart, k deliveryDateEnd, l orderDateStart, m
         * orderDateEnd, n updatedAt, o sortOrder.
         */
        long e;
        long f;
        long g;
        long h;
        long i;
        long j;
        long k;
        long l;
        long m;
        long n;
        long o;

        a_2(OsSchemaInfo schemaInfo) {
            // 11 matches the eleven key fields filled below.
            super(11);
            // The name looked up must be the class name passed to the builder in h(), or the
            // lookup does not refer to this table's schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("PreOrderCampaignLine");
            // Each key is assigned from b() for its property name, with the same name passed
            // twice; a renamed property must change here and in h() together.
            this.e = b("headerNo", "headerNo", objectSchemaInfo);
            this.f = b("itemId", "itemId", objectSchemaInfo);
            this.g = b("lineNo", "lineNo", objectSchemaInfo);
            this.h = b("price", "price", objectSchemaInfo);
            this.i = b("unitOfMeasureCode", "unitOfMeasureCode", objectSchemaInfo);
            this.j = b("deliveryDateStart", "deliveryDateStart", objectSchemaInfo);
            this.k = b("deliveryDateEnd", "deliveryDateEnd", objectSchemaInfo);
            this.l = b("orderDateStart", "orderDateStart", objectSchemaInfo);
            this.m = b("orderDateEnd", "orderDateEnd", objectSchemaInfo);
            this.n = b("updatedAt", "updatedAt", objectSchemaInfo);
            this.o = b("sortOrder", "sortOrder", objectSchemaInfo);
        }

        /**
         * Both arguments are cast to a_2, so any other ColumnInfo type throws ClassCastException;
         * all eleven keys are copied, and a key field added to a_2 must be added here as well.
         */
        @Override
        protected final void c(ColumnInfo src, ColumnInfo dst) {
            final a_2 src1 = (a_2) src;
            final a_2 dst1 = (a_2) dst;
            dst1.e = src1.e;
            dst1.f = src1.f;
            dst1.g = src1.g;
            dst1.h = src1.h;
            dst1.i = src1.i;
            dst1.j = src1.j;
            dst1.k = src1.k;
            dst1.l = src1.l;
            dst1.m = src1.m;
            dst1.n = src1.n;
            dst1.o = src1.o;
        }
    }
}

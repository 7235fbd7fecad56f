/*
 * Binds the VisibilityGroup model to a Realm table with two string columns, visibilityGroupId
 * (used as the primary key) and name. The nested column-info class resolves both field names to
 * column indices, and the accessors and static import paths read those indices. Each proxy takes
 * its realm, row and column info from the thread-local context BaseRealm.p. That means
 * objectContext.g(...) is called before a proxy is constructed and objectContext.a() after it. The
 * static methods copy, insert, update, parse JSON into, or detach objects, and each returns early
 * for objects already managed by a realm with the same path. Caches keyed by the source object
 * make sure each object is handled only once per call.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.aldatix.models.VisibilityGroup;

import io.realm.exceptions.RealmException;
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

public class VisibilityGroupRealmProxy extends VisibilityGroup
    implements RealmObjectProxy {

    /**
     * Column indices for the two fields, looked up by name in the "VisibilityGroup" schema entry.
     */
    static final class VisibilityGroupColumnInfo extends ColumnInfo {
        long visibilityGroupIdIndex;
        long nameIndex;

        /**
         * Passes 2 to the superclass, matching the two indices resolved below.
         */
        VisibilityGroupColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("VisibilityGroup");
            this.visibilityGroupIdIndex = this.b("visibilityGroupId", "visibilityGroupId", objectSchemaInfo);
            this.nameIndex = this.b("name", "name", objectSchemaInfo);
        }

        /**
         * Copies both indices field by field. A new column would need a line here as well, or
         * copies would keep a stale index.
         */
        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final VisibilityGroupColumnInfo src = (VisibilityGroupColumnInfo) rawSrc;
            final VisibilityGroupColumnInfo dst = (VisibilityGroupColumnInfo) rawDst;
            dst.visibilityGroupIdIndex = src.visibilityGroupIdIndex;
            dst.nameIndex = src.nameIndex;
        }
    }

    /**
     * Stays null until c() runs, and filled from the thread-local context after that.
     */
    private VisibilityGroupColumnInfo columnInfo;
    private ProxyState<VisibilityGroup> proxyState;

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Requires c() to have set proxyState before this line runs.
     */
    VisibilityGroupRealmProxy() {
        proxyState.n();
    }

    /**
     * Runs only once per instance. The early return keeps later calls from replacing the state,
     * and the first call takes column info, realm, row and two further settings from the current
     * thread's context.
     */
    @Override
    public void c() {
        if (proxyState != null) {
            return;
        }
        BaseRealm.RealmObjectContext context = BaseRealm.p.get();
        columnInfo = (VisibilityGroupColumnInfo) context.c();
        proxyState = new ProxyState<VisibilityGroup>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$visibilityGroupId() {
        proxyState.e().g();
        return (java.lang.String) proxyState.f().z(columnInfo.visibilityGroupIdIndex);
    }

    /**
     * When proxyState.h() is true the assignment is dropped. Otherwise the call always ends in a
     * RealmException, so the key cannot be changed through this setter.
     */
    @Override
    public void realmSet$visibilityGroupId(String value) {
        // Ignored while the object is still under construction
        if (!proxyState.h()) {
            proxyState.e().g();
            throw new RealmException("Primary key field 'visibilityGroupId' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.e().g();
        return (java.lang.String) proxyState.f().z(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        // There are two write paths, chosen by proxyState.h(). When c() is false on the first
        // path, the value is dropped with no write.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            // On both paths null is routed to a separate call from non-null strings, and the
            // column index comes from columnInfo.nameIndex.
            if (value == null) {
                row.k().O(columnInfo.nameIndex, row.N(), true);
            } else {
                row.k().P(columnInfo.nameIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().g();
            if (value == null) {
                proxyState.f().m(columnInfo.nameIndex);
            } else {
                proxyState.f().g(columnInfo.nameIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public ProxyState<?> a() {
        return proxyState;
    }

    /**
     * Built once, when the class is loaded, and shared by every call to
     * getExpectedObjectSchemaInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "VisibilityGroup", false, 2, 0);
        // The two property entries differ only in the first boolean, which is true for
        // visibilityGroupId, the field used as the primary key everywhere else.
        builder.c("", "visibilityGroupId", RealmFieldType.STRING, true, false, false);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static VisibilityGroupColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new VisibilityGroupColumnInfo(schemaInfo);
    }

    /**
     * Returns an existing row's proxy when update is true and a row with the JSON key exists;
     * otherwise it creates a new object. Only the name key is then applied.
     */
    public static VisibilityGroup createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Empty, so no fields are left out when the object is created through realm.M.
        final List<String> excludeFields = Collections.emptyList();
        VisibilityGroupRealmProxy obj = null;
        if (update) {
            Table table = realm.Z(VisibilityGroup.class);
            VisibilityGroupColumnInfo columnInfo = (VisibilityGroupColumnInfo) realm.w().f(VisibilityGroup.class);
            long pkColumnIndex = columnInfo.visibilityGroupIdIndex;
            long rowIndex;
            // org.json's isNull is also true when the key is absent, so a missing key is looked up
            // the same way as an explicit null key.
            if (json.isNull("visibilityGroupId")) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, json.getString("visibilityGroupId"));
            }
            // A value of -1 means no row was found. The context is filled only for the constructor
            // call and is released in finally even if construction throws.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.p.get();
                try {
                    objectContext.g(realm, table.x(rowIndex), realm.w().f(VisibilityGroup.class), false, Collections.<String> emptyList());
                    obj = new VisibilityGroupRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or when no row matched. In both cases the key must be
        // present in the JSON, though its value may be null.
        if (obj == null) {
            if (!json.has("visibilityGroupId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'visibilityGroupId'.");
            }
            if (json.isNull("visibilityGroupId")) {
                obj = (VisibilityGroupRealmProxy) realm.M(VisibilityGroup.class, null, true, excludeFields);
            } else {
                obj = (VisibilityGroupRealmProxy) realm.M(VisibilityGroup.class, json.getString("visibilityGroupId"), true, excludeFields);
            }
        }
        // An absent name key leaves the stored name untouched, while "name": null clears it. For
        // example, updating with {"visibilityGroupId":"g1"} keeps the existing name of row g1.
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name((String) json.getString("name"));
            }
        }
        return obj;
    }

    /**
     * Builds an unmanaged object from a streamed JSON object and then passes it to realm.H for the
     * result.
     */
    @SuppressWarnings("cast")
    public static VisibilityGroup createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        VisibilityGroup obj = new VisibilityGroup();
        reader.beginObject();
        boolean visibilityGroupIdFound = false;
        // Keys other than the two fields are skipped. A null token must be consumed with skipValue
        // before the field is set to null, or the reader would stay on that token.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("visibilityGroupId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$visibilityGroupId(null);
                } else {
                    obj.realmSet$visibilityGroupId((String) reader.nextString());
                }
                // Set for null values too, so {"visibilityGroupId":null} passes the check below.
                visibilityGroupIdFound = true;
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$name(null);
                } else {
                    obj.realmSet$name((String) reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // The whole object is already consumed when this check fails, so the reader sits past the
        // object when the exception is thrown.
        if (!visibilityGroupIdFound) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'visibilityGroupId'.");
        }
        return realm.H(obj);
    }

    /**
     * The context holds this row and the table's column info only while the constructor runs.
     */
    static VisibilityGroupRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.p.get();
        objectContext.g(realm, row, realm.w().f(VisibilityGroup.class), false, Collections.<String> emptyList());
        VisibilityGroupRealmProxy obj = new VisibilityGroupRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Returns the cached copy, an updated existing row, or a new managed copy, depending on the
     * realm check, the cache, and the primary-key lookup.
     */
    public static VisibilityGroup copyOrUpdate(Realm realm, VisibilityGroupColumnInfo columnInfo, VisibilityGroup object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects are not short-circuited here and go on to be copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().e() != null) {
                final BaseRealm otherRealm = proxy.a().e();
                // Realms whose g fields differ are rejected outright, before the path check.
                if (otherRealm.g != realm.g) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already managed by a realm with the same path, so the object is returned as it
                // is, without copying.
                if (otherRealm.v().equals(realm.v())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.p.get();
        // A source object reached twice in one call maps to the managed object made the first
        // time.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (VisibilityGroup) cachedRealmObject;
        }

        VisibilityGroupRealmProxy realmObject = null;
        boolean canUpdate;
        // A null key is looked up with i and a non-null key with j, the same split used in the
        // JSON path.
        if (update) {
            Table table = realm.Z(VisibilityGroup.class);
            long pkColumnIndex = columnInfo.visibilityGroupIdIndex;
            String primaryKeyValue = object.realmGet$visibilityGroupId();
            long rowIndex;
            if (primaryKeyValue == null) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, primaryKeyValue);
            }
            // No matching row, so the object is copied as new even though update was requested.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.x(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new VisibilityGroupRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
                // Always true here, because this branch runs only when update is true.
                canUpdate = update;
            }
        } else {
            canUpdate = update;
        }

        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes both fields into an OsObjectBuilder, gets the new row from builder.m(), and wraps it
     * in a proxy.
     */
    public static VisibilityGroup copy(Realm realm, VisibilityGroupColumnInfo columnInfo, VisibilityGroup newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (VisibilityGroup) cachedRealmObject;
        }

        Table table = realm.Z(VisibilityGroup.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.l(columnInfo.visibilityGroupIdIndex, newObject.realmGet$visibilityGroupId());
        builder.l(columnInfo.nameIndex, newObject.realmGet$name());

        VisibilityGroupRealmProxy managedCopy = newProxyInstance(realm, builder.m());
        // The cache is filled after the row exists, so later references to newObject reuse this
        // copy.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * Returns the row index for the object and writes only the name. An existing row with the same
     * key is passed to Table.R instead of being created again.
     */
    public static long insert(Realm realm, VisibilityGroup object, Map<RealmModel, Long> cache) {
        // An unfrozen object of a same-path realm already has a row, and its index is returned
        // with nothing written.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().e() != null && proxy.a().e().v().equals(realm.v())) {
                return proxy.a().f().N();
            }
        }
        Table table = realm.Z(VisibilityGroup.class);
        long tableNativePtr = table.getNativePtr();
        VisibilityGroupColumnInfo columnInfo = (VisibilityGroupColumnInfo) realm.w().f(VisibilityGroup.class);
        long pkColumnIndex = columnInfo.visibilityGroupIdIndex;
        String primaryKeyValue = object.realmGet$visibilityGroupId();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // When no row has this key, one is created with the key already set.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.R(primaryKeyValue);
        }
        // Recorded before the name is written, keyed by the source object.
        cache.put(object, rowIndex);
        String realmGet$name = object.realmGet$name();
        // A null name is not written, so the column keeps whatever the row already held, unlike
        // insertOrUpdate, which writes null.
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        return rowIndex;
    }

    /**
     * Table, native pointer, and column info are read once and reused for every element.
     */
    @SuppressWarnings("cast")
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.Z(VisibilityGroup.class);
        long tableNativePtr = table.getNativePtr();
        VisibilityGroupColumnInfo columnInfo = (VisibilityGroupColumnInfo) realm.w().f(VisibilityGroup.class);
        long pkColumnIndex = columnInfo.visibilityGroupIdIndex;
        VisibilityGroup object = null;
        while (objects.hasNext()) {
            object = (VisibilityGroup) objects.next();
            // Objects already in the cache are skipped, so a duplicate in the iterator is inserted
            // only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.a().e() != null && proxy.a().e().v().equals(realm.v())) {
                        cache.put(object, proxy.a().f().N());
                        continue;
                    }
                }
                String primaryKeyValue = object.realmGet$visibilityGroupId();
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
                String realmGet$name = object.realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
            }
        }
    }

    /**
     * Same lookup as insert, but an existing row is reused without calling Table.R, and the name
     * is always overwritten.
     */
    public static long insertOrUpdate(Realm realm, VisibilityGroup object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().e() != null && proxy.a().e().v().equals(realm.v())) {
                return proxy.a().f().N();
            }
        }
        Table table = realm.Z(VisibilityGroup.class);
        long tableNativePtr = table.getNativePtr();
        VisibilityGroupColumnInfo columnInfo = (VisibilityGroupColumnInfo) realm.w().f(VisibilityGroup.class);
        long pkColumnIndex = columnInfo.visibilityGroupIdIndex;
        String primaryKeyValue = object.realmGet$visibilityGroupId();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // An existing row is kept and its name overwritten below.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            // A null name clears the column, so after the call the stored name always matches the
            // object.
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * The batch form of insertOrUpdate, with the same per-object steps and one table lookup for
     * the whole loop.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.Z(VisibilityGroup.class);
        long tableNativePtr = table.getNativePtr();
        VisibilityGroupColumnInfo columnInfo = (VisibilityGroupColumnInfo) realm.w().f(VisibilityGroup.class);
        long pkColumnIndex = columnInfo.visibilityGroupIdIndex;
        VisibilityGroup object = null;
        while (objects.hasNext()) {
            object = (VisibilityGroup) objects.next();
            // Skips objects already recorded in the cache, including ones added earlier in this
            // loop.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.a().e() != null && proxy.a().e().v().equals(realm.v())) {
                        cache.put(object, proxy.a().f().N());
                        continue;
                    }
                }
                String primaryKeyValue = object.realmGet$visibilityGroupId();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$name = object.realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Returns an unmanaged copy of the object, or null when the depth limit is passed or the
     * object is null. With maxDepth 0, depth 0 is copied and depth 1 gives null.
     */
    public static VisibilityGroup createDetachedCopy(VisibilityGroup realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        VisibilityGroup unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new VisibilityGroup();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // When currentDepth is not smaller than the cached entry's a, the existing copy b is
            // returned as it is. When it is smaller, a is lowered and the fields are filled again.
            if (currentDepth >= cachedObject.a) {
                return (VisibilityGroup) cachedObject.b;
            } else {
                unmanagedObject = (VisibilityGroup) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().e();
        unmanagedObject.realmSet$visibilityGroupId(realmObject.realmGet$visibilityGroupId());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());

        return unmanagedObject;
    }

    /**
     * Writes both field values from newObject through the builder's n() and returns the
     * already-managed realmObject, not a new proxy.
     */
    static VisibilityGroup update(Realm realm, VisibilityGroupColumnInfo columnInfo, VisibilityGroup realmObject, VisibilityGroup newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.Z(VisibilityGroup.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.l(columnInfo.visibilityGroupIdIndex, newObject.realmGet$visibilityGroupId());
        builder.l(columnInfo.nameIndex, newObject.realmGet$name());
        builder.n();
        return realmObject;
    }

    /**
     * Two proxies are equal only when they share class, realm path, z() value, version ID, table
     * name and row index.
     */
    @Override
    public boolean equals(Object _other) {
        if (this == _other) { return true; }
        if (_other == null || getClass() != _other.getClass()) { return false; }
        VisibilityGroupRealmProxy otherObj = (VisibilityGroupRealmProxy) _other;
        BaseRealm otherRealm = otherObj.proxyState.e();
        BaseRealm thisRealm = proxyState.e();
        String path = thisRealm.v();
        String otherPath = otherRealm.v();
        if (path != null ? !path.equals(otherPath) : otherPath != null) { return false; }
        if (thisRealm.z() != otherRealm.z()) { return false; }
        // Proxies on different versions of the same row are not equal.
        if (!thisRealm.j.getVersionID().equals(otherRealm.j.getVersionID())) { return false; }
        String tableName = proxyState.f().k().u();
        String otherTableName = otherObj.proxyState.f().k().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) { return false; }
        if (proxyState.f().N() != otherObj.proxyState.f().N()) { return false; }
        return true;
    }

    /**
     * Combines realm path, table name and row index with the 17/31 scheme. Proxies that are equal
     * share all three, so they hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().v();
        String tableName = proxyState.f().k().u();
        long rowIndex = proxyState.f().N();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long into an int by XOR of its high and low halves. Row 5 gives 5, and row
        // 2^32 gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Checked first, because the getters below read the row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The result looks like VisibilityGroup = proxy[{visibilityGroupId:g1},{name:null}], with
        // null printed as the text "null".
        StringBuilder stringBuilder = new StringBuilder("VisibilityGroup = proxy[");
        {
            stringBuilder.append("{visibilityGroupId:");
            stringBuilder.append(realmGet$visibilityGroupId() != null ? realmGet$visibilityGroupId() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{name:");
            stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}

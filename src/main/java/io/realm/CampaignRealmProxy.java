/*
 * Connects the Campaign model to a Realm table. Each realmGet$/realmSet$ override reads or writes
 * one column of the row held in proxyState, and a CampaignColumnInfo supplies the column
 * positions. Static helpers bring data in from a JSONObject, a JsonReader stream, unmanaged
 * objects (copyOrUpdate, copy, update) and the bulk insert paths, and createDetachedCopy copies it
 * back out. They share a thread-local object context from BaseRealm.p: callers set it with g(...)
 * before constructing a proxy, c() reads it to fill columnInfo and proxyState, and a() is called
 * afterwards. Rows are found by the string "id" column, which realmSet$id treats as the primary
 * key.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.aldatix.models.Campaign;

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

/**
 * Each instance is bound to one table row through its proxyState and columnInfo fields. In the
 * code shown, every construction happens right after objectContext.g(...) has stored the row,
 * realm and column info that c() later reads.
 */
public class CampaignRealmProxy extends com.aldatix.models.Campaign
    implements RealmObjectProxy {

    /**
     * The body dereferences proxyState, so the field must already be set when the body runs.
     * Because the field has no initializer, a value assigned earlier in construction is not reset
     * here. Adding "= null" to the field would break this.
     */
    CampaignRealmProxy() {
        proxyState.n();
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        // Every getter, and every setter outside the h() branch, calls proxyState.e().g() before
        // touching the row. New accessors should keep that order.
        proxyState.e().g();
        // The column position comes from columnInfo, which c() fills. The row comes from
        // proxyState.f().
        return (java.lang.String) proxyState.f().z(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        // In the h() branch the call returns without touching the row, so a value passed here is
        // ignored. Anywhere else the method always throws, because it never compares the new value
        // with the current one. For example, realmSet$id("A") on a proxy whose id is already "A"
        // still raises RealmException when h() is false.
        if (proxyState.h()) {
            // Primary Key
            return;
        }

        proxyState.e().g();
        throw new RealmException(
            "Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$unitOfMeasureCode() {
        proxyState.e().g();
        return (java.lang.String) proxyState.f().z(columnInfo.unitOfMeasureCodeIndex);
    }

    @Override
    public void realmSet$unitOfMeasureCode(String value) {
        // This branch works only when c() is true; otherwise the value is dropped without error.
        // The write goes through the row's table k(), addressed by column index and row index N(),
        // with a trailing true.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            // Null and non-null strings take separate calls: O versus P here, and m versus g in
            // the direct branch below. A new nullable String column needs both calls in both
            // branches.
            if (value == null) {
                row.k().O(columnInfo.unitOfMeasureCodeIndex, row.N(), true);
                return;
            }
            row.k().P(columnInfo.unitOfMeasureCodeIndex, row.N(), value, true);
            return;
        }

        // Direct path: the write is applied to the row returned by f() after the same e().g() call
        // the getters make.
        proxyState.e().g();
        if (value == null) {
            proxyState.f().m(columnInfo.unitOfMeasureCodeIndex);
            return;
        }
        proxyState.f().g(columnInfo.unitOfMeasureCodeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$salesPrice() {
        proxyState.e().g();
        return (double) proxyState.f().u(columnInfo.salesPriceIndex);
    }

    @Override
    public void realmSet$salesPrice(double value) {
        // Primitive parameters cannot be null, so numeric setters have no null branch. Otherwise
        // they mirror the string setters, using L/K for doubles.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            row.k().L(columnInfo.salesPriceIndex, row.N(), value, true);
            return;
        }

        proxyState.e().g();
        proxyState.f().K(columnInfo.salesPriceIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$campaignPrice() {
        proxyState.e().g();
        return (double) proxyState.f().u(columnInfo.campaignPriceIndex);
    }

    @Override
    public void realmSet$campaignPrice(double value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            row.k().L(columnInfo.campaignPriceIndex, row.N(), value, true);
            return;
        }

        proxyState.e().g();
        proxyState.f().K(columnInfo.campaignPriceIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$discountPercentage() {
        proxyState.e().g();
        return (int) proxyState.f().y(columnInfo.discountPercentageIndex);
    }

    @Override
    public void realmSet$discountPercentage(int value) {
        // Same two-branch shape as the other setters. When h() is true and c() is false, the new
        // percentage is discarded.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            row.k().N(columnInfo.discountPercentageIndex, row.N(), value, true);
            return;
        }

        proxyState.e().g();
        proxyState.f().C(columnInfo.discountPercentageIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$comment() {
        proxyState.e().g();
        return (java.lang.String) proxyState.f().z(columnInfo.commentIndex);
    }

    @Override
    public void realmSet$comment(String value) {
        // comment is nullable. A null argument takes the O or m call, so the column is stored as
        // null and never as an empty string.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.k().O(columnInfo.commentIndex, row.N(), true);
                return;
            }
            row.k().P(columnInfo.commentIndex, row.N(), value, true);
            return;
        }

        proxyState.e().g();
        if (value == null) {
            proxyState.f().m(columnInfo.commentIndex);
            return;
        }
        proxyState.f().g(columnInfo.commentIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$startingDate() {
        proxyState.e().g();
        return (java.lang.String) proxyState.f().z(columnInfo.startingDateIndex);
    }

    @Override
    public void realmSet$startingDate(String value) {
        // startingDate and endingDate are plain strings in the schema, so no date format is
        // checked on write. Any text, including text that does not parse as a date, is stored as
        // given.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.k().O(columnInfo.startingDateIndex, row.N(), true);
                return;
            }
            row.k().P(columnInfo.startingDateIndex, row.N(), value, true);
            return;
        }

        proxyState.e().g();
        if (value == null) {
            proxyState.f().m(columnInfo.startingDateIndex);
            return;
        }
        proxyState.f().g(columnInfo.startingDateIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$endingDate() {
        proxyState.e().g();
        return (java.lang.String) proxyState.f().z(columnInfo.endingDateIndex);
    }

    @Override
    public void realmSet$endingDate(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.k().O(columnInfo.endingDateIndex, row.N(), true);
                return;
            }
            row.k().P(columnInfo.endingDateIndex, row.N(), value, true);
            return;
        }

        proxyState.e().g();
        if (value == null) {
            proxyState.f().m(columnInfo.endingDateIndex);
            return;
        }
        proxyState.f().g(columnInfo.endingDateIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$itemId() {
        proxyState.e().g();
        return (java.lang.String) proxyState.f().z(columnInfo.itemIdIndex);
    }

    @Override
    public void realmSet$itemId(String value) {
        // itemId is nullable like the other string columns and gets the same null split.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.k().O(columnInfo.itemIdIndex, row.N(), true);
                return;
            }
            row.k().P(columnInfo.itemIdIndex, row.N(), value, true);
            return;
        }

        proxyState.e().g();
        if (value == null) {
            proxyState.f().m(columnInfo.itemIdIndex);
            return;
        }
        proxyState.f().g(columnInfo.itemIdIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$code() {
        proxyState.e().g();
        return (java.lang.String) proxyState.f().z(columnInfo.codeIndex);
    }

    @Override
    public void realmSet$code(String value) {
        // code follows the same pattern. It is not the primary key, so it may change after
        // creation, unlike id.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.k().O(columnInfo.codeIndex, row.N(), true);
                return;
            }
            row.k().P(columnInfo.codeIndex, row.N(), value, true);
            return;
        }

        proxyState.e().g();
        if (value == null) {
            proxyState.f().m(columnInfo.codeIndex);
            return;
        }
        proxyState.f().g(columnInfo.codeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$type() {
        proxyState.e().g();
        return (int) proxyState.f().y(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(int value) {
        // type is a non-nullable int column. The JSON paths reject a null type before this setter
        // is reached.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            row.k().N(columnInfo.typeIndex, row.N(), value, true);
            return;
        }

        proxyState.e().g();
        proxyState.f().C(columnInfo.typeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$minimumQuantity() {
        proxyState.e().g();
        return (double) proxyState.f().u(columnInfo.minimumQuantityIndex);
    }

    @Override
    public void realmSet$minimumQuantity(double value) {
        // minimumQuantity is the last of the three double columns. It has the same shape as
        // salesPrice and campaignPrice.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            row.k().L(columnInfo.minimumQuantityIndex, row.N(), value, true);
            return;
        }

        proxyState.e().g();
        proxyState.f().K(columnInfo.minimumQuantityIndex, value);
    }

    private static OsObjectSchemaInfo buildSchemaInfo() {
        // The 12 matches the twelve properties added below and the super(12) in
        // CampaignColumnInfo. Adding or removing a property means changing both counts, the index
        // fields, the copy method c(src, dst) and every helper that lists the columns.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Campaign", false, 12, 0);
        // Only id has true as its first flag, matching its role as the primary key. The last flag
        // is true for exactly the five numeric properties, and those are the ones whose JSON null
        // is rejected by both JSON readers.
        builder.c("", "id", RealmFieldType.STRING, true, false, false);
        builder.c("", "unitOfMeasureCode", RealmFieldType.STRING, false, false, false);
        builder.c("", "salesPrice", RealmFieldType.DOUBLE, false, false, true);
        builder.c("", "campaignPrice", RealmFieldType.DOUBLE, false, false, true);
        builder.c("", "discountPercentage", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "comment", RealmFieldType.STRING, false, false, false);
        builder.c("", "startingDate", RealmFieldType.STRING, false, false, false);
        builder.c("", "endingDate", RealmFieldType.STRING, false, false, false);
        builder.c("", "itemId", RealmFieldType.STRING, false, false, false);
        builder.c("", "code", RealmFieldType.STRING, false, false, false);
        builder.c("", "type", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "minimumQuantity", RealmFieldType.DOUBLE, false, false, true);
        // The result is built once and kept in expectedObjectSchemaInfo, so buildSchemaInfo runs a
        // single time per class load.
        return builder.d();
    }

    /**
     * Returns the same instance on every call; it is not rebuilt.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * This initializer sits after buildSchemaInfo in the source, but buildSchemaInfo reads no
     * other static field, so the textual order does not matter.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = buildSchemaInfo();

    /**
     * A new CampaignColumnInfo is created on each call, with its indices resolved against the
     * schema passed in.
     */
    public static CampaignColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CampaignColumnInfo(schemaInfo);
    }

    /**
     * With update set, an existing row with the JSON id is reused; otherwise a new object is
     * created through realm.M. Only the keys present in the JSON are then written. For example,
     * update=true with {"id":"A","salesPrice":9.5} and a stored row "A" sets salesPrice on that
     * row and leaves its other columns as they were. If no row "A" exists, a new object keyed "A"
     * is created.
     */
    @SuppressWarnings("cast")
    public static Campaign createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // The list stays empty, so realm.M is told to exclude no fields.
        final List<String> excludeFields = Collections.emptyList();
        CampaignRealmProxy obj = null;
        if (update) {
            Table table = realm.Z(com.aldatix.models.Campaign.class);
            long pkColumnIndex = ((CampaignColumnInfo) realm.w().f(com.aldatix.models.Campaign.class)).idIndex;
            long rowIndex;
            // org.json's isNull is also true when the key is missing entirely. So with update set,
            // an object with no "id" key is looked up as a null id, and it fails only at the
            // has("id") check below if no such row exists.
            if (json.isNull("id")) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, json.getString("id"));
            }
            // A miss leaves obj null, so the code falls through to the creation branch.
            if (rowIndex != Table.NO_MATCH) {
                BaseRealm.RealmObjectContext objectContext = BaseRealm.p.get();
                // The context is stored with the found row just before the proxy is constructed,
                // because c() reads it during construction. The finally block calls a() even if
                // construction throws.
                try {
                    objectContext.g(realm, table.x(rowIndex), realm.w().f(com.aldatix.models.Campaign.class), false, Collections.<String> emptyList());
                    obj = new io.realm.CampaignRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // This check is reached only when no existing row was bound, so an update that matched
            // a row never needs the "id" key.
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            // An explicit JSON null id creates the object with a null key.
            if (json.isNull("id")) {
                obj = (CampaignRealmProxy) realm.M(com.aldatix.models.Campaign.class, null, true, excludeFields);
            } else {
                obj = (CampaignRealmProxy) realm.M(com.aldatix.models.Campaign.class, json.getString("id"), true, excludeFields);
            }
        }
        // Absent keys leave the column untouched. A present JSON null clears a nullable string
        // column.
        if (json.has("unitOfMeasureCode")) {
            if (json.isNull("unitOfMeasureCode")) {
                obj.realmSet$unitOfMeasureCode(null);
            } else {
                obj.realmSet$unitOfMeasureCode((String) json.getString("unitOfMeasureCode"));
            }
        }
        // Numeric columns cannot hold null, so an explicit null throws IllegalArgumentException.
        // getDouble throws JSONException for a value it cannot turn into a number.
        if (json.has("salesPrice")) {
            if (json.isNull("salesPrice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'salesPrice' to null.");
            } else {
                obj.realmSet$salesPrice((double) json.getDouble("salesPrice"));
            }
        }
        if (json.has("campaignPrice")) {
            if (json.isNull("campaignPrice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'campaignPrice' to null.");
            } else {
                obj.realmSet$campaignPrice((double) json.getDouble("campaignPrice"));
            }
        }
        if (json.has("discountPercentage")) {
            if (json.isNull("discountPercentage")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'discountPercentage' to null.");
            } else {
                // getInt truncates a fractional value, so 12.7 is stored as 12.
                obj.realmSet$discountPercentage((int) json.getInt("discountPercentage"));
            }
        }
        if (json.has("comment")) {
            if (json.isNull("comment")) {
                obj.realmSet$comment(null);
            } else {
                obj.realmSet$comment((String) json.getString("comment"));
            }
        }
        if (json.has("startingDate")) {
            if (json.isNull("startingDate")) {
                obj.realmSet$startingDate(null);
            } else {
                obj.realmSet$startingDate((String) json.getString("startingDate"));
            }
        }
        if (json.has("endingDate")) {
            if (json.isNull("endingDate")) {
                obj.realmSet$endingDate(null);
            } else {
                obj.realmSet$endingDate((String) json.getString("endingDate"));
            }
        }
        if (json.has("itemId")) {
            if (json.isNull("itemId")) {
                obj.realmSet$itemId(null);
            } else {
                obj.realmSet$itemId((String) json.getString("itemId"));
            }
        }
        if (json.has("code")) {
            if (json.isNull("code")) {
                obj.realmSet$code(null);
            } else {
                obj.realmSet$code((String) json.getString("code"));
            }
        }
        // type reads through getInt like discountPercentage and has the same null rule and the
        // same truncation.
        if (json.has("type")) {
            if (json.isNull("type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            } else {
                obj.realmSet$type((int) json.getInt("type"));
            }
        }
        if (json.has("minimumQuantity")) {
            if (json.isNull("minimumQuantity")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'minimumQuantity' to null.");
            } else {
                obj.realmSet$minimumQuantity((double) json.getDouble("minimumQuantity"));
            }
        }
        // In both branches obj is a proxy bound to a row, never an unmanaged Campaign.
        return obj;
    }

    /**
     * The whole stream object is read into an unmanaged Campaign first, and only then handed to
     * realm.H. The order of keys in the stream therefore does not matter, and a failure while
     * reading leaves nothing created by this method.
     */
    @SuppressWarnings("cast")
    public static Campaign createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        boolean jsonHasPrimaryKey = false;
        // The runtime type is Campaign, not the proxy, so the proxy's overrides do not run here.
        // That includes the RealmException in realmSet$id.
        final com.aldatix.models.Campaign obj = new com.aldatix.models.Campaign();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek is checked first because JsonReader's nextString throws when the next token
                // is NULL. skipValue consumes the null so the reader stays on the next name.
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$id(null);
                }
                // The flag records only that the key appeared, so "id": null counts as present.
                jsonHasPrimaryKey = true;
            } else if (name.equals("unitOfMeasureCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$unitOfMeasureCode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$unitOfMeasureCode(null);
                }
            } else if (name.equals("salesPrice")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$salesPrice((double) reader.nextDouble());
                } else {
                    // The null is consumed before throwing, leaving the reader positioned after
                    // the value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'salesPrice' to null.");
                }
            } else if (name.equals("campaignPrice")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$campaignPrice((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'campaignPrice' to null.");
                }
            } else if (name.equals("discountPercentage")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$discountPercentage((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'discountPercentage' to null.");
                }
            } else if (name.equals("comment")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$comment((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$comment(null);
                }
            } else if (name.equals("startingDate")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$startingDate((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$startingDate(null);
                }
            } else if (name.equals("endingDate")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$endingDate((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$endingDate(null);
                }
            } else if (name.equals("itemId")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$itemId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$itemId(null);
                }
            } else if (name.equals("code")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$code((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$code(null);
                }
            } else if (name.equals("type")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$type((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                }
            } else if (name.equals("minimumQuantity")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$minimumQuantity((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'minimumQuantity' to null.");
                }
            } else {
                // Unknown names are skipped. skipValue also skips nested objects or arrays whole,
                // so extra JSON fields do no harm.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so a missing id is reported after the whole object has
        // been consumed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return (com.aldatix.models.Campaign) realm.H(obj);
    }

    /**
     * This path returns the input itself when it already belongs to this realm. Otherwise it
     * reuses a cached result, then either updates the row with the same id or copies the object in
     * as a new row. For example, update=true with id "A" and no row "A" falls back to copy.
     */
    public static com.aldatix.models.Campaign copyOrUpdate(Realm realm, CampaignColumnInfo columnInfo, com.aldatix.models.Campaign object, boolean update, Map cache, Set flags) {
        // A frozen object skips this shortcut and is treated like an unmanaged one.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().e() != null) {
                BaseRealm otherRealm = proxy.a().e();
                // When the g fields of the two realms differ, the call fails before anything is
                // written.
                if (otherRealm.g != realm.g) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same v() value means the object already lives in this realm, so it is
                // returned unchanged.
                if (otherRealm.v().equals(realm.v())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.p.get();
        // The cache is keyed by source object. A hit returns the earlier result, so one source
        // object maps to one managed object within a single call.
        RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(object);
        if (cachedProxy != null) {
            return (com.aldatix.models.Campaign) cachedProxy;
        }

        com.aldatix.models.Campaign realmObject = null;
        // canUpdate starts as the update flag and is cleared when no row matches. In that case
        // copy is used and still receives the original update flag.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.Z(com.aldatix.models.Campaign.class);
            long pkColumnIndex = columnInfo.idIndex;
            String value = object.realmGet$id();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The context must hold the found row before the proxy is constructed. The
                    // finally block calls a() whether or not construction succeeds.
                    objectContext.g(realm, table.x(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.CampaignRealmProxy();
                    // The proxy is cached before update writes its fields.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding all twelve values of newObject. The cache check at the top makes a
     * repeated source object return the first copy instead of creating a second row.
     */
    public static com.aldatix.models.Campaign copy(Realm realm, CampaignColumnInfo columnInfo, com.aldatix.models.Campaign newObject, boolean update, Map cache, Set flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.aldatix.models.Campaign) cachedRealmObject;
        }

        // The flags set is passed unchanged to the builder.
        OsObjectBuilder builder = new OsObjectBuilder(realm.Z(com.aldatix.models.Campaign.class), flags);

        // Add all non-"object reference" fields
        builder.l(columnInfo.idIndex, newObject.realmGet$id());
        // Every column is written, including nulls and zeros from newObject. Nothing is taken from
        // existing data.
        builder.l(columnInfo.unitOfMeasureCodeIndex, newObject.realmGet$unitOfMeasureCode());
        builder.c(columnInfo.salesPriceIndex, newObject.realmGet$salesPrice());
        builder.c(columnInfo.campaignPriceIndex, newObject.realmGet$campaignPrice());
        builder.e(columnInfo.discountPercentageIndex, newObject.realmGet$discountPercentage());
        builder.l(columnInfo.commentIndex, newObject.realmGet$comment());
        builder.l(columnInfo.startingDateIndex, newObject.realmGet$startingDate());
        builder.l(columnInfo.endingDateIndex, newObject.realmGet$endingDate());
        builder.l(columnInfo.itemIdIndex, newObject.realmGet$itemId());
        builder.l(columnInfo.codeIndex, newObject.realmGet$code());
        builder.e(columnInfo.typeIndex, newObject.realmGet$type());
        builder.c(columnInfo.minimumQuantityIndex, newObject.realmGet$minimumQuantity());

        // The row produced by m() is wrapped by newProxyInstance, and that wrapper is returned and
        // cached.
        com.aldatix.models.Campaign realmObjectCopy = newProxyInstance(realm, builder.m());
        cache.put(newObject, (RealmObjectProxy) realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Returns the row index of the written object. An object already managed by a realm with the
     * same v() value returns its current row index and writes nothing.
     */
    public static long insert(Realm realm, com.aldatix.models.Campaign object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().e() != null && ((RealmObjectProxy) object).a().e().v().equals(realm.v())) {
            return ((RealmObjectProxy) object).a().f().N();
        }
        Table table = realm.Z(com.aldatix.models.Campaign.class);
        // The native table pointer is fetched once and used for every native call below.
        long tableNativePtr = table.getNativePtr();
        CampaignColumnInfo columnInfo = (CampaignColumnInfo) realm.w().f(com.aldatix.models.Campaign.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            // A null key is searched with nativeFindFirstNull; any other key with
            // nativeFindFirstString.
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A miss creates a row holding the key. On a hit the key is passed to Table.R, a call that
        // insertOrUpdate does not make.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.R(primaryKeyValue);
        }
        // The cache is filled before the columns are written. Its values here are row indices
        // (boxed longs), while copy stores proxies.
        cache.put(object, rowIndex);
        String realmGet$unitOfMeasureCode = object.realmGet$unitOfMeasureCode();
        // A null string is simply not written, so the column keeps whatever the row already held.
        // insertOrUpdate writes nulls explicitly.
        if (realmGet$unitOfMeasureCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitOfMeasureCodeIndex, rowIndex, realmGet$unitOfMeasureCode, false);
        }
        // Numeric columns are always written, with false as the last argument in every native
        // setter call.
        Table.nativeSetDouble(tableNativePtr, columnInfo.salesPriceIndex, rowIndex, object.realmGet$salesPrice(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.campaignPriceIndex, rowIndex, object.realmGet$campaignPrice(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.discountPercentageIndex, rowIndex, object.realmGet$discountPercentage(), false);
        String realmGet$comment = object.realmGet$comment();
        if (realmGet$comment != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commentIndex, rowIndex, realmGet$comment, false);
        }
        String realmGet$startingDate = object.realmGet$startingDate();
        if (realmGet$startingDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startingDateIndex, rowIndex, realmGet$startingDate, false);
        }
        String realmGet$endingDate = object.realmGet$endingDate();
        if (realmGet$endingDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endingDateIndex, rowIndex, realmGet$endingDate, false);
        }
        String realmGet$itemId = object.realmGet$itemId();
        if (realmGet$itemId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemIdIndex, rowIndex, realmGet$itemId, false);
        }
        String realmGet$code = object.realmGet$code();
        if (realmGet$code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.codeIndex, rowIndex, realmGet$code, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.typeIndex, rowIndex, object.realmGet$type(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.minimumQuantityIndex, rowIndex, object.realmGet$minimumQuantity(), false);
        return rowIndex;
    }

    /**
     * The table, native pointer and column info are looked up once for the whole batch. Any object
     * already in the cache is skipped, so an iterator yielding [a, b, a] writes a only once.
     */
    public static void insert(Realm realm, Iterator objects, Map cache) {
        Table table = realm.Z(com.aldatix.models.Campaign.class);
        long tableNativePtr = table.getNativePtr();
        CampaignColumnInfo columnInfo = (CampaignColumnInfo) realm.w().f(com.aldatix.models.Campaign.class);
        long pkColumnIndex = columnInfo.idIndex;
        com.aldatix.models.Campaign object = null;
        while (objects.hasNext()) {
            object = (com.aldatix.models.Campaign) objects.next();
            // The cache may hold entries from earlier calls, so an object inserted before is also
            // skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().e() != null && ((RealmObjectProxy) object).a().e().v().equals(realm.v())) {
                    // A managed object from the same realm is recorded with its current row index
                    // and left untouched.
                    cache.put(object, ((RealmObjectProxy) object).a().f().N());
                    continue;
                }
                String primaryKeyValue = object.realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // Same lookup and creation rules as the single-object insert, including the
                // Table.R call on an existing key.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.R(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$unitOfMeasureCode = object.realmGet$unitOfMeasureCode();
                // As in the single insert, null strings are skipped rather than written as null.
                if (realmGet$unitOfMeasureCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitOfMeasureCodeIndex, rowIndex, realmGet$unitOfMeasureCode, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.salesPriceIndex, rowIndex, object.realmGet$salesPrice(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.campaignPriceIndex, rowIndex, object.realmGet$campaignPrice(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.discountPercentageIndex, rowIndex, object.realmGet$discountPercentage(), false);
                String realmGet$comment = object.realmGet$comment();
                if (realmGet$comment != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.commentIndex, rowIndex, realmGet$comment, false);
                }
                String realmGet$startingDate = object.realmGet$startingDate();
                if (realmGet$startingDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.startingDateIndex, rowIndex, realmGet$startingDate, false);
                }
                String realmGet$endingDate = object.realmGet$endingDate();
                if (realmGet$endingDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.endingDateIndex, rowIndex, realmGet$endingDate, false);
                }
                String realmGet$itemId = object.realmGet$itemId();
                if (realmGet$itemId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.itemIdIndex, rowIndex, realmGet$itemId, false);
                }
                String realmGet$code = object.realmGet$code();
                if (realmGet$code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.codeIndex, rowIndex, realmGet$code, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.typeIndex, rowIndex, object.realmGet$type(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.minimumQuantityIndex, rowIndex, object.realmGet$minimumQuantity(), false);
            }
        }
    }

    /**
     * Like insert, except that an existing row is reused without calling Table.R and every
     * nullable column is written. For example, a stored row whose comment is "x", given an object
     * with a null comment, ends up with a null comment.
     */
    public static long insertOrUpdate(Realm realm, com.aldatix.models.Campaign object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().e() != null && ((RealmObjectProxy) object).a().e().v().equals(realm.v())) {
            return ((RealmObjectProxy) object).a().f().N();
        }
        Table table = realm.Z(com.aldatix.models.Campaign.class);
        long tableNativePtr = table.getNativePtr();
        CampaignColumnInfo columnInfo = (CampaignColumnInfo) realm.w().f(com.aldatix.models.Campaign.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a miss creates a row. A hit simply overwrites that row's columns.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$unitOfMeasureCode = object.realmGet$unitOfMeasureCode();
        if (realmGet$unitOfMeasureCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitOfMeasureCodeIndex, rowIndex, realmGet$unitOfMeasureCode, false);
        } else {
            // nativeSetNull clears the column, so values from the stored row never survive when
            // the object holds null.
            Table.nativeSetNull(tableNativePtr, columnInfo.unitOfMeasureCodeIndex, rowIndex, false);
        }
        // Numeric columns are overwritten unconditionally, exactly as in insert.
        Table.nativeSetDouble(tableNativePtr, columnInfo.salesPriceIndex, rowIndex, object.realmGet$salesPrice(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.campaignPriceIndex, rowIndex, object.realmGet$campaignPrice(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.discountPercentageIndex, rowIndex, object.realmGet$discountPercentage(), false);
        String realmGet$comment = object.realmGet$comment();
        if (realmGet$comment != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commentIndex, rowIndex, realmGet$comment, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.commentIndex, rowIndex, false);
        }
        String realmGet$startingDate = object.realmGet$startingDate();
        if (realmGet$startingDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startingDateIndex, rowIndex, realmGet$startingDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.startingDateIndex, rowIndex, false);
        }
        String realmGet$endingDate = object.realmGet$endingDate();
        if (realmGet$endingDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endingDateIndex, rowIndex, realmGet$endingDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.endingDateIndex, rowIndex, false);
        }
        String realmGet$itemId = object.realmGet$itemId();
        if (realmGet$itemId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemIdIndex, rowIndex, realmGet$itemId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.itemIdIndex, rowIndex, false);
        }
        String realmGet$code = object.realmGet$code();
        if (realmGet$code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.codeIndex, rowIndex, realmGet$code, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.codeIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.typeIndex, rowIndex, object.realmGet$type(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.minimumQuantityIndex, rowIndex, object.realmGet$minimumQuantity(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It has the same skip rules as the batch insert: cached objects
     * and same-realm managed objects are not written again.
     */
    public static void insertOrUpdate(Realm realm, Iterator objects, Map cache) {
        Table table = realm.Z(com.aldatix.models.Campaign.class);
        long tableNativePtr = table.getNativePtr();
        CampaignColumnInfo columnInfo = (CampaignColumnInfo) realm.w().f(com.aldatix.models.Campaign.class);
        long pkColumnIndex = columnInfo.idIndex;
        com.aldatix.models.Campaign object = null;
        while (objects.hasNext()) {
            object = (com.aldatix.models.Campaign) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().e() != null && ((RealmObjectProxy) object).a().e().v().equals(realm.v())) {
                    cache.put(object, ((RealmObjectProxy) object).a().f().N());
                    continue;
                }
                String primaryKeyValue = object.realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // An existing row is reused as is, with no Table.R call, matching the
                // single-object insertOrUpdate.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$unitOfMeasureCode = object.realmGet$unitOfMeasureCode();
                if (realmGet$unitOfMeasureCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitOfMeasureCodeIndex, rowIndex, realmGet$unitOfMeasureCode, false);
                } else {
                    // Each null string becomes an explicit nativeSetNull so that stale column
                    // values are cleared.
                    Table.nativeSetNull(tableNativePtr, columnInfo.unitOfMeasureCodeIndex, rowIndex, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.salesPriceIndex, rowIndex, object.realmGet$salesPrice(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.campaignPriceIndex, rowIndex, object.realmGet$campaignPrice(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.discountPercentageIndex, rowIndex, object.realmGet$discountPercentage(), false);
                String realmGet$comment = object.realmGet$comment();
                if (realmGet$comment != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.commentIndex, rowIndex, realmGet$comment, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.commentIndex, rowIndex, false);
                }
                String realmGet$startingDate = object.realmGet$startingDate();
                if (realmGet$startingDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.startingDateIndex, rowIndex, realmGet$startingDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.startingDateIndex, rowIndex, false);
                }
                String realmGet$endingDate = object.realmGet$endingDate();
                if (realmGet$endingDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.endingDateIndex, rowIndex, realmGet$endingDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.endingDateIndex, rowIndex, false);
                }
                String realmGet$itemId = object.realmGet$itemId();
                if (realmGet$itemId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.itemIdIndex, rowIndex, realmGet$itemId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.itemIdIndex, rowIndex, false);
                }
                String realmGet$code = object.realmGet$code();
                if (realmGet$code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.codeIndex, rowIndex, realmGet$code, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.codeIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.typeIndex, rowIndex, object.realmGet$type(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.minimumQuantityIndex, rowIndex, object.realmGet$minimumQuantity(), false);
            }
        }
    }

    /**
     * Produces an unmanaged Campaign holding the twelve column values. The cache maps each source
     * to a CacheData holding the depth it was seen at and its copy, so one source yields one copy
     * per call.
     */
    public static com.aldatix.models.Campaign createDetachedCopy(com.aldatix.models.Campaign realmObject, int currentDepth, int maxDepth, Map cache) {
        // Returns null for a null input or when currentDepth exceeds maxDepth. For example, depth
        // 3 with maxDepth 2 gives null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData cachedObject = (CacheData) cache.get(realmObject);
        com.aldatix.models.Campaign unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.aldatix.models.Campaign();
            // The cache entry is made before the fields are copied, storing the depth at which the
            // object was first seen.
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // For example, an object first seen at depth 2 and met again at depth 3 returns
                // the cached copy at once. Met again at depth 1, the same instance is refilled and
                // its recorded depth becomes 1.
                return (com.aldatix.models.Campaign)cachedObject.b;
            }
            unmanagedObject = (com.aldatix.models.Campaign) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        // The cast requires realmObject to be a proxy; an unmanaged Campaign here raises
        // ClassCastException.
        Realm baseRealm = (Realm) ((RealmObjectProxy) realmObject).a().e();
        // All twelve properties are plain values, so apart from the top-level check the depth
        // limit has no further effect on this type.
        unmanagedObject.realmSet$id((String) realmObject.realmGet$id());
        unmanagedObject.realmSet$unitOfMeasureCode((String) realmObject.realmGet$unitOfMeasureCode());
        unmanagedObject.realmSet$salesPrice((double) realmObject.realmGet$salesPrice());
        unmanagedObject.realmSet$campaignPrice((double) realmObject.realmGet$campaignPrice());
        unmanagedObject.realmSet$discountPercentage((int) realmObject.realmGet$discountPercentage());
        unmanagedObject.realmSet$comment((String) realmObject.realmGet$comment());
        unmanagedObject.realmSet$startingDate((String) realmObject.realmGet$startingDate());
        unmanagedObject.realmSet$endingDate((String) realmObject.realmGet$endingDate());
        unmanagedObject.realmSet$itemId((String) realmObject.realmGet$itemId());
        unmanagedObject.realmSet$code((String) realmObject.realmGet$code());
        unmanagedObject.realmSet$type((int) realmObject.realmGet$type());
        unmanagedObject.realmSet$minimumQuantity((double) realmObject.realmGet$minimumQuantity());
        return unmanagedObject;
    }

    /**
     * g(...) must run before the constructor because c() reads the context during construction,
     * and a() is called once the proxy exists. The realm's column info for Campaign is used, not
     * one passed by the caller.
     */
    static CampaignRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.p.get();
        objectContext.g(realm, row, realm.w().f(com.aldatix.models.Campaign.class), false, Collections.<String> emptyList());
        CampaignRealmProxy obj = new io.realm.CampaignRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Writes all twelve values of newObject into the row that realmObject is bound to, using the
     * builder's n() call, and returns that same proxy rather than a new one.
     */
    static com.aldatix.models.Campaign update(Realm realm, CampaignColumnInfo columnInfo, com.aldatix.models.Campaign realmObject, com.aldatix.models.Campaign newObject, Map cache, Set flags) {
        Table table = realm.Z(com.aldatix.models.Campaign.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // id is written too, but it equals the key used to find the row in copyOrUpdate, so the
        // key does not change.
        builder.l(columnInfo.idIndex, newObject.realmGet$id());
        builder.l(columnInfo.unitOfMeasureCodeIndex, newObject.realmGet$unitOfMeasureCode());
        builder.c(columnInfo.salesPriceIndex, newObject.realmGet$salesPrice());
        builder.c(columnInfo.campaignPriceIndex, newObject.realmGet$campaignPrice());
        builder.e(columnInfo.discountPercentageIndex, newObject.realmGet$discountPercentage());
        builder.l(columnInfo.commentIndex, newObject.realmGet$comment());
        builder.l(columnInfo.startingDateIndex, newObject.realmGet$startingDate());
        builder.l(columnInfo.endingDateIndex, newObject.realmGet$endingDate());
        builder.l(columnInfo.itemIdIndex, newObject.realmGet$itemId());
        builder.l(columnInfo.codeIndex, newObject.realmGet$code());
        builder.e(columnInfo.typeIndex, newObject.realmGet$type());
        builder.c(columnInfo.minimumQuantityIndex, newObject.realmGet$minimumQuantity());
        builder.n();
        return realmObject;
    }

    @Override
    @SuppressWarnings("cast")
    public String toString() {
        // An invalid object returns before any getter runs, so toString is usable on such objects.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like Campaign =
        // proxy[{id:A},{unitOfMeasureCode:null},{salesPrice:9.5},...,{minimumQuantity:1.0}], with
        // the literal text null for null strings.
        StringBuilder stringBuilder = new StringBuilder("Campaign = proxy[");
        stringBuilder.append("{id:");
        // Each nullable getter is called twice, once for the test and once for the value.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unitOfMeasureCode:");
        stringBuilder.append(realmGet$unitOfMeasureCode() != null ? realmGet$unitOfMeasureCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{salesPrice:");
        stringBuilder.append(realmGet$salesPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{campaignPrice:");
        stringBuilder.append(realmGet$campaignPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{discountPercentage:");
        stringBuilder.append(realmGet$discountPercentage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comment:");
        stringBuilder.append(realmGet$comment() != null ? realmGet$comment() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startingDate:");
        stringBuilder.append(realmGet$startingDate() != null ? realmGet$startingDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endingDate:");
        stringBuilder.append(realmGet$endingDate() != null ? realmGet$endingDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{itemId:");
        stringBuilder.append(realmGet$itemId() != null ? realmGet$itemId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{code:");
        stringBuilder.append(realmGet$code() != null ? realmGet$code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{minimumQuantity:");
        stringBuilder.append(realmGet$minimumQuantity());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The static helpers reach another object's state through this accessor, as in
     * ((RealmObjectProxy) object).a().
     */
    @Override
    public ProxyState a() {
        return proxyState;
    }

    /**
     * Runs at most once per instance, since a non-null proxyState returns at once. It copies the
     * column info and four other values from the context stored earlier by g(...), so that context
     * must be set before this runs.
     */
    @Override
    public void c() {
        if (proxyState != null) {
            return;
        }
        BaseRealm.RealmObjectContext context = BaseRealm.p.get();
        // The cast assumes the context was set with Campaign column info, which holds for every
        // g(...) call in this class.
        columnInfo = (CampaignColumnInfo) context.c();
        proxyState = new ProxyState(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    /**
     * Hashes the same realm v(), table name u() and row index N() that equals compares, so equal
     * proxies get equal hash codes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().v();
        String tableName = proxyState.f().k().u();
        long rowIndex = proxyState.f().N();

        // With a row index of 5, the result is 31 * (31 * (31 * 17 + realmHash) + tableHash) + 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR with the upper 32 bits folds the long into an int. For row indices below 2^32 this
        // is just the low 32 bits.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share v(), z(), the version ID of j, the table name and
     * the row index. A plain Campaign never equals a proxy because of the class check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass equality, rather than instanceof, keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        CampaignRealmProxy aCampaign = (CampaignRealmProxy)o;

        BaseRealm otherRealm = aCampaign.proxyState.e();
        BaseRealm thisRealm = proxyState.e();
        String path1 = thisRealm.v();
        String path2 = otherRealm.v();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;

        if (thisRealm.z() != otherRealm.z()) return false;
        // Proxies on the same row but at different version IDs compare unequal.
        if (!thisRealm.j.getVersionID().equals(otherRealm.j.getVersionID())) return false;

        String tableName = proxyState.f().k().u();
        String otherTableName = aCampaign.proxyState.f().k().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after all the realm and table checks.
        if (proxyState.f().N() != aCampaign.proxyState.f().N()) return false;

        return true;
    }

    /**
     * Set by c() and read by every accessor to find its column. It stays null until c() runs.
     */
    private CampaignColumnInfo columnInfo;
    /**
     * Declared without an initializer on purpose to fit the constructor; see the note there.
     */
    private ProxyState proxyState;

    /**
     * Holds one long column index per Campaign property, resolved by name against the schema.
     */
    @SuppressWarnings("all")
    static final class CampaignColumnInfo extends ColumnInfo {
        long idIndex;
        long unitOfMeasureCodeIndex;
        long salesPriceIndex;
        long campaignPriceIndex;
        long discountPercentageIndex;
        long commentIndex;
        long startingDateIndex;
        long endingDateIndex;
        long itemIdIndex;
        long codeIndex;
        long typeIndex;
        long minimumQuantityIndex;

        /**
         * super(12) matches the twelve index fields. "Campaign" must match the class name used in
         * buildSchemaInfo, or the lookup will not find the Campaign entry.
         */
        CampaignColumnInfo(OsSchemaInfo schemaInfo) {
            super(12);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Campaign");
            // Each index is taken from b(...) with the property name passed twice, the same name
            // used in buildSchemaInfo.
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.unitOfMeasureCodeIndex = b("unitOfMeasureCode", "unitOfMeasureCode", objectSchemaInfo);
            this.salesPriceIndex = b("salesPrice", "salesPrice", objectSchemaInfo);
            this.campaignPriceIndex = b("campaignPrice", "campaignPrice", objectSchemaInfo);
            this.discountPercentageIndex = b("discountPercentage", "discountPercentage", objectSchemaInfo);
            this.commentIndex = b("comment", "comment", objectSchemaInfo);
            this.startingDateIndex = b("startingDate", "startingDate", objectSchemaInfo);
            this.endingDateIndex = b("endingDate", "endingDate", objectSchemaInfo);
            this.itemIdIndex = b("itemId", "itemId", objectSchemaInfo);
            this.codeIndex = b("code", "code", objectSchemaInfo);
            this.typeIndex = b("type", "type", objectSchemaInfo);
            this.minimumQuantityIndex = b("minimumQuantity", "minimumQuantity", objectSchemaInfo);
        }

        /**
         * Copies every index from src to dst. A property added to the class but not to this method
         * would leave dst holding its old index.
         */
        @Override
        protected final void c(ColumnInfo src, ColumnInfo dst) {
            final CampaignColumnInfo srcInfo = (CampaignColumnInfo) src;
            final CampaignColumnInfo dstInfo = (CampaignColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.unitOfMeasureCodeIndex = srcInfo.unitOfMeasureCodeIndex;
            dstInfo.salesPriceIndex = srcInfo.salesPriceIndex;
            dstInfo.campaignPriceIndex = srcInfo.campaignPriceIndex;
            dstInfo.discountPercentageIndex = srcInfo.discountPercentageIndex;
            dstInfo.commentIndex = srcInfo.commentIndex;
            dstInfo.startingDateIndex = srcInfo.startingDateIndex;
            dstInfo.endingDateIndex = srcInfo.endingDateIndex;
            dstInfo.itemIdIndex = srcInfo.itemIdIndex;
            dstInfo.codeIndex = srcInfo.codeIndex;
            dstInfo.typeIndex = srcInfo.typeIndex;
            dstInfo.minimumQuantityIndex = srcInfo.minimumQuantityIndex;
        }
    }
}

/*
 * Binds the SalesLine model to one row of a Realm table and moves SalesLine data into and out of
 * that storage. SalesLineColumnInfo resolves each of the eleven property names to a column index,
 * and every realmGet$/realmSet$ accessor reads or writes that column through the row held in
 * proxyState. Each proxy constructed here is built while BaseRealm.objectContext, a per-thread
 * context, holds the realm, row and column info; c() copies that into the instance and the caller
 * clears the context afterwards. The static methods import JSONObject or JsonReader input, copy or
 * update plain objects into a realm, insert them through native Table calls, or make detached
 * copies. They recurse into the Item and UnitOfMeasure links through a shared cache, so an object
 * reached twice is not processed twice.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.aldatix.models.Item;
import com.aldatix.models.SalesLine;
import com.aldatix.models.UnitOfMeasure;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model so a SalesLine reference can point at a proxy; the realmGet$/realmSet$
 * overrides below read and write the stored row rather than plain Java state.
 */
public class SalesLineRealmProxy extends SalesLine implements RealmObjectProxy {

    /**
     * Holds the column index of each SalesLine property in the schema it was built from; indices
     * are looked up by property name rather than assumed from declaration order, so they stay
     * correct if the stored column order differs.
     */
    static final class SalesLineColumnInfo extends ColumnInfo {
        long idIndex;
        long itemIndex;
        long unitOfMeasureIndex;
        long quantityIndex;
        long lineNoIndex;
        long parentLineNoIndex;
        long unitPriceIndex;
        long underCostReasonIndex;
        long noteIndex;
        long preOrderCampaignNoIndex;
        long preOrderCampaignLineNoIndex;

        SalesLineColumnInfo(OsSchemaInfo schemaInfo) {
            // Keep this 11 equal to the number of addColumnDetails calls below; adding a property
            // means raising the count, adding its call here and adding its line in copy.
            super(11);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("SalesLine");
            // Each call passes the Java field name and the stored column name, identical here,
            // plus the object schema fetched above, and keeps the returned index for the accessors
            // to use.
            this.idIndex = this.addColumnDetails("id", "id", objectSchemaInfo);
            this.itemIndex = this.addColumnDetails("item", "item", objectSchemaInfo);
            this.unitOfMeasureIndex = this.addColumnDetails("unitOfMeasure", "unitOfMeasure", objectSchemaInfo);
            this.quantityIndex = this.addColumnDetails("quantity", "quantity", objectSchemaInfo);
            this.lineNoIndex = this.addColumnDetails("lineNo", "lineNo", objectSchemaInfo);
            this.parentLineNoIndex = this.addColumnDetails("parentLineNo", "parentLineNo", objectSchemaInfo);
            this.unitPriceIndex = this.addColumnDetails("unitPrice", "unitPrice", objectSchemaInfo);
            this.underCostReasonIndex = this.addColumnDetails("underCostReason", "underCostReason", objectSchemaInfo);
            this.noteIndex = this.addColumnDetails("note", "note", objectSchemaInfo);
            this.preOrderCampaignNoIndex = this.addColumnDetails("preOrderCampaignNo", "preOrderCampaignNo", objectSchemaInfo);
            this.preOrderCampaignLineNoIndex = this.addColumnDetails("preOrderCampaignLineNo", "preOrderCampaignLineNo", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SalesLineColumnInfo src = (SalesLineColumnInfo) rawSrc;
            final SalesLineColumnInfo dst = (SalesLineColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.itemIndex = src.itemIndex;
            dst.unitOfMeasureIndex = src.unitOfMeasureIndex;
            dst.quantityIndex = src.quantityIndex;
            dst.lineNoIndex = src.lineNoIndex;
            dst.parentLineNoIndex = src.parentLineNoIndex;
            dst.unitPriceIndex = src.unitPriceIndex;
            dst.underCostReasonIndex = src.underCostReasonIndex;
            dst.noteIndex = src.noteIndex;
            dst.preOrderCampaignNoIndex = src.preOrderCampaignNoIndex;
            dst.preOrderCampaignLineNoIndex = src.preOrderCampaignLineNoIndex;
        }
    }

    /**
     * Built once when the class loads and returned to every caller of getExpectedObjectSchemaInfo,
     * so the description is not rebuilt per call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * columnInfo and proxyState have no initializers, so a value stored by c() before this class's
     * constructor body runs is not overwritten by field initialization.
     */
    private SalesLineColumnInfo columnInfo;
    private ProxyState<SalesLine> proxyState;

    SalesLineRealmProxy() {
        // proxyState is dereferenced here, so it must already be set when this body runs; after
        // this call the realmSet$ methods stop taking their under-construction branch.
        proxyState.setConstructionFinished();
    }

    @Override
    public void c() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SalesLineColumnInfo) context.getColumnInfo();
        // Realm, row, default-value flag and excluded fields are copied into the proxy state now,
        // because the owner of the context clears it right after construction.
        this.proxyState = new ProxyState<SalesLine>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded-field list steer the under-construction branches
        // of the realmSet$ methods below.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        // Every getter calls checkIfValid on the owning realm before touching the row; here the
        // value read from the column at idIndex is cast to String.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().z(columnInfo.idIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$id(String value) {
        // During construction the call is ignored because the key is supplied when the row is
        // created, through createObjectInternal, OsObjectBuilder or createRowWithPrimaryKey, and a
        // model default must not replace it.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is a primary key field and it's not required
        proxyState.getRealm$realm().checkIfValid();
        // Once construction is over, any call reaches this throw after checkIfValid passes, even
        // one repeating the current value, so an id can only be given at creation.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public Item realmGet$item() {
        proxyState.getRealm$realm().checkIfValid();
        // When the row check on itemIndex is true the getter returns null without calling get;
        // otherwise the value read from that column is handed to get(Item.class, ...) with an
        // empty excluded-field list to produce the linked object.
        if (proxyState.getRow$realm().l(columnInfo.itemIndex)) {
            return null;
        }
        return (Item) proxyState.getRealm$realm().get(Item.class, proxyState.getRow$realm().w(columnInfo.itemIndex), false, Collections.<String>emptyList());
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$item(Item value) {
        // Has two paths. During construction it honours the default-value flag and the
        // excluded-field list, then writes through row.k() with row.N() and a trailing true;
        // afterwards it calls checkIfValid and writes through the row directly. In both paths null
        // takes its own branch and gets no object check.
        final Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject puts "item" in this list when the JSON carries that
            // key, so the model's default is skipped here and the JSON value, set later, is the
            // only one written.
            if (proxyState.getExcludeFields$realm().contains("item")) {
                return;
            }
            // An unmanaged Item is passed to realm.H and replaced by the result before linking,
            // because the code below casts value to RealmObjectProxy and reads its row through
            // a().
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.H(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.M(columnInfo.itemIndex);
            } else {
                // checkValidObject runs before the cast to RealmObjectProxy, so only a value that
                // passed it has its row read.
                proxyState.checkValidObject(value);
                row.k().M(columnInfo.itemIndex, row.N(), ((RealmObjectProxy) value).a().getRow$realm().N(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().M(columnInfo.itemIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().A(columnInfo.itemIndex, ((RealmObjectProxy) value).a().getRow$realm().N());
    }

    @Override
    @SuppressWarnings("cast")
    public UnitOfMeasure realmGet$unitOfMeasure() {
        proxyState.getRealm$realm().checkIfValid();
        // Same shape as realmGet$item, with UnitOfMeasure as the class handed to get and
        // unitOfMeasureIndex as the column.
        if (proxyState.getRow$realm().l(columnInfo.unitOfMeasureIndex)) {
            return null;
        }
        return (UnitOfMeasure) proxyState.getRealm$realm().get(UnitOfMeasure.class, proxyState.getRow$realm().w(columnInfo.unitOfMeasureIndex), false, Collections.<String>emptyList());
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$unitOfMeasure(UnitOfMeasure value) {
        // Mirrors realmSet$item for the unitOfMeasure column, including the "unitOfMeasure"
        // exclusion check that the JSONObject import relies on.
        final Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("unitOfMeasure")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.H(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.M(columnInfo.unitOfMeasureIndex);
            } else {
                proxyState.checkValidObject(value);
                row.k().M(columnInfo.unitOfMeasureIndex, row.N(), ((RealmObjectProxy) value).a().getRow$realm().N(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().M(columnInfo.unitOfMeasureIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().A(columnInfo.unitOfMeasureIndex, ((RealmObjectProxy) value).a().getRow$realm().N());
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$quantity() {
        proxyState.getRealm$realm().checkIfValid();
        // The value read from quantityIndex is cast to double; both JSON import paths reject null
        // for this property, so callers always get a number.
        return (double) proxyState.getRow$realm().u(columnInfo.quantityIndex);
    }

    @Override
    public void realmSet$quantity(double value) {
        // Primitive setters check only the default-value flag during construction; unlike the link
        // setters they never consult the excluded-field list, so a model default is written and a
        // later JSON value overwrites it.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.k().L(columnInfo.quantityIndex, row.N(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().K(columnInfo.quantityIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$lineNo() {
        proxyState.getRealm$realm().checkIfValid();
        // The row value is narrowed to int by the cast, so a stored value outside int range would
        // come back as its low 32 bits.
        return (int) proxyState.getRow$realm().y(columnInfo.lineNoIndex);
    }

    @Override
    public void realmSet$lineNo(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.k().N(columnInfo.lineNoIndex, row.N(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().C(columnInfo.lineNoIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$parentLineNo() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().y(columnInfo.parentLineNoIndex);
    }

    /**
     * parentLineNo is a plain INTEGER column with no link to another row; nothing here checks that
     * a line with that number exists.
     */
    @Override
    public void realmSet$parentLineNo(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.k().N(columnInfo.parentLineNoIndex, row.N(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().C(columnInfo.parentLineNoIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$unitPrice() {
        proxyState.getRealm$realm().checkIfValid();
        // Read like quantity; both are DOUBLE columns in createExpectedObjectSchemaInfo and both
        // reject JSON null on import.
        return (double) proxyState.getRow$realm().u(columnInfo.unitPriceIndex);
    }

    @Override
    public void realmSet$unitPrice(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.k().L(columnInfo.unitPriceIndex, row.N(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().K(columnInfo.unitPriceIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$underCostReason() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().z(columnInfo.underCostReasonIndex);
    }

    @Override
    public void realmSet$underCostReason(String value) {
        // String setters accept null: during construction and afterwards null takes its own branch
        // and is never passed to the call that takes a string value.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.k().O(columnInfo.underCostReasonIndex, row.N(), true);
                return;
            }
            row.k().P(columnInfo.underCostReasonIndex, row.N(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().m(columnInfo.underCostReasonIndex);
            return;
        }
        proxyState.getRow$realm().g(columnInfo.underCostReasonIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$note() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().z(columnInfo.noteIndex);
    }

    @Override
    public void realmSet$note(String value) {
        // Same null handling as realmSet$underCostReason, for the note column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.k().O(columnInfo.noteIndex, row.N(), true);
                return;
            }
            row.k().P(columnInfo.noteIndex, row.N(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().m(columnInfo.noteIndex);
            return;
        }
        proxyState.getRow$realm().g(columnInfo.noteIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$preOrderCampaignNo() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().z(columnInfo.preOrderCampaignNoIndex);
    }

    @Override
    public void realmSet$preOrderCampaignNo(String value) {
        // preOrderCampaignNo accepts null, while preOrderCampaignLineNo below rejects JSON null,
        // so a line with no campaign number still carries some int in the line-number column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.k().O(columnInfo.preOrderCampaignNoIndex, row.N(), true);
                return;
            }
            row.k().P(columnInfo.preOrderCampaignNoIndex, row.N(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().m(columnInfo.preOrderCampaignNoIndex);
            return;
        }
        proxyState.getRow$realm().g(columnInfo.preOrderCampaignNoIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$preOrderCampaignLineNo() {
        proxyState.getRealm$realm().checkIfValid();
        // Read and narrowed like lineNo.
        return (int) proxyState.getRow$realm().y(columnInfo.preOrderCampaignLineNoIndex);
    }

    @Override
    public void realmSet$preOrderCampaignLineNo(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.k().N(columnInfo.preOrderCampaignLineNoIndex, row.N(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().C(columnInfo.preOrderCampaignLineNoIndex, value);
    }

    /**
     * Describes the table this class expects: eleven properties, with item and unitOfMeasure as
     * OBJECT links to the Item and UnitOfMeasure tables and the rest as STRING, DOUBLE or INTEGER
     * columns. The 11 given to the builder equals the number of properties added, and the same
     * empty first argument is passed for every property.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "SalesLine", false, 11, 0);
        // Only id gets true as its first flag; the five numeric properties get true as their last
        // flag, and the three other strings get all three flags false.
        builder.c("", "id", RealmFieldType.STRING, true, false, false);
        builder.b("", "item", RealmFieldType.OBJECT, "Item");
        builder.b("", "unitOfMeasure", RealmFieldType.OBJECT, "UnitOfMeasure");
        builder.c("", "quantity", RealmFieldType.DOUBLE, false, false, true);
        builder.c("", "lineNo", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "parentLineNo", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "unitPrice", RealmFieldType.DOUBLE, false, false, true);
        builder.c("", "underCostReason", RealmFieldType.STRING, false, false, false);
        builder.c("", "note", RealmFieldType.STRING, false, false, false);
        builder.c("", "preOrderCampaignNo", RealmFieldType.STRING, false, false, false);
        builder.c("", "preOrderCampaignLineNo", RealmFieldType.INTEGER, false, false, true);
        return builder.d();
    }

    /**
     * Returns the instance built at class load; callers share it rather than rebuilding it.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column indices against the given schema, so it must be called with the schema of
     * the realm whose rows the indices will address.
     */
    public static SalesLineColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SalesLineColumnInfo(schemaInfo);
    }

    @SuppressWarnings("cast")
    public static SalesLine createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Sized for the two link names that may be excluded from defaults when the object is
        // created.
        final List<String> excludeFields = new ArrayList<String>(2);
        SalesLine obj = null;
        if (update) {
            Table table = realm.getTable(SalesLine.class);
            SalesLineColumnInfo columnInfo = (SalesLineColumnInfo) realm.getSchema().getColumnInfo(SalesLine.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            // A JSON null id is looked up with table.i and a string id with table.j; the code
            // treats -1 as no matching row.
            if (json.isNull("id")) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set only for the constructor and cleared in finally, so a
                    // failing constructor does not leave this thread's context filled for the next
                    // proxy.
                    objectContext.set(realm, table.x(rowIndex), realm.getSchema().getColumnInfo(SalesLine.class), false, Collections.<String> emptyList());
                    obj = new SalesLineRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. Example: {"id":"A7","quantity":3} with
        // update false creates a row with id "A7", writes 3.0 to quantity and leaves every other
        // column as created.
        if (obj == null) {
            if (json.has("item")) {
                excludeFields.add("item");
            }
            if (json.has("unitOfMeasure")) {
                excludeFields.add("unitOfMeasure");
            }
            // The id key is required even when its value is null; a null id is passed on as the
            // key, and a missing key throws before any row is created.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (SalesLineRealmProxy) realm.createObjectInternal(SalesLine.class, null, true, excludeFields);
                } else {
                    obj = (SalesLineRealmProxy) realm.createObjectInternal(SalesLine.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // A nested object is imported first and the result linked; JSON null clears the link.
        if (json.has("item")) {
            if (json.isNull("item")) {
                obj.realmSet$item(null);
            } else {
                Item itemObj = ItemRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("item"), update);
                obj.realmSet$item(itemObj);
            }
        }
        if (json.has("unitOfMeasure")) {
            if (json.isNull("unitOfMeasure")) {
                obj.realmSet$unitOfMeasure(null);
            } else {
                UnitOfMeasure unitOfMeasureObj = UnitOfMeasureRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("unitOfMeasure"), update);
                obj.realmSet$unitOfMeasure(unitOfMeasureObj);
            }
        }
        // Numeric properties reject JSON null with IllegalArgumentException; by the time it
        // throws, the row exists and the properties handled before this one have been written.
        if (json.has("quantity")) {
            if (json.isNull("quantity")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'quantity' to null.");
            } else {
                obj.realmSet$quantity((double) json.getDouble("quantity"));
            }
        }
        if (json.has("lineNo")) {
            if (json.isNull("lineNo")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lineNo' to null.");
            } else {
                // org.json getInt truncates a fractional number, so "lineNo": 2.9 stores 2; a
                // value it cannot convert throws JSONException.
                obj.realmSet$lineNo((int) json.getInt("lineNo"));
            }
        }
        if (json.has("parentLineNo")) {
            if (json.isNull("parentLineNo")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'parentLineNo' to null.");
            } else {
                obj.realmSet$parentLineNo((int) json.getInt("parentLineNo"));
            }
        }
        if (json.has("unitPrice")) {
            if (json.isNull("unitPrice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'unitPrice' to null.");
            } else {
                obj.realmSet$unitPrice((double) json.getDouble("unitPrice"));
            }
        }
        // Strings accept JSON null and store null; getString turns a non-string value such as 5
        // into "5".
        if (json.has("underCostReason")) {
            if (json.isNull("underCostReason")) {
                obj.realmSet$underCostReason(null);
            } else {
                obj.realmSet$underCostReason((String) json.getString("underCostReason"));
            }
        }
        if (json.has("note")) {
            if (json.isNull("note")) {
                obj.realmSet$note(null);
            } else {
                obj.realmSet$note((String) json.getString("note"));
            }
        }
        if (json.has("preOrderCampaignNo")) {
            if (json.isNull("preOrderCampaignNo")) {
                obj.realmSet$preOrderCampaignNo(null);
            } else {
                obj.realmSet$preOrderCampaignNo((String) json.getString("preOrderCampaignNo"));
            }
        }
        if (json.has("preOrderCampaignLineNo")) {
            if (json.isNull("preOrderCampaignLineNo")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'preOrderCampaignLineNo' to null.");
            } else {
                obj.realmSet$preOrderCampaignLineNo((int) json.getInt("preOrderCampaignLineNo"));
            }
        }
        // Returns either the proxy bound to an existing row or the newly created object.
        return obj;
    }

    @SuppressWarnings("cast")
    public static SalesLine createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        SalesLine obj = new SalesLine();
        reader.beginObject();
        boolean hasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek chooses between reading a value and skipping a null; the value must be
                // consumed either way or the reader falls out of step with the next name.
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$id(null);
                }
                // hasPrimaryKey is set for a null id too; only a missing id key fails, and that
                // check runs after endObject.
                hasPrimaryKey = true;
            } else if (name.equals("item")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$item(null);
                } else {
                    // Nested objects are read from the same reader by the linked class's stream
                    // parser, which must consume the whole nested object before the loop reads the
                    // next name.
                    Item itemObj = ItemRealmProxy.createUsingJsonStream(realm, reader);
                    obj.realmSet$item(itemObj);
                }
            } else if (name.equals("unitOfMeasure")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$unitOfMeasure(null);
                } else {
                    UnitOfMeasure unitOfMeasureObj = UnitOfMeasureRealmProxy.createUsingJsonStream(realm, reader);
                    obj.realmSet$unitOfMeasure(unitOfMeasureObj);
                }
            } else if (name.equals("quantity")) {
                if (reader.peek() == JsonToken.NULL) {
                    // Null for a numeric property throws here, so obj is never passed to realm.H.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'quantity' to null.");
                } else {
                    obj.realmSet$quantity((double) reader.nextDouble());
                }
            } else if (name.equals("lineNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lineNo' to null.");
                } else {
                    obj.realmSet$lineNo((int) reader.nextInt());
                }
            } else if (name.equals("parentLineNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'parentLineNo' to null.");
                } else {
                    obj.realmSet$parentLineNo((int) reader.nextInt());
                }
            } else if (name.equals("unitPrice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'unitPrice' to null.");
                } else {
                    obj.realmSet$unitPrice((double) reader.nextDouble());
                }
            } else if (name.equals("underCostReason")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$underCostReason((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$underCostReason(null);
                }
            } else if (name.equals("note")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$note((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$note(null);
                }
            } else if (name.equals("preOrderCampaignNo")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$preOrderCampaignNo((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$preOrderCampaignNo(null);
                }
            } else if (name.equals("preOrderCampaignLineNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'preOrderCampaignLineNo' to null.");
                } else {
                    obj.realmSet$preOrderCampaignLineNo((int) reader.nextInt());
                }
            } else {
                // Unknown names are skipped together with their values, so an extra key such as
                // "foo": [1,2] is ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!hasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // Only after the whole object has been read and its id confirmed does realm.H receive the
        // unmanaged result.
        return realm.H(obj);
    }

    /**
     * Brings a SalesLine into this realm. An unfrozen managed object from another thread is
     * rejected, one already in a realm at the same path is returned unchanged, and one already
     * handled in this call tree is returned from cache. Otherwise, when update is true and a row
     * with the same id exists, that row is overwritten by update; in every other case copy creates
     * a new object. Frozen objects pass over the first two checks and are copied like unmanaged
     * ones.
     */
    public static SalesLine copyOrUpdate(Realm realm, SalesLineColumnInfo columnInfo, SalesLine object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().getRealm$realm() != null && ((RealmObjectProxy) object).a().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).a().getRealm$realm();
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to their proxies in this realm and is shared across the whole
        // recursive copy, so a linked object reached twice maps to one result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SalesLine) cachedRealmObject;
        }

        SalesLine realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(SalesLine.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            String value = object.realmGet$id();
            // A null id is looked up with table.i and any other with table.j, and -1 means no
            // match; on no match canUpdate becomes false and a new object is created with the id
            // as given.
            if (value == null) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, value);
            }
            if (rowIndex != -1L) {
                try {
                    objectContext.set(realm, table.x(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new SalesLineRealmProxy();
                    // The proxy is cached before update runs so that links leading back to this
                    // object inside update resolve to it.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new object from newObject: the plain columns, id included, go into OsObjectBuilder
     * first, the row comes from builder.m(), and links are set afterwards through the new proxy. A
     * source already in cache is returned without creating another row.
     */
    public static SalesLine copy(Realm realm, SalesLineColumnInfo columnInfo, SalesLine newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SalesLine) cachedRealmObject;
        }

        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(SalesLine.class), flags);

        // Add all non-"object reference" fields
        builder.l(columnInfo.idIndex, newObject.realmGet$id());
        builder.c(columnInfo.quantityIndex, newObject.realmGet$quantity());
        builder.e(columnInfo.lineNoIndex, newObject.realmGet$lineNo());
        builder.e(columnInfo.parentLineNoIndex, newObject.realmGet$parentLineNo());
        builder.c(columnInfo.unitPriceIndex, newObject.realmGet$unitPrice());
        builder.l(columnInfo.underCostReasonIndex, newObject.realmGet$underCostReason());
        builder.l(columnInfo.noteIndex, newObject.realmGet$note());
        builder.l(columnInfo.preOrderCampaignNoIndex, newObject.realmGet$preOrderCampaignNo());
        builder.e(columnInfo.preOrderCampaignLineNoIndex, newObject.realmGet$preOrderCampaignLineNo());

        // Create the underlying object and cache it before setting any object references,
        // so circular references resolve through the cache.
        Row row = builder.m();
        SalesLineRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects
        Item itemObj = newObject.realmGet$item();
        // A null link is cleared; a linked object already in cache is reused, otherwise it goes
        // through its own copyOrUpdate with the caller's update flag, so both links follow the
        // same update choice as this line.
        if (itemObj == null) {
            realmObjectCopy.realmSet$item(null);
        } else {
            Item cacheitem = (Item) cache.get(itemObj);
            if (cacheitem != null) {
                realmObjectCopy.realmSet$item(cacheitem);
            } else {
                realmObjectCopy.realmSet$item(ItemRealmProxy.copyOrUpdate(realm, (ItemRealmProxy.ItemColumnInfo) realm.getSchema().getColumnInfo(Item.class), itemObj, update, cache, flags));
            }
        }

        // Handled exactly like item, for the unitOfMeasure link.
        UnitOfMeasure unitOfMeasureObj = newObject.realmGet$unitOfMeasure();
        if (unitOfMeasureObj == null) {
            realmObjectCopy.realmSet$unitOfMeasure(null);
        } else {
            UnitOfMeasure cacheunitOfMeasure = (UnitOfMeasure) cache.get(unitOfMeasureObj);
            if (cacheunitOfMeasure != null) {
                realmObjectCopy.realmSet$unitOfMeasure(cacheunitOfMeasure);
            } else {
                realmObjectCopy.realmSet$unitOfMeasure(UnitOfMeasureRealmProxy.copyOrUpdate(realm, (UnitOfMeasureRealmProxy.UnitOfMeasureColumnInfo) realm.getSchema().getColumnInfo(UnitOfMeasure.class), unitOfMeasureObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object into the table through native calls without creating proxies, and returns
     * rowIndex. An object already managed by a realm at the same path just returns its existing
     * row value. A new row is created when no row carries the id; when one does, Table.R is called
     * with the key instead. The row is cached before links are followed, so a link chain leading
     * back to this object takes its row from cache.
     */
    public static long insert(Realm realm, SalesLine object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().getRealm$realm() != null && ((RealmObjectProxy) object).a().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().getRow$realm().N();
        }
        Table table = realm.getTable(SalesLine.class);
        long tableNativePtr = table.getNativePtr();
        SalesLineColumnInfo columnInfo = (SalesLineColumnInfo) realm.getSchema().getColumnInfo(SalesLine.class);
        long pkColumnIndex = columnInfo.idIndex;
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

        // Links are written only when set: a null item leaves the link column as it is, unlike
        // insertOrUpdate, which clears it.
        Item itemObj = object.realmGet$item();
        if (itemObj != null) {
            Long cacheItem = cache.get(itemObj);
            if (cacheItem == null) {
                cacheItem = ItemRealmProxy.insert(realm, itemObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.itemIndex, rowIndex, cacheItem, false);
        }

        UnitOfMeasure unitOfMeasureObj = object.realmGet$unitOfMeasure();
        if (unitOfMeasureObj != null) {
            Long cacheunitOfMeasure = cache.get(unitOfMeasureObj);
            if (cacheunitOfMeasure == null) {
                cacheunitOfMeasure = UnitOfMeasureRealmProxy.insert(realm, unitOfMeasureObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.unitOfMeasureIndex, rowIndex, cacheunitOfMeasure, false);
        }
        // Numeric columns are always written, so a primitive never assigned in the model stores
        // Java's default of 0 or 0.0.
        Table.nativeSetDouble(tableNativePtr, columnInfo.quantityIndex, rowIndex, object.realmGet$quantity(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lineNoIndex, rowIndex, object.realmGet$lineNo(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.parentLineNoIndex, rowIndex, object.realmGet$parentLineNo(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.unitPriceIndex, rowIndex, object.realmGet$unitPrice(), false);
        // Null strings are skipped rather than written as null.
        String realmGet$underCostReason = object.realmGet$underCostReason();
        if (realmGet$underCostReason != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.underCostReasonIndex, rowIndex, realmGet$underCostReason, false);
        }
        String realmGet$note = object.realmGet$note();
        if (realmGet$note != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.noteIndex, rowIndex, realmGet$note, false);
        }
        String realmGet$preOrderCampaignNo = object.realmGet$preOrderCampaignNo();
        if (realmGet$preOrderCampaignNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.preOrderCampaignNoIndex, rowIndex, realmGet$preOrderCampaignNo, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.preOrderCampaignLineNoIndex, rowIndex, object.realmGet$preOrderCampaignLineNo(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert: table, column info and key column are fetched once for the whole loop.
     * Objects already in cache are skipped, so a duplicate in the iterator is written once, and
     * managed objects from a realm at the same path are only cached with their existing row value.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(SalesLine.class);
        long tableNativePtr = table.getNativePtr();
        SalesLineColumnInfo columnInfo = (SalesLineColumnInfo) realm.getSchema().getColumnInfo(SalesLine.class);
        long pkColumnIndex = columnInfo.idIndex;
        SalesLine object = null;
        while (objects.hasNext()) {
            object = (SalesLine) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().getRealm$realm() != null && ((RealmObjectProxy) object).a().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).a().getRow$realm().N());
                    continue;
                }
                long rowIndex;
                String primaryKeyValue = object.realmGet$id();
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

                Item itemObj = object.realmGet$item();
                if (itemObj != null) {
                    Long cacheItem = cache.get(itemObj);
                    if (cacheItem == null) {
                        cacheItem = ItemRealmProxy.insert(realm, itemObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.itemIndex, rowIndex, cacheItem, false);
                }

                UnitOfMeasure unitOfMeasureObj = object.realmGet$unitOfMeasure();
                if (unitOfMeasureObj != null) {
                    Long cacheunitOfMeasure = cache.get(unitOfMeasureObj);
                    if (cacheunitOfMeasure == null) {
                        cacheunitOfMeasure = UnitOfMeasureRealmProxy.insert(realm, unitOfMeasureObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.unitOfMeasureIndex, rowIndex, cacheunitOfMeasure, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.quantityIndex, rowIndex, object.realmGet$quantity(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lineNoIndex, rowIndex, object.realmGet$lineNo(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.parentLineNoIndex, rowIndex, object.realmGet$parentLineNo(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.unitPriceIndex, rowIndex, object.realmGet$unitPrice(), false);
                String realmGet$underCostReason = object.realmGet$underCostReason();
                if (realmGet$underCostReason != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.underCostReasonIndex, rowIndex, realmGet$underCostReason, false);
                }
                String realmGet$note = object.realmGet$note();
                if (realmGet$note != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.noteIndex, rowIndex, realmGet$note, false);
                }
                String realmGet$preOrderCampaignNo = object.realmGet$preOrderCampaignNo();
                if (realmGet$preOrderCampaignNo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.preOrderCampaignNoIndex, rowIndex, realmGet$preOrderCampaignNo, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.preOrderCampaignLineNoIndex, rowIndex, object.realmGet$preOrderCampaignLineNo(), false);
            }
        }
    }

    /**
     * Like insert, but a row with the same id is overwritten rather than passed to Table.R, and
     * every column is written from the object: null links are cleared and null strings stored as
     * null. Example: an object whose note is null, saved over a row whose note is "x", leaves that
     * row's note null.
     */
    public static long insertOrUpdate(Realm realm, SalesLine object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().getRealm$realm() != null && ((RealmObjectProxy) object).a().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().getRow$realm().N();
        }
        Table table = realm.getTable(SalesLine.class);
        long tableNativePtr = table.getNativePtr();
        SalesLineColumnInfo columnInfo = (SalesLineColumnInfo) realm.getSchema().getColumnInfo(SalesLine.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex;
        String primaryKeyValue = object.realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);

        Item itemObj = object.realmGet$item();
        if (itemObj != null) {
            Long cacheItem = cache.get(itemObj);
            if (cacheItem == null) {
                cacheItem = ItemRealmProxy.insertOrUpdate(realm, itemObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.itemIndex, rowIndex, cacheItem, false);
        } else {
            // Clears a link the stored row may still hold, so the row ends up matching the object.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.itemIndex, rowIndex);
        }

        UnitOfMeasure unitOfMeasureObj = object.realmGet$unitOfMeasure();
        if (unitOfMeasureObj != null) {
            Long cacheunitOfMeasure = cache.get(unitOfMeasureObj);
            if (cacheunitOfMeasure == null) {
                cacheunitOfMeasure = UnitOfMeasureRealmProxy.insertOrUpdate(realm, unitOfMeasureObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.unitOfMeasureIndex, rowIndex, cacheunitOfMeasure, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.unitOfMeasureIndex, rowIndex);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.quantityIndex, rowIndex, object.realmGet$quantity(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lineNoIndex, rowIndex, object.realmGet$lineNo(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.parentLineNoIndex, rowIndex, object.realmGet$parentLineNo(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.unitPriceIndex, rowIndex, object.realmGet$unitPrice(), false);
        String realmGet$underCostReason = object.realmGet$underCostReason();
        if (realmGet$underCostReason != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.underCostReasonIndex, rowIndex, realmGet$underCostReason, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.underCostReasonIndex, rowIndex, false);
        }
        String realmGet$note = object.realmGet$note();
        if (realmGet$note != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.noteIndex, rowIndex, realmGet$note, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.noteIndex, rowIndex, false);
        }
        String realmGet$preOrderCampaignNo = object.realmGet$preOrderCampaignNo();
        if (realmGet$preOrderCampaignNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.preOrderCampaignNoIndex, rowIndex, realmGet$preOrderCampaignNo, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.preOrderCampaignNoIndex, rowIndex, false);
        }
        // Returns the row used, whether it was found or created.
        Table.nativeSetLong(tableNativePtr, columnInfo.preOrderCampaignLineNoIndex, rowIndex, object.realmGet$preOrderCampaignLineNo(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same skip rules as the batch insert: cached objects
     * are passed over and same-path managed objects are only cached.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(SalesLine.class);
        long tableNativePtr = table.getNativePtr();
        SalesLineColumnInfo columnInfo = (SalesLineColumnInfo) realm.getSchema().getColumnInfo(SalesLine.class);
        long pkColumnIndex = columnInfo.idIndex;
        SalesLine object = null;
        while (objects.hasNext()) {
            object = (SalesLine) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().getRealm$realm() != null && ((RealmObjectProxy) object).a().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).a().getRow$realm().N());
                    continue;
                }
                long rowIndex;
                String primaryKeyValue = object.realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);

                Item itemObj = object.realmGet$item();
                if (itemObj != null) {
                    Long cacheItem = cache.get(itemObj);
                    if (cacheItem == null) {
                        cacheItem = ItemRealmProxy.insertOrUpdate(realm, itemObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.itemIndex, rowIndex, cacheItem, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.itemIndex, rowIndex);
                }

                UnitOfMeasure unitOfMeasureObj = object.realmGet$unitOfMeasure();
                if (unitOfMeasureObj != null) {
                    Long cacheunitOfMeasure = cache.get(unitOfMeasureObj);
                    if (cacheunitOfMeasure == null) {
                        cacheunitOfMeasure = UnitOfMeasureRealmProxy.insertOrUpdate(realm, unitOfMeasureObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.unitOfMeasureIndex, rowIndex, cacheunitOfMeasure, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.unitOfMeasureIndex, rowIndex);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.quantityIndex, rowIndex, object.realmGet$quantity(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lineNoIndex, rowIndex, object.realmGet$lineNo(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.parentLineNoIndex, rowIndex, object.realmGet$parentLineNo(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.unitPriceIndex, rowIndex, object.realmGet$unitPrice(), false);
                String realmGet$underCostReason = object.realmGet$underCostReason();
                if (realmGet$underCostReason != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.underCostReasonIndex, rowIndex, realmGet$underCostReason, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.underCostReasonIndex, rowIndex, false);
                }
                String realmGet$note = object.realmGet$note();
                if (realmGet$note != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.noteIndex, rowIndex, realmGet$note, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.noteIndex, rowIndex, false);
                }
                String realmGet$preOrderCampaignNo = object.realmGet$preOrderCampaignNo();
                if (realmGet$preOrderCampaignNo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.preOrderCampaignNoIndex, rowIndex, realmGet$preOrderCampaignNo, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.preOrderCampaignNoIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.preOrderCampaignLineNoIndex, rowIndex, object.realmGet$preOrderCampaignLineNo(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed SalesLine, following links down to maxDepth. It
     * returns null for null input or when currentDepth exceeds maxDepth, so a call at depth 2 with
     * maxDepth 1 returns null at once. Linked objects are requested at currentDepth + 1 from their
     * own classes, sharing the cache.
     */
    public static SalesLine createDetachedCopy(SalesLine realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SalesLine unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SalesLine();
            // The copy is cached before its fields are filled, so a cycle leading back to this
            // object returns the same instance instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (SalesLine)cachedObject.object;
            }
            // Example: a line first copied at depth 2 and met again at depth 0 is refilled here in
            // the same instance, with links requested at depth 1 instead of 3, and minDepth
            // becomes 0.
            unmanagedObject = (SalesLine)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().getRealm$realm();
        // Deep copy of id
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        // Deep copy of item
        unmanagedObject.realmSet$item(ItemRealmProxy.createDetachedCopy(realmObject.realmGet$item(), currentDepth + 1, maxDepth, cache));
        // Deep copy of unitOfMeasure
        unmanagedObject.realmSet$unitOfMeasure(UnitOfMeasureRealmProxy.createDetachedCopy(realmObject.realmGet$unitOfMeasure(), currentDepth + 1, maxDepth, cache));
        // Deep copy of quantity
        unmanagedObject.realmSet$quantity(realmObject.realmGet$quantity());
        // Deep copy of lineNo
        unmanagedObject.realmSet$lineNo(realmObject.realmGet$lineNo());
        // Deep copy of parentLineNo
        unmanagedObject.realmSet$parentLineNo(realmObject.realmGet$parentLineNo());
        // Deep copy of unitPrice
        unmanagedObject.realmSet$unitPrice(realmObject.realmGet$unitPrice());
        // Deep copy of underCostReason
        unmanagedObject.realmSet$underCostReason(realmObject.realmGet$underCostReason());
        // Deep copy of note
        unmanagedObject.realmSet$note(realmObject.realmGet$note());
        // Deep copy of preOrderCampaignNo
        unmanagedObject.realmSet$preOrderCampaignNo(realmObject.realmGet$preOrderCampaignNo());
        // Deep copy of preOrderCampaignLineNo
        unmanagedObject.realmSet$preOrderCampaignLineNo(realmObject.realmGet$preOrderCampaignLineNo());
        return unmanagedObject;
    }

    /**
     * Sets this thread's objectContext with the row and the realm's SalesLine column info,
     * constructs the proxy while that context is set, then clears it so the next construction
     * starts from an empty context.
     */
    static SalesLineRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(SalesLine.class), false, Collections.<String> emptyList());
        SalesLineRealmProxy obj = new SalesLineRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Overwrites the existing row behind realmObject with every column of newObject, id included,
     * through one OsObjectBuilder, and returns realmObject itself. Linked objects not in cache go
     * through their own copyOrUpdate with update forced to true, whatever flag this line's
     * copyOrUpdate received. A null link is passed to builder.h for its column.
     */
    static SalesLine update(Realm realm, SalesLineColumnInfo columnInfo, SalesLine realmObject, SalesLine newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(SalesLine.class), flags);
        builder.l(columnInfo.idIndex, newObject.realmGet$id());
        Item itemObj = newObject.realmGet$item();
        if (itemObj == null) {
            builder.h(columnInfo.itemIndex);
        } else {
            Item cacheitem = (Item) cache.get(itemObj);
            if (cacheitem != null) {
                builder.i(columnInfo.itemIndex, cacheitem);
            } else {
                builder.i(columnInfo.itemIndex, ItemRealmProxy.copyOrUpdate(realm, (ItemRealmProxy.ItemColumnInfo) realm.getSchema().getColumnInfo(Item.class), itemObj, true, cache, flags));
            }
        }

        UnitOfMeasure unitOfMeasureObj = newObject.realmGet$unitOfMeasure();
        if (unitOfMeasureObj == null) {
            builder.h(columnInfo.unitOfMeasureIndex);
        } else {
            UnitOfMeasure cacheunitOfMeasure = (UnitOfMeasure) cache.get(unitOfMeasureObj);
            if (cacheunitOfMeasure != null) {
                builder.i(columnInfo.unitOfMeasureIndex, cacheunitOfMeasure);
            } else {
                builder.i(columnInfo.unitOfMeasureIndex, UnitOfMeasureRealmProxy.copyOrUpdate(realm, (UnitOfMeasureRealmProxy.UnitOfMeasureColumnInfo) realm.getSchema().getColumnInfo(UnitOfMeasure.class), unitOfMeasureObj, true, cache, flags));
            }
        }
        builder.c(columnInfo.quantityIndex, newObject.realmGet$quantity());
        builder.e(columnInfo.lineNoIndex, newObject.realmGet$lineNo());
        builder.e(columnInfo.parentLineNoIndex, newObject.realmGet$parentLineNo());
        builder.c(columnInfo.unitPriceIndex, newObject.realmGet$unitPrice());
        builder.l(columnInfo.underCostReasonIndex, newObject.realmGet$underCostReason());
        builder.l(columnInfo.noteIndex, newObject.realmGet$note());
        builder.l(columnInfo.preOrderCampaignNoIndex, newObject.realmGet$preOrderCampaignNo());
        builder.e(columnInfo.preOrderCampaignLineNoIndex, newObject.realmGet$preOrderCampaignLineNo());
        builder.n();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SalesLine = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("item:");
        stringBuilder.append(realmGet$item() != null ? "Item" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("unitOfMeasure:");
        stringBuilder.append(realmGet$unitOfMeasure() != null ? "UnitOfMeasure" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("quantity:");
        stringBuilder.append(realmGet$quantity());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("lineNo:");
        stringBuilder.append(realmGet$lineNo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("parentLineNo:");
        stringBuilder.append(realmGet$parentLineNo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("unitPrice:");
        stringBuilder.append(realmGet$unitPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("underCostReason:");
        stringBuilder.append(realmGet$underCostReason() != null ? realmGet$underCostReason() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("note:");
        stringBuilder.append(realmGet$note() != null ? realmGet$note() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("preOrderCampaignNo:");
        stringBuilder.append(realmGet$preOrderCampaignNo() != null ? realmGet$preOrderCampaignNo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("preOrderCampaignLineNo:");
        stringBuilder.append(realmGet$preOrderCampaignLineNo());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().k().u();
        long rowIndex = proxyState.getRow$realm().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        SalesLineRealmProxy aSalesLine = (SalesLineRealmProxy)o;
        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aSalesLine.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (proxyState.getRealm$realm().isFrozen() != aSalesLine.proxyState.getRealm$realm().isFrozen()) {
            return false;
        }
        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(aSalesLine.proxyState.getRealm$realm().sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = proxyState.getRow$realm().k().u();
        String otherTableName = aSalesLine.proxyState.getRow$realm().k().u();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().N() != aSalesLine.proxyState.getRow$realm().N()) return false;

        return true;
    }
}

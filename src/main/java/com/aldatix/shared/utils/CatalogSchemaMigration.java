/*
 * Upgrades a Realm database schema written before version 24 to the current catalog layout,
 * creating missing classes and adding, converting, linking, renaming or removing fields on classes
 * that already exist. migrate first creates the standalone classes, then walks each existing class
 * and hands a field name to ifFieldAbsent or ifFieldPresent together with a one-argument function
 * object that holds the target RealmObjectSchema, plus the RealmSchema when it must look up a link
 * target. Since each step first checks for its class or field, running migrate again on a partly
 * upgraded schema skips the work already done.
 */
package com.aldatix.shared.utils;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import kotlin.jvm.functions.Function1;

/**
 * Holds no fields, which is why equals and hashCode below treat all instances as one.
 */
public final class CatalogSchemaMigration implements RealmMigration {
    // Runs the action with the field name only when the object schema already has that field.
    private final void ifFieldPresent(RealmObjectSchema table, String fieldName, Function1 action) {
        // hasField is checked at call time, so a field added or removed by an earlier action in
        // the same migrate run changes what later checks see.
        if (table.hasField(fieldName)) {
            action.invoke(fieldName);
        }
    }

    // Runs the action with the field name only when the object schema lacks that field.
    private final void ifFieldAbsent(RealmObjectSchema table, String fieldName, Function1 action) {
        // Guards every addField, addRealmListField and addRealmObjectField call made through it,
        // so a field that already exists is left as it is instead of being added a second time.
        if (!table.hasField(fieldName)) {
            action.invoke(fieldName);
        }
    }

    /**
     * Realm calls this with a DynamicRealm whose schema can be changed by name; which steps run
     * depends only on oldVersion, so an upgrade from 23 runs every step below while one from 24 or
     * later changes nothing.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // A null schema ends the migration without any change.
        RealmSchema schema = realm.getSchema();
        if (schema == null) {
            return;
        }
        // Schema changes for databases created before version 24
        if (oldVersion < 24) {
            // Each class block runs only when schema.get gives null for its name, and it adds fields
            // only when schema.create gives a non-null result. An existing class is never recreated
            // here.
            if (schema.get("Address") == null) {
                // Fields go straight onto the new class rather than through the guarded helpers,
                // because a freshly created class has no fields to collide with.
                RealmObjectSchema addressSchema = schema.create("Address");
                if (addressSchema != null) {
                    // id is the primary key and a primitive int; the remaining Address fields are
                    // Strings that may hold null.
                    addressSchema.addField("id", Integer.TYPE, FieldAttribute.PRIMARY_KEY);
                    addressSchema.addField("address", String.class);
                    addressSchema.addField("city", String.class);
                    addressSchema.addField("code", String.class);
                    addressSchema.addField("country", String.class);
                    addressSchema.addField("countryRegionCode", String.class);
                    addressSchema.addField("mail", String.class);
                    addressSchema.addField("name", String.class);
                    addressSchema.addField("phone", String.class);
                    addressSchema.addField("postCode", String.class);
                }
            }
            if (schema.get("UserWithoutAccount") == null) {
                RealmObjectSchema userWithoutAccountSchema = schema.create("UserWithoutAccount");
                if (userWithoutAccountSchema != null) {
                    // setRequired with true makes these three String fields reject null, unlike
                    // the String fields of Address and Brand.
                    userWithoutAccountSchema.addField("code", String.class).setRequired("code", true);
                    userWithoutAccountSchema.addField("name", String.class).setRequired("name", true);
                    userWithoutAccountSchema.addField("userId", String.class, FieldAttribute.PRIMARY_KEY).setRequired("userId", true);
                }
            }
            if (schema.get("Brand") == null) {
                RealmObjectSchema brandSchema = schema.create("Brand");
                if (brandSchema != null) {
                    brandSchema.addField("code", String.class);
                    brandSchema.addField("description", String.class);
                    brandSchema.addField("visualUrl", String.class);
                }
            }
            // PreOrderCampaignLine must be created before PreOrderCampaignHeader. The header block
            // looks the line class up by name and passes it to addRealmListField.
            if (schema.get("PreOrderCampaignLine") == null) {
                RealmObjectSchema lineSchema = schema.create("PreOrderCampaignLine");
                if (lineSchema != null) {
                    lineSchema.addField("headerNo", String.class);
                    lineSchema.addField("itemId", String.class);
                    // One Class local serves both int fields of the line, lineNo and sortOrder.
                    Class intClass = Integer.TYPE;
                    lineSchema.addField("lineNo", intClass);
                    lineSchema.addField("price", Double.TYPE);
                    lineSchema.addField("unitOfMeasureCode", String.class);
                    lineSchema.addField("deliveryDateStart", String.class);
                    lineSchema.addField("deliveryDateEnd", String.class);
                    lineSchema.addField("orderDateStart", String.class);
                    lineSchema.addField("orderDateEnd", String.class);
                    lineSchema.addField("updatedAt", String.class);
                    lineSchema.addField("sortOrder", intClass);
                }
            }
            if (schema.get("PreOrderCampaignHeader") == null) {
                RealmObjectSchema headerSchema = schema.create("PreOrderCampaignHeader");
                if (headerSchema != null) {
                    // The header is keyed by the String no; its lines are reached only through the
                    // list field added last in this block.
                    headerSchema.addField("no", String.class, FieldAttribute.PRIMARY_KEY);
                    headerSchema.addField("name", String.class);
                    Class intClass = Integer.TYPE;
                    headerSchema.addField("results", intClass);
                    headerSchema.addField("active", Boolean.TYPE);
                    headerSchema.addField("sortOrder", intClass);
                    // The list target comes from a fresh lookup by name, so it finds a
                    // PreOrderCampaignLine created just above as well as one that already existed.
                    headerSchema.addRealmListField("preOrderCampaignLines", realm.getSchema().get("PreOrderCampaignLine"));
                }
            }
            if (schema.get("VisibilityGroup") == null) {
                RealmObjectSchema visibilityGroupSchema = schema.create("VisibilityGroup");
                if (visibilityGroupSchema != null) {
                    visibilityGroupSchema.addField("visibilityGroupId", String.class, FieldAttribute.PRIMARY_KEY);
                    visibilityGroupSchema.addField("name", String.class);
                }
            }
            if (schema.get("SyncStatus") == null) {
                RealmObjectSchema syncStatusSchema = schema.create("SyncStatus");
                if (syncStatusSchema != null) {
                    syncStatusSchema.addField("syncId", String.class, FieldAttribute.PRIMARY_KEY);
                    Class longClass = Long.TYPE;
                    syncStatusSchema.addField("completedDate", longClass);
                    syncStatusSchema.addField("startDate", longClass);
                    syncStatusSchema.addField("page", Integer.TYPE);
                    syncStatusSchema.addField("language", String.class);
                }
            }
            // startDate and endDate are primitive longs and the two object counts primitive ints,
            // so none of these fields holds null.
            if (schema.get("DBMaintenanceOperationStatus") == null) {
                RealmObjectSchema maintenanceStatusSchema = schema.create("DBMaintenanceOperationStatus");
                if (maintenanceStatusSchema != null) {
                    maintenanceStatusSchema.addField("operationId", String.class, FieldAttribute.PRIMARY_KEY);
                    Class longClass = Long.TYPE;
                    maintenanceStatusSchema.addField("startDate", longClass);
                    maintenanceStatusSchema.addField("endDate", longClass);
                    maintenanceStatusSchema.addField("message", String.class);
                    Class intClass = Integer.TYPE;
                    maintenanceStatusSchema.addField("totalObjectCount", intClass);
                    maintenanceStatusSchema.addField("remainingObjectCount", intClass);
                }
            }
            // From here on each existing class is looked up by name and patched field by field; a
            // class absent from the schema is skipped, since every block is gated on a non-null
            // lookup.
            RealmObjectSchema lastPrice = schema.get("LastPrice");
            if (lastPrice != null) {
                // AddLastPriceUnitCode always adds the name unitCode, which matches the name
                // checked here.
                ifFieldAbsent(lastPrice, "type", new AddLastPriceType(lastPrice));
                ifFieldAbsent(lastPrice, "quantity", new AddLastPriceQuantity(lastPrice));
                ifFieldAbsent(lastPrice, "unitCode", new AddLastPriceUnitCode(lastPrice));
            }
            // This lookup also sees a header created above, but a new header already has
            // sortOrder, so only an older header gets the field.
            RealmObjectSchema preOrderHeader = schema.get("PreOrderCampaignHeader");
            if (preOrderHeader != null) {
                ifFieldAbsent(preOrderHeader, "sortOrder", new AddHeaderSortOrder(preOrderHeader));
            }
            RealmObjectSchema preOrderLine = schema.get("PreOrderCampaignLine");
            if (preOrderLine != null) {
                ifFieldAbsent(preOrderLine, "sortOrder", new AddLineSortOrder(preOrderLine));
            }
            RealmObjectSchema item = schema.get("Item");
            if (item != null) {
                // Both converters also check the stored type, so for example an INTEGER
                // vatPercentage becomes a double while a field already holding doubles is left
                // alone.
                ifFieldPresent(item, "vatPercentage", new MigrateItemVatPercentage(item));
                ifFieldPresent(item, "isCampaign", new MigrateItemIsCampaign(item));
                // isLiked is added as a primitive boolean and then written false on every existing
                // Item row.
                ifFieldAbsent(item, "isLiked", new SetItemIsLikedDefault(item));
                ifFieldAbsent(item, "sortOrder", new AddItemSortOrder(item));
                ifFieldAbsent(item, "isHidden", new AddItemIsHidden(item));
                ifFieldAbsent(item, "visibilityGroup", new AddItemVisibilityGroupField(item));
                // Brand and VisibilityGroup are created earlier in this method when missing, so
                // the create blocks above put these link targets in place before the link fields
                // are added.
                ifFieldAbsent(item, "brand", new LinkItemBrand(item, schema));
                ifFieldAbsent(item, "visibilityGroups", new LinkItemVisibilityGroups(item, schema));
            }
            RealmObjectSchema customer = schema.get("Customer");
            if (customer != null) {
                ifFieldAbsent(customer, "minimumOrderAmount", new AddCustomerMinimumOrderAmount(customer));
                ifFieldAbsent(customer, "salesAreaCode", new AddCustomerSalesAreaCode(customer));
                // The list links to Address, which the first create block above makes when
                // missing; the field name is checked and added exactly as written here.
                ifFieldAbsent(customer, "shipToAdresses", new LinkCustomerShipToAddresses(customer, schema));
                ifFieldAbsent(customer, "blockStatus", new AddCustomerBlockStatus(customer));
                // Customer gets both an int allowedVisibilityGroup and a VisibilityGroup list
                // allowedVisibilityGroups; the two names differ only by the final s, so each needs
                // its own check.
                ifFieldAbsent(customer, "allowedVisibilityGroup", new AddCustomerAllowedVisibilityGroup(customer));
                ifFieldAbsent(customer, "allowedVisibilityGroups", new LinkCustomerAllowedVisibilityGroups(customer, schema));
                // Removal runs only when the field exists, since the remover drops
                // showOnlyPriceGroupItems by that fixed name.
                ifFieldPresent(customer, "showOnlyPriceGroupItems", new RemoveCustomerShowOnlyPriceGroupItems(customer));
            }
            RealmObjectSchema crossReference = schema.get("CrossReference");
            if (crossReference != null) {
                // Renames unitOfMeasure to UnitOfMeasure when the lowercase name exists; the two
                // names differ only in the case of the first letter.
                ifFieldPresent(crossReference, "unitOfMeasure", new LinkCrossReferenceUnitOfMeasure(crossReference));
            }
            RealmObjectSchema salesLine = schema.get("SalesLine");
            if (salesLine != null) {
                ifFieldAbsent(salesLine, "note", new AddSalesLineNote(salesLine));
                ifFieldAbsent(salesLine, "preOrderCampaignNo", new AddSalesLinePreOrderCampaignNo(salesLine));
                ifFieldAbsent(salesLine, "preOrderCampaignLineNo", new AddSalesLinePreOrderCampaignLineNo(salesLine));
            }
            RealmObjectSchema salesHeader = schema.get("SalesHeader");
            if (salesHeader != null) {
                ifFieldAbsent(salesHeader, "shipToAddressCode", new AddSalesHeaderShipToAddressCode(salesHeader));
                ifFieldAbsent(salesHeader, "multiUserId", new AddSalesHeaderMultiUserId(salesHeader));
                ifFieldAbsent(salesHeader, "directSalesInvoice", new AddSalesHeaderDirectSalesInvoice(salesHeader));
                ifFieldAbsent(salesHeader, "directSalesAmount", new AddSalesHeaderDirectSalesAmount(salesHeader));
                ifFieldAbsent(salesHeader, "discount", new AddSalesHeaderDiscount(salesHeader));
                ifFieldAbsent(salesHeader, "discountAmount", new AddSalesHeaderDiscountAmount(salesHeader));
            }
            RealmObjectSchema user = schema.get("User");
            if (user != null) {
                ifFieldAbsent(user, "isMultiUserAccount", new AddUserIsMultiUserAccount(user));
            }
            RealmObjectSchema unitOfMeasure = schema.get("UnitOfMeasure");
            if (unitOfMeasure != null) {
                // UnitOfMeasure gets a list linking to the Prices class, which the function looks
                // up by name when it runs.
                ifFieldAbsent(unitOfMeasure, "minimumQuantityPrices", new LinkUnitOfMeasureMinimumQuantityPrices(unitOfMeasure, schema));
            }
            RealmObjectSchema prices = schema.get("Prices");
            if (prices != null) {
                // Text values of minimumQuantity become doubles here. A value that does not
                // parse becomes null.
                ifFieldPresent(prices, "minimumQuantity", new MigratePricesMinimumQuantity(prices));
            }
            RealmObjectSchema campaign = schema.get("Campaign");
            if (campaign != null) {
                // code, type and minimumQuantity are added as a String, a primitive int and a
                // primitive double in that order.
                ifFieldAbsent(campaign, "code", new AddCampaignCode(campaign));
                ifFieldAbsent(campaign, "type", new AddCampaignType(campaign));
                ifFieldAbsent(campaign, "minimumQuantity", new AddCampaignMinimumQuantity(campaign));
            }
        }
    }

    /**
     * Every CatalogSchemaMigration equals every other, so two Realm configurations built with
     * separate instances of this migration compare as the same.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && (obj instanceof CatalogSchemaMigration);
    }

    /**
     * Returns one value for all instances, the hash of the class object, which keeps hashCode
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        return CatalogSchemaMigration.class.hashCode();
    }
}

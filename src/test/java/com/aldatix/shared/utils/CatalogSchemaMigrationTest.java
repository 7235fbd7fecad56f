/*
 * Tests the catalog schema migration on two Realm databases. The first is built by hand through
 * the DynamicRealm API in a version-23 layout, then opened through RealmSetup.initRealm, which
 * must add the classes and fields it lacks, rename or drop others and convert field types. The
 * second is already at the current schema, and running CatalogSchemaMigration.migrate over it
 * again must leave every listed model's field names and types unchanged. describe turns a schema
 * into sorted text so two schemas compare with one assertEquals.
 */
package com.aldatix.shared.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldatix.models.*;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmFieldType;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CatalogSchemaMigrationTest {
    @Test
    public void aVersion23DatabaseGetsWhatItLacks() {
        // a database as version 23 left it: integer VAT, text flags and quantities, an old field
        DynamicRealm old = DynamicRealm.getInstance(new RealmConfiguration.Builder().name("old.realm").schemaVersion(23).build());
        old.beginTransaction();
        RealmSchema schema = old.getSchema();
        RealmObjectSchema unit = schema.create("UnitOfMeasure").addField("id", String.class, FieldAttribute.PRIMARY_KEY);
        schema.create("Prices").addField("price", double.class).addField("minimumQuantity", String.class);
        unit.addRealmListField("prices", schema.get("Prices"));
        schema.create("Item").addField("id", String.class, FieldAttribute.PRIMARY_KEY).addField("vatPercentage", int.class)
                .addField("isCampaign", String.class);
        schema.create("Customer").addField("id", String.class, FieldAttribute.PRIMARY_KEY).addField("showOnlyPriceGroupItems", boolean.class);
        schema.create("CrossReference").addField("id", String.class, FieldAttribute.PRIMARY_KEY).addRealmObjectField("unitOfMeasure", unit);
        DynamicRealmObject item = old.createObject("Item", "I1");
        // The value is stored as an int here, but it is read back through the Item model as 18.0,
        // so the migration must change the field's type and keep its value.
        item.setInt("vatPercentage", 18);
        // The text "True" must come out as the boolean true after migration.
        item.setString("isCampaign", "True");
        // The three Prices rows cover the quantity cases: "2.5" parses to 2.5, "abc" cannot be
        // parsed, and the third row never gets a quantity.
        old.createObject("Prices").setString("minimumQuantity", "2.5");
        old.createObject("Prices").setString("minimumQuantity", "abc");
        old.createObject("Prices");
        old.commitTransaction();
        // The dynamic instance must be closed first, because Realm refuses to open a file with a
        // second, different configuration while an instance is still open on it.
        old.close();

        // This must open the file written above, so the name matches it without the .realm suffix.
        RealmSetup.initRealm("old");
        Realm realm = Realm.getDefaultInstance();
        RealmSchema migrated = realm.getSchema();
        for (String created : new String[]{"Address", "UserWithoutAccount", "Brand", "PreOrderCampaignLine", "PreOrderCampaignHeader",
                "VisibilityGroup", "SyncStatus", "DBMaintenanceOperationStatus"}) {
            // The class name is the assertion message, so a failure names the class that was not
            // created.
            assertTrue(created, migrated.contains(created));
        }
        assertTrue(migrated.get("Item").hasField("brand") && migrated.get("Item").hasField("isLiked"));
        assertTrue(migrated.get("Customer").hasField("shipToAdresses"));
        assertFalse(migrated.get("Customer").hasField("showOnlyPriceGroupItems"));
        // Realm field names are case-sensitive, so this checks a real rename and not two spellings
        // of one field.
        assertTrue(migrated.get("CrossReference").hasField("UnitOfMeasure") && !migrated.get("CrossReference").hasField("unitOfMeasure"));
        assertTrue(migrated.get("UnitOfMeasure").hasField("minimumQuantityPrices"));
        // converted values, read through the models
        Item migratedItem = realm.where(Item.class).findFirst();
        assertEquals(18.0, migratedItem.vatPercentage, 0);
        assertTrue(migratedItem.isCampaign);
        // Only the "2.5" row keeps a quantity, so the first non-null row must hold exactly 2.5.
        assertEquals(2.5, realm.where(Prices.class).isNotNull("minimumQuantity").findFirst().minimumQuantity, 0);
        // a missing or unreadable quantity does not stop the database from opening
        assertEquals(2, realm.where(Prices.class).isNull("minimumQuantity").count());
    }

    @Test
    public void aCurrentDatabaseStaysAsItIs() {
        RealmSetup.initRealm("current");
        Realm realm = Realm.getDefaultInstance();
        Class<?>[] models = {Address.class, Brand.class, Campaign.class, Category.class, CrossReference.class, Customer.class,
                DBMaintenanceOperationStatus.class, DepositReference.class, Item.class, LastPrice.class, PreOrderCampaignHeader.class,
                PreOrderCampaignLine.class, Prices.class, SalesHeader.class, SalesLine.class, SyncStatus.class, Translation.class,
                UnitOfMeasure.class, UserWithoutAccount.class, VisibilityGroup.class, Visual.class};
        for (Class<?> model : models) realm.where(model.asSubclass(io.realm.RealmObject.class)).count();
        Map<String, String> before = describe(realm.getSchema(), models);

        DynamicRealm dynamic = DynamicRealm.getInstance(realm.getConfiguration());
        dynamic.beginTransaction();
        // This runs every step from version 23 on a schema that already has their results. Realm's
        // schema calls throw when a class or field already exists, so the test passes only if each
        // step checks what is there before changing anything.
        new CatalogSchemaMigration().migrate(dynamic, 23, RealmSetup.SCHEMA_VERSION);
        dynamic.commitTransaction();
        assertEquals(before, describe(dynamic.getSchema(), models));
    }

    /**
     * Both maps are TreeMaps, so class and field order play no part in the comparison, while a
     * changed field type (for example INTEGER to DOUBLE) still changes the text. RealmSchema.get
     * returns null for a class the schema lacks, so a missing model fails here with an exception.
     */
    private static Map<String, String> describe(RealmSchema schema, Class<?>[] models) {
        Map<String, String> out = new TreeMap<>();
        for (Class<?> model : models) {
            RealmObjectSchema c = schema.get(model.getSimpleName());
            Map<String, RealmFieldType> fields = new TreeMap<>();
            for (String field : c.getFieldNames()) fields.put(field, c.getFieldType(field));
            out.put(c.getClassName(), fields.toString());
        }
        return out;
    }
}

/*
 * Sets up a signed-in session without network or sync screens. Each call opens a new user Realm,
 * builds the app settings from SETTINGS with the caller's keys laid over them, saves user u1,
 * stores customer C1 and makes it current, imports ITEMS, and stores one deposit reference from I2
 * to D1. Tests call session() first; item() and the basket calls that follow use the Realm it
 * returns.
 */
package com.aldatix;

import com.aldatix.managers.BasketManager;
import com.aldatix.models.AppSetting;
import com.aldatix.models.Customer;
import com.aldatix.models.DepositReference;
import com.aldatix.models.Item;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.RealmSetup;
import com.google.gson.Gson;

import io.realm.Realm;

import org.json.JSONArray;

/**
 * A signed-in session on a fresh user database with a small catalogue, imported the way the sync
 * imports it. Customer C1 (price group G1, credit limit 1000, balance 700, minimum order 50).
 * Item I1: PCS (list 10; everyone 10, group G1 9, customer C1 8; from 10 pieces 7) and BOX of 12
 * (list 100, only group G2 has a price), cost 6, VAT 20%, 100 in stock. Item I2 (PCS, 2.00) brings
 * one deposit item D1 (PCS, 0.25) per piece.
 */
public final class Fixtures {
    /**
     * Counts sessions in this JVM, so each call gets its own Realm name (user1, user2, ...) and
     * starts on an empty database.
     */
    private static int sessions;

    /**
     * Written in the lenient JSON that org.json accepts: unquoted keys and single quotes. Price
     * types follow the class comment: 3 is everyone, 2 a price group, 1 a single customer.
     */
    public static final String ITEMS = "[{id:'I1', name:'Olive oil', description:'Cold pressed', baseUnitOfMeasure:'PCS',"
            + " salesunitOfMeasure:'PCS', vatPercentage:20, cost:6, inventoryQuantity:100, visual:{url:'http://img/I1.jpg'},"
            + " itemUnitOfMeasures:[{id:'I1-PCS', code:'PCS', name:'Piece', quantityPer:1, price:10,"
            + "   prices:[{type:3, code:'', price:10}, {type:2, code:'G1', price:9}, {type:1, code:'C1', price:8}],"
            + "   minimumQuantityPrices:[{type:3, code:'', price:7, minimumQuantity:10}]},"
            + "  {id:'I1-BOX', code:'BOX', name:'Box', quantityPer:12, price:100, prices:[{type:2, code:'G2', price:90}]}]},"
            + " {id:'I2', name:'Water', baseUnitOfMeasure:'PCS', salesunitOfMeasure:'PCS', vatPercentage:10, inventoryQuantity:50, hasDeposit:true,"
            + "  itemUnitOfMeasures:[{id:'I2-PCS', code:'PCS', name:'Bottle', quantityPer:1, price:2, prices:[{type:3, code:'', price:2}]}]},"
            + " {id:'D1', name:'Deposit', baseUnitOfMeasure:'PCS', salesunitOfMeasure:'PCS', isDeposit:true, inventoryQuantity:1000,"
            + "  itemUnitOfMeasures:[{id:'D1-PCS', code:'PCS', name:'Piece', quantityPer:1, price:0.25, prices:[{type:3, code:'', price:0.25}]}]}]";

    /**
     * The defaults a test gets with session("{}").
     */
    public static final String SETTINGS = "{appType:1, allowBuyingOutOfStockItems:false, baseUnitOfMeasureSalesAllowed:true,"
            + " negativeQuantitiesAllowed:false, zeroUnitPriceAllowed:false, underCostReasonAllowed:true,"
            + " creditLimitCheckonSalesLine:false, splitSalesLinesEnabled:false, minimumOrderAmountEnabled:true,"
            + " inventoryStatusTextAllowed:true, inventoryStatusIndicatorAllowed:true}";

    private Fixtures() {
    }

    /** settings: JSON merged over SETTINGS. */
    public static Realm session(String settings) throws Exception {
        RealmSetup.initRealm("user" + (++sessions));
        org.json.JSONObject merged = new org.json.JSONObject(SETTINGS);
        org.json.JSONObject extra = new org.json.JSONObject(settings);
        // Top-level keys only: a key given in settings replaces the whole value, with no deep
        // merge. For example, session("{zeroUnitPriceAllowed:true}") changes just that flag.
        for (java.util.Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
            String key = keys.next();
            merged.put(key, extra.get(key));
        }
        AppHelper.setAppSetting(new Gson().fromJson(merged.toString(), AppSetting.class));
        AppHelper.saveUser("{id:'u1', code:'SP1'}");
        Realm realm = Realm.getDefaultInstance();
        // createOrUpdate, so the customer's id decides which record is written.
        realm.executeTransaction(r -> r.createOrUpdateObjectFromJson(Customer.class,
                "{id:'C1', name:'Adriatic', priceGroup:'G1', creditLimitLCY:1000, balance:700, minimumOrderAmount:50}"));
        // The current customer is the object read back from Realm, not the JSON above.
        AppHelper.setCustomer(Customer.getCustomer(realm, "C1"));
        importItems(realm, ITEMS);
        realm.executeTransaction(r -> {
            DepositReference reference = new DepositReference();
            reference.id = "DR1";
            // Uses the transaction's Realm r, which already holds the items imported just above.
            // The reference links one D1 to each I2 in I2's sales unit.
            reference.setItem(item(r, "I2"));
            reference.setDeopositItem(item(r, "D1"));
            reference.setUnitOfMeasure(item(r, "I2").getSalesUnitOfMeasure());
            reference.quantity = 1;
            reference.depositQuantity = 1;
            // setValues() runs on the unmanaged object before copyToRealmOrUpdate, so whatever it
            // sets is stored with the copy.
            reference.setValues();
            r.copyToRealmOrUpdate(reference);
        });
        BasketManager.invalidateCurrentHeader();
        return realm;
    }

    /** As the sync does: the JSON page, then each item's units resolved and its search text built. */
    public static void importItems(Realm realm, String json) throws Exception {
        // Parsed before any transaction, so malformed JSON throws before anything is written.
        JSONArray array = new JSONArray(json);
        realm.executeTransaction(r -> r.createAllFromJson(Item.class, array));
        // A second transaction, run after the import is committed, so the unit records it resolves
        // against are already stored. Each item's unit objects and search text are set from them.
        realm.executeTransaction(r -> {
            for (Item item : r.where(Item.class).findAll()) {
                item.objSalesunitOfMeasure = item.getSalesUnitOfMeasureForUpdate();
                item.objBaseUnitOfMeasure = item.getBaseUnitOfMeasureForUpdate();
                item.setSearch();
            }
        });
    }

    public static Item item(Realm realm, String id) {
        // Realm's findFirst gives null when no item has the id.
        return realm.where(Item.class).equalTo("id", id).findFirst();
    }
}

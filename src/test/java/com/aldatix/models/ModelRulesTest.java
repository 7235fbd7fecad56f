/*
 * Checks model calculations on fixture data: how Item.getActualPrice chooses among customer, group
 * and quantity-break prices, how SalesHeader.calculateAmounts totals lines with VAT and discount,
 * and how the item import the sync uses behaves, followed by the orphan-price clean-up. Each test
 * opens its own session from an empty JSON object and reads item I1 or the imported items from it.
 * The price test switches the current customer and the price selection method on the shared
 * AppHelper state between its assertions.
 */
package com.aldatix.models;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldatix.Fixtures;
import com.aldatix.managers.MaintenanceTasks;
import com.aldatix.shared.utils.AppHelper;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    @Test
    public void priceOfAUnitForTheCustomer() throws Exception {
        Realm realm = Fixtures.session("{}");
        Item item = Fixtures.item(realm, "I1");
        UnitOfMeasure pcs = item.getSalesUnitOfMeasure();
        UnitOfMeasure box = item.itemUnitOfMeasures.get(1);
        // best price: the customer's 8, from 10 pieces the quantity break's 7; the box has none
        assertEquals(8, item.getActualPrice(pcs, 1, "G1"), 0);
        assertEquals(7, item.getActualPrice(pcs, 10, "G1"), 0);
        // getActualPrice answers −99 for a unit that has no price for the customer.
        assertEquals(-99, item.getActualPrice(box, 1, "G1"), 0);
        assertEquals(AppHelper.formatPrice(8), item.getPriceForUnits());
        // another customer of the group gets the group's 9
        realm.executeTransaction(r -> AppHelper.setCustomer(r.createOrUpdateObjectFromJson(Customer.class, "{id:'C2', priceGroup:'G1'}")));
        // C2 has no price of its own, so within the same group G1 the group's 9 applies.
        assertEquals(9, item.getActualPrice(pcs, 1, "G1"), 0);
        // the vertical method takes the most specific price even when a break is lower
        AppHelper.setCustomer(Customer.getCustomer(realm, "C1"));
        AppHelper.getAppSetting().priceSelectionMethod = AppSetting.PriceSelectionType.PriceSelectionTypeVertical.getValue();
        // With vertical selection, 10 pieces still cost C1's own 8, not the break's 7.
        assertEquals(8, item.getActualPrice(pcs, 10, "G1"), 0);
    }

    @Test
    public void headerAmountsWithVatAndDiscount() throws Exception {
        Realm realm = Fixtures.session("{}");
        Item item = Fixtures.item(realm, "I1");
        SalesHeader header = new SalesHeader();
        // First line: 2 pieces in the sales unit; second line: one box, whose unit price is set by
        // hand below.
        header.lines = new io.realm.RealmList<>(
                SalesLine.initWithItem(item, item.getSalesUnitOfMeasure(), 10000, 2.0, "", 0),
                SalesLine.initWithItem(item, item.itemUnitOfMeasures.get(1), 20000, 1));
        header.lines.get(1).unitPrice = 50; // the box has no list price for C1: a price typed in
        header.discount = 10;
        header.calculateAmounts();
        assertEquals(66, header.amount, 1e-9);        // 2 × 8 + 50
        assertEquals(13.2, header.vatAmount, 1e-9);   // 20 %
        assertEquals(79.2, header.grossAmount, 1e-9);
        // The discount of 10 is taken as a percentage of the gross, 79.2 × 10 % = 7.92, and the
        // total quantity adds the lines' own quantities, 2 + 1 = 3, not pieces.
        assertEquals(7.92, header.discountAmount, 1e-9);
        assertEquals(3, header.totalQuantity);
        // The header's JSON keeps the first line's unit price of 8.
        assertEquals(8, header.getJson(true).getAsJsonArray("lines").get(0).getAsJsonObject().get("unitPrice").getAsDouble(), 0);

        // With the customer's VAT business posting group set to EU no VAT is charged, so the gross
        // equals the net 66.
        realm.executeTransaction(r -> AppHelper.getCurrentCustomer().vatBusPostingGroup = "EU");
        header.calculateAmounts();
        assertEquals(0, header.vatAmount, 0);
        assertEquals(66, header.grossAmount, 1e-9);
    }

    @Test
    public void itemImportAsTheSyncDoesIt() throws Exception {
        Realm realm = Fixtures.session("{}");
        // One item whose sales unit BOX differs from its base unit PCS, with a price of 11 on the
        // piece and a G1 group price of 110 on the box.
        Fixtures.importItems(realm, "[{id:'I3', name:'Çay', description:'Black tea', baseUnitOfMeasure:'PCS', salesunitOfMeasure:'BOX',"
                + " itemUnitOfMeasures:[{id:'I3-PCS', code:'PCS', name:'Piece', quantityPer:1, price:11, prices:[{type:3, code:'', price:11}]},"
                + " {id:'I3-BOX', code:'BOX', name:'Box', quantityPer:12, price:120, prices:[{type:2, code:'G1', price:110}]}]}]");
        Item item = Fixtures.item(realm, "I3");
        assertEquals(4, realm.where(Item.class).count());
        assertEquals("BOX", item.objSalesunitOfMeasure.code);
        assertEquals("PCS", item.objBaseUnitOfMeasure.code);
        // The search text joins the id and the name, with Ç folded to C.
        assertEquals("I3 Cay", item.search);
        assertEquals("Box (12 PCS)", item.getMesaurementDescription());
        assertEquals(110, item.getActualPrice(item.objSalesunitOfMeasure, 1, "G1"), 0);
        // The piece unit's single price of 11 applies at 20 pieces as well.
        assertEquals(11, item.getActualPrice(item.objBaseUnitOfMeasure, 20, "G1"), 0);
        // a deleted item leaves its prices behind until the clean-up after the sync
        realm.executeTransaction(r -> Fixtures.item(r, "I1").deleteFromRealm());
        MaintenanceTasks.scheduleOrphanPricesCleanup();
        // Idling the main looper lets the scheduled clean-up run before the counts below are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, realm.where(Prices.class).count());
        // The status row of operation "2" records a total object count of 5.
        assertEquals(5, realm.where(DBMaintenanceOperationStatus.class).equalTo("operationId", "2").findFirst().totalObjectCount);
    }
}

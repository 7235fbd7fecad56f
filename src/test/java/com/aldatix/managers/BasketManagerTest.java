/*
 * Checks BasketManager's basket rules on a fixture session holding item I1 and its units, calling
 * increaseItem, setItem, decreaseItem, deleteLine and the merge and campaign checks directly. The
 * add and set helpers clear result first, so after a call it holds "ok" when the listener got a
 * message, the refusal's message when it got a check, or null when neither callback ran. Several
 * tests change flags on the shared AppHelper.getAppSetting() object between calls to see the same
 * request first refused, then accepted. Amounts are read back from the sales header and lines the
 * manager keeps.
 */
package com.aldatix.managers;

import static org.junit.Assert.assertEquals;

import com.aldatix.Fixtures;
import com.aldatix.models.Item;
import com.aldatix.models.PreOrderCampaignLine;
import com.aldatix.models.SalesLine;
import com.aldatix.models.UnitOfMeasure;
import com.aldatix.shared.utils.AppHelper;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The basket rules, called the way the item screens and the basket screen call them. */
@RunWith(RobolectricTestRunner.class)
public class BasketManagerTest {
    private Realm realm;
    private Item oil;
    private UnitOfMeasure piece;
    /** What the last call reported: a refusal's message, or "ok". */
    private String result;
    /**
     * The last check passed to onBasketSelected, kept for its error code; nothing clears it
     * between calls.
     */
    private BasketManager.ItemCheckResult refusal;
    private final ResultListener listener = new ResultListener() {
        @Override
        public void onMessage(String message) {
            // Any message counts as success here; its text is dropped.
            result = "ok";
        }

        @Override
        public void onBasketSelected(BasketManager.ItemCheckResult check) {
            refusal = check;
            result = check.getMessage();
        }
    };

    @Before
    public void setUp() throws Exception {
        // A session started from an empty JSON object; oil is item I1 and piece its sales unit,
        // which the set helper uses.
        realm = Fixtures.session("{}");
        oil = Fixtures.item(realm, "I1");
        piece = oil.getSalesUnitOfMeasure();
    }

    private void add(Item item, double quantity, UnitOfMeasure unit) {
        result = null;
        BasketManager.increaseItem(item, quantity, unit, null, "", 0, listener);
    }

    /**
     * Always sets oil in piece units; every call passes the same remaining arguments.
     */
    private void set(double quantity, double price, String reason) {
        result = null;
        BasketManager.setItem(oil, quantity, piece, price, reason, null, "", 0, false, false, listener);
    }

    @Test
    public void addingTakesTheCustomersPriceAndRaisesTheQuantity() {
        // Two pieces at the customer's 8 each give a line price of 8 and a header amount of 2 × 8
        // = 16.
        add(oil, 2, piece);
        SalesLine line = BasketManager.getBasketLineOfItem(oil, piece);
        assertEquals(8, line.getActualPrice(), 0);
        assertEquals(16, BasketManager.getSalesHeader().amount, 1e-9);
        add(oil, 3, piece);
        add(oil, 5, piece);
        // The three adds, 2 + 3 + 5, raise one line to 10 pieces instead of making three lines.
        assertEquals(1, BasketManager.getItemCountInBasket());
        assertEquals(10, line.quantity, 0);
        assertEquals(70, BasketManager.getSalesHeader().amount, 1e-9); // from 10 pieces: 7 each
        // the box has no price for this customer
        add(oil, 1, oil.itemUnitOfMeasures.get(1));
        assertEquals(TranslationManager.translate("UnitOfMeasureUnavailable"), ShadowToast.getTextOfLatestToast());
        // The box is refused with a toast and no second line is added.
        assertEquals(1, BasketManager.getItemCountInBasket());
    }

    @Test
    public void aPriceUnderCostAsksForAReason() {
        set(1, 5, null);
        // A price of 5 without a reason is refused with the reason-required code and leaves the
        // basket empty; the same call with a reason is accepted at 5.
        assertEquals(BasketManager.ItemCheckResult.ErrorCode.UNDERCOSTREASONREQUIRED, refusal.getCode());
        assertEquals(0, BasketManager.getItemCountInBasket());
        set(1, 5, "Promotion");
        assertEquals("ok", result);
        assertEquals(5, BasketManager.getBasketLineOfItem(oil, piece).getActualPrice(), 0);
        // a box of 12 at 72.50 costs 6.04 a piece, above a cost of 6.02
        realm.executeTransaction(r -> oil.cost = 6.02);
        // Reset by hand, as this call passes the box unit and so bypasses the set helper.
        result = null;
        // 72.5 / 12 ≈ 6.042, above the cost of 6.02, so no reason is asked and the listener
        // reports success.
        BasketManager.setItem(oil, 1, oil.itemUnitOfMeasures.get(1), 72.5, null, null, "", 0, false, false, listener);
        assertEquals("ok", result);
    }

    @Test
    public void stockZeroPriceAndNegativeQuantitiesFollowTheSettings() {
        realm.executeTransaction(r -> oil.inventoryQuantity = 0);
        // With zero stock the add is refused with ItemIsOutOfStock until
        // allowBuyingOutOfStockItems is on.
        add(oil, 1, piece);
        assertEquals(TranslationManager.translate("ItemIsOutOfStock"), result);
        AppHelper.getAppSetting().allowBuyingOutOfStockItems = true;
        add(oil, 1, piece);
        assertEquals("ok", result);

        AppHelper.getAppSetting().underCostReasonAllowed = false;
        set(1, 0, null);
        // A zero price is refused while zeroUnitPriceAllowed is off; the assertion expects the key
        // PleaseEnterPrice as it stands, not a translation.
        assertEquals("PleaseEnterPrice", result);
        AppHelper.getAppSetting().zeroUnitPriceAllowed = true;
        set(1, 0, null);
        assertEquals("ok", result);

        set(-2, 10, null);
        // A quantity of −2 is refused until negativeQuantitiesAllowed is on; after that the line
        // holds −2.
        assertEquals(TranslationManager.translate("PleaseEnterAmount"), result);
        AppHelper.getAppSetting().negativeQuantitiesAllowed = true;
        set(-2, 10, null);
        assertEquals(-2, BasketManager.getBasketLineOfItem(oil, piece).quantity, 0);
    }

    @Test
    public void theCreditLimitStopsALineThatGoesOverIt() {
        // limit 1000, balance 700: at most 300 gross
        AppHelper.getAppSetting().creditLimitCheckonSalesLine = true;
        add(oil, 30, piece);                                   // 30 × 7 + 20 % = 252
        add(oil, 10, piece);                                   // 40 × 7 + 20 % = 336
        // 336 is over the 300 left, so the second add is refused and the line keeps the first
        // add's 30 pieces and gross 252.
        assertEquals(TranslationManager.translate("InsufficientBalance"), result);
        assertEquals(30, BasketManager.getBasketLineOfItem(oil, piece).quantity, 0);
        assertEquals(252, BasketManager.getSalesHeader().grossAmount, 1e-9);
    }

    @Test
    public void depositLinesFollowTheirItem() {
        Item water = Fixtures.item(realm, "I2");
        add(water, 3, water.getSalesUnitOfMeasure());
        add(water, 2, water.getSalesUnitOfMeasure());
        SalesLine line = BasketManager.getBasketLineOfItem(water, water.getSalesUnitOfMeasure());
        // The deposit line is found by its parentLineNo, which holds the water line's lineNo; its
        // item is D1 and its quantity follows the water's: 3 + 2 = 5, then 5 − 2 = 3 after the
        // decrease.
        SalesLine deposit = BasketManager.getSalesLines().where().equalTo("parentLineNo", line.lineNo).findFirst();
        assertEquals("D1", deposit.item.id);
        assertEquals(5, deposit.quantity, 0);
        BasketManager.decreaseItem(water, 2, water.getSalesUnitOfMeasure(), "", 0, listener);
        assertEquals(3, BasketManager.getSalesLines().where().equalTo("parentLineNo", line.lineNo).findFirst().quantity, 0);
        // Only the water line counts as a parent line, not its deposit line.
        assertEquals(1, BasketManager.getParentLinesSize());
        // Deleting the parent line takes its deposit line with it, so no sales line is left.
        BasketManager.deleteLine(line, listener);
        assertEquals(0, realm.where(SalesLine.class).count());
    }

    @Test
    public void linesOfTheSameItemMerge() {
        // With splitting on, the second add makes its own line; merging after switching it off
        // joins both into one line of 2 + 3 = 5.
        AppHelper.getAppSetting().splitSalesLinesEnabled = true;
        add(oil, 2, piece);
        add(oil, 3, piece);
        assertEquals(2, BasketManager.getItemCountInBasket());
        AppHelper.getAppSetting().splitSalesLinesEnabled = false;
        BasketManager.mergeLinesWithSameItems();
        assertEquals(1, BasketManager.getItemCountInBasket());
        assertEquals(5, BasketManager.getSalesLines().get(0).quantity, 0);
    }

    @Test
    public void preOrderLinesLeaveWhenTheirCampaignIsOver() {
        // Two pre-order campaign lines with the same line number: PO1's order window closed long
        // ago, PO2's stays open far ahead.
        realm.executeTransaction(r -> {
            for (String[] campaign : new String[][]{{"PO1", "2020-01-01T00:00:00", "2020-02-01T00:00:00"},
                    {"PO2", "2020-01-01T00:00:00", "2999-01-01T00:00:00"}}) {
                PreOrderCampaignLine line = r.createObject(PreOrderCampaignLine.class);
                line.setHeaderNo(campaign[0]);
                line.setLineNo(10000);
                line.setOrderDateStart(campaign[1]);
                line.setOrderDateEnd(campaign[2]);
            }
        });
        BasketManager.setItem(oil, 1, piece, 10, null, null, "PO1", 10000, false, false, listener);
        BasketManager.setItem(oil, 2, piece, 10, null, null, "PO2", 10000, false, false, listener);
        // checkCampaignLines drops the basket line of the closed PO1 campaign and keeps PO2's.
        AppHelper.checkCampaignLines(realm);
        assertEquals(1, BasketManager.getItemCountInBasket());
        assertEquals("PO2", BasketManager.getSalesLines().get(0).preOrderCampaignNo);
    }
}

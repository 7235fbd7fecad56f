/*
 * Drives the app's catalogue sync end to end under Robolectric against app.server, whose data each
 * test changes with deleteItem, changeItem, setOutage, endSessions or stop before or between
 * syncs. Each test first logs in to an emptied local database through firstLogin, then reads the
 * stored Realm objects through the item and count helpers and compares them with the server's
 * data. Update and Refresh are started from the main screen's menu; tapUpdate builds the
 * SyncActivity the tap asks for when a test must reach the sync's error dialogs. The driver is
 * stopped after each test.
 */
package com.aldatix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.aldatix.AppDriver;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.*;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.RealmSetup;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own driver,
     * which tearDown stops.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    /** Logs in from the start to an empty database of the user (the Realm stand-in outlives a test). */
    private static MainActivity firstLogin(String userId, String user, String password) {
        RealmSetup.initRealm(userId);
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        return AppDriver.loginToMain(user, password);
    }

    private static Item item(String id) {
        // Realm's findFirst answers null when no item has the id, which is what the deletion tests
        // assert on.
        return Realm.getDefaultInstance().where(Item.class).equalTo("id", id).findFirst();
    }

    private static long count(Class<? extends io.realm.RealmObject> model) {
        // Counts every stored object of the model class in the default Realm, whatever its
        // content.
        return Realm.getDefaultInstance().where(model).count();
    }

    private static void rename(String itemId, String name) {
        // Realm lets a managed object change only inside a transaction, so the rename goes through
        // executeTransaction; the item must already be stored, or item() gives null and the
        // assignment throws.
        Realm.getDefaultInstance().executeTransaction(r -> item(itemId).name = name);
    }

    /** The message of the dialog shown last (DialogManager's AppCompat dialogs). */
    private static String latestMessage() {
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        // Falls back to an empty string when there is no dialog or no message view, so the polling
        // conditions that compare it keep waiting instead of throwing.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Taps Update in the menu and builds the sync screen it starts (left to run on its own). */
    private static SyncActivity tapUpdate(MainActivity main) {
        main.findViewById(R.id.updateMenuItem).performClick();
        // Under Robolectric the click only records the start-for-result intent; building and
        // setting up SyncActivity from that intent starts the sync the tap asked for.
        return Robolectric.buildActivity(SyncActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void theFirstSyncAfterLoginStoresTheCatalogueStepByStepAndOpensTheMainScreen() {
        // Deleted on the server before the first login, so the first sync must never store I1001.
        app.server.deleteItem("I1001");
        firstLogin("u1", "customer", "customer123");

        // Nine items are left on the server; the counts below cover the cross references, prices,
        // categories, campaigns, deposits, customer and last prices the same sync stores.
        assertEquals(9, count(Item.class));
        assertNull(item("I1001"));
        assertEquals(7, count(CrossReference.class));
        UnitOfMeasure pcs = item("I1000").itemUnitOfMeasures.first();
        assertEquals(3, pcs.prices.size());
        assertEquals(8.5, pcs.minimumQuantityPrices.first().price, 0);
        assertEquals(7, count(Category.class));
        assertEquals(2, count(Campaign.class));
        assertEquals(3, count(PreOrderCampaignLine.class));
        assertEquals(5, count(DepositReference.class));
        assertEquals(1, count(Customer.class));
        assertEquals(0, item("I1300").inventoryStatus);
        assertEquals(2, count(LastPrice.class));
        // Customer flags that come with the sync: I1000 is liked and has been sold to this
        // customer, I1100 has not.
        assertTrue(item("I1000").isLiked && item("I1000").soldToCustomer && !item("I1100").soldToCustomer);
        assertEquals("Sızma zeytinyağı 1 l", item("I1000").name);
        assertEquals("Siparişler", TranslationManager.translate("Orders"));
        // Each of the 13 sync steps leaves a status row, and no row keeps a completedDate of 0, so
        // every step finished.
        assertEquals(13, count(SyncStatus.class));
        assertEquals(0, Realm.getDefaultInstance().where(SyncStatus.class).equalTo("completedDate", 0L).count());
        assertEquals(2, count(DBMaintenanceOperationStatus.class));
    }

    @Test
    public void updateAppliesOnlyWhatChangedAndAnItemTheServerDeletedGoesWithItsLinesAndBarcodes() throws Exception {
        MainActivity main = firstLogin("u1", "customer", "customer123");
        Item oil = item("I1001");
        // A basket line for I1001, which the server's deletion below must remove together with the
        // item.
        BasketManager.increaseItem(oil, 2, oil.objSalesunitOfMeasure, null, "", 0, null);
        assertEquals(1, Realm.getDefaultInstance().where(SalesLine.class).equalTo("item.id", "I1001").count());
        // A local-only edit; the server never changes I1200, so an update that fetches only
        // changes must keep it.
        rename("I1200", "changed here only");
        Thread.sleep(1000); // the server's changes come after the second the sync started in
        app.server.changeItem("I1100", "name", "Sparkling water 1.5 l");
        app.server.deleteItem("I1001");

        main.findViewById(R.id.updateMenuItem).performClick();
        AppDriver.sync(main);

        // The deleted item is gone with its sales line and its cross references, I1100 has the
        // server's new name, and I1200 keeps the local one.
        assertNull(item("I1001"));
        assertEquals(0, Realm.getDefaultInstance().where(SalesLine.class).equalTo("item.id", "I1001").count());
        assertEquals(0, Realm.getDefaultInstance().where(CrossReference.class).equalTo("itemId", "I1001").count());
        assertEquals("Sparkling water 1.5 l", item("I1100").name);
        assertEquals("changed here only", item("I1200").name);
    }

    @Test
    public void refreshRemovesTheLastPricesResetsTheSyncDatesAndFetchesEverythingAgain() {
        MainActivity main = firstLogin("u1", "customer", "customer123");
        rename("I1200", "changed here only");

        // Refresh alone, before any sync, clears the last prices and sets completedDate back to 0
        // on all 13 status rows, as the next two assertions check.
        main.findViewById(R.id.refreshMenuItem).performClick();
        assertEquals(0, count(LastPrice.class));
        assertEquals(13, Realm.getDefaultInstance().where(SyncStatus.class).equalTo("completedDate", 0L).count());
        AppDriver.sync(main);

        // The full fetch overwrites the local rename with the server's name and stores both last
        // prices again.
        assertEquals("Espresso kahve çekirdeği 1 kg", item("I1200").name);
        assertEquals(2, count(LastPrice.class));
    }

    @Test
    public void aSyncInAnotherLanguageThanTheLastFetchesEverythingAgain() {
        // u5's first login stores two UserWithoutAccount rows; the same user then logs in a second
        // time below.
        firstLogin("u5", "shop", "shop123");
        assertEquals(2, count(UserWithoutAccount.class));
        // A new login screen; selecting its second tab before logging in again makes the next sync
        // bring the names and translations in English.
        LoginActivity login = AppDriver.start();
        ((TabLayout) login.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppDriver.typeLogin(login, "shop", "shop123");
        AppDriver.sync(login);
        AppDriver.next(login, MainActivity.class);

        assertEquals("Espresso coffee beans 1 kg", item("I1200").name);
        assertEquals("Total excl. VAT", TranslationManager.translate("TotalNoTax"));
    }

    @Test
    public void aServerErrorEndsTheSyncWithTheErrorShownAndA401GoesBackToLogin() {
        MainActivity main = firstLogin("u1", "customer", "customer123");
        // While the outage is set the server answers with this message, which the sync shows in a
        // dialog.
        app.server.setOutage("Maintenance until 22:00");
        SyncActivity sync = tapUpdate(main);
        // idleUntil answers whether the condition came true, so the assertion fails when the
        // outage message never reaches the latest dialog.
        assertTrue(AppDriver.idleUntil(() -> "Maintenance until 22:00".equals(latestMessage())));
        sync.dialogManager.okButton.performClick();
        assertTrue(sync.isFinishing());
        // Confirming the dialog closes the sync screen with result code 0, which is
        // Activity.RESULT_CANCELED.
        assertEquals(0, shadowOf(sync).getResultCode());

        app.server.setOutage(null);
        // With the sessions ended and the outage gone, the next update hands over to
        // LoginActivity, whose dialog shows the session-ended message.
        app.server.endSessions();
        AppDriver.next(tapUpdate(main), LoginActivity.class);
        assertEquals(TranslationManager.translate("SessionEndedPleaseLogin"), latestMessage());
    }

    @Test
    public void aServerThatDoesNotAnswerEndsTheSyncWithTheErrorShown() {
        MainActivity main = firstLogin("u1", "customer", "customer123");
        // A stopped server gives no answer at all, so the dialog shows
        // AppHelper.defaultErrorMessage instead of a message from the server.
        app.server.stop();
        SyncActivity sync = tapUpdate(main);
        assertTrue(AppDriver.idleUntil(() -> AppHelper.defaultErrorMessage.equals(latestMessage())));
        sync.dialogManager.okButton.performClick();
        assertTrue(sync.isFinishing());
    }
}

/*
 * Logs in through AppDriver as a customer, a sales rep or a shop user and drives the main screen:
 * its first screen and menu, the customer selection and its search, the settings switches, the
 * contact form, the privacy link, the debug screen, the image download, the location upload and
 * the minimum order progress. Helpers list the shown fragments, including those inside the phone's
 * holder, and tap a menu item, then wait until the expected fragments appear. The customer
 * selection is started for a result. selection builds it from the captured intent and pauses the
 * main screen, and back hands the result over and resumes it, so the two must be called in that
 * order with the same request.
 */
package com.aldatix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.AppDriver;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.debug.ArchivedOrdersActivity;
import com.aldatix.debug.DebugActivity;
import com.aldatix.invoice.InvoicesFragment;
import com.aldatix.main.utils.PhoneUIHolderFragment;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Item;
import com.aldatix.models.User;
import com.aldatix.order.ParkedOrdersFragment;
import com.aldatix.payment.fragment.CompletedPaymentsFragment;
import com.aldatix.payment.fragment.CreatePaymentFragment;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.views.MenuItemView;
import com.google.gson.Gson;

import app.basket.ui.BasketFragment;
import app.campaigns.CampaignsFragment;
import app.categories.CategoriesFragment;
import app.orders.SentOrdersFragment;
import app.search.FavoritesFragment;
import app.search.PurchasedItemsFragment;
import app.search.SearchFragment;
import dialogs.MinimumOrderProgressView;
import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The main screen, its menu, the customer selection and the settings, driven from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * A new driver for each test; its server records the contact messages and locations the tests
     * check.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    /** The fragments the main screen shows: in its frames, and in the phone's holder tabs. */
    private static List<Fragment> shown(MainActivity main) {
        // Top-level fragments come first. A holder's child fragments are added only while the
        // holder is added, so a detached holder is listed without its children.
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            all.add(f);
            if (f instanceof PhoneUIHolderFragment && f.isAdded()) all.addAll(f.getChildFragmentManager().getFragments());
        }
        return all;
    }

    /**
     * Each given type must match at least one shown fragment. The list is rebuilt for each type,
     * so it reflects the screen at that check; with no types the result is true.
     */
    private static boolean shows(MainActivity main, Class<?>... types) {
        for (Class<?> type : types) {
            if (shown(main).stream().noneMatch(type::isInstance)) return false;
        }
        return true;
    }

    /** Taps the menu item (or app bar button) and waits for the screens it opens. */
    private static void tap(MainActivity main, int id, Class<?>... screens) {
        // The failure message is the id's resource entry name, so a timeout names the tapped item.
        // idleUntil's result is asserted, so a wait that runs out fails the test.
        main.findViewById(id).performClick();
        assertTrue(main.getResources().getResourceEntryName(id), AppDriver.idleUntil(() -> shows(main, screens)));
    }

    /**
     * The result of findViewById is cast to MenuItemView at the call, so an id of another view
     * type fails with ClassCastException.
     */
    private static MenuItemView menuItem(Activity main, int id) {
        return main.findViewById(id);
    }

    /** The selection screen the main screen started for a result, built from its intent over the paused main screen. */
    private static CustomerSelectionActivity selection(MainActivity main, ShadowActivity.IntentForResult[] request) {
        // A lambda cannot assign a local variable, so the request is stored in the one-element
        // array. The caller reads request[0] later to hand the result back.
        assertTrue(AppDriver.idleUntil(() -> (request[0] = shadowOf(main).getNextStartedActivityForResult()) != null));
        // The main screen is paused by reflection while the selection runs on top of it. back
        // resumes it.
        ReflectionHelpers.callInstanceMethod(main, "performPause");
        // The selection is built and set up from the captured intent, so it gets whatever extras
        // the main screen sent.
        return Robolectric.buildActivity(CustomerSelectionActivity.class, request[0].intent).setup().get();
    }

    /** The selection's result handed back to the main screen, which then resumes. */
    private static void back(MainActivity main, ShadowActivity.IntentForResult request, CustomerSelectionActivity pick) {
        // The selection must finish by itself after the pick before its result code is read.
        assertTrue(AppDriver.idleUntil(pick::isFinishing));
        // Only the result code is passed back, with a null data intent.
        shadowOf(main).receiveResult(request.intent, shadowOf(pick).getResultCode(), null);
        // performResume takes a boolean and a String reason and is called by reflection, pairing
        // with the pause in selection.
        ReflectionHelpers.callInstanceMethod(main, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "test"));
    }

    /**
     * Tests read the count right after this call, so setting the text filters the list without
     * waiting.
     */
    private static void search(CustomerSelectionActivity pick, String text) {
        ((EditText) pick.findViewById(R.id.edtSearch)).setText(text);
    }

    /**
     * A new row view is built from the adapter instead of being taken from the grid, so rows exist
     * even though the grid was never laid out. Clicks reach the listeners the adapter sets on the
     * row.
     */
    private static View row(CustomerSelectionActivity pick, int position) {
        GridView grid = pick.findViewById(R.id.listView);
        return grid.getAdapter().getView(position, null, grid);
    }

    private static int count(CustomerSelectionActivity pick) {
        return ((GridView) pick.findViewById(R.id.listView)).getAdapter().getCount();
    }

    /** Taps the customer found by the search and hands the selection's result to the main screen. */
    private static void pick(MainActivity main, String text) {
        // The first row of the search result is always taken, so the text must put the intended
        // customer first.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        CustomerSelectionActivity pick = selection(main, request);
        search(pick, text);
        row(pick, 0).performClick();
        back(main, request[0], pick);
    }

    private static void addToBasket(String itemId, double quantity) {
        // The item is looked up in the default Realm by id. An unknown id gives null and a
        // NullPointerException on the next line.
        Item item = Realm.getDefaultInstance().where(Item.class).equalTo("id", itemId).findFirst();
        BasketManager.increaseItem(item, quantity, item.getSalesUnitOfMeasure(), null, "", 0, null);
        // Runs the main looper's pending tasks, so the views updated by the basket change are
        // current before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theMainScreenOpensOnTheFirstScreenAndItsMenuOpensEachScreen() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        // initialAppScreen "categories": on a phone, the holder shows it alone, without tabs.
        assertTrue(AppDriver.idleUntil(() -> shows(main, PhoneUIHolderFragment.class, CategoriesFragment.class)));
        PhoneUIHolderFragment holder = (PhoneUIHolderFragment) main.getSupportFragmentManager().findFragmentByTag(PhoneUIHolderFragment.Tag);
        assertEquals(View.GONE, holder.tabLayout.getVisibility());
        // The customer item's title is the logged-in customer's name.
        assertEquals("Adriatic Market d.o.o.", menuItem(main, R.id.customerSelectionMenuItem).getTitleText());
        TextView badge = main.mainAppBar.getBasketBadgeView();
        // An empty basket hides the badge. After one item with quantity 2 the badge shows 1, so it
        // counts lines, not quantity.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        addToBasket("I1000", 2);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // A customer's menu: no payments (sales reps only) and no debug; purchased items (itemLastPriceType 1).
        main.mainAppBar.getMenuButton().performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals(View.GONE, main.findViewById(R.id.paymentsMenuItem).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.debug).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.showBalanceMenuItem).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.purchasedItemsMenuItem).getVisibility());

        tap(main, R.id.campaignsMenuItem, CampaignsFragment.class);
        // Choosing a menu item also closes the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        tap(main, R.id.basketMenuItem, BasketFragment.class);
        tap(main, R.id.ordersMenuItem, SentOrdersFragment.class, ParkedOrdersFragment.class);
        // The holder is read again by its tag after the menu change rather than reusing the
        // earlier reference. It now shows two tabs, for sent and parked orders.
        holder = (PhoneUIHolderFragment) main.getSupportFragmentManager().findFragmentByTag(PhoneUIHolderFragment.Tag);
        assertEquals(View.VISIBLE, holder.tabLayout.getVisibility());
        assertEquals(2, holder.tabLayout.getTabCount());
        tap(main, R.id.invoicesMenuItem, InvoicesFragment.class);
        // The invoices item puts two InvoicesFragment instances on screen.
        assertEquals(2, shown(main).stream().filter(f -> f instanceof InvoicesFragment).count());
        tap(main, R.id.favoritesMenuItem, FavoritesFragment.class);
        tap(main, R.id.purchasedItemsMenuItem, PurchasedItemsFragment.class);
        tap(main, R.id.categoriesMenuItem, CategoriesFragment.class);
        // The app bar's search button goes through the same tap helper as the menu items.
        tap(main, R.id.searchButton, SearchFragment.class);
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void aSalesRepPicksACustomerWhoseDataFillsTheAppBarAndBasket() {
        MainActivity main = AppDriver.loginToMain("sales", "sales123");
        // The same one-element array holds the request for back and is reused for the second
        // selection at the end.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        CustomerSelectionActivity pick = selection(main, request);
        // applySalesPersonFilterToCustomerType 1: the rep's own customers and those of no rep, not deleted.
        assertEquals(3, count(pick));
        // Every word must match, whatever its accents and case.
        search(pick, "ZÁDAR bistro");
        // Both words match one customer. Adding a word that no row has together with the first
        // gives zero rows.
        assertEquals(1, count(pick));
        search(pick, "zadar delta");
        assertEquals(0, count(pick));
        // The earlier search is typed again to restore the one-row list before its row is built.
        search(pick, "ZÁDAR bistro");
        View bistro = row(pick, 0);
        // Calling the customer asks for the permission first.
        bistro.findViewById(R.id.txtCustomerPhone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(pick).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(pick.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Request code 2 and grant result 0, PERMISSION_GRANTED, are passed directly; after them
        // the selection starts the ACTION_CALL intent.
        pick.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent call = shadowOf(pick).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+385 23 555 200", call.getDataString());
        // Bistro Maestral is blocked for shipment: the rep confirms.
        bistro.performClick();
        AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(TranslationManager.translate("CustomerIsBlockedToShipAreYouSure"), shadowOf(confirm).getMessage().toString());
        // Confirming the blocked customer lets the selection finish, which back waits for.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        back(main, request[0], pick);

        // A tablet: the customer in the app bar, categories on the left and the basket on the right.
        assertTrue(AppDriver.idleUntil(() -> shows(main, CategoriesFragment.class, BasketFragment.class)));
        assertEquals("Bistro Maestral", main.mainAppBar.getCustomerNameTextView().getText().toString());
        assertEquals("C20000", BasketManager.getSalesHeader().customerId);
        // The tags and frame ids pin each fragment to its side of the tablet layout.
        assertEquals(R.id.leftFrame, main.getSupportFragmentManager().findFragmentByTag("CategoriesFragment").getId());
        assertEquals(R.id.rightFrame, main.getSupportFragmentManager().findFragmentByTag("BasketFragment").getId());
        // A rep's menu has payments: new payment and completed payments side by side.
        assertEquals(View.VISIBLE, main.findViewById(R.id.paymentsMenuItem).getVisibility());
        tap(main, R.id.paymentsMenuItem, CreatePaymentFragment.class, CompletedPaymentsFragment.class);
        // Payments show the right panel, while campaigns hide it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rightFramePanel).getVisibility());
        // Campaigns take the whole width.
        tap(main, R.id.campaignsMenuItem, CampaignsFragment.class);
        assertEquals(View.GONE, main.findViewById(R.id.rightFramePanel).getVisibility());

        // applySalesPersonFilterToCustomerType 2: the customers of the rep's sales areas (NORTH).
        AppHelper.getAppSetting().applySalesPersonFilterToCustomerType = 2;
        main.findViewById(R.id.customerSelectionMenuItem).performClick();
        pick = selection(main, request);
        // Filter 2 yields two customers, against three under filter 1 above.
        assertEquals(2, count(pick));
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void theSettingsSwitchesAreKeptOnTheUserAndRead() {
        MainActivity main = AppDriver.loginToMain("sales", "sales123");
        // Selects the first customer matching the text, then fills the basket so a price line
        // exists.
        pick(main, "adriatic");
        addToBasket("I1000", 2);
        // A tablet shows the basket beside the categories, and the count panel switch.
        assertTrue(AppDriver.idleUntil(() -> shows(main, BasketFragment.class)));
        RecyclerView lines = main.getSupportFragmentManager().findFragmentByTag("BasketFragment").getView().findViewById(R.id.recyclerView);
        // Before the switch, the first line shows the unit price 7.95 formatted by AppHelper.
        assertEquals(AppHelper.formatPrice(7.95), linePrice(lines));

        menuItem(main, R.id.showPriceMenuItem).getSwitchView().performClick();
        // The list redraws after the switch, so the test waits for '-' before asserting it.
        AppDriver.idleUntil(() -> "-".equals(linePrice(lines)));
        assertEquals("-", linePrice(lines));
        // On a tablet the count indicator item is visible and is toggled like the rest.
        assertEquals(View.VISIBLE, main.findViewById(R.id.enableCountIndicatorMenuItem).getVisibility());
        menuItem(main, R.id.enableCountIndicatorMenuItem).getSwitchView().performClick();
        menuItem(main, R.id.showBalanceMenuItem).getSwitchView().performClick();
        menuItem(main, R.id.hideCustomersSettingMenuItem).getSwitchView().performClick();
        menuItem(main, R.id.autoSwitchItemsMenuItem).getSwitchView().performClick();
        menuItem(main, R.id.autoAddBasketMenuItem).getSwitchView().performClick();
        menuItem(main, R.id.autoPrintMenuItem).getSwitchView().performClick();
        // The user kept in the preferences under "user" is decoded with Gson and checked beside
        // the in-memory current user, so each switch must be both set and stored.
        User stored = new Gson().fromJson(AppHelper.getStringPref("user", ""), User.class);
        // The expected values are those after one click on each switch.
        for (User user : new User[]{AppHelper.getCurrentUser(), stored}) {
            assertFalse(user.getShowPrices());
            assertFalse(user.getShowQuantitPanel());
            assertFalse(user.getShowBalance());
            assertFalse(user.getShowCustomersAtSearch());
            assertTrue(user.getAutoSwitchItemViews());
            assertTrue(user.getAutoAddItemToBasket());
            assertFalse(user.getAutoPrintStatus());
        }

        // The customer selection reads them: no list before a search, no balances.
        main.findViewById(R.id.customerSelectionMenuItem).performClick();
        CustomerSelectionActivity pick = selection(main, new ShadowActivity.IntentForResult[1]);
        // With customers hidden at search, the list stays empty until text is typed. The balance
        // view is gone because show balance was switched off.
        assertEquals(0, count(pick));
        search(pick, "adriatic");
        assertEquals(View.GONE, row(pick, 0).findViewById(R.id.txtCustomerBalance).getVisibility());
    }

    /**
     * Measures and lays out the list at 1000 by 2000 so that position 0 gets a bound view holder.
     * Without the layout the lookup finds no holder, and it returns null for an empty basket too.
     */
    private static String linePrice(RecyclerView lines) {
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = lines.findViewHolderForAdapterPosition(0);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.itemPriceView)).getText().toString();
    }

    @Test
    public void aContactMessageReachesTheServer() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        main.findViewById(R.id.contactUsMenuItem).performClick();
        ContactUsActivity contact = AppDriver.next(main, ContactUsActivity.class);
        EditText name = contact.findViewById(R.id.nameEditText);
        EditText email = contact.findViewById(R.id.emailEditText);
        EditText subject = contact.findViewById(R.id.subjectEditText);
        EditText message = contact.findViewById(R.id.messageEditText);
        // With the name empty, sending shows the empty-name dialog. An invalid email then shows
        // the format dialog, and the server must have recorded nothing.
        email.setText("ana@adriatic.example");
        subject.setText("Delivery");
        message.setText("Please deliver before noon.");
        contact.findViewById(R.id.sendToServerButton).performClick();
        assertEquals(TranslationManager.translate("NameCanNotBeEmpty"), dialogMessage());
        name.setText("Ana");
        email.setText("ana at adriatic");
        contact.findViewById(R.id.sendToServerButton).performClick();
        assertEquals(TranslationManager.translate("EmailAddressIsInWrongFormat"), dialogMessage());
        assertTrue(app.server.contactMessages().isEmpty());

        email.setText("ana@adriatic.example");
        contact.findViewById(R.id.sendToServerButton).performClick();
        // Success shows a toast, so the wait watches for it before the recorded message is read.
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Please deliver before noon.", app.server.contactMessages().get(0).get("message").getAsString());
        assertEquals(TranslationManager.translate("ContactMessageReceived"), ShadowToast.getTextOfLatestToast());
        // Joining all four fields checks in one assertion that each was cleared after sending.
        assertEquals("", name.getText().toString() + email.getText() + subject.getText() + message.getText());
    }

    /**
     * Reads the message view of the latest dialog. It throws if no dialog was shown or the dialog
     * has no message view.
     */
    private static String dialogMessage() {
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    @Test
    public void privacyOpensTheBrowserAndTheVersionShows() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        assertEquals("v3.15.10 (185)", menuItem(main, R.id.versionInfoMenuItem).getTitleText());
        main.findViewById(R.id.privacyMenuItem).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The privacy link carries the app_name string as its appName query parameter.
        assertEquals("http://vendor.example/Home/Privacy?appName=" + main.getString(R.string.app_name), browser.getDataString());
    }

    @Test
    public void theDebugScreenCountsTheTablesAndContinuesAnArchivedOrder() {
        MainActivity main = AppDriver.loginToMain("shop", "shop123");
        addToBasket("I1000", 2);
        // Removing all the basket's lines archives the order.
        tap(main, R.id.basketMenuItem, BasketFragment.class);
        // Removing all lines asks for confirmation. OK in the latest dialog confirms and leaves no
        // parent lines.
        main.findViewById(R.id.btnRemoveAllItems).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(0, BasketManager.getParentLinesSize());

        main.findViewById(R.id.debug).performClick();
        DebugActivity debug = AppDriver.next(main, DebugActivity.class);
        // The debug screen lists table counts as text views. texts joins them so substrings can be
        // checked, and the item count is taken from Realm, so it follows the test data.
        String counts = texts(debug.findViewById(R.id.layoutDbObjects));
        assertTrue(counts, counts.contains("Item Count : " + Realm.getDefaultInstance().where(Item.class).count()));
        assertTrue(counts, counts.contains("Customer Count : 1"));
        String maintenance = texts(debug.findViewById(R.id.layoutDbMaintenanceOperations));
        assertTrue(maintenance, maintenance.contains("Delete Expired Orders") && maintenance.contains("Delete Orphan Childs"));

        debug.findViewById(R.id.btnGoArchivedOrders).performClick();
        ArchivedOrdersActivity archived = AppDriver.next(debug, ArchivedOrdersActivity.class);
        android.widget.ListView list = archived.findViewById(R.id.listView);
        // The emptied basket left exactly one archived order.
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        // Bistro Maestral is blocked for shipping: the app asks before continuing its order.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirm, the looper is run so the archived list finishes and the one line is
        // back in the basket.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(archived.isFinishing());
        assertEquals(1, BasketManager.getParentLinesSize());
    }

    /**
     * Only direct TextView children are collected, each followed by a newline; views inside nested
     * groups are skipped.
     */
    private static String texts(android.view.ViewGroup group) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) all.append(((TextView) group.getChildAt(i)).getText()).append('\n');
        }
        return all.toString();
    }

    @Test
    public void theItemImagesDownloadAndTheMenuTellsWhenDone() throws Exception {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        MenuItemView download = menuItem(main, R.id.downloadImagesMenuItem);
        // The title switches to the downloading text at once, and back to the idle text when the
        // download ends, which the wait watches for.
        download.performClick();
        assertEquals(TranslationManager.translate("DownloadingImages"), download.getTitleText());
        assertTrue(AppDriver.idleUntil(() -> download.getTitleText().equals(TranslationManager.translate("DownloadImages"))));
        // Each item's picture came from the server and is now in Glide's cache.
        List<String> urls = new ArrayList<>();
        for (Item item : Realm.getDefaultInstance().where(Item.class).findAll()) {
            // Items with a null or empty visual have no image to check.
            if (item.getVisual() != null && !item.getVisual().isEmpty()) urls.add(item.getVisual());
        }
        // At least one image must exist, served from the driver's server under images/.
        assertTrue(urls.size() > 0 && urls.get(0).startsWith(app.server.baseUrl() + "images/"));
        // Glide's submit().get() blocks and is refused on the main thread, so the lookups run in a
        // FutureTask on a new thread. onlyRetrieveFromCache makes a miss fail instead of
        // downloading, so the test passes only if each image was cached.
        java.util.concurrent.FutureTask<Integer> cached = new java.util.concurrent.FutureTask<>(() -> {
            int found = 0;
            for (String url : urls) {
                if (com.bumptech.glide.Glide.with(main.getApplicationContext()).downloadOnly().load(url).onlyRetrieveFromCache(true).submit().get() != null) found++;
            }
            return found;
        });
        new Thread(cached).start();
        assertEquals(urls.size(), (int) cached.get());
    }

    @Test
    public void aSalesRepsLocationReachesTheServerAfterThePermission() {
        MainActivity main = AppDriver.loginToMain("sales", "sales123");
        // Logging in as a rep has already asked for fine location.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.508);
        here.setLongitude(16.44);
        here.setTime(System.currentTimeMillis());
        // A GPS fix is simulated before the grant, so a location is there when the permission
        // result arrives.
        shadowOf((LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result reuses the request's own code and permissions, with grant result 0.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertTrue(AppDriver.idleUntil(() -> !app.server.locations().isEmpty()));
        // The first recorded location must carry the simulated latitude to within 1e-6.
        assertEquals(43.508, app.server.locations().get(0).get("latitude").getAsDouble(), 1e-6);
    }

    @Test
    public void theMinimumOrderProgressFollowsTheBasket() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        assertTrue(AppDriver.idleUntil(() -> shows(main, CategoriesFragment.class)));
        // Adriatic Market's minimum order is 50.00; 2 bottles of oil at 7.95.
        addToBasket("I1000", 2);
        // 2 x 7.95 = 15.90 against a 50.00 minimum, so progress is 15.9 / 50 = 0.318.
        MinimumOrderProgressView progress = progressView(main);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(progress.minimumOrderText.getText().toString().endsWith(AppHelper.formatPrice(50)));
        assertEquals(AppHelper.formatPrice(15.9), progress.basketTotalText.getText().toString());
        assertEquals(15.9 / 50, progress.currentProgress, 1e-6);
        // Six more make 8 x 7.95 = 63.60, above the minimum, so progress reaches at least 1.
        addToBasket("I1000", 6);
        assertEquals(AppHelper.formatPrice(63.6), progress.basketTotalText.getText().toString());
        assertTrue(progress.currentProgress >= 1);
    }

    /**
     * Searches only the decor view's direct children for the progress view, and returns null when
     * it is not attached there.
     */
    private static MinimumOrderProgressView progressView(Activity activity) {
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MinimumOrderProgressView) return (MinimumOrderProgressView) decor.getChildAt(i);
        }
        return null;
    }
}

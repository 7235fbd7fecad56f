/*
 * Runs the orders screens end to end against the BackendServer that AppDriver starts: log in, pick
 * a customer through CustomerSelectionActivity, open the orders menu, then filter and refresh sent
 * orders, send a new one, and continue parked orders. The static helpers idle the main looper
 * through AppDriver.idleUntil until a fragment, list row or started activity shows up, then hand
 * it back. setUp grants the location permission before any main screen starts. Each test gets a
 * new AppDriver, and tearDown stops its server and closes the windows it left.
 */
package app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aldatix.AppDriver;
import com.aldatix.base.BaseFragment;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.item.activity.ItemDetailsActivity;
import com.aldatix.main.activity.CustomerSelectionActivity;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.main.utils.PhoneUIHolderFragment;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.ResultListener;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Item;
import com.aldatix.models.SalesHeader;
import com.aldatix.shared.utils.AppHelper;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver, server
     * and cleared app state.
     */
    private final AppDriver app = new AppDriver();

    /** A device where the app may use the location: otherwise the main screen closes when a second permission request is refused. */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The page at the given tab of the phone's tab holder, once it is on screen. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseFragment> T tab(MainActivity main, int index) {
        // One-element array so the lambda can hand out the fragment it found. The wait also needs
        // the holder resumed and more pages than the index, so getTabAt below is not asked for a
        // tab that isn't there yet.
        PhoneUIHolderFragment[] holder = new PhoneUIHolderFragment[1];
        AppDriver.idleUntil(() -> (holder[0] = (PhoneUIHolderFragment) main.getSupportFragmentManager().findFragmentByTag(PhoneUIHolderFragment.Tag)) != null
                && holder[0].isResumed() && holder[0].getChildFragmentList().size() > index);
        // Selecting the tab is what brings the page on screen; its fragment is then waited on
        // until resumed.
        holder[0].getTabLayout().getTabAt(index).select();
        T page = (T) holder[0].getChildFragmentList().get(index);
        AppDriver.idleUntil(page::isResumed);
        return page;
    }

    /** The fragment pushed over the current screen, once it is on screen. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseFragment> T pushed(MainActivity main, String tag) {
        Object[] found = new Object[1];
        // Looked up through the app's fragmentRouter rather than the activity's fragment manager.
        // The fragment only counts once it is resumed, so callers can use its view straight away.
        AppDriver.idleUntil(() -> (found[0] = main.fragmentRouter.findFragmentByTag(tag)) != null && ((BaseFragment) found[0]).isResumed());
        return (T) found[0];
    }

    /** The list's rows, once the first shows the given text in the given view. */
    public static ViewGroup rows(View screen, int listId, int textId, String first) {
        ViewGroup list = screen.findViewById(listId);
        // Waits on the first row's text, not just on any row, so a list still showing older data
        // (before a filter or a refresh lands) is not taken. For example, after the date filter
        // the list is taken only once SO-0902 heads it.
        AppDriver.idleUntil(() -> list.getChildCount() > 0 && text(list.getChildAt(0), textId).equals(first));
        return list;
    }

    /** The list's row at the position, scrolled into view. */
    public static View row(ViewGroup list, int position) {
        RecyclerView rows = (RecyclerView) list;
        // Scrolling to a position the adapter doesn't have yet finds no holder, so the item count
        // is waited on first. After scrolling, the holder exists only once layout has run on the
        // looper.
        AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() > position);
        rows.scrollToPosition(position);
        AppDriver.idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Pulls the list down: the refresh the swipe starts. */
    public static void pull(View screen) throws Exception {
        // The refresh listener is read from the private field mListener by reflection and called
        // directly. This starts the same refresh a swipe does without faking the gesture, and it
        // depends on that field name in the library.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }

    /** Answers Yes on the alert now shown, when there is one, and gives its message. */
    static String confirm() {
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no alert exists or the latest one is already closed, so callers may call
        // it whether or not a prompt appeared. The message is read after the click, from the
        // shadow.
        if (alert == null || !alert.isShowing()) return null;
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return shadowOf(alert).getMessage().toString();
    }

    /** Picks the customer found by the search text on the customer selection the main screen started, and hands its result back. */
    public static void pickCustomer(MainActivity main, String search) {
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started-for-result intent off the shadow, so intents for other
        // activities are used up and skipped until the customer selection appears.
        AppDriver.idleUntil(() -> (request[0] = shadow.getNextStartedActivityForResult()) != null
                && request[0].intent.getComponent() != null && request[0].intent.getComponent().getClassName().equals(CustomerSelectionActivity.class.getName()));
        CustomerSelectionActivity pick = Robolectric.buildActivity(CustomerSelectionActivity.class, request[0].intent).setup().get();
        // When the intent already carries a customerId, no search is typed and the screen is only
        // awaited to finish; pickCustomer(main, null) relies on this path.
        if (request[0].intent.getStringExtra("customerId") == null) {
            ((EditText) pick.findViewById(R.id.edtSearch)).setText(search);
            ViewGroup grid = pick.findViewById(R.id.listView);
            // Exactly one match is awaited, so the search text has to single out one customer.
            AppDriver.idleUntil(() -> grid.getChildCount() == 1);
            grid.getChildAt(0).performClick();
            // A prompt may follow the tap; confirm() accepts it when one is showing and does
            // nothing otherwise.
            confirm();
        }
        AppDriver.idleUntil(pick::isFinishing);
        // Only the result code goes back to the main screen; the data intent is null.
        shadow.receiveResult(request[0].intent, shadowOf(pick).getResultCode(), null);
    }

    static void addToBasket(String itemId, double quantity) {
        Item item = Realm.getDefaultInstance().where(Item.class).equalTo("id", itemId).findFirst();
        BasketManager.increaseItem(item, quantity, item.getSalesUnitOfMeasure(), null, "", 0, null);
    }

    @Test
    public void aSalesRepFiltersSentOrdersByDateRefreshesAndOpensOneDownToAnItem() throws Exception {
        MainActivity main = AppDriver.loginToMain("sales", "sales123");
        pickCustomer(main, "Adriatic");
        main.findViewById(R.id.ordersMenuItem).performClick();
        SentOrdersFragment sent = tab(main, 0);
        View screen = sent.requireView();
        assertEquals(1, rows(screen, R.id.recyclerView, R.id.orderNoView, "SO-0901").getChildCount());

        sent.getListHeaderLayout().getActionButton().performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        AppDriver.idleUntil(() -> true); // the dialog selects its opening tab first
        ((TabLayout) filter.findViewById(R.id.tab_layout2)).getTabAt(1).select();
        java.time.LocalDate today = java.time.LocalDate.now();
        ((android.widget.DatePicker) filter.findViewById(R.id.datePicker)).updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        filter.findViewById(R.id.btnOk).performClick();
        ViewGroup orders = rows(screen, R.id.recyclerView, R.id.orderNoView, "SO-0902");
        assertEquals(1, orders.getChildCount());

        addToBasket("I1000", 3);
        String[] sentMessage = new String[1];
        // Either message callback ends the wait below. The error callback is empty, so only a
        // message or a basket check moves the test on.
        BasketManager.sendSalesHeaderToServer(BasketManager.getSalesHeader(), null, new ResultListener() {
            @Override
            public void onMessage(String message) {
                sentMessage[0] = message;
            }

            @Override
            public void onBasketSelected(BasketManager.ItemCheckResult check) {
                sentMessage[0] = check.getMessage();
            }
        }, error -> { });
        AppDriver.idleUntil(() -> sentMessage[0] != null);
        // The order number shown in the list is the postedHeaderId the test server recorded for
        // the first order it received.
        String number = app.server.orders().get(0).get("postedHeaderId").getAsString();
        pull(screen);
        RecyclerView refreshed = (RecyclerView) orders;
        // The date filter still applies, so the refreshed list has two rows: today's SO-0902 and
        // the order just sent.
        AppDriver.idleUntil(() -> refreshed.getAdapter().getItemCount() == 2);
        // newest first: whether the new order comes before today's SO-0902 (08:15) depends on the time of day
        int sentRow = text(row(orders, 0), R.id.orderNoView).equals(number) ? 0 : 1;
        assertEquals(number, text(row(orders, sentRow), R.id.orderNoView));

        // 1 - sentRow is the other row, SO-0902. For example, if the new order is row 0, SO-0902
        // is row 1.
        row(orders, 1 - sentRow).performClick();
        OrderDetailsFragment details = pushed(main, "OrderDetailsFragment");
        View detail = details.requireView();
        ViewGroup lines = detail.findViewById(R.id.recyclerView);
        // SO-0902 has two lines, and the totals are read only after both are in the adapter.
        AppDriver.idleUntil(() -> ((RecyclerView) lines).getAdapter().getItemCount() == 2);
        // The count, net and VAT views are joined with spaces, so one assertion checks all three.
        // Amounts use the euro sign and a decimal comma.
        assertEquals("2 " + TranslationManager.translate("Items") + " € 150,60 € 17,94",
                text(detail, R.id.itemCountView) + " " + text(detail, R.id.txtNetAmount) + " " + text(detail, R.id.txtVatAmount));
        lines.getChildAt(0).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), card.getComponent().getClassName());
        // Tapping a line opens the item card through a started intent, and selectedItemId names
        // the line's item.
        assertEquals("I1100", card.getStringExtra("selectedItemId"));
    }

    @Test
    public void aSalesRepContinuesAnotherCustomersParkedOrder() {
        MainActivity main = AppDriver.loginToMain("sales", "sales123");
        pickCustomer(main, "Bistro");
        addToBasket("I1100", 2);
        BasketManager.parkOrder();
        main.findViewById(R.id.customerSelectionMenuItem).performClick();
        pickCustomer(main, "Adriatic");
        addToBasket("I1000", 1);

        main.findViewById(R.id.ordersMenuItem).performClick();
        com.aldatix.order.ParkedOrdersFragment parked = tab(main, 1);
        View screen = parked.requireView();
        ViewGroup list = rows(screen, R.id.listView, R.id.orderNoView, "Bistro Maestral");
        // The list header's title starts with the count, here 1 parked order.
        assertTrue(parked.getListHeaderLayout().getTitleText().startsWith("1 "));
        list.getChildAt(0).performClick();
        assertEquals(TranslationManager.translate("CustomerIsBlockedToShipAreYouSure"), confirm());
        // A null search works only because this selection intent carries a customerId, so nothing
        // is typed.
        pickCustomer(main, null);

        assertEquals("C20000", AppHelper.getCurrentCustomer().id);
        assertEquals("I1100", BasketManager.getSalesLines().get(0).item.id);
        assertEquals(2, BasketManager.getSalesLines().get(0).quantity, 0);
        // After the switch, exactly one header is still stored with the Parked status.
        assertEquals(1, Realm.getDefaultInstance().where(SalesHeader.class).equalTo("status", SalesHeader.Status.Parked.getValue()).count());
        assertNotNull(pushed(main, "BasketFragment"));
    }

    @Test
    public void aCustomerContinuesItsOwnParkedOrder() {
        // A customer login has no customer selection: loginToMain already waits until the customer
        // is loaded.
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        addToBasket("I1000", 2);
        BasketManager.parkOrder();

        main.findViewById(R.id.ordersMenuItem).performClick();
        com.aldatix.order.ParkedOrdersFragment parked = tab(main, 1);
        rows(parked.requireView(), R.id.listView, R.id.orderNoView, "Adriatic Market d.o.o.").getChildAt(0).performClick();

        assertNotNull(pushed(main, "BasketFragment"));
        assertEquals("I1000", BasketManager.getSalesLines().get(0).item.id);
        // Unlike the sales rep's case, continuing its own order leaves no header in the Parked
        // status.
        assertEquals(0, Realm.getDefaultInstance().where(SalesHeader.class).equalTo("status", SalesHeader.Status.Parked.getValue()).count());
    }
}

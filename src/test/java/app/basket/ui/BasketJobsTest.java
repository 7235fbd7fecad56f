/*
 * Drives the basket flows of the app through its real screens under Robolectric. Tests log in,
 * pick a customer, add items from the search grid, open the basket and its bottom panel, then
 * send, park, print or edit the order, checking BasketManager's header and lines and what
 * app.server recorded. Robolectric records started activities instead of launching them, so pick
 * and choose build the selection screen from the recorded intent by hand and feed its result back
 * with receiveResult. The dialog helpers always read ShadowDialog's latest dialog, so each must
 * run right after the tap that opens it. BasketRulesTest reuses the static helpers.
 */
package app.basket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.AppDriver;
import com.aldatix.base.BaseFragment;
import com.aldatix.basket.activity.FullscreenCountActivity;
import com.aldatix.basket.activity.NewSalesLineDetailActivity;
import com.aldatix.basket.activity.OrderOnlineValidationActivity;
import com.aldatix.basket.activity.SalesLineDetailActivity;
import com.aldatix.basket.activity.ShipmentAddressSelectionActivity;
import com.aldatix.basket.activity.SignatureActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.item.activity.ItemDetailsActivity;
import com.aldatix.main.activity.CustomerSelectionActivity;
import com.aldatix.main.activity.LoginActivity;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.main.activity.VerificationActivity;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Item;
import com.aldatix.models.SalesHeader;
import com.aldatix.models.SalesLine;
import com.aldatix.payment.fragment.PaymentJobsTest.LoadingWebView;
import com.aldatix.payment.fragment.PaymentJobsTest.PrintService;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.views.MenuItemView;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import com.shawnlin.numberpicker.NumberPicker;

import io.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The basket and sending an order, driven from the screens after a login and a sync against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BasketJobsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver, whose server the
     * tests read for orders and uploads.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Runs after every test, pass or fail.
        app.stop();
    }

    /** The sales representative logs in and picks customer C10000 on the selection screen the main screen opens. */
    public static MainActivity salesRepForAdriatic() {
        return pick(AppDriver.loginToMain("sales", "sales123"), "C10000");
    }

    /** "secure", a sales representative on the new design, logs in with the SMS code and picks customer C40000. */
    static MainActivity newDesignRepForDelta(AppDriver app) {
        LoginActivity login = AppDriver.start();
        AppDriver.typeLogin(login, "secure", "secure123");
        // The login screen starts the verification screen; the code typed there is the last one
        // the server issued, read back from app.server.
        VerificationActivity verify = AppDriver.next(login, VerificationActivity.class);
        ((EditText) verify.findViewById(R.id.edtAuthenticationCode)).setText(app.server.lastAuthCode());
        verify.findViewById(R.id.btnVerify).performClick();
        // Waits until the verification screen finishes, so its result code and intent are set
        // before they are handed back.
        AppDriver.idleUntil(verify::isFinishing);
        // Robolectric does not deliver results between activities, so the verification result is
        // passed to the login screen by hand before the sync.
        shadowOf(login).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        AppDriver.sync(login);
        return pick(AppDriver.next(login, MainActivity.class), "C40000");
    }

    /** Picks the customer on the selection screen the main screen opens. */
    static MainActivity pick(MainActivity main, String customerId) {
        // A one-element array lets the lambda below store the request, since a lambda may only
        // capture effectively final locals.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult removes the entry it returns, so the request captured
        // here is the only copy kept.
        AppDriver.idleUntil(() -> (request[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        // Builds the selection screen from the exact intent the main screen sent; setup takes it
        // through create, start and resume.
        CustomerSelectionActivity selection = Robolectric.buildActivity(CustomerSelectionActivity.class, request[0].intent).setup().get();
        selection.onCustomerFound(customerId);
        AppDriver.idleUntil(selection::isFinishing);
        // Passes the selection's result back with the original intent, which is how the main
        // screen's onActivityResult gets the customer.
        shadowOf(main).receiveResult(request[0].intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        return main;
    }

    static View fragmentView(MainActivity main, String tag) {
        // A fragment transaction may still be pending right after a click, so this polls until the
        // router has a fragment under the tag.
        AppDriver.idleUntil(() -> main.fragmentRouter.findFragmentByTag(tag) != null);
        return ((BaseFragment) main.fragmentRouter.findFragmentByTag(tag)).getView();
    }

    /** Opens the search from the app bar, types the item's id and returns the item's row. */
    static View searchRow(MainActivity main, String itemId) {
        main.findViewById(R.id.searchButton).performClick();
        View search = fragmentView(main, "SearchFragment");
        ((EditText) search.findViewById(R.id.edtSearch)).setText(itemId);
        GridView grid = search.findViewById(R.id.gridView);
        // Rows are built straight from the adapter rather than from the grid's children, so rows
        // that were never laid out are still reached.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            // The id must match exactly, so a search listing several items returns only the row of
            // that id.
            if (itemId.equals(text(row, R.id.tvItemId))) return row;
        }
        // Fails the test when the search lists no row with that id.
        throw new AssertionError("no row of " + itemId);
    }

    /** Types the count into the row's count dialog and confirms it. */
    static void typeCount(View row, String count) {
        row.findViewById(R.id.btnAddToBasket).performClick();
        // dialogWith reads the latest dialog, so this must follow the tap that opened the count
        // dialog.
        View dialog = dialogWith(R.id.edtCount);
        ((EditText) dialog.findViewById(R.id.edtCount)).setText(count);
        dialog.findViewById(R.id.btnChangeDone).performClick();
    }

    /** Taps the basket in the app bar. */
    static BasketFragment openBasket(MainActivity main) {
        main.findViewById(R.id.basketLayout).performClick();
        // Called only for its wait; the fragment is then fetched again with its concrete type.
        fragmentView(main, "BasketFragment");
        return main.fragmentRouter.findFragmentByTag("BasketFragment");
    }

    /** The basket with its bottom panel open, after the count was typed on the item's row. */
    static View basketWith(MainActivity main, String itemId, String count) {
        typeCount(searchRow(main, itemId), count);
        View basket = openBasket(main).getView();
        // The returned view is the basket root, so callers find the panel's controls, such as
        // send, park and print, from it.
        basket.findViewById(R.id.btnOpenBasketBottom).performClick();
        return basket;
    }

    /** Picks the requested shipment date the given days from today in the basket panel's date dialog; returns that day. */
    static Calendar pickShipmentDate(View panel, int days) {
        panel.findViewById(R.id.btnShipmentDate).performClick();
        // The tap shows a DatePickerDialog as the latest dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Counted from the device's today; add rolls over month and year ends, so 7 days from the
        // 28th of a 30-day month gives the 5th of the next.
        day.add(Calendar.DAY_OF_MONTH, days);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the set date to the dialog's listener; updateDate alone does
        // not.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returned so callers can compare day and month with what the order got.
        return day;
    }

    /** Taps the button and confirms its dialog. */
    static void tapAndConfirm(View parent, int button) {
        parent.findViewById(button).performClick();
        // The confirm dialog is found through its btnOk, and tapping that OK is what lets the
        // button's action go on.
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
    }

    /** On the selection screen the main screen opened for a result: taps the row showing the text, saves, and returns the result. */
    public static void choose(MainActivity main, Class<? extends Activity> screen, String rowText) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll removes one recorded request, so requests for other screens are dropped until
        // one for the wanted class shows up; the null check skips intents without a component.
        AppDriver.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent() != null && started[0].intent.getComponent().getClassName().equals(screen.getName()));
        ShadowActivity.IntentForResult request = started[0];
        Activity selection = Robolectric.buildActivity(screen, request.intent).setup().get();
        // Taps every row whose text contains rowText; a null rowText taps none, so the screen
        // saves whatever it had selected.
        for (View row : rows((RecyclerView) selection.findViewById(R.id.recyclerView))) {
            if (rowText != null && rowText(row).contains(rowText)) row.performClick();
        }
        selection.findViewById(R.id.saveButton).performClick();
        // Hands the selection's result to the main screen with the intent it started.
        shadowOf(main).receiveResult(request.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
    }

    /** The rows a RecyclerView's adapter binds. */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so every adapter item yields
            // a row, in adapter order, even when nothing is laid out.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /**
     * The basket's line list, whose rows are in adapter order.
     */
    static List<View> rows(View basket) {
        return rows((RecyclerView) basket.findViewById(R.id.recyclerView));
    }

    /** The first view of the class under the root. */
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first: the root itself is checked first, then each child in order, so the first
        // match in that order wins; null when none matches.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * A missing id makes findViewById return null, and the cast call then throws.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String rowText(View row) {
        StringBuilder text = new StringBuilder();
        // Each TextView's text is followed by a space, so labels "I1000" and "Oil" give "I1000 Oil
        // " and contains can match any one label.
        if (row instanceof TextView) text.append(((TextView) row).getText()).append(' ');
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) text.append(rowText(((ViewGroup) row).getChildAt(i)));
        return text.toString();
    }

    /** The latest dialog's content: the root of its view with this id. */
    static View dialogWith(int id) {
        // Climbs from the found view to the dialog's root, so the caller can reach that dialog's
        // other views; only the most recent dialog is seen.
        return ShadowDialog.getLatestDialog().findViewById(id).getRootView();
    }

    static String dialogMessage() {
        // android.R.id.message is the message view of a platform AlertDialog.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    @Test
    public void plusMinusAndATypedCountOnAnItemRowChangeTheBasket() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        View row = searchRow(main, "I1000");
        // Two plus taps and one remove leave 1 on the row.
        row.findViewById(R.id.btnPlusToBasket).performClick();
        row.findViewById(R.id.btnPlusToBasket).performClick();
        assertEquals("2", text(row, R.id.txtItemsCountInBasket));
        row.findViewById(R.id.removeItemButton).performClick();
        assertEquals("1", text(row, R.id.txtItemsCountInBasket));
        // The app bar badge updates through the main looper, so its queue is drained first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.basketBadgeView));

        // A negative count is refused with a toast.
        typeCount(row, "-2");
        assertEquals(TranslationManager.translate("PleaseEnterAmount"), ShadowToast.getTextOfLatestToast());
        typeCount(row, "6");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The typed count replaces the row's 1 rather than adding to it: 6, not 7.
        assertEquals(6, BasketManager.getSalesLines().get(0).quantity, 0);

        // sea salt is out of stock
        searchRow(main, "I1300").findViewById(R.id.btnPlusToBasket).performClick();
        assertEquals(TranslationManager.translate("ItemIsOutOfStock"), ShadowToast.getTextOfLatestToast());
        // The out-of-stock item adds no line, so only the I1000 line is counted.
        assertEquals(1, BasketManager.getItemCountInBasket());
    }

    @Test
    public void theBasketShowsLinesDepositsCampaignDatesAndTotals() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        searchRow(main, "I1100").findViewById(R.id.btnPlusToBasket).performClick();
        // a line of pre-order campaign PO-01, as the campaign screen adds it
        Item oil = Realm.getDefaultInstance().where(Item.class).equalTo("id", "I1000").findFirst();
        // Added straight through BasketManager rather than from the search row, so the line
        // carries the campaign code.
        BasketManager.increaseItem(oil, 2, oil.getSalesUnitOfMeasure(), null, "PO-01", 10000, null);

        View basket = openBasket(main).getView();
        List<View> rows = rows(basket);
        // Three rows: the I1100 line, the deposit row under it, and the campaign line of I1000.
        assertEquals(3, rows.size());
        assertEquals("I1100", text(rows.get(0), R.id.itemIdView));
        assertNull(rows.get(1).findViewById(R.id.itemIdView));          // the pack's six deposits, under it
        assertEquals("6", text(rows.get(1), R.id.quantityView));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.layoutCampaignInfo).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.layoutCampaignInfo).getVisibility());
        assertTrue(text(rows.get(2), R.id.tvOrderStartEndDate).matches("\\d\\d\\.\\d\\d-\\d\\d\\.\\d\\d"));

        // The title counts pieces then lines: 1 pack, 6 deposits and 2 of the oil make 9 pieces,
        // in the 3 rows.
        assertEquals("9 " + TranslationManager.translate("Piece") + "\n3 " + TranslationManager.translate("Items"), text(basket, R.id.txtBasketTitle));
        SalesHeader header = BasketManager.getSalesHeader();
        // The net total is checked before the panel is opened, tax and gross after it.
        assertEquals(AppHelper.formatPrice(header.amount), text(basket, R.id.txtBottomNoTax));
        basket.findViewById(R.id.btnOpenBasketBottom).performClick();
        assertEquals(AppHelper.formatPrice(header.vatAmount), text(basket, R.id.txtBottomTax));
        assertEquals(AppHelper.formatPrice(header.grossAmount), text(basket, R.id.txtBottomTotal));
    }

    @Test
    public void aLineIsMergedEditedNotedAndDeleted() {
        MainActivity main = salesRepForAdriatic();
        // Turned on after login, so each plus tap makes a separate line; two taps give the two
        // rows checked below.
        AppHelper.getAppSetting().splitSalesLinesEnabled = true;
        View row = searchRow(main, "I1000");
        row.findViewById(R.id.btnPlusToBasket).performClick();
        row.findViewById(R.id.btnPlusToBasket).performClick();
        View basket = openBasket(main).getView();
        assertEquals(2, rows(basket).size());
        // Merging folds both lines into one line of quantity 2.
        tapAndConfirm(basket, R.id.btnMergeLines);
        SalesLine line = BasketManager.getSalesLines().get(0);
        assertEquals(1, BasketManager.getItemCountInBasket());
        assertEquals(2, line.quantity, 0);

        // a count of 3 at 4.00, under the cost of 5.10: a reason is asked for and kept
        rows(basket).get(0).performClick();
        // Tapping the row opens the line's detail screen.
        SalesLineDetailActivity detail = AppDriver.next(main, SalesLineDetailActivity.class);
        ((EditText) detail.findViewById(R.id.edtCount)).setText("3");
        EditText price = detail.findViewById(R.id.edtSelectedUnitCustomPrice);
        price.requestFocus();
        price.setText("4");
        // Saved by calling the click handler directly with a null view.
        detail.clickChangBasketCount(null);
        // The price of 4 is under cost, so the save first asks for a reason in a dialog.
        View reason = dialogWith(R.id.edtUndercostReason);
        ((EditText) reason.findViewById(R.id.edtUndercostReason)).setText("Promotion");
        reason.findViewById(R.id.btnOk).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(3, line.quantity, 0);
        // The line read before the edit is asserted, so the change must land on that same object.
        assertEquals(4, line.getActualPrice(), 0);
        assertEquals("Promotion", line.underCostReason);

        // the note, from the basket row
        rows(basket).get(0).findViewById(R.id.notesView).performClick();
        // The note dialog's views are found by class: the first EditText and the first
        // MaterialButton in its window.
        View note = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(note, EditText.class).setText("Ring twice");
        find(note, MaterialButton.class).performClick();
        assertEquals("Ring twice", line.note);

        // opened again and saved as it is, the line keeps its own price
        rows(basket).get(0).performClick();
        // Saving with nothing typed must not reset the price to the item's own.
        AppDriver.next(main, SalesLineDetailActivity.class).clickChangBasketCount(null);
        assertEquals(4, line.getActualPrice(), 0);
    }

    @Test
    public void onTheNewDesignARepChangesALinesCountPriceAndNoteInItsOwnScreenAndDeletesIt() {
        MainActivity main = newDesignRepForDelta(app);
        typeCount(searchRow(main, "I1000"), "2");
        View basket = openBasket(main).getView();
        SalesLine line = BasketManager.getSalesLines().get(0);
        rows(basket).get(0).performClick();
        NewSalesLineDetailActivity detail = AppDriver.next(main, NewSalesLineDetailActivity.class);
        // Each control must be on screen; the resource name labels the one that fails.
        for (int id : new int[]{R.id.edtCount, R.id.edtDbSelectedUnitCustomPrice, R.id.edtLineNote, R.id.btnUpdate, R.id.btnDelete}) {
            assertTrue(detail.getResources().getResourceEntryName(id), detail.findViewById(id).isShown());
        }
        ((EditText) detail.findViewById(R.id.edtCount)).setText("3");
        ((EditText) detail.findViewById(R.id.edtDbSelectedUnitCustomPrice)).setText("."); // on its way to a price
        ((EditText) detail.findViewById(R.id.edtDbSelectedUnitCustomPrice)).setText("4");
        ((EditText) detail.findViewById(R.id.edtLineNote)).setText("Ring twice");
        // One update saves count, price and note together and closes the screen.
        detail.findViewById(R.id.btnUpdate).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(3, line.quantity, 0);
        assertEquals(4, line.getActualPrice(), 0);
        assertEquals("Ring twice", line.note);

        rows(basket).get(0).performClick();
        // Deleting from the line's screen empties the basket.
        AppDriver.next(main, NewSalesLineDetailActivity.class).findViewById(R.id.btnDelete).performClick();
        assertEquals(0, BasketManager.getItemCountInBasket());
    }

    @Test
    public void theOrderOptionsGoOnTheOrder() throws Exception {
        MainActivity main = salesRepForAdriatic();
        View panel = basketWith(main, "I1000", "10");
        SalesHeader header = BasketManager.getSalesHeader();
        ((EditText) panel.findViewById(R.id.editComment)).setText("Before noon");
        NumberPicker priority = panel.findViewById(R.id.numOrderPriority);
        priority.setValue(3);   // a scroll that ends on 3 tells the picker's listener
        // setValue does not tell the picker's listener, so its private listener field is read by
        // reflection and called as a finished scroll would.
        java.lang.reflect.Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        ((NumberPicker.OnValueChangeListener) listener.get(priority)).onValueChange(priority, 0, 3);
        // Ticking the return box is what sets header.type to 2 below.
        panel.findViewById(R.id.chkReturn).performClick();
        panel.findViewById(R.id.chkDirectShipment).performClick();
        Calendar week = pickShipmentDate(panel, 7);
        // Drains the main looper so the panel's edits reach the header before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Before noon", header.comment);
        assertEquals(3, header.dailyPriority);
        assertEquals(2, header.type);
        assertTrue(header.direcShipment);
        // Only the day is compared, as yyyyMMdd, since the header date's time of day need not
        // match.
        assertEquals(DateFormat.format("yyyyMMdd", week.getTime()), DateFormat.format("yyyyMMdd", header.requestedShipmentDate));

        // the header discount is at most 99, and a lone separator is no discount
        for (String discount : new String[]{".", "150", "10"}) {
            // Each pass opens the dialog anew: "." leaves 0, 150 is capped at 99, and 10 is left
            // in place last.
            panel.findViewById(R.id.btnDiscountPercentage).performClick();
            ((EditText) dialogWith(R.id.edtDiscountPercentage).findViewById(R.id.edtDiscountPercentage)).setText(discount);
            dialogWith(R.id.edtDiscountPercentage).findViewById(R.id.btnOk).performClick();
            if (discount.equals(".")) assertEquals(0, header.discount, 0);
            if (discount.equals("150")) assertEquals(99, header.discount, 0);
        }
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layoutDiscountAmount).getVisibility());

        // a direct-sale invoice amount above the net is refused
        double net = header.grossAmount * 0.9;
        // The proposed amount expected is 90 percent of the header's gross, read before the
        // direct-sale box is ticked.
        panel.findViewById(R.id.chDirectSale).performClick();
        panel.findViewById(R.id.btnDirectSalesAmount).performClick();
        View dialog = dialogWith(R.id.edtAmount);
        EditText amount = dialog.findViewById(R.id.edtAmount);
        assertEquals(net, Double.parseDouble(amount.getText().toString()), 1e-9);
        // One over the proposal is refused with a toast and the dialog stays for the next try.
        amount.setText(String.valueOf(net + 1));
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(TranslationManager.translate("totalPriceExceeded"), ShadowToast.getTextOfLatestToast());
        amount.setText("50");
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(header.directSalesInvoice);
        assertEquals(50, header.directSalesAmount, 0);

        // no shipment date rule covers a return, so it is sent at once with the date picked on it
        tapAndConfirm(panel, R.id.btnSend);
        // Picks the first entry of the list dialog the confirm opens.
        shadowOf((ListView) dialogWith(R.id.listView).findViewById(R.id.listView)).performItemClick(0);
        choose(main, ShipmentAddressSelectionActivity.class, "Trogir");
        // The validation screen is only built, with no button tapped, and the order still reaches
        // the server.
        Robolectric.buildActivity(OrderOnlineValidationActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
        assertTrue(AppDriver.idleUntil(() -> !app.server.orders().isEmpty()));
        // The server gets the date with yyyy-MM-dd at the start of the string.
        assertTrue(app.server.orders().get(0).get("requestedShipmentDate").getAsString().startsWith(DateFormat.format("yyyy-MM-dd", week).toString()));
    }

    @Test
    public void theSignatureIsSavedShownAndUploadedWithTheOrder() {
        MainActivity main = salesRepForAdriatic();
        // Both turned off, so Send leads straight to the address choice and on to the server.
        AppHelper.getAppSetting().orderDocumentTypeSelectionEnabled = false;
        AppHelper.getAppSetting().onlineOrderValidationRequired = false;
        View basket = basketWith(main, "I1000", "10");
        ImageView image = basket.findViewById(R.id.imgSignature);
        image.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Granted before the signature screen saves its image.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, request.intent).setup().get();
        View paint = signature.findViewById(R.id.paintView);
        // Down, move and up draw one stroke from (10,10) to (120,60), so the screen has a drawing
        // to save.
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 60, 0));
        signature.findViewById(R.id.btnOk).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        // The expected name is that of the image path built from the header id.
        String file = new File(AppHelper.getImagePath(BasketManager.getSalesHeader().id)).getName();
        assertNotNull(image.getDrawable());

        tapAndConfirm(basket, R.id.btnSend);
        choose(main, ShipmentAddressSelectionActivity.class, null);   // the customer's own address
        assertTrue(AppDriver.idleUntil(() -> !app.server.orders().isEmpty()));
        // Exactly one upload, the signature, whose name the order also carries as
        // digitalSignatureURL.
        assertEquals(1, app.server.uploads().size());
        assertEquals(file, app.server.uploads().get(0).fileName());
        assertEquals(file, app.server.orders().get(0).getAsJsonObject("request").get("digitalSignatureURL").getAsString());
    }

    @Test
    public void anOrderIsSentAndComesBackAmongTheSentOrders() {
        MainActivity main = salesRepForAdriatic();
        View panel = basketWith(main, "I1000", "2");
        Calendar later = pickShipmentDate(panel, 12);
        tapAndConfirm(panel, R.id.btnSend);
        // A count of 2 is below the minimum order amount, so the send stops with this message.
        assertTrue(dialogMessage().startsWith(TranslationManager.translate("OrderCannotHasLessThanMinimumAmount")));

        // The typed 10 replaces the 2 on the same line.
        typeCount(searchRow(main, "I1000"), "10");
        tapAndConfirm(openBasket(main).getView(), R.id.btnSend);
        shadowOf((ListView) dialogWith(R.id.listView).findViewById(R.id.listView)).performItemClick(0);   // transport
        choose(main, ShipmentAddressSelectionActivity.class, "Trogir");
        // the online pre-validation shows its earliest shipment date rule with the date picked
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        OrderOnlineValidationActivity validation = Robolectric.buildActivity(OrderOnlineValidationActivity.class, request.intent).setup().get();
        DatePicker date = validation.findViewById(R.id.datePicker);
        // The date picker is shown once the validation answer has arrived.
        assertTrue(AppDriver.idleUntil(() -> date.getVisibility() == View.VISIBLE));
        assertFalse(text(validation.getWindow().getDecorView(), R.id.infoTextView).isEmpty());
        // The picker is set to the date picked 12 days ahead: day and month match.
        assertEquals(later.get(Calendar.DAY_OF_MONTH), date.getDayOfMonth());
        assertEquals(later.get(Calendar.MONTH), date.getMonth());
        validation.findViewById(R.id.saveButton).performClick();
        assertTrue(AppDriver.idleUntil(validation::isFinishing));
        shadowOf(main).receiveResult(request.intent, shadowOf(validation).getResultCode(), shadowOf(validation).getResultIntent());

        JsonObject order = app.server.orders().get(0);
        // SHOP2 is the code of the address row chosen by its text.
        assertEquals("SHOP2", order.get("shipToAddressCode").getAsString());
        assertEquals(0, order.getAsJsonObject("request").get("quoteType").getAsInt());
        assertTrue(order.get("requestedShipmentDate").getAsString().startsWith(DateFormat.format("yyyy-MM-dd", later).toString()));
        // Sending empties the basket.
        assertEquals(0, BasketManager.getItemCountInBasket());
        String number = order.get("postedHeaderId").getAsString();
        // a sales representative reads the server's message as a toast and picks the next customer
        assertTrue(ShadowToast.getTextOfLatestToast().contains(number));
        // The next request from the main screen is a new customer selection.
        assertEquals(CustomerSelectionActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        main.findViewById(R.id.ordersMenuItem).performClick();
        RecyclerView sent = fragmentView(main, "SentOrdersFragment").findViewById(R.id.recyclerView);
        // The sent orders load after the fragment shows, so this waits for a row.
        assertTrue(AppDriver.idleUntil(() -> sent.getAdapter().getItemCount() > 0));
        assertEquals(number, text(rows(sent).get(0), R.id.orderNoView));
    }

    @Test
    public void anOrderIsParkedContinuedAndArchived() {
        MainActivity main = salesRepForAdriatic();
        View basket = basketWith(main, "I1000", "10");
        SalesHeader header = BasketManager.getSalesHeader();
        tapAndConfirm(basket, R.id.btnParkOrder);
        // Parking asks for an address too; the row chosen gives code WH1 on the header.
        choose(main, ShipmentAddressSelectionActivity.class, "Warehouse");
        assertEquals(0, BasketManager.getItemCountInBasket());
        assertEquals(SalesHeader.Status.Parked.getValue(), header.status);
        assertEquals("WH1", header.shipToAddressCode);

        // the parked orders list continues it in the basket
        main.findViewById(R.id.ordersMenuItem).performClick();
        ListView parked = fragmentView(main, "ParkedOrdersFragment").findViewById(R.id.listView);
        assertEquals(1, parked.getAdapter().getCount());
        // Tapping the parked row loads the same header back into the basket, with its one line.
        parked.getAdapter().getView(0, null, parked).performClick();
        assertEquals(header.id, BasketManager.getSalesHeader().id);
        assertEquals(1, BasketManager.getItemCountInBasket());

        // remove all archives it
        tapAndConfirm(openBasket(main).getView(), R.id.btnRemoveAllItems);
        assertEquals(0, BasketManager.getItemCountInBasket());
        assertEquals(SalesHeader.Status.OrderArchived.getValue(), header.status);
    }

    @Test
    @Config(shadows = {LoadingWebView.class, PrintService.class})
    public void theOrderIsPrintedThroughThePrintServiceOrToAPdf() throws Exception {
        // printed is a static list and outlives each test, so it is cleared first.
        PrintService.printed.clear();
        MainActivity main = salesRepForAdriatic();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Automatic printing is off, so the first print goes to the print service.
        CompoundButton autoPrint = ((MenuItemView) main.findViewById(R.id.autoPrintMenuItem)).getSwitchView();
        autoPrint.setChecked(false);
        View basket = basketWith(main, "I1000", "3");
        String price = AppHelper.formatPrice(BasketManager.getSalesLines().get(0).getActualPrice());
        basket.findViewById(R.id.btnPrint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Printing without price leaves the price out of what LoadingWebView recorded, and the
        // print service gets one job.
        assertFalse(LoadingWebView.loaded.contains(price));
        assertEquals(Collections.singletonList("Acme Print"), PrintService.printed);

        // printing automatically writes a PDF file instead
        autoPrint.setChecked(true);
        // With automatic printing on, the priced print goes to a PDF file and adds no print job.
        basket.findViewById(R.id.btnPrintWithPrice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoadingWebView.loaded.contains(price));
        File pdf = new File(Environment.getExternalStorageDirectory(), "Acme/Documents/PrintJobs/orders.pdf");
        // The file is read whole as UTF-8 and must hold the price.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8).contains(price));
        assertEquals(1, PrintService.printed.size());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void onATabletTheCountShowsFullScreenAfterAnAdd() {
        // The qualifiers give an 800dp wide screen, which is the layout this test treats as a
        // tablet.
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        searchRow(main, "I1000").findViewById(R.id.panelItemClickArea).performClick();
        ItemDetailsActivity detail = AppDriver.next(main, ItemDetailsActivity.class);
        ((EditText) detail.findViewById(R.id.edtBasketCount)).setText("4");
        detail.clickChangBasketCount(null);
        View screen = AppDriver.next(detail, FullscreenCountActivity.class).getWindow().getDecorView();
        // txt1 joins count and unit with one space and the untranslated word, txt3 with two spaces
        // and the translated one.
        assertEquals("4 Piece", text(screen, R.id.txt1));
        assertEquals(BasketManager.getSalesLines().get(0).item.name, text(screen, R.id.txt2));
        assertEquals("4  " + TranslationManager.translate("Piece"), text(screen, R.id.txt3));
        // The item's screen closes once the full-screen count is started.
        assertTrue(detail.isFinishing());
    }
}

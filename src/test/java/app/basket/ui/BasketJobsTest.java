package app.basket.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.AppDriver;
import com.aldatix.base.BaseFragment;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.activity.CustomerSelectionActivity;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.basket.activity.OrderOnlineValidationActivity;
import com.aldatix.basket.activity.SalesLineDetailActivity;
import com.aldatix.basket.activity.ShipmentAddressSelectionActivity;
import com.aldatix.basket.activity.SignatureActivity;
import com.aldatix.basket.activity.NewSalesLineDetailActivity;
import com.aldatix.models.SalesLine;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.views.MenuItemView;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.TranslationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BasketJobsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the search from the app bar, types the item's id and returns the item's row. */
    static View searchRow(MainActivity main, String itemId) {
        main.findViewById(R.id.searchButton).performClick();
        AppDriver.idleUntil(() -> main.fragmentRouter.findFragmentByTag("SearchFragment") != null);
        View search = ((BaseFragment) main.fragmentRouter.findFragmentByTag("SearchFragment")).getView();
        ((EditText) search.findViewById(R.id.edtSearch)).setText(itemId);
        GridView grid = search.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (itemId.equals(((TextView) row.findViewById(R.id.tvItemId)).getText().toString())) return row;
        }
        throw new AssertionError("no row of " + itemId);
    }

    /** Taps the basket in the app bar and returns the basket screen. */
    static BasketFragment openBasket(MainActivity main) {
        main.findViewById(R.id.basketLayout).performClick();
        AppDriver.idleUntil(() -> main.fragmentRouter.findFragmentByTag("BasketFragment") != null);
        return main.fragmentRouter.findFragmentByTag("BasketFragment");
    }

    /** The basket's rows as the list binds them. */
    static java.util.List<View> rows(BasketFragment basket) {
        return rows((RecyclerView) basket.getView().findViewById(R.id.recyclerView));
    }

    /** A customer logs in; the main screen loads the customer's own record. */
    static MainActivity customerToMain(String user, String password) {
        MainActivity main = AppDriver.loginToMain(user, password);
        AppDriver.idleUntil(() -> AppHelper.getCurrentCustomer() != null);
        return main;
    }

    /** The sales representative logs in and picks customer C10000 on the selection screen the main screen opens. */
    static MainActivity salesRepForAdriatic() {
        MainActivity main = AppDriver.loginToMain("sales", "sales123");
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AppDriver.idleUntil(() -> (request[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        CustomerSelectionActivity selection = Robolectric.buildActivity(CustomerSelectionActivity.class, request[0].intent).setup().get();
        selection.onCustomerFound("C10000");
        AppDriver.idleUntil(selection::isFinishing);
        shadowOf(main).receiveResult(request[0].intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        return main;
    }

    /** The first view of the class under the root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Types the count into the row's count dialog and confirms it. */
    static void typeCount(View row, String count) {
        row.findViewById(R.id.btnAddToBasket).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.edtCount).getRootView();
        ((EditText) dialog.findViewById(R.id.edtCount)).setText(count);
        dialog.findViewById(R.id.btnChangeDone).performClick();
    }

    /** The basket with its bottom panel open, after the rows' counts were typed. */
    static BasketFragment basketWith(MainActivity main, String itemId, String count) {
        typeCount(searchRow(main, itemId), count);
        BasketFragment basket = openBasket(main);
        basket.getView().findViewById(R.id.btnOpenBasketBottom).performClick();
        return basket;
    }

    /** A dialog's content: the root of the view with this id. */
    static View dialogWith(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id).getRootView();
    }

    /** Taps Send, confirms, and on the address screen the send opens, saves the preselected address. */
    static void sendWithAddress(MainActivity main, BasketFragment basket) {
        basket.getView().findViewById(R.id.btnSend).performClick();
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ShipmentAddressSelectionActivity addresses = Robolectric.buildActivity(ShipmentAddressSelectionActivity.class, request.intent).setup().get();
        addresses.findViewById(R.id.saveButton).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    }

    /** The rows a RecyclerView's adapter binds, as views. */
    static java.util.List<View> rows(RecyclerView list) {
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void plusMinusAndATypedCountOnAnItemRowChangeTheBasket() {
        MainActivity main = customerToMain("customer", "customer123");
        View row = searchRow(main, "I1000");
        row.findViewById(R.id.btnPlusToBasket).performClick();
        row.findViewById(R.id.btnPlusToBasket).performClick();
        assertEquals("2", text(row, R.id.txtItemsCountInBasket));
        row.findViewById(R.id.removeItemButton).performClick();
        assertEquals("1", text(row, R.id.txtItemsCountInBasket));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.basketBadgeView));

        typeCount(row, "-2");
        assertEquals(TranslationManager.translate("PleaseEnterAmount"), ShadowToast.getTextOfLatestToast());
        typeCount(row, "6");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(6, BasketManager.getBasketLineOfItem(BasketManager.getSalesLines().get(0).item, BasketManager.getSalesLines().get(0).unitOfMeasure).quantity, 0);

        // sea salt is out of stock
        searchRow(main, "I1300").findViewById(R.id.btnPlusToBasket).performClick();
        assertEquals(TranslationManager.translate("ItemIsOutOfStock"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, BasketManager.getItemCountInBasket());
    }

    @Test
    public void theBasketShowsLinesDepositsCampaignDatesAndTotals() {
        MainActivity main = customerToMain("customer", "customer123");
        searchRow(main, "I1100").findViewById(R.id.btnPlusToBasket).performClick();
        // a pre-order campaign line, as the campaign screen adds it
        com.aldatix.models.Item oil = io.realm.Realm.getDefaultInstance().where(com.aldatix.models.Item.class).equalTo("id", "I1000").findFirst();
        BasketManager.increaseItem(oil, 2, oil.getSalesUnitOfMeasure(), null, "PO-01", 10000, null);

        BasketFragment basket = openBasket(main);
        java.util.List<View> rows = rows(basket);
        assertEquals(3, rows.size());
        assertEquals("I1100", text(rows.get(0), R.id.itemIdView));
        assertNull(rows.get(1).findViewById(R.id.itemIdView));          // the deposit row, under its item
        assertEquals("6", text(rows.get(1), R.id.quantityView));
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.layoutCampaignInfo).getVisibility());
        assertTrue(text(rows.get(2), R.id.tvOrderStartEndDate).matches("\\d\\d\\.\\d\\d-\\d\\d\\.\\d\\d"));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.layoutCampaignInfo).getVisibility());

        View root = basket.getView();
        assertEquals("9 " + TranslationManager.translate("Piece") + "\n3 " + TranslationManager.translate("Items"), text(root, R.id.txtBasketTitle));
        com.aldatix.models.SalesHeader header = BasketManager.getSalesHeader();
        assertEquals(com.aldatix.shared.utils.AppHelper.formatPrice(header.amount), text(root, R.id.txtBottomNoTax));
        root.findViewById(R.id.btnOpenBasketBottom).performClick();
        assertEquals(com.aldatix.shared.utils.AppHelper.formatPrice(header.vatAmount), text(root, R.id.txtBottomTax));
        assertEquals(com.aldatix.shared.utils.AppHelper.formatPrice(header.grossAmount), text(root, R.id.txtBottomTotal));
    }

    @Test
    public void aLineIsMergedEditedNotedAndDeleted() {
        MainActivity main = salesRepForAdriatic();
        AppHelper.getAppSetting().splitSalesLinesEnabled = true;
        View row = searchRow(main, "I1000");
        row.findViewById(R.id.btnPlusToBasket).performClick();
        row.findViewById(R.id.btnPlusToBasket).performClick();
        BasketFragment basket = openBasket(main);
        assertEquals(2, rows(basket).size());
        basket.getView().findViewById(R.id.btnMergeLines).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        SalesLine line = BasketManager.getSalesLines().get(0);
        assertEquals(1, BasketManager.getItemCountInBasket());
        assertEquals(2, line.quantity, 0);

        // a count of 3 at 4.00, under the cost of 5.10: a reason is asked for and kept
        rows(basket).get(0).performClick();
        SalesLineDetailActivity detail = AppDriver.next(main, SalesLineDetailActivity.class);
        ((EditText) detail.findViewById(R.id.edtCount)).setText("3");
        EditText price = detail.findViewById(R.id.edtSelectedUnitCustomPrice);
        price.requestFocus();
        price.setText("4");
        detail.clickChangBasketCount(null);
        View reason = ShadowDialog.getLatestDialog().findViewById(R.id.edtUndercostReason).getRootView();
        ((EditText) reason.findViewById(R.id.edtUndercostReason)).setText("Promotion");
        reason.findViewById(R.id.btnOk).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(3, line.quantity, 0);
        assertEquals(4, line.getActualPrice(), 0);
        assertEquals("Promotion", line.underCostReason);

        // the note, from the basket row
        rows(basket).get(0).findViewById(R.id.notesView).performClick();
        View note = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(note, EditText.class).setText("Ring twice");
        find(note, com.google.android.material.button.MaterialButton.class).performClick();
        assertEquals("Ring twice", line.note);

        // on the new design, the line opens in its own screen, which also deletes it
        AppHelper.getAppSetting().newDesignEnabled = true;
        rows(basket).get(0).performClick();
        NewSalesLineDetailActivity newDetail = AppDriver.next(main, NewSalesLineDetailActivity.class);
        newDetail.findViewById(R.id.btnDelete).performClick();
        assertEquals(0, BasketManager.getItemCountInBasket());
    }

    @Test
    public void theOrderOptionsGoOnTheOrder() throws Exception {
        MainActivity main = salesRepForAdriatic();
        View panel = basketWith(main, "I1000", "10").getView();
        com.aldatix.models.SalesHeader header = BasketManager.getSalesHeader();
        ((EditText) panel.findViewById(R.id.editComment)).setText("Before noon");
        com.shawnlin.numberpicker.NumberPicker priority = panel.findViewById(R.id.numOrderPriority);
        priority.setValue(3);   // as a scroll ends on 3, the picker tells its listener
        java.lang.reflect.Field listener = priority.getClass().getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        ((com.shawnlin.numberpicker.NumberPicker.OnValueChangeListener) listener.get(priority)).onValueChange(priority, 0, 3);
        panel.findViewById(R.id.chkReturn).performClick();
        panel.findViewById(R.id.chkDirectShipment).performClick();
        panel.findViewById(R.id.btnShipmentDate).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.add(java.util.Calendar.DAY_OF_MONTH, 7);
        date.updateDate(next.get(java.util.Calendar.YEAR), next.get(java.util.Calendar.MONTH), next.get(java.util.Calendar.DAY_OF_MONTH));
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Before noon", header.comment);
        assertEquals(3, header.dailyPriority);
        assertEquals(2, header.type);
        assertTrue(header.direcShipment);
        assertEquals(android.text.format.DateFormat.format("yyyyMMdd", next.getTime()), android.text.format.DateFormat.format("yyyyMMdd", header.requestedShipmentDate));

        // the header discount is at most 99
        panel.findViewById(R.id.btnDiscountPercentage).performClick();
        ((EditText) dialogWith(R.id.edtDiscountPercentage).findViewById(R.id.edtDiscountPercentage)).setText("150");
        dialogWith(R.id.edtDiscountPercentage).findViewById(R.id.btnOk).performClick();
        assertEquals(99, header.discount, 0);
        panel.findViewById(R.id.btnDiscountPercentage).performClick();
        ((EditText) dialogWith(R.id.edtDiscountPercentage).findViewById(R.id.edtDiscountPercentage)).setText("10");
        dialogWith(R.id.edtDiscountPercentage).findViewById(R.id.btnOk).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layoutDiscountAmount).getVisibility());

        // a direct-sale invoice amount above the net is refused
        double net = header.grossAmount * 0.9;
        panel.findViewById(R.id.chDirectSale).performClick();
        panel.findViewById(R.id.btnDirectSalesAmount).performClick();
        EditText amount = dialogWith(R.id.edtAmount).findViewById(R.id.edtAmount);
        assertEquals(net, Double.parseDouble(amount.getText().toString()), 1e-9);
        amount.setText(String.valueOf(net + 1));
        dialogWith(R.id.edtAmount).findViewById(R.id.btnOk).performClick();
        assertEquals(TranslationManager.translate("totalPriceExceeded"), ShadowToast.getTextOfLatestToast());
        amount.setText("50");
        dialogWith(R.id.edtAmount).findViewById(R.id.btnOk).performClick();
        assertTrue(header.directSalesInvoice);
        assertEquals(50, header.directSalesAmount, 0);
    }

    @Test
    public void theSignatureIsSavedShownAndUploadedWithTheOrder() {
        MainActivity main = salesRepForAdriatic();
        AppHelper.getAppSetting().orderDocumentTypeSelectionEnabled = false;
        AppHelper.getAppSetting().onlineOrderValidationRequired = false;
        BasketFragment basket = basketWith(main, "I1000", "10");
        android.widget.ImageView image = basket.getView().findViewById(R.id.imgSignature);
        image.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, request.intent).setup().get();
        View paint = signature.findViewById(R.id.paintView);
        paint.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        paint.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 120, 60, 0));
        paint.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 120, 60, 0));
        signature.findViewById(R.id.btnOk).performClick();
        assertTrue(signature.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        String path = AppHelper.getImagePath(BasketManager.getSalesHeader().id);
        assertNotNull(path);
        assertNotNull(image.getDrawable());

        sendWithAddress(main, basket);
        assertTrue(AppDriver.idleUntil(() -> !app.server.orders().isEmpty()));
        assertEquals(1, app.server.uploads().size());
        assertEquals(new java.io.File(path).getName(), app.server.uploads().get(0).fileName());
        assertEquals(new java.io.File(path).getName(), app.server.orders().get(0).getAsJsonObject("request").get("digitalSignatureURL").getAsString());
    }

    @Test
    public void anOrderIsSentAndComesBackAmongTheSentOrders() {
        MainActivity main = salesRepForAdriatic();
        BasketFragment basket = basketWith(main, "I1000", "2");
        basket.getView().findViewById(R.id.btnSend).performClick();
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        assertTrue(dialogMessage().startsWith(TranslationManager.translate("OrderCannotHasLessThanMinimumAmount")));

        typeCount(searchRow(main, "I1000"), "10");
        basket = openBasket(main);
        basket.getView().findViewById(R.id.btnSend).performClick();
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        // the order type: transport
        shadowOf((android.widget.ListView) dialogWith(R.id.listView).findViewById(R.id.listView)).performItemClick(0);
        // the ship-to address: the shop in Trogir
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ShipmentAddressSelectionActivity addresses = Robolectric.buildActivity(ShipmentAddressSelectionActivity.class, request.intent).setup().get();
        for (View row : rows((RecyclerView) addresses.findViewById(R.id.recyclerView))) {
            if (find(row, TextView.class) != null && rowText(row).contains("Trogir")) row.performClick();
        }
        addresses.findViewById(R.id.saveButton).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // the online pre-validation asks for a later shipment date
        request = shadowOf(main).getNextStartedActivityForResult();
        OrderOnlineValidationActivity validation = Robolectric.buildActivity(OrderOnlineValidationActivity.class, request.intent).setup().get();
        android.widget.DatePicker date = validation.findViewById(R.id.datePicker);
        assertTrue(AppDriver.idleUntil(() -> date.getVisibility() == View.VISIBLE));
        assertFalse(text(validation.getWindow().getDecorView(), R.id.infoTextView).isEmpty());
        validation.findViewById(R.id.saveButton).performClick();
        assertTrue(AppDriver.idleUntil(validation::isFinishing));
        shadowOf(main).receiveResult(request.intent, shadowOf(validation).getResultCode(), shadowOf(validation).getResultIntent());

        com.google.gson.JsonObject order = app.server.orders().get(0);
        assertEquals("SHOP2", order.get("shipToAddressCode").getAsString());
        assertEquals(0, order.getAsJsonObject("request").get("quoteType").getAsInt());
        assertEquals(0, BasketManager.getItemCountInBasket());
        String number = order.get("postedHeaderId").getAsString();
        // a sales representative reads the server's message as a toast and picks the next customer
        assertTrue(ShadowToast.getTextOfLatestToast().contains(number));
        assertEquals(CustomerSelectionActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        main.findViewById(R.id.ordersMenuItem).performClick();
        AppDriver.idleUntil(() -> main.fragmentRouter.findFragmentByTag("SentOrdersFragment") != null);
        RecyclerView sent = ((BaseFragment) main.fragmentRouter.findFragmentByTag("SentOrdersFragment")).getView().findViewById(R.id.recyclerView);
        assertTrue(AppDriver.idleUntil(() -> sent.getAdapter().getItemCount() > 0));
        assertEquals(number, text(rows(sent).get(0), R.id.orderNoView));
    }

    static String dialogMessage() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    static String rowText(View row) {
        StringBuilder text = new StringBuilder();
        if (row instanceof TextView) text.append(((TextView) row).getText()).append(' ');
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) text.append(rowText(((ViewGroup) row).getChildAt(i)));
        return text.toString();
    }

    @Test
    public void anOrderIsParkedContinuedAndArchived() {
        MainActivity main = salesRepForAdriatic();
        BasketFragment basket = basketWith(main, "I1000", "10");
        String headerId = BasketManager.getSalesHeader().id;
        basket.getView().findViewById(R.id.btnParkOrder).performClick();
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ShipmentAddressSelectionActivity addresses = Robolectric.buildActivity(ShipmentAddressSelectionActivity.class, request.intent).setup().get();
        for (View row : rows((RecyclerView) addresses.findViewById(R.id.recyclerView))) {
            if (rowText(row).contains("Warehouse")) row.performClick();
        }
        addresses.findViewById(R.id.saveButton).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals(0, BasketManager.getItemCountInBasket());
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        com.aldatix.models.SalesHeader parked = realm.where(com.aldatix.models.SalesHeader.class).equalTo("id", headerId).findFirst();
        assertEquals(com.aldatix.models.SalesHeader.Status.Parked.getValue(), parked.status);
        assertEquals("WH1", parked.shipToAddressCode);

        // the parked orders list continues it in the basket
        main.findViewById(R.id.ordersMenuItem).performClick();
        AppDriver.idleUntil(() -> main.fragmentRouter.findFragmentByTag("ParkedOrdersFragment") != null);
        android.widget.ListView list = ((BaseFragment) main.fragmentRouter.findFragmentByTag("ParkedOrdersFragment")).getView().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(headerId, BasketManager.getSalesHeader().id);
        assertEquals(1, BasketManager.getItemCountInBasket());

        // remove all archives it
        basket = openBasket(main);
        basket.getView().findViewById(R.id.btnRemoveAllItems).performClick();
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        assertEquals(0, BasketManager.getItemCountInBasket());
        assertEquals(com.aldatix.models.SalesHeader.Status.OrderArchived.getValue(), parked.status);
    }

    /**
     * Keeps the web views that load a page, so a test can let their page finish as a device would;
     * their print adapter writes the loaded page, standing in for the browser engine's renderer.
     */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        static final List<WebView> loaded = new ArrayList<>();
        @RealObject WebView view;
        String html;

        @Override
        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            html = data;
            loaded.add(view);
        }

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
            byte[] page = html.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes old, PrintAttributes attributes, CancellationSignal signal, LayoutResultCallback callback, Bundle extras) {
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder(name).build(), true);
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor out, CancellationSignal signal, WriteResultCallback callback) {
                    try {
                        new java.io.FileOutputStream(out.getFileDescriptor()).write(page);
                        callback.onWriteFinished(pages);
                    } catch (java.io.IOException e) {
                        callback.onWriteFailed(e.getMessage());
                    }
                }
            };
        }

        /** The last page loaded finishes; its HTML. */
        static String finish() {
            WebView last = loaded.get(loaded.size() - 1);
            Shadow.<LoadingWebView>extract(last).getWebViewClient().onPageFinished(last, "file:///android_asset/");
            return Shadow.<LoadingWebView>extract(last).html;
        }
    }

    /** The device's print service: it takes the jobs it is given. */
    @Implements(PrintManager.class)
    public static class PrintService {
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            if (adapter != null) jobs.add(name);
            return null;
        }

        @Implementation
        protected List<PrintJob> getPrintJobs() {
            return new ArrayList<>();
        }
    }

    @Test
    @Config(shadows = {LoadingWebView.class, PrintService.class})
    public void theOrderIsPrintedThroughThePrintServiceOrToAPdf() throws Exception {
        MainActivity main = salesRepForAdriatic();
        AppHelper.getAppSetting().commisionDocumentPrintAllowed = true;
        PrintService.jobs.clear();
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CompoundButton autoPrint = ((MenuItemView) main.findViewById(R.id.autoPrintMenuItem)).getSwitchView();
        autoPrint.setChecked(false);
        BasketFragment basket = basketWith(main, "I1000", "3");
        String price = AppHelper.formatPrice(BasketManager.getSalesLines().get(0).getActualPrice());
        basket.getView().findViewById(R.id.btnPrint).performClick();
        assertFalse(LoadingWebView.finish().contains(price));
        assertEquals(java.util.Collections.singletonList("Acme Print"), PrintService.jobs);

        // printing automatically writes a PDF file instead
        autoPrint.setChecked(true);
        basket.getView().findViewById(R.id.btnPrintWithPrice).performClick();
        assertTrue(LoadingWebView.finish().contains(price));
        java.io.File pdf = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Acme/Documents/PrintJobs/orders.pdf");
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), java.nio.charset.StandardCharsets.UTF_8).contains(price));
        assertEquals(1, PrintService.jobs.size());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void onATabletTheCountShowsFullScreenAfterAnAdd() {
        com.aldatix.item.activity.ItemDetailsActivity.isActivityStateOpen = false; // an item card an earlier test left open
        MainActivity main = customerToMain("customer", "customer123");
        searchRow(main, "I1000").findViewById(R.id.panelItemClickArea).performClick();
        com.aldatix.item.activity.ItemDetailsActivity detail = AppDriver.next(main, com.aldatix.item.activity.ItemDetailsActivity.class);
        ((EditText) detail.findViewById(R.id.edtBasketCount)).setText("4");
        detail.clickChangBasketCount(null);
        com.aldatix.basket.activity.FullscreenCountActivity count = AppDriver.next(detail, com.aldatix.basket.activity.FullscreenCountActivity.class);
        View screen = count.getWindow().getDecorView();
        assertEquals("4 Piece", text(screen, R.id.txt1));
        assertEquals(BasketManager.getSalesLines().get(0).item.name, text(screen, R.id.txt2));
        assertEquals("4  " + TranslationManager.translate("Piece"), text(screen, R.id.txt3));
        assertTrue(detail.isFinishing());
    }
}

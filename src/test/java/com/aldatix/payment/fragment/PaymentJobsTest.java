/*
 * Exercises entering payments, printing them again and fetching the server's print jobs through
 * the main screen, with three shadows in place of device parts: LoadingWebView finishes each HTML
 * load and writes the printed page as a file starting with %PDF, PrintService records the names of
 * print jobs, and FileDescriptor closes written files. mainWithCustomer logs in as the sales rep,
 * picks a customer and opens the payments screen; await, row, ok and chooseInLatestDialog then
 * reach fragments, list rows and dialogs once the main looper has run. Results are read from
 * app.server.payments() and printJobs(), from the shadows' static fields and from files in
 * external storage.
 */
package com.aldatix.payment.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.AppDriver;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.activity.CustomerSelectionActivity;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.main.utils.PhoneUIHolderFragment;
import com.aldatix.managers.ApiClient;
import com.aldatix.managers.DocumentPrintScheduler;
import com.aldatix.managers.TranslationManager;
import com.aldatix.payment.activity.ZEBRAPrinterSelectionActivity;
import com.aldatix.shared.views.MenuItemView;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Payments and their printing, driven from the main screen's menu against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PaymentJobsTest.LoadingWebView.class, PaymentJobsTest.PrintService.class, PaymentJobsTest.FileDescriptor.class})
public class PaymentJobsTest {
    /** A device's WebView: it finishes loading the HTML given, and prints the page (here as its text). */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * The HTML of the latest load, read by createPrintDocumentAdapter and by the receipt
         * assertion.
         */
        public static String loaded;

        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            loaded = data;
            // The success callbacks fire before the shadow records the load, so a client waiting
            // for the page to finish gets its callback within this call.
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
            // The page is taken when the adapter is made, so a later load does not change what
            // this adapter writes.
            String page = loaded;
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes old, PrintAttributes attributes, CancellationSignal signal, LayoutResultCallback callback, Bundle extras) {
                    // Reports a single page and, with true, that the layout changed.
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder(name).setPageCount(1).build(), true);
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor out, CancellationSignal signal, WriteResultCallback callback) {
                    try (FileOutputStream stream = new FileOutputStream(out.getFileDescriptor())) {
                        // The file gets a PDF header line followed by the page's text, which is
                        // what saved() and the receipt assertion look for.
                        stream.write(("%PDF-1.4\n" + page).getBytes(StandardCharsets.UTF_8));
                        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                    } catch (IOException e) {
                        // A failed write is reported through the callback instead of being thrown.
                        callback.onWriteFailed(e.getMessage());
                    }
                }
            };
        }
    }

    /** The device's print service: takes the jobs handed to it. */
    @Implements(PrintManager.class)
    public static class PrintService {
        public static final List<String> printed = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            // Only the job name is kept; the adapter passed in is not run here.
            printed.add(name);
            // PrintJob is built by reflection from a default PrintJobInfo and a null manager,
            // since the app only needs a job object back.
            return ReflectionHelpers.callConstructor(PrintJob.class, ClassParameter.from(PrintJobInfo.class,
                    ReflectionHelpers.callConstructor(PrintJobInfo.class)), ClassParameter.from(PrintManager.class, null));
        }

        @Implementation
        protected List<PrintJob> getPrintJobs() {
            // The print service lists no jobs, whatever was handed to print.
            return new ArrayList<>();
        }
    }

    /** Closes its file only: Robolectric's own close moves FileDescriptor fields, which Java 17 refuses. */
    @Implements(ParcelFileDescriptor.class)
    public static class FileDescriptor extends ShadowParcelFileDescriptor {
        @Implementation
        protected void close() throws IOException {
            // Closes the RandomAccessFile held in the shadow's private field "file".
            ReflectionHelpers.<RandomAccessFile>getField(this, "file").close();
        }
    }

    // JUnit makes a new instance per test, so each test gets its own driver, which tearDown stops.
    private final AppDriver app = new AppDriver();

    /**
     * A device where the app may use the location (else the main screen closes, fetching the print jobs again, when a second
     * permission request is refused).
     */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The sales rep logs in and picks the customer on the selection screen the main screen opens. */
    private static MainActivity mainWithCustomer() {
        MainActivity main = AppDriver.loginToMain("sales", "sales123");
        ShadowActivity shadow = shadowOf(main);
        // A one-element array lets the polling lambda hand the intent out, since a lambda can only
        // capture effectively final locals.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Waits until the main screen has asked for the customer selection screen, then builds
        // that screen from the recorded intent.
        AppDriver.idleUntil(() -> (request[0] = shadow.getNextStartedActivityForResult()) != null);
        CustomerSelectionActivity selection = Robolectric.buildActivity(CustomerSelectionActivity.class, request[0].intent).setup().get();
        ((EditText) selection.findViewById(R.id.edtSearch)).setText("Adriatic");
        GridView grid = selection.findViewById(R.id.listView);
        grid.getAdapter().getView(0, null, grid).performClick();
        AppDriver.idleUntil(selection::isFinishing);
        // Hands the selection screen's result code back to the main screen, with no data, as if
        // that screen had returned.
        shadow.receiveResult(request[0].intent, shadowOf(selection).getResultCode(), null);
        main.findViewById(R.id.paymentsMenuItem).performClick();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth-first over each fragment and then its child fragments; the first resumed instance
        // of the type is returned, so one that is not resumed yet is passed over, and null means
        // none was found.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return (T) f;
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static <T extends Fragment> T await(MainActivity main, Class<T> type) {
        Object[] found = new Object[1];
        AppDriver.idleUntil(() -> (found[0] = find(main.getSupportFragmentManager(), type)) != null);
        // type.cast lets null through, so the result is null when idleUntil gives up before a
        // match.
        return type.cast(found[0]);
    }

    private static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) {
        // Measuring and laying out the list at 1000 × 4000 pixels makes it bind its rows, so
        // findViewHolderForAdapterPosition can find them; a position outside the laid-out area
        // gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        @SuppressWarnings("unchecked") T holder = (T) list.findViewHolderForAdapterPosition(position);
        return holder;
    }

    /** Taps OK on the dialog on top. */
    private static void ok() {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // Runs what the click posted to the main looper before the caller reads the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseInLatestDialog(int position) {
        // Clicks the entry at the position in the latest dialog's listView, where the app shows
        // its choices.
        shadowOf(ShadowDialog.getLatestDialog().<ListView>findViewById(R.id.listView)).performItemClick(position);
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped in an AssertionError so read can be called from lambdas and streams without
            // a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSalesRepPaysOpenInvoicesAndTheReceiptIsPrinted() {
        // The static list is not cleared by the shadow, so it is emptied before this test's
        // receipt.
        PrintService.printed.clear();
        CreatePaymentFragment create = await(mainWithCustomer(), CreatePaymentFragment.class);
        RecyclerView list = create.paymentsRecyclerView;
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 3); // CM-0101, INV-1002, INV-1001

        // the credit memo alone makes a negative total, which is refused
        row(list, 0).itemView.findViewById(R.id.allButton).performClick();
        create.sendButton.performClick();
        assertEquals(TranslationManager.translate("TotalAmountCanNotBeNegative"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ok();
        // INV-1001 is paid in full (321.23) and INV-1002 with 20 typed in: 20 + 321.23 − 17.97 =
        // 323.26, shown with a decimal comma as 323,26.
        row(list, 2).itemView.findViewById(R.id.allButton).performClick();
        row(list, 1).itemView.findViewById(R.id.editPaymentAmountButton).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("20");
        ok();
        assertEquals("3 " + TranslationManager.translate("Invoices"), create.totalInvoicesCountView.getText().toString());
        assertTrue(create.totalAmountView.getText().toString().endsWith("323,26"));

        create.sendButton.performClick();
        ok(); // are you sure
        chooseInLatestDialog(0); // PDF of the two print types
        // After sending, the list shrinks to one open row, and the wait also needs the last dialog
        // to be gone.
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        JsonObject payment = app.server.payments().get(0);
        // The server got three lines in this order, the credit memo last with its negative amount.
        assertEquals("[{\"documentType\":2,\"documentNo\":\"INV-1002\",\"amount\":20},{\"documentType\":2,\"documentNo\":\"INV-1001\",\"amount\":321.23},"
                + "{\"documentType\":3,\"documentNo\":\"CM-0101\",\"amount\":-17.97}]", payment.get("paymentLines").toString());
        // the server's receipt goes to the print service and, as the rep prints automatically, to a PDF file
        assertEquals(List.of("Payment Document"), PrintService.printed);
        // The receipt HTML loaded into the WebView holds 5001, and the PDF written from it holds
        // INV-1001.
        assertTrue(LoadingWebView.loaded.contains("5001"));
        File pdf = new File(Environment.getExternalStorageDirectory(), "Acme/Documents/PrintJobs/payment_document.pdf");
        assertTrue(read(pdf).contains("INV-1001"));
    }

    @Test
    public void aPaymentSentForTheZebraPrinterHandsItsLabelToThePrinterChoice() {
        MainActivity main = mainWithCustomer();
        CreatePaymentFragment create = await(main, CreatePaymentFragment.class);
        AppDriver.idleUntil(() -> create.paymentsRecyclerView.getAdapter().getItemCount() == 3);
        // Only the second row, INV-1002, is paid in full.
        row(create.paymentsRecyclerView, 1).itemView.findViewById(R.id.allButton).performClick();
        create.sendButton.performClick();
        ok();
        chooseInLatestDialog(1); // Zebra
        // Choosing the second print type opens ZEBRAPrinterSelectionActivity; its STRING_TO_PRINT
        // extra holds the label, which starts with ^XA and names the new payment's server id and
        // the invoice.
        String label = AppDriver.next(main, ZEBRAPrinterSelectionActivity.class).getIntent().getStringExtra("STRING_TO_PRINT");
        assertTrue(label, label.startsWith("^XA") && label.contains(app.server.payments().get(0).get("id").getAsString()) && label.contains("INV-1002"));
    }

    @Test
    public void aSalesRepFindsAPaymentByDateAndPrintsItAgainOnAZebraPrinter() throws Exception {
        MainActivity main = mainWithCustomer();
        // The holder fragment's second tab lists the payments already sent, first filtered to the
        // active customer, as the header title shows.
        await(main, PhoneUIHolderFragment.class).tabLayout.getTabAt(1).select();
        CompletedPaymentsFragment sent = await(main, CompletedPaymentsFragment.class);
        AppDriver.idleUntil(() -> sent.paymentsRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals(TranslationManager.translate("ActiveCustomer"), sent.listHeaderLayout.getTitleText());

        // The header's action button opens the filter dialog; its second tab, a day 40 days back
        // and OK make the title the All translation followed by that day.
        sent.listHeaderLayout.getActionButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((com.google.android.material.tabs.TabLayout) filter.findViewById(R.id.tab_layout2)).getTabAt(1).select();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -40);
        ((DatePicker) filter.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        filter.findViewById(R.id.btnOk).performClick();
        // The same day as a two-digit day, two-digit month and four-digit year, joined by hyphens,
        // as the titles show it.
        String date = String.format("%1$td-%1$tm-%1$tY", day);
        AppDriver.idleUntil(() -> sent.paymentsRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals(TranslationManager.translate("All") + " " + date, sent.listHeaderLayout.getTitleText());

        // Opening that day's only payment shows its detail: day, time and number 5000 in the
        // title, the amount in the subtitle, and one line.
        row(sent.paymentsRecyclerView, 0).itemView.performClick();
        CompletedPaymentFragment one = await(main, CompletedPaymentFragment.class);
        assertEquals(date + " 11:00 / 5000", one.listHeaderLayout.getTitleTextView().getText().toString());
        assertEquals("€ 126,56", one.listHeaderLayout.getSubtitleTextView().getText().toString());
        assertEquals(1, one.adapter.getItemCount());

        // a Zebra printer paired with the device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Zebra ZQ520");
        shadowOf(bluetooth).setBondedDevices(Set.of(printer));
        // The shadow's output sink is an InputStream of what is written to the device's socket, so
        // the label bytes can be read back here.
        InputStream received = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();

        one.listHeaderLayout.getActionButton().performClick();
        chooseInLatestDialog(1); // Zebra
        ZEBRAPrinterSelectionActivity zebra = AppDriver.next(main, ZEBRAPrinterSelectionActivity.class);
        RecyclerView printers = zebra.findViewById(R.id.recyclerView);
        // Picks the first listed printer and saves the choice, which sends the label.
        row(printers, 0).itemView.performClick();
        zebra.findViewById(R.id.saveButton).performClick();
        ByteArrayOutputStream label = new ByteArrayOutputStream();
        // Each poll drains the bytes written so far, so a label that arrives over several looper
        // passes is kept whole until the printer screen finishes.
        AppDriver.idleUntil(() -> {
            try {
                while (received.available() > 0) label.write(received.read());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return zebra.isFinishing();
        });
        String zpl = label.toString(StandardCharsets.UTF_8);
        // A complete label starts with ^XA and, after trimming, ends with ^XZ; it must also carry
        // payment 5000 and invoice INV-0990.
        assertTrue(zpl, zpl.startsWith("^XA") && zpl.contains("5000") && zpl.contains("INV-0990") && zpl.trim().endsWith("^XZ"));
    }

    @Test
    public void withAutoPrintOnTheServersPrintJobsAreSavedAndMarkedPrinted() throws Exception {
        // Empties the print folder so saved() only sees PDFs written in this test.
        File[] old = new File(Environment.getExternalStorageDirectory(), "Edaf/Documents/PrintJobs").listFiles();
        if (old != null) for (File file : old) file.delete();
        MainActivity main = AppDriver.loginToMain("sales", "sales123"); // auto print is on in the rep's settings
        // the end of the sync fetched the job waiting for the rep
        assertTrue(AppDriver.idleUntil(() -> printed("PJ-1") && saved("INV-1003")));

        // switched off and on again, the job of a return sent meanwhile is fetched
        MenuItemView autoPrint = main.findViewById(R.id.autoPrintMenuItem);
        // With auto print switched off, the job of the return sent next stays unprinted.
        autoPrint.getSwitchView().performClick();
        String first = sendReturn();
        assertFalse(printed("PJ-" + first));
        // The storage permission is granted before auto print goes back on, after which the
        // waiting job is both marked printed and saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        autoPrint.getSwitchView().performClick();
        assertTrue(AppDriver.idleUntil(() -> printed("PJ-" + first) && saved(first)));

        // the scheduler fetches at once, then every 20 seconds
        String second = sendReturn();
        // Started only after the second return, so its job is fetched by the scheduler and not by
        // the switch.
        DocumentPrintScheduler.Companion.start();
        assertTrue(AppDriver.idleUntil(() -> printed("PJ-" + second) && saved(second)));
    }

    /** A PDF of the document is in the print folder. */
    private static boolean saved(String document) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Edaf/Documents/PrintJobs").listFiles();
        // A match is a file whose name starts with the document number and whose content starts
        // with %PDF, as LoadingWebView's adapter writes it.
        return files != null && Arrays.stream(files).anyMatch(f -> f.getName().startsWith(document) && read(f).startsWith("%PDF"));
    }

    private boolean printed(String job) {
        // A job counts only when the server lists it by id with isPrinted true.
        return app.server.printJobs().stream().anyMatch(j -> j.get("id").getAsString().equals(job) && j.get("isPrinted").getAsBoolean());
    }

    /** A return sent as the rep (from another device): the server queues its print job; answers its number. */
    private static String sendReturn() throws Exception {
        String[] number = new String[1];
        // The reply's responseBody is the return's number, which the caller prefixes with "PJ-" as
        // its print job id; an error stores a "failed:" text instead, so the wait below ends
        // either way.
        ApiClient.post("orders", new JSONObject("{customerId:'C10000', type:2, lines:[{itemId:'I1000', quantity:1}]}"),
                reply -> number[0] = reply.optString("responseBody"), error -> number[0] = "failed: " + error);
        AppDriver.idleUntil(() -> number[0] != null);
        return number[0];
    }
}

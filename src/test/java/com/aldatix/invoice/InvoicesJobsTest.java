/*
 * Walks the invoices screens, first as a customer and then as a sales rep. The customer mails an
 * invoice. The sales rep reads totals, remaining amounts and paid shares in the open and closed
 * tabs, views, shares and prints the PDF, and opens the invoice lines. It reuses the list helpers
 * from OrdersJobsTest and checks the AppDriver's server, which records sent mails. Location
 * permission is granted before each test, and the driver is stopped after it.
 */
package com.aldatix.invoice;

import static app.orders.OrdersJobsTest.pushed;
import static app.orders.OrdersJobsTest.row;
import static app.orders.OrdersJobsTest.rows;
import static app.orders.OrdersJobsTest.tab;
import static app.orders.OrdersJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.orders.OrderDetailsFragment;
import app.orders.OrdersJobsTest;

import com.aldatix.AppDriver;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.activity.LoginActivity;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.managers.TranslationManager;
import com.aldatix.shared.activities.PdfViewerActivity;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InvoicesJobsTest {
    /**
     * Owns the backend for the test; its sentMails list is read after the mail button is pressed.
     */
    private final AppDriver app = new AppDriver();

    /** A device where the app may use the location (see OrdersJobsTest). */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The row's progress bar holds the paid share as its progress: 0 for unpaid, 100 for paid in
     * full and 28 for the partly paid row checked below.
     */
    private static int paid(View row) {
        return ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress();
    }

    @Test
    public void invoicesShowTotalsAndPaidSharesAndAreMailedOrViewedSharedAndPrinted() throws Exception {
        // A customer mails an invoice (mailing is on for customers).
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        main.findViewById(R.id.invoicesMenuItem).performClick();
        InvoicesFragment open = tab(main, 0);
        // rows finds the list that shows the given document number and returns it; row 2 is its
        // third row.
        ViewGroup invoices = rows(open.requireView(), R.id.recyclerView, R.id.documentNoView, "CM-0101");
        row(invoices, 2).findViewById(R.id.sendInvoiceMailButton).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).contains("orders@adriatic-market.example")));
        // The server records the mailed invoice's number as the first sent mail.
        assertEquals("INV-1001", app.server.sentMails().get(0).get("invoice").getAsString());

        main.findViewById(R.id.logoutMenuItem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        LoginActivity login = AppDriver.next(main, LoginActivity.class);
        AppDriver.typeLogin(login, "sales", "sales123");
        // The new login is synced before main opens for the sales rep.
        AppDriver.sync(login);
        main = AppDriver.next(login, MainActivity.class);

        // A sales rep sees the customer's invoices with their totals and paid shares, and views, shares and prints the PDF.
        OrdersJobsTest.pickCustomer(main, "Adriatic");
        main.findViewById(R.id.invoicesMenuItem).performClick();
        open = tab(main, 0);
        invoices = rows(open.requireView(), R.id.recyclerView, R.id.documentNoView, "CM-0101");
        assertEquals(3, ((RecyclerView) invoices).getAdapter().getItemCount());
        // The header sums the open invoices: a 486,31 total with 436,31 remaining, so 50,00 is
        // paid, the same as the partly paid row's 183,05 minus 133,05.
        assertEquals(TranslationManager.translate("Total") + ": € 486,31\n" + TranslationManager.translate("RemainingAmount") + ": € 436,31",
                text(open.requireView(), R.id.titleTextView));
        View partlyPaid = row(invoices, 1);
        assertEquals("€ 183,05 € 133,05 28", text(partlyPaid, R.id.totalAmountView) + " " + text(partlyPaid, R.id.remainingAmountView) + " " + paid(partlyPaid));
        assertEquals(0, paid(row(invoices, 2)));
        InvoicesFragment closed = tab(main, 1);
        View paidInFull = rows(closed.requireView(), R.id.recyclerView, R.id.documentNoView, "INV-0990").getChildAt(0);
        assertEquals(100, paid(paidInFull));

        // After switching back to the open tab, the row is looked up again before its PDF button
        // is used.
        tab(main, 0);
        partlyPaid = row(invoices, 1);
        partlyPaid.findViewById(R.id.downloadPdfButton).performClick();
        PdfViewerActivity pdf = AppDriver.next(main, PdfViewerActivity.class);
        // The PDFView's first child is a TextView that receives the page count; the test waits
        // until it is not empty.
        TextView pages = (TextView) ((PDFView) pdf.findViewById(R.id.pdfView)).getChildAt(0);
        AppDriver.idleUntil(() -> pages.length() > 0);
        assertEquals("INV-1002 1 page", text(pdf.getWindow().getDecorView(), R.id.title) + " " + pages.getText());
        // Storage permission is granted before the toolbar actions; printing writes under the
        // external storage directory.
        shadowOf(pdf.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup bar = (ViewGroup) pdf.findViewById(R.id.title).getParent();
        // Toolbar children are addressed by position (index 2 shares, index 1 prints), so
        // reordering the toolbar breaks these clicks.
        bar.getChildAt(2).performClick();
        Intent share = shadowOf(pdf).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File shared = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // ISO-8859-1 maps each byte to one char, so the first four bytes can be compared with the
        // PDF header as text.
        assertTrue(new String(Files.readAllBytes(shared.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertEquals("the copy stays in the app's own folder", pdf.getCacheDir(), shared.getParentFile());
        bar.getChildAt(1).performClick();
        File[] printed = new File(Environment.getExternalStorageDirectory(), "Edaf/Documents/PrintJobs").listFiles();
        // The printed copy is found by its name prefix and must be exactly as long as the shared
        // one.
        assertTrue(java.util.Arrays.stream(printed).anyMatch(f -> f.getName().startsWith("INV-1002_2") && f.length() == shared.length()));

        partlyPaid.findViewById(R.id.infoLayout).performClick();
        View details = ((OrderDetailsFragment) pushed(main, "OrderDetailsFragment")).requireView();
        ViewGroup lines = details.findViewById(R.id.recyclerView);
        // The details list fills after the click; the test waits for its five lines before reading
        // the net and VAT totals.
        AppDriver.idleUntil(() -> ((RecyclerView) lines).getAdapter().getItemCount() == 5);
        assertEquals("5 " + TranslationManager.translate("Items") + " € 164,20 € 18,85",
                text(details, R.id.itemCountView) + " " + text(details, R.id.txtNetAmount) + " " + text(details, R.id.txtVatAmount));
    }
}

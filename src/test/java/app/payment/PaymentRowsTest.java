/*
 * Checks how PostedHeaderAdapter records a payment amount per document in the shared selected map,
 * keyed by postedHeaderId, and how it reports a rejected amount through the error callback,
 * collected in errors. Two documents are loaded: invoice INV1 with 100 remaining and credit memo
 * CM1 (type 3) with -30 remaining. Amounts are entered through each row's amount dialog and its
 * All and None buttons.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.aldatix.Fixtures;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.PostedHeader;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The payment screen's document rows: how much of each document is paid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRowsTest {
    private final HashMap<String, BigDecimal> selected = new HashMap<>();
    private final List<String> errors = new ArrayList<>();
    private PostedHeaderAdapter adapter;
    private FrameLayout parent;

    /**
     * View type 0 for every row. Each call binds a new holder, so it reflects the current state of
     * selected.
     */
    private PostedHeaderAdapter.PostedHeaderViewHolder row(int position) {
        PostedHeaderAdapter.PostedHeaderViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Opens the row's amount dialog, types the text and taps OK. The main looper is then idled so
     * anything the adapter posts after the click has run before the next check.
     */
    private void typeAmount(int position, String amount) {
        row(position).getEditAmountText().performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPaymentIsAtMostWhatRemainsAndTakesTheDocumentsSign() throws Exception {
        Fixtures.session("{}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        // The first callback returns without doing anything. The second keeps each error message
        // for the assertions.
        adapter = new PostedHeaderAdapter(selected, () -> Unit.INSTANCE, message -> {
            errors.add(message);
            return Unit.INSTANCE;
        });
        adapter.loadData(PostedHeader.parseAsList(JsonParser.parseString(
                "[{postedHeaderId:'INV1', amount:120, grossAmount:120, remainingAmount:100},"
                        + " {postedHeaderId:'CM1', type:3, amount:-30, grossAmount:-30, remainingAmount:-30}]").getAsJsonArray()));

        // 150 is more than INV1's remaining 100, so the amount is refused with an error and
        // nothing is stored.
        typeAmount(0, "150");
        assertEquals(List.of(TranslationManager.translate("EnteredAmountCanNotBeMoreThanDocumentAmount")), errors);
        assertNull(selected.get("INV1"));
        typeAmount(0, "40");
        // compareTo rather than equals, since BigDecimal.equals also compares scale (40 and 40.00
        // differ).
        assertEquals(0, new BigDecimal(40).compareTo(selected.get("INV1")));

        // a credit memo is paid back: the amount typed as positive is kept negative
        typeAmount(1, "20");
        assertEquals(0, new BigDecimal(-20).compareTo(selected.get("CM1")));
        // None removes the document's entry rather than storing zero.
        row(1).getNoneButton().performClick();
        assertNull(selected.get("CM1"));
        // All takes the remaining 100, not the document amount 120. The error count staying at 1
        // shows it raises no error.
        row(0).getAllButton().performClick();
        assertEquals(0, new BigDecimal(100).compareTo(selected.get("INV1")));
        assertEquals(1, errors.size());
        // zero written with decimals clears the row
        typeAmount(0, "0.00");
        assertNull(selected.get("INV1"));
    }
}

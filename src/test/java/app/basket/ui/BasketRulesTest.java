/*
 * Covers two basket branches that BasketJobsTest does not take, reusing its static helpers:
 * sending from an account that has several user codes, and a row's plus tap asking for an
 * under-cost reason after the item's cost rose.
 */
package app.basket.ui;

import static app.basket.ui.BasketJobsTest.basketWith;
import static app.basket.ui.BasketJobsTest.choose;
import static app.basket.ui.BasketJobsTest.dialogMessage;
import static app.basket.ui.BasketJobsTest.dialogWith;
import static app.basket.ui.BasketJobsTest.searchRow;
import static app.basket.ui.BasketJobsTest.tapAndConfirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.aldatix.AppDriver;
import com.aldatix.basket.activity.UserCodeSelectionActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.managers.BasketManager;
import com.aldatix.models.SalesLine;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Branches of the basket jobs that their job tests don't take. */
@RunWith(RobolectricTestRunner.class)
public class BasketRulesTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aMultiUserAccountSendsWithTheChosenUserCode() {
        MainActivity main = AppDriver.loginToMain("shop", "shop123");
        tapAndConfirm(basketWith(main, "I1000", "20"), R.id.btnSend);
        // The user code row is chosen by its text; the order then carries W2 as multiUserId.
        choose(main, UserCodeSelectionActivity.class, "MARKO");
        assertTrue(AppDriver.idleUntil(() -> !app.server.orders().isEmpty()));
        assertEquals("W2", app.server.orders().get(0).getAsJsonObject("request").get("multiUserId").getAsString());
        // a customer reads the server's message in a dialog
        AppDriver.idleUntil(() -> BasketManager.getItemCountInBasket() == 0);
        assertTrue(dialogMessage().contains(app.server.orders().get(0).get("postedHeaderId").getAsString()));
    }

    @Test
    public void aRowAsksForAReasonWhenItsLineIsPricedUnderCost() {
        MainActivity main = BasketJobsTest.salesRepForAdriatic();
        View row = searchRow(main, "I1000");
        row.findViewById(R.id.btnPlusToBasket).performClick();
        SalesLine line = BasketManager.getSalesLines().get(0);
        BasketManager.setLine(line, 1, line.unitOfMeasure, 6, null, null);          // 6.00 on the line's screen, over the cost of 5.10
        Realm.getDefaultInstance().executeTransaction(r -> line.item.cost = 7);   // then a sync raises the cost
        // This plus tap checks the line's price of 6 against the new cost of 7, so the reason
        // dialog opens.
        row.findViewById(R.id.btnPlusToBasket).performClick();
        View dialog = dialogWith(R.id.edtUndercostReason);
        EditText reason = dialog.findViewById(R.id.edtUndercostReason);
        // OK with an empty reason is refused and the field is marked with "*".
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("*", String.valueOf(reason.getError()));
        reason.setText("Old stock");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Old stock", line.underCostReason);
    }
}

package app.basket.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.aldatix.AppDriver;
import com.aldatix.base.BaseFragment;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.TranslationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void plusMinusAndATypedCountOnAnItemRowChangeTheBasket() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        View row = searchRow(main, "I1000");
        row.findViewById(R.id.btnPlusToBasket).performClick();
        row.findViewById(R.id.btnPlusToBasket).performClick();
        assertEquals("2", text(row, R.id.txtItemsCountInBasket));
        row.findViewById(R.id.removeItemButton).performClick();
        assertEquals("1", text(row, R.id.txtItemsCountInBasket));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.basketBadgeView));

        row.findViewById(R.id.btnAddToBasket).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.edtCount).getRootView();
        ((EditText) dialog.findViewById(R.id.edtCount)).setText("-2");
        dialog.findViewById(R.id.btnChangeDone).performClick();
        assertEquals(TranslationManager.translate("PleaseEnterAmount"), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edtCount)).setText("6");
        dialog.findViewById(R.id.btnChangeDone).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(6, BasketManager.getBasketLineOfItem(BasketManager.getSalesLines().get(0).item, BasketManager.getSalesLines().get(0).unitOfMeasure).quantity, 0);

        // sea salt is out of stock
        searchRow(main, "I1300").findViewById(R.id.btnPlusToBasket).performClick();
        assertEquals(TranslationManager.translate("ItemIsOutOfStock"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, BasketManager.getItemCountInBasket());
    }
}

package app.basket.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    /** Taps the basket in the app bar and returns the basket screen. */
    static BasketFragment openBasket(MainActivity main) {
        main.findViewById(R.id.basketLayout).performClick();
        AppDriver.idleUntil(() -> main.fragmentRouter.findFragmentByTag("BasketFragment") != null);
        return main.fragmentRouter.findFragmentByTag("BasketFragment");
    }

    /** The basket's rows as the list binds them. */
    static java.util.List<View> rows(BasketFragment basket) {
        RecyclerView list = basket.getView().findViewById(R.id.recyclerView);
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

    @Test
    public void theBasketShowsLinesDepositsCampaignDatesAndTotals() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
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
}

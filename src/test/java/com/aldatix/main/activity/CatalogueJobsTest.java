/*
 * Checks the catalogue parts of the main screen: the category grid, favourites and purchased
 * items, search with its modes and brand filter, a sales rep's campaigns, and the new design's
 * today and pre-order pages. Each test logs in through AppDriver and reads lists as a user would
 * through rows, which joins the visible, non-empty texts of chosen view ids row by row. Clicks go
 * through a local tap that idles the main looper, so the assertions right after it see the updated
 * list. Screens started for a result, the customer selection and the brand filter, are built by
 * hand from the recorded intent, and their result is fed back to the main screen with
 * receiveResult.
 */
package com.aldatix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.AppDriver;
import com.aldatix.brand.activity.BrandFilterActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.BasketManager;
import com.aldatix.models.SalesLine;
import com.google.android.material.tabs.TabLayout;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Browsing and searching the catalogue from the main screen's menu, after a sync with the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Only the driver is stopped after each test; these tests keep no stack of screens.
        app.stop();
    }

    /** Each row of a list as read on screen: the shown texts of the given views, joined by " | ". */
    static List<String> rows(View list, int... ids) {
        List<String> rows = new ArrayList<>();
        // AdapterView rows are built from the adapter for every position, so rows outside the
        // visible area are read too; a RecyclerView is read from its attached children only, so
        // only laid-out rows count.
        if (list instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) list;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) rows.add(texts(grid.getAdapter().getView(i, null, grid), ids));
        } else {
            // Any list that is neither kind fails here with a ClassCastException.
            RecyclerView recycler = (RecyclerView) list;
            for (int i = 0; i < recycler.getChildCount(); i++) rows.add(texts(recycler.getChildAt(i), ids));
        }
        return rows;
    }

    /**
     * Ids missing from the row, views that are not VISIBLE and empty texts are skipped; only the
     * view's own visibility is checked, not its parents', and a row with nothing left joins to the
     * empty string.
     */
    static String texts(View row, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            TextView view = row.findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE && view.length() > 0) texts.add(view.getText().toString());
        }
        return String.join(" | ", texts);
    }

    /** The item grid's rows: category path and counts, titles, and item ids. */
    static List<String> grid(MainActivity main) {
        // A cell contributes only the ids it has, so category cells and item cells can be read by
        // the same call.
        return rows(main.findViewById(R.id.gridView), R.id.txtFirstParentName, R.id.txtCategoryItemCount, R.id.tvItemId);
    }

    static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so the next read of the grid sees
        // its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity loginToCategories() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        // The wait ends only once the grid is inflated.
        AppDriver.idleUntil(() -> main.findViewById(R.id.gridView) != null);
        return main;
    }

    /** The legacy user has the new design; it declines the update it is offered. */
    static MainActivity loginWithNewDesign() {
        LoginActivity login = AppDriver.start();
        AppDriver.typeLogin(login, "legacy", "legacy123");
        // Waits for the offered update's dialog by its cancel button before declining it.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // The sync runs from the login screen, and the main screen is built from that screen's
        // start only after it.
        AppDriver.sync(login);
        MainActivity main = AppDriver.next(login, MainActivity.class);
        AppDriver.idleUntil(() -> main.findViewById(R.id.gridView) != null);
        // Opens the campaigns menu, where the new design shows its pre-order, discounted and new
        // item lists read by the tests.
        tap(main, R.id.campaignsMenuItem);
        return main;
    }

    @Test
    public void aSalesRepSeesTheChosenCustomersCampaignsWithTheirPrices() {
        MainActivity main = AppDriver.loginToMain("sales", "sales123");
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        // The main screen asks for a customer with a start for result; the request is kept so its
        // intent can build the selection screen and be passed back in receiveResult.
        AppDriver.idleUntil(() -> (pick[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        // Robolectric does not launch started screens, so the selection screen is built by hand
        // from the request intent.
        CustomerSelectionActivity selection = Robolectric.buildActivity(CustomerSelectionActivity.class, pick[0].intent).setup().get();
        GridView customers = selection.findViewById(R.id.listView);
        // Rows are built from the adapter one by one and the one with customer code C10000 is
        // clicked, rather than a shown text being tapped.
        for (int i = 0; i < customers.getCount(); i++) {
            View row = customers.getAdapter().getView(i, null, customers);
            if (texts(row, R.id.txtCustomerCode).equals("C10000")) row.performClick();
        }
        AppDriver.idleUntil(selection::isFinishing);
        // The selection's result code and intent go back to the main screen as Android would
        // deliver them once the selection finishes.
        shadowOf(main).receiveResult(pick[0].intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        AppDriver.idleUntil(() -> main.findViewById(R.id.gridView) != null);

        tap(main, R.id.campaignsMenuItem);
        // Its own campaign (type 1) and everyone's (type 3); not the HORECA price group's (type 2) nor the ended one
        assertEquals(List.of("#I1200 | € 18,50 | € 15,90", "#I1400 | € 3,20 | € 2,56"),
                rows(main.findViewById(R.id.recyclerView), R.id.tvItemId, R.id.tvItemPrice, R.id.tvNewPrice));
    }

    @Test
    public void theNewDesignsTodayPageShowsPreOrdersNewAndDiscountedItemsWithSeeAllLinks() {
        MainActivity main = loginWithNewDesign();
        assertEquals(List.of("Summer olive oil pre-order | #PO-01", "Winter coffee pre-order | #PO-02"),
                rows(main.findViewById(R.id.rvPreOrderCampaignHeaders), R.id.tvCampaignHeaderName, R.id.tvHeaderNo));
        // Each row joins the id, the old price and the new price, 3,20 down to 2,56.
        assertEquals(List.of("#I1400 | EUR 3,20 | EUR 2,56"), rows(main.findViewById(R.id.rvDiscountedItems), R.id.tvItemId, R.id.tvItemPrice, R.id.tvNewPrice));
        // The new-items row shows only the id and tvNewPrice; tvItemPrice is not read here.
        assertEquals(List.of("#I1400 | EUR 3,20"), rows(main.findViewById(R.id.rvNewItems), R.id.tvItemId, R.id.tvNewPrice));

        tap(main, R.id.tvSeeAllDiscountedItems);
        assertEquals(List.of("I1400"), grid(main));
        // Back and an idle return to the today page before the second see-all link is tapped.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(main, R.id.tvSeeAllNewItems);
        assertEquals(List.of("I1400"), grid(main));
    }

    @Test
    public void theCatalogueOpensMainCategoriesThenSubCategoriesWithItemCountsThenItems() {
        MainActivity main = loginToCategories();
        // The deposits category is hidden
        assertEquals(List.of("Gıda | 2 Kategoriler", "İçecekler | 2 Kategoriler"), grid(main));
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Subcategory cells show the full path from the main category and count items instead of
        // categories.
        assertEquals(List.of("İçecekler > Su | 2 Ürünler", "İçecekler > Kahve | 1 Ürünler"), grid(main));
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The items page starts with a cell naming the category, followed by one cell per item.
        assertEquals(List.of("Kahve", "I1200"), grid(main));
    }

    @Test
    public void favoritesAreTheLikedItemsAndPurchasedItemsThoseWithLastPrices() {
        MainActivity main = loginToCategories();
        tap(main, R.id.favoritesMenuItem);
        // Favourites lists only I1000, and purchased items lists I1200 before I1000.
        assertEquals(List.of("I1000"), grid(main));
        tap(main, R.id.purchasedItemsMenuItem);
        assertEquals(List.of("I1200", "I1000"), grid(main));
    }

    @Test
    public void searchFindsByNameIdBarcodeAndDescriptionAndTheBrandFilterNarrowsIt() {
        MainActivity main = loginToCategories();
        tap(main, R.id.searchButton);
        EditText text = main.findViewById(R.id.edtSearch);
        TabLayout modes = main.findViewById(R.id.idTabSearch);
        // Words of two characters or more, all in the name, whatever the case and accents
        text.setText("ZEYTINYAĞ s");
        assertEquals(List.of("I1000", "I1400", "I1001"), grid(main));
        // With no brand chosen, the filter button shows only the count of found items, 3 here.
        assertEquals("3 Ürün", texts(main.findViewById(R.id.viewFilterButton), R.id.tvBrandCount));
        text.setText("zeytinyag TON");
        assertEquals(List.of("I1400"), grid(main));
        // Tab 1 searches by id: "I11" finds I1100 and I1101.
        modes.getTabAt(1).select();
        text.setText("I11");
        assertEquals(List.of("I1100", "I1101"), grid(main));
        // Tab 2 searches by barcode and tab 3 by description.
        modes.getTabAt(2).select();
        text.setText("2000000000015");
        assertEquals(List.of("I1100", "I1101"), grid(main));
        modes.getTabAt(3).select();
        text.setText("dalmatia");
        assertEquals(List.of("I1000"), grid(main));
        // Clearing the text empties the grid and hides the clear button.
        tap(main, R.id.btnClearText);
        assertEquals(List.of(), grid(main));
        assertFalse(main.findViewById(R.id.btnClearText).isShown());

        modes.getTabAt(0).select();
        text.setText("zeytinyag");
        BrandFilterActivity filter = openBrandFilter(main);
        assertEquals(List.of("Adria Springs", "Maestral"), rows(filter.findViewById(R.id.lvBrand), R.id.tvBrandName));
        ((RecyclerView) filter.findViewById(R.id.lvBrand)).getChildAt(0).performClick();
        applyBrandFilter(main, filter);
        assertEquals(List.of("I1400"), grid(main));
        assertEquals("1 Marka 1 Ürün", texts(main.findViewById(R.id.viewFilterButton), R.id.tvBrandCount));

        filter = openBrandFilter(main);
        // Clearing the chosen brands and applying brings back all three results and the item-only
        // count.
        filter.findViewById(R.id.btnClear).performClick();
        applyBrandFilter(main, filter);
        assertEquals(List.of("I1000", "I1400", "I1001"), grid(main));
        assertEquals("3 Ürün", texts(main.findViewById(R.id.viewFilterButton), R.id.tvBrandCount));
    }

    static BrandFilterActivity openBrandFilter(MainActivity main) {
        tap(main, R.id.viewFilterButton);
        // peek, not get, leaves the request queued, so applyBrandFilter can take it with
        // getNextStartedActivityForResult and pass its intent to receiveResult.
        return Robolectric.buildActivity(BrandFilterActivity.class, shadowOf(main).peekNextStartedActivityForResult().intent).setup().get();
    }

    static void applyBrandFilter(MainActivity main, BrandFilterActivity filter) {
        // Idles first so the work of the brand click is done before Apply reads the choice.
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.btnApply).performClick();
        // Takes the request openBrandFilter left queued; the result goes to the main screen with
        // the filter's result code and intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    static String days(int from, int to) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd.MM");
        // Builds a dd.MM range relative to today: days(-3, 14) runs from three days ago to two
        // weeks ahead, so the checks hold on any run date.
        return LocalDate.now().plusDays(from).format(format) + "-" + LocalDate.now().plusDays(to).format(format);
    }

    @Test
    public void aPreOrderLineGoesToTheBasketWithItsCampaignByPlusMinusAndATypedCount() {
        MainActivity main = loginWithNewDesign();
        // See all opens the full pre-order list in rvPreOrderCampaigns, starting with the campaign
        // headers.
        tap(main, R.id.tvSeeAllPreOrderCampaign);
        RecyclerView headers = main.findViewById(R.id.rvPreOrderCampaigns);
        assertEquals(List.of("Summer olive oil pre-order | #PO-01", "Winter coffee pre-order | #PO-02"),
                rows(headers, R.id.tvCampaignHeaderName, R.id.tvHeaderNo, R.id.tvItemCount));
        // One image per line's item; the "+ n" count only beyond five
        assertEquals(2, ((RecyclerView) headers.getChildAt(0).findViewById(R.id.rvItemsImage)).getChildCount());
        assertEquals(1, ((RecyclerView) headers.getChildAt(1).findViewById(R.id.rvItemsImage)).getChildCount());

        // Tapping a header card fills the same RecyclerView with that campaign's lines, so the
        // same id is looked up again below.
        headers.getChildAt(0).findViewById(R.id.layoutHeaderCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView lines = main.findViewById(R.id.rvPreOrderCampaigns);
        // getItemCount counts every line of the campaign, not only the laid-out children.
        assertEquals(2, lines.getAdapter().getItemCount());
        View line = lines.getChildAt(0);
        // The last text is the row's basket count, 0 before anything is added.
        assertEquals("I1000 | " + days(-3, 14) + " | " + days(21, 35) + " | EUR 7,50 | 0",
                texts(line, R.id.tvItemId, R.id.tvOrderStartEndDate, R.id.tvShipmentStartEndDate, R.id.txtPrice, R.id.txtItemsCountInBasket));

        line.findViewById(R.id.btnPlusToBasket).performClick();
        line.findViewById(R.id.btnPlusToBasket).performClick();
        // Two pluses and one minus leave 1, shown on the same row view.
        line.findViewById(R.id.removeItemButton).performClick();
        assertEquals("1", texts(line, R.id.txtItemsCountInBasket));
        // The add button opens a count dialog; the typed 5 replaces the count of 1 rather than
        // adding to it.
        line.findViewById(R.id.btnAddToBasket).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.edtCount)).setText("5");
        count.findViewById(R.id.btnChangeDone).performClick();
        assertEquals("5", texts(line, R.id.txtItemsCountInBasket));

        List<SalesLine> basket = BasketManager.getSalesHeader().lines;
        // Every change stays on one basket line, holding the campaign's number and line number
        // with quantity 5.0.
        assertEquals(1, basket.size());
        assertEquals("I1000 PCS 5.0 PO-01 10000", basket.get(0).item.id + " " + basket.get(0).unitOfMeasure.code + " " + basket.get(0).quantity
                + " " + basket.get(0).preOrderCampaignNo + " " + basket.get(0).preOrderCampaignLineNo);
    }
}

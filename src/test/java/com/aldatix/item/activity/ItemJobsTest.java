/*
 * Exercises the item card and the screens it opens. It covers units and prices per tab, stock,
 * tax, last prices, quantity breaks and deposits. It also covers adding, noting and deleting a
 * basket line, custom prices with an under-cost reason, likes kept on the server, image zoom, and
 * price-group prices on the card and on the basket line. Screens are reached through the
 * ItemScreens helpers, and basket lines are read back with line, which gives null when an item has
 * no line. tearDown closes the ItemScreens activities and then stops the AppDriver.
 */
package com.aldatix.item.activity;

import static com.aldatix.item.activity.ItemScreens.inDialog;
import static com.aldatix.item.activity.ItemScreens.line;
import static com.aldatix.item.activity.ItemScreens.open;
import static com.aldatix.item.activity.ItemScreens.pick;
import static com.aldatix.item.activity.ItemScreens.salesRepWith;
import static com.aldatix.item.activity.ItemScreens.tap;
import static com.aldatix.item.activity.ItemScreens.text;
import static com.aldatix.item.activity.ItemScreens.texts;
import static com.aldatix.item.activity.ItemScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.aldatix.AppDriver;
import com.aldatix.basket.activity.SalesLineDetailActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.models.Item;
import com.aldatix.shared.activities.ImageViewerActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ItemJobsTest {
    /**
     * Owns the backend whose liked items and image URL are checked below.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // The screens are closed before the driver stops its server.
        ItemScreens.closeAll();
        app.stop();
    }

    /** Opens the card of the item from its row in the favourites list of the main screen. */
    static ItemDetailsActivity openFromFavourites(MainActivity main, String itemId) {
        // Clears finished screens first, so open does not pick up an earlier card.
        ItemScreens.closeFinished();
        main.findViewById(R.id.favoritesMenuItem).performClick();
        tap(main, itemId);
        return open(ItemDetailsActivity.class);
    }

    @Test
    public void aCustomerOpensTheCardFromARowAddsWithANoteAndDeletes() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        ItemDetailsActivity card = openFromFavourites(main, "I1000");
        TabLayout tabs = card.findViewById(R.id.tab_layout);
        // Each tab label holds the unit name and its price on two lines; the box tab also shows
        // its pieces in brackets.
        assertEquals("Piece\n€ 8,90", tabs.getTabAt(0).getText().toString());
        assertEquals("Box of 12(12)\n€ 102,00", tabs.getTabAt(1).getText().toString());
        assertEquals("240 PCS", text(card, R.id.txtInventoryQuantity));
        // The stock colour is read from the background ColorDrawable and compared with the app's
        // available-stock colour.
        assertEquals(card.getColor(R.color.colorInventoryAvailable), ((ColorDrawable) card.findViewById(R.id.txtInventoryQuantity).getBackground()).getColor());
        assertEquals("13%", text(card, R.id.txtTax));
        assertEquals("MAE", text(card, R.id.brandCode));
        assertFalse(card.findViewById(R.id.panelCustomPricePanel).isShown()); // no price fields for a customer
        assertFalse(card.findViewById(R.id.show_price_group_prices).isShown());
        assertEquals("1", text(card, R.id.edtBasketCount));
        // texts joins the panel's texts with '|'. The last-price entry carries a date after the
        // order number, so only its start is checked.
        assertTrue(texts(card.findViewById(R.id.panelItemLastPrice)).startsWith("LastPrices|24.0 PCS|SO-0901 - "));
        assertEquals("BuyMorePayLess|24.0|PCS|8.5", texts(card.findViewById(R.id.panelItemBuyMorePrice)));
        assertFalse(card.findViewById(R.id.panelDeposit).isShown());

        // Selecting the box tab before typing 3 makes the line a BOX line with quantity 3.
        tabs.getTabAt(1).select();
        ((EditText) card.findViewById(R.id.edtBasketCount)).setText("3");
        // The add button is found by its view tag; adding finishes the card.
        card.getWindow().getDecorView().findViewWithTag("AddToBasket").performClick();
        assertTrue(card.isFinishing());
        assertEquals("BOX", line("I1000").unitOfMeasure.code);
        assertEquals(3, line("I1000").quantity, 0);

        // Reopened on the same tab, the card shows the basket quantity instead of the default 1,
        // plus a delete button.
        card = openFromFavourites(main, "I1000");
        ((TabLayout) card.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals("3", text(card, R.id.edtBasketCount));
        assertTrue(card.findViewById(R.id.btnDeleteFromBasket).isShown());
        card.findViewById(R.id.lineNoteButton).performClick();
        // inDialog finds the note dialog's EditText and MaterialButton by type; saving writes the
        // note onto the basket line.
        inDialog(EditText.class).setText("Leave at the back door");
        inDialog(MaterialButton.class).performClick();
        assertEquals("Leave at the back door", line("I1000").note);

        card = openFromFavourites(main, "I1000");
        ((TabLayout) card.findViewById(R.id.tab_layout)).getTabAt(1).select();
        card.findViewById(R.id.btnDeleteFromBasket).performClick();
        assertTrue(card.isFinishing());
        assertEquals(null, line("I1000"));
    }

    @Test
    public void aSalesRepAdjustsThePriceOfACampaignItemAndGivesTheUnderCostReason() {
        MainActivity main = salesRepWith("Bistro Maestral");
        main.findViewById(R.id.campaignsMenuItem).performClick();
        tap(main, "#I1100");
        ItemDetailsActivity card = open(ItemDetailsActivity.class);
        assertEquals("4.90", text(card, R.id.edtSelectedUnitCustomPrice)); // a pack at the customer's group price
        type(card, R.id.edtPercentage, "10");
        // The three price fields update each other. The checked values fit six pieces to a pack
        // and percentages taken from a piece price of 0.85. For example, 0.85 × 0.9 = 0.765 and ×
        // 6 = 4.59; 2.4 / 6 = 0.40, which is 52.9412% below 0.85; 0.3 × 6 = 1.80.
        assertEquals("4.59", text(card, R.id.edtSelectedUnitCustomPrice));
        assertEquals("0.765", text(card, R.id.edtCustomPriceBase));
        type(card, R.id.edtSelectedUnitCustomPrice, "2.4");
        assertEquals("0.40", text(card, R.id.edtCustomPriceBase));
        assertEquals("52.9412", text(card, R.id.edtPercentage));
        type(card, R.id.edtCustomPriceBase, "0.3");
        assertEquals("1.80", text(card, R.id.edtSelectedUnitCustomPrice));
        type(card, R.id.edtBasketCount, "2");
        // Typing a count sets the price back to 4.90, so the base price is typed again before
        // adding.
        assertEquals("4.90", text(card, R.id.edtSelectedUnitCustomPrice));
        type(card, R.id.edtCustomPriceBase, "0.3");
        card.getWindow().getDecorView().findViewWithTag("AddToBasket").performClick();
        // An under-cost price adds no line at first; a reason dialog opens, and the line appears
        // only after OK with the reason.
        assertEquals(null, line("I1100"));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edtUndercostReason)).setText("Clearance");
        reason.findViewById(R.id.btnOk).performClick();
        assertEquals(2, line("I1100").quantity, 0);
        // The stored unit price comes from the base price typed last: 0.3 per piece gives 1.80 for
        // the pack.
        assertEquals(1.8, line("I1100").unitPrice, 0.001);
        assertEquals("Clearance", line("I1100").underCostReason);
    }

    static boolean liked(String itemId) {
        // Reads the stored like flag from the default Realm instance; the tests poll it because
        // the server call completes only after idling.
        return Realm.getDefaultInstance().where(Item.class).equalTo("id", itemId).findFirst().isLiked;
    }

    static int heart(Activity card) {
        // Gives the drawable resource the heart image was created from, so the filled and border
        // hearts can be told apart.
        return shadowOf(((ImageView) card.findViewById(R.id.imgIsLiked)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aCustomerUnlikesAndLikesAnItemAndAFailedCallPutsTheHeartBack() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        ItemDetailsActivity card = openFromFavourites(main, "I1000");
        assertEquals(R.drawable.ic_favorite, heart(card));
        card.findViewById(R.id.imgIsLiked).performClick();
        // The heart flips at once on click; the stored flag and the server's list follow only
        // after idling.
        assertEquals(R.drawable.ic_favorite_border, heart(card));
        assertTrue(AppDriver.idleUntil(() -> !liked("I1000")));
        assertFalse(app.server.likedItems("customer").contains("I1000"));
        card.findViewById(R.id.imgIsLiked).performClick();
        assertEquals(R.drawable.ic_favorite, heart(card));
        assertTrue(AppDriver.idleUntil(() -> liked("I1000")));
        assertTrue(app.server.likedItems("customer").contains("I1000"));

        // With the server stopped the call fails: the heart first flips to the border, then goes
        // back to filled.
        app.server.stop();
        card.findViewById(R.id.imgIsLiked).performClick();
        assertEquals(R.drawable.ic_favorite_border, heart(card));
        assertTrue(AppDriver.idleUntil(() -> heart(card) == R.drawable.ic_favorite));
    }

    @Test
    public void aSalesRepOpensAnOrderLineAndSeesLastPricesQuantityBreaksAndDeposits() {
        MainActivity main = salesRepWith("Bistro Maestral");
        main.findViewById(R.id.ordersMenuItem).performClick();
        tap(main, "SO-0902");
        tap(main, "I1100");
        ItemDetailsActivity card = open(ItemDetailsActivity.class);
        AppDriver.idleUntil(() -> card.findViewById(R.id.panelItemLastPrice).isShown());
        // The regex lets the date vary as four, two and two digits.
        assertTrue(texts(card.findViewById(R.id.panelItemLastPrice)).matches("LastPrices\\|30.0 PACK\\|SO-0902 - \\d{4}-\\d\\d-\\d\\d\\|€ 4,60"));
        assertEquals("BuyMorePayLess|50.0|PACK|4.8", texts(card.findViewById(R.id.panelItemBuyMorePrice)));
        assertEquals("Deposit|1|PET şişe depozitosu|€ 0,07", texts(card.findViewById(R.id.panelDeposit)));
        ((TabLayout) card.findViewById(R.id.tab_layout)).getTabAt(0).select(); // a bottle: its own deposit row
        // The bottle tab shows the same deposit row as the pack tab.
        assertEquals("Deposit|1|PET şişe depozitosu|€ 0,07", texts(card.findViewById(R.id.panelDeposit)));
    }

    @Test
    public void aCustomerZoomsTheItemImage() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        ItemDetailsActivity card = openFromFavourites(main, "I1000");
        card.findViewById(R.id.imgVisual).performClick();
        ImageViewerActivity zoom = open(ImageViewerActivity.class);
        // The zoom screen receives an image URL built from the server's base URL and the item's
        // path.
        assertEquals(app.server.baseUrl() + "images/items/I1000.jpg", zoom.getIntent().getStringExtra("itemVisualPath"));
        ImageView image = zoom.findViewById(R.id.imageView);
        assertTrue(AppDriver.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable)); // the server's picture
        zoom.findViewById(R.id.close).performClick();
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void aSalesRepPicksAPriceGroupPriceOnTheCardAndOnTheBasketLine() {
        MainActivity main = salesRepWith("Bistro Maestral");
        main.findViewById(R.id.campaignsMenuItem).performClick();
        tap(main, "#I1100");
        ItemDetailsActivity card = open(ItemDetailsActivity.class);
        ((TabLayout) card.findViewById(R.id.tab_layout)).getTabAt(0).select(); // a bottle; the price picked is a pack's
        card.findViewById(R.id.show_price_group_prices).performClick();
        // Picking the 4,80 group price switches the card to the pack tab and sets the count to the
        // 50 that goes with that price.
        pick(open(ItemPriceGroupPricesActivity.class), "(€ 4,80)");
        // Drops the finished price screen before the card is read.
        ItemScreens.closeFinished();
        assertEquals(1, ((TabLayout) card.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals("4.80", text(card, R.id.edtSelectedUnitCustomPrice));
        assertEquals("50", text(card, R.id.edtBasketCount));
        card.getWindow().getDecorView().findViewWithTag("AddToBasket").performClick();
        assertEquals(50, line("I1100").quantity, 0);

        ItemScreens.closeFinished();
        main.findViewById(R.id.basketMenuItem).performClick();
        tap(main, "I1100");
        SalesLineDetailActivity basketLine = open(SalesLineDetailActivity.class);
        // The basket line has its own price-group button; picking 4,90 there and pressing Update
        // changes the stored unit price.
        basketLine.findViewById(R.id.img_show_price_group_prices).performClick();
        pick(open(ItemPriceGroupPricesActivity.class), "(€ 4,90)");
        ItemScreens.closeFinished();
        assertEquals("4.90", text(basketLine, R.id.edtSelectedUnitCustomPrice));
        basketLine.getWindow().getDecorView().findViewWithTag("Update").performClick();
        assertEquals(4.9, line("I1100").unitPrice, 0.001);
    }
}

/*
 * Tests the new-design item card through the screens a user passes: "legacy" logs in, opens
 * favourites in the main screen, and the card is built from the intent the main screen starts.
 * ItemScreens keeps these screens stacked: the card is pushed above the main screen, which pauses,
 * and a finished card is popped so the main screen resumes. Adding to the basket finishes the
 * card, so each step reopens it with openFromFavourites. tearDown closes every stacked screen,
 * empties the basket and clears the session before the driver stops, so one test's basket does not
 * reach the next.
 */
package com.aldatix.item.activity;

import static com.aldatix.item.activity.ItemScreens.inDialog;
import static com.aldatix.item.activity.ItemScreens.line;
import static com.aldatix.item.activity.ItemScreens.open;
import static com.aldatix.item.activity.ItemScreens.pick;
import static com.aldatix.item.activity.ItemScreens.tap;
import static com.aldatix.item.activity.ItemScreens.text;
import static com.aldatix.item.activity.ItemScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.AppDriver;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.item.adapter.SalesLineForItemAdapter;
import com.aldatix.main.activity.LoginActivity;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.managers.BasketManager;
import com.aldatix.models.SalesLine;
import com.aldatix.shared.activities.ImageViewerActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The new-design item card: "legacy" (customer C40000) has newDesignEnabled in its settings. A tall
 * phone screen lays out both of its favourites' rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class NewItemJobsTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own driver; its server
     * field backs the like and image checks.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Screens close and the basket is emptied before the driver stops; closeAll empties the
        // basket only while EdafApplication.getRealm() is not null.
        ItemScreens.closeAll();
        app.stop();
    }

    /** "legacy" logs in, puts the offered update off, syncs and reaches the main screen. */
    static MainActivity legacyToMain() {
        LoginActivity login = AppDriver.start();
        AppDriver.typeLogin(login, "legacy", "legacy123");
        // The null check keeps the condition from throwing while no dialog has been shown yet; the
        // wait ends only once a dialog with a cancel button is up.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        AppDriver.sync(login);
        // The main screen is built from the login screen's start and passed through customerLoaded
        // before it is returned.
        return AppDriver.customerLoaded(AppDriver.next(login, MainActivity.class));
    }

    static NewItemDetailActivity openFromFavourites(MainActivity main, String itemId) {
        // A card finished by an earlier add is destroyed here and the main screen resumed, so the
        // favourites tap below reaches a resumed main screen.
        ItemScreens.closeFinished();
        main.findViewById(R.id.favoritesMenuItem).performClick();
        // tap waits for a shown TextView reading exactly the id, then climbs to the first ancestor
        // with a click listener and clicks that.
        tap(main, itemId);
        return open(NewItemDetailActivity.class);
    }

    @Test
    public void aCustomerAddsWithANoteAndUnderAPreOrderCampaignLineOnTheNewCard() {
        MainActivity main = legacyToMain();
        NewItemDetailActivity card = openFromFavourites(main, "I1000");
        // 8,90 is the unit price that the basket summary later doubles to 17,80 for 2 pieces.
        assertEquals("EUR 8,90", text(card, R.id.tvPrice));
        assertFalse(card.findViewById(R.id.layoutAddedToBasket).isShown());
        ((EditText) card.findViewById(R.id.edtBasketCount)).setText("2");
        card.findViewById(R.id.btnAdd).performClick();
        // Adding finishes the card, so every later step opens it again.
        assertTrue(card.isFinishing());
        assertEquals(2, line("I1000").quantity, 0);

        card = openFromFavourites(main, "I1000");
        // With a line in the basket the card shows its summary, texts joined by "|" in view order:
        // quantity 2, unit price 8,90 and total 2 × 8,90 = 17,80.
        assertEquals("Sepet|2 PCS (1 PCS)|EUR 8,90 (PCS)|EUR 17,80", texts(card.findViewById(R.id.layoutAddedToBasket)));
        // The assertions below show that this path raises the same line from 2 to 3 and stores the
        // typed note on it.
        card.findViewById(R.id.rightButton).performClick();
        inDialog(EditText.class).setText("Ring twice");
        inDialog(MaterialButton.class).performClick();
        assertTrue(card.isFinishing());
        assertEquals(3, line("I1000").quantity, 0);
        assertEquals("Ring twice", line("I1000").note);

        card = openFromFavourites(main, "I1000");
        ((EditText) card.findViewById(R.id.edtBasketCount)).setText("4");
        // The typed 4 goes to a separate line tied to the campaign, while the regular line stays
        // at 3.
        pick(card, "EUR 7,50"); // the pre-order campaign's line
        assertTrue(card.isFinishing());
        // The campaign line is looked up by its campaign number, since line("I1000") returns the
        // first line for the item and cannot tell the two lines apart.
        SalesLine campaignLine = BasketManager.getSalesLines().where().equalTo("preOrderCampaignNo", "PO-01").findFirst();
        assertEquals(10000, campaignLine.preOrderCampaignLineNo);
        assertEquals(4, campaignLine.quantity, 0);
        assertEquals(3, line("I1000").quantity, 0);

        // The campaign line's row is green, and loses that when it is bound again to the regular line.
        card = openFromFavourites(main, "I1000");
        RecyclerView rows = card.findViewById(R.id.rvSalesLine);
        // Position 1 is the campaign's row and position 0 the regular line's.
        SalesLineForItemAdapter.SalesLineViewHolder held = (SalesLineForItemAdapter.SalesLineViewHolder) rows.findViewHolderForAdapterPosition(1);
        assertEquals(card.getColor(R.color.success), ((TextView) held.itemView.findViewById(R.id.tvPrice)).getCurrentTextColor());
        ((SalesLineForItemAdapter) rows.getAdapter()).bindViewHolder(held, 0);
        assertNotEquals(card.getColor(R.color.success), ((TextView) held.itemView.findViewById(R.id.tvPrice)).getCurrentTextColor());
    }

    @Test
    public void theNewCardShowsPricesAndDepositsTakesAPriceGroupPriceLikesAndZooms() {
        MainActivity main = legacyToMain();
        NewItemDetailActivity card = openFromFavourites(main, "I1000");
        // The date is matched only by its shape, so the check holds on any run date.
        assertTrue(texts(card.findViewById(R.id.layoutLastPrices)).matches("LastPrices\\|\\d{4}-\\d\\d-\\d\\d\\|SO-0904\\|12 PCS\\|EUR 8,90"));
        assertEquals("BuyMorePrices|24|PCS|EUR 8,50", texts(card.findViewById(R.id.layoutMinimumQuantityPrices)));
        card.findViewById(R.id.btnShowPriceGroupPrices).performClick();
        // Tapping the price finishes the price group screen; closeFinished destroys it and resumes
        // the card, which then shows the picked unit tab, price and quantity 5.
        tap(open(NewItemPriceGroupPricesActivity.class), "(EUR 92,00)"); // a box for HORECA from 5 boxes
        ItemScreens.closeFinished();
        assertEquals(1, ((TabLayout) card.findViewById(R.id.tabLayoutUnitOfMeasure)).getSelectedTabPosition());
        assertEquals("EUR 92,00", text(card, R.id.tvPrice));
        assertEquals("5", text(card, R.id.edtBasketCount));

        card.findViewById(R.id.imgIsLiked).performClick();
        // The like is sent to the server with no result on screen, so the test waits until the
        // server's liked list no longer holds I1000, which was liked because it appears in
        // favourites.
        assertTrue(AppDriver.idleUntil(() -> !app.server.likedItems("legacy").contains("I1000")));
        card.findViewById(R.id.imgItemImage).performClick();
        // The viewer gets the image path prefixed with the server's base URL.
        assertEquals(app.server.baseUrl() + "images/items/I1000.jpg", open(ImageViewerActivity.class).getIntent().getStringExtra("itemVisualPath"));

        card = openFromFavourites(main, "I1100");
        assertEquals("Deposit|1|PET şişe depozitosu|EUR 0,07", texts(card.findViewById(R.id.layoutDeposit)));
    }
}

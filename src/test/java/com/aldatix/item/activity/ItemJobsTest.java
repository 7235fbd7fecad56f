package com.aldatix.item.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.aldatix.AppDriver;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.managers.BasketManager;
import com.aldatix.models.Item;
import com.aldatix.models.SalesLine;
import com.aldatix.shared.activities.ImageViewerActivity;
import com.aldatix.shared.utils.KotlinUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ItemJobsTest {
    private final AppDriver app = new AppDriver();

    /** The screens close and the user logs out, so the next test starts as the app does. */
    @After
    public void tearDown() {
        if (last != null) last.pause().stop().destroy();
        last = null;
        KotlinUtils.clearSessionData();
        app.stop();
    }

    /**
     * Builds the screen of the given class that the app starts next (other started screens are
     * passed over); a screen that finished before is destroyed first, as Android does.
     */
    static <T extends Activity> T open(Class<T> screen) {
        closeFinished();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        AppDriver.idleUntil(() -> (started[0] = app.getNextStartedActivity()) != null && started[0].getComponent().getClassName().equals(screen.getName()));
        last = Robolectric.buildActivity(screen, started[0]).setup();
        return screen.cast(last.get());
    }

    private static ActivityController<? extends Activity> last;

    static void closeFinished() {
        if (last != null && last.get().isFinishing()) {
            last.pause().stop().destroy();
            last = null;
        }
    }

    /** Opens the card of the item from its row in the favourites list of the main screen. */
    static ItemDetailsActivity openFromFavourites(MainActivity main, String itemId) {
        closeFinished();
        main.findViewById(R.id.favoritesMenuItem).performClick();
        View[] row = new View[1];
        AppDriver.idleUntil(() -> (row[0] = find(main.getWindow().getDecorView(), v -> v.getId() == R.id.panelItemClickArea && itemId.equals(v.getTag()))) != null);
        row[0].performClick();
        return open(ItemDetailsActivity.class);
    }

    static View find(View v, Predicate<View> wanted) {
        if (wanted.test(v) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The latest dialog's first shown view of the class. */
    static <V extends View> V inDialog(Class<V> kind) {
        return kind.cast(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), kind::isInstance));
    }

    /** Taps the nearest tappable view around the shown text. */
    static void tap(View root, String shownText) {
        View v = find(root, x -> x instanceof TextView && shownText.equals(((TextView) x).getText().toString()));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The sales rep logs in and picks the customer in the selection screen the main screen opens. */
    static MainActivity salesRepWith(String customerName) {
        MainActivity main = AppDriver.loginToMain("sales", "sales123");
        Activity selection = open(com.aldatix.main.activity.CustomerSelectionActivity.class);
        AppDriver.idleUntil(() -> find(selection.getWindow().getDecorView(), v -> v instanceof TextView && customerName.equals(((TextView) v).getText().toString())) != null);
        tap(selection.getWindow().getDecorView(), customerName);
        if (ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppDriver.idleUntil(selection::isFinishing);
        shadowOf(main).receiveResult(new Intent(selection, selection.getClass()), shadowOf(selection).getResultCode(), null);
        return main;
    }

    /** Touches the field as the user does before typing into it, then types. */
    static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        field.setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tapAdd(Activity card) {
        card.getWindow().getDecorView().findViewWithTag("AddToBasket").performClick();
    }

    static SalesLine line(String itemId) {
        return BasketManager.getSalesLines().where().equalTo("item.id", itemId).findFirst();
    }

    @Test
    public void aCustomerOpensTheCardFromARowAddsWithANoteAndDeletes() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        ItemDetailsActivity card = openFromFavourites(main, "I1000");
        TabLayout tabs = card.findViewById(R.id.tab_layout);
        assertEquals("Piece\n€ 8,90", tabs.getTabAt(0).getText().toString());
        assertEquals("Box of 12(12)\n€ 102,00", tabs.getTabAt(1).getText().toString());
        assertEquals("240 PCS", text(card, R.id.txtInventoryQuantity));
        assertEquals("13%", text(card, R.id.txtTax));
        assertEquals("MAE", text(card, R.id.brandCode));
        assertEquals("1", text(card, R.id.edtBasketCount));
        assertTrue(texts(card.findViewById(R.id.panelItemLastPrice)).startsWith("LastPrices|24.0 PCS|SO-0901 - "));
        assertEquals("BuyMorePayLess|24.0|PCS|8.5", texts(card.findViewById(R.id.panelItemBuyMorePrice)));
        assertFalse(card.findViewById(R.id.panelDeposit).isShown());

        tabs.getTabAt(1).select();
        ((EditText) card.findViewById(R.id.edtBasketCount)).setText("3");
        tapAdd(card);
        assertTrue(card.isFinishing());
        assertEquals("BOX", line("I1000").unitOfMeasure.code);
        assertEquals(3, line("I1000").quantity, 0);

        card = openFromFavourites(main, "I1000");
        ((TabLayout) card.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals("3", text(card, R.id.edtBasketCount));
        assertTrue(card.findViewById(R.id.btnDeleteFromBasket).isShown());
        card.findViewById(R.id.lineNoteButton).performClick();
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
        AppDriver.idleUntil(() -> find(main.getWindow().getDecorView(), v -> v instanceof TextView && "#I1100".equals(((TextView) v).getText().toString())) != null);
        tap(main.getWindow().getDecorView(), "#I1100");
        ItemDetailsActivity card = open(ItemDetailsActivity.class);
        assertEquals("4.90", text(card, R.id.edtSelectedUnitCustomPrice)); // a pack at the customer's group price
        type(card, R.id.edtPercentage, "10");
        assertEquals("4.59", text(card, R.id.edtSelectedUnitCustomPrice));
        assertEquals("0.765", text(card, R.id.edtCustomPriceBase));
        type(card, R.id.edtSelectedUnitCustomPrice, "2.4");
        assertEquals("0.40", text(card, R.id.edtCustomPriceBase));
        assertEquals("52.9412", text(card, R.id.edtPercentage));
        type(card, R.id.edtCustomPriceBase, "0.3");
        assertEquals("1.80", text(card, R.id.edtSelectedUnitCustomPrice));
        type(card, R.id.edtBasketCount, "2");
        assertEquals("4.90", text(card, R.id.edtSelectedUnitCustomPrice));
        type(card, R.id.edtCustomPriceBase, "0.3");
        tapAdd(card);
        assertEquals(null, line("I1100"));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edtUndercostReason)).setText("Clearance");
        reason.findViewById(R.id.btnOk).performClick();
        assertEquals(2, line("I1100").quantity, 0);
        assertEquals(1.8, line("I1100").unitPrice, 0.001);
        assertEquals("Clearance", line("I1100").underCostReason);
    }

    static boolean liked(String itemId) {
        return Realm.getDefaultInstance().where(Item.class).equalTo("id", itemId).findFirst().isLiked;
    }

    static int heart(Activity card) {
        return shadowOf(((android.widget.ImageView) card.findViewById(R.id.imgIsLiked)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aCustomerUnlikesAndLikesAnItemAndAFailedCallPutsTheHeartBack() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        ItemDetailsActivity card = openFromFavourites(main, "I1000");
        assertEquals(R.drawable.ic_favorite, heart(card));
        card.findViewById(R.id.imgIsLiked).performClick();
        assertEquals(R.drawable.ic_favorite_border, heart(card));
        assertTrue(AppDriver.idleUntil(() -> !liked("I1000")));
        assertFalse(app.server.likedItems("customer").contains("I1000"));
        card.findViewById(R.id.imgIsLiked).performClick();
        assertEquals(R.drawable.ic_favorite, heart(card));
        assertTrue(AppDriver.idleUntil(() -> liked("I1000")));
        assertTrue(app.server.likedItems("customer").contains("I1000"));

        app.stop();
        card.findViewById(R.id.imgIsLiked).performClick();
        assertEquals(R.drawable.ic_favorite_border, heart(card));
        assertTrue(AppDriver.idleUntil(() -> heart(card) == R.drawable.ic_favorite));
    }
    @Test
    public void aSalesRepOpensAnOrderLineAndSeesLastPricesQuantityBreaksAndDeposits() {
        MainActivity main = salesRepWith("Bistro Maestral");
        main.findViewById(R.id.ordersMenuItem).performClick();
        View screen = main.getWindow().getDecorView();
        AppDriver.idleUntil(() -> find(screen, v -> v instanceof TextView && "SO-0902".equals(((TextView) v).getText().toString())) != null);
        tap(screen, "SO-0902");
        AppDriver.idleUntil(() -> find(screen, v -> v instanceof TextView && "I1100".equals(((TextView) v).getText().toString())) != null);
        tap(screen, "I1100");
        ItemDetailsActivity card = open(ItemDetailsActivity.class);
        AppDriver.idleUntil(() -> card.findViewById(R.id.panelItemLastPrice).isShown());
        assertTrue(texts(card.findViewById(R.id.panelItemLastPrice)).matches("LastPrices\\|30.0 PACK\\|SO-0902 - \\d{4}-\\d\\d-\\d\\d\\|€ 4,60"));
        assertEquals("BuyMorePayLess|50.0|PACK|4.8", texts(card.findViewById(R.id.panelItemBuyMorePrice)));
        assertEquals("Deposit|1|PET şişe depozitosu|€ 0,07", texts(card.findViewById(R.id.panelDeposit)));
        ((TabLayout) card.findViewById(R.id.tab_layout)).getTabAt(0).select();
        assertEquals("Deposit|1|PET şişe depozitosu|€ 0,07", texts(card.findViewById(R.id.panelDeposit)));
    }

    @Test
    public void aCustomerZoomsTheItemImage() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        ItemDetailsActivity card = openFromFavourites(main, "I1000");
        card.findViewById(R.id.imgVisual).performClick();
        ImageViewerActivity zoom = open(ImageViewerActivity.class);
        assertEquals("https://images.example/items/I1000.jpg", zoom.getIntent().getStringExtra("itemVisualPath"));
        android.widget.ImageView image = zoom.findViewById(R.id.imageView);
        // images.example can't be reached here: the viewer shows the placeholder
        assertTrue(AppDriver.idleUntil(() -> image.getDrawable() != null));
        assertEquals(R.drawable.image_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
        zoom.findViewById(R.id.close).performClick();
        assertTrue(zoom.isFinishing());
    }

    /** The shown texts under the view, joined by "|". */
    static String texts(View v) {
        if (!v.isShown()) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) out.append(out.length() > 0 ? "|" : "").append(t);
        }
        return out.toString();
    }
}

package com.aldatix.item.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.aldatix.models.SalesLine;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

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

    @After
    public void tearDown() {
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
}

package com.aldatix.item.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.aldatix.AppDriver;
import com.aldatix.EdafApplication;
import com.aldatix.main.activity.CustomerSelectionActivity;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.managers.BasketManager;
import com.aldatix.models.SalesLine;
import com.aldatix.shared.utils.KotlinUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The item screens' tests drive the app as a user does: screens open from the intents the app
 * starts and stack as on a device (the one below pauses, and resumes when the top one finishes).
 */
final class ItemScreens {
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    private ItemScreens() {
    }

    /** Builds the screen of the given class that the app starts next (other started screens are passed over). */
    static <T extends Activity> T open(Class<T> screen) {
        closeFinished();
        Intent started = AppDriver.started(screen);
        if (started == null) throw new AssertionError(screen.getSimpleName() + " was not started");
        if (!screens.isEmpty()) screens.peek().pause();
        screens.push(Robolectric.buildActivity(screen, started).setup());
        return screen.cast(screens.peek().get());
    }

    /** Finished screens are destroyed, as Android does, and the one below comes back. */
    static void closeFinished() {
        boolean closed = false;
        while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
            closed = true;
        }
        if (closed && !screens.isEmpty()) screens.peek().resume();
    }

    /** The screens close, the basket is emptied and the user logs out: the next test starts as the app does. */
    static void closeAll() {
        for (boolean top = true; !screens.isEmpty(); top = false) {
            ActivityController<? extends Activity> screen = screens.pop();
            (top ? screen.pause() : screen).stop().destroy();
        }
        if (EdafApplication.getRealm() != null) BasketManager.removeAllItemsFromBasket();
        KotlinUtils.clearSessionData();
    }

    static View find(View v, Predicate<View> wanted) {
        if (wanted.test(v) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }

    static View showing(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Waits for the text on the screen and taps the nearest tappable view around it. */
    static void tap(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        View[] v = new View[1];
        if (!AppDriver.idleUntil(() -> (v[0] = showing(root, text)) != null)) throw new AssertionError(text + " is not shown");
        while (!v[0].hasOnClickListeners()) v[0] = (View) v[0].getParent();
        v[0].performClick();
    }

    /** Waits for the text on the screen and taps its row in the list around it. */
    static void pick(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        View[] row = new View[1];
        if (!AppDriver.idleUntil(() -> (row[0] = showing(root, text)) != null)) throw new AssertionError(text + " is not shown");
        while (!(row[0].getParent() instanceof AdapterView)) row[0] = (View) row[0].getParent();
        AdapterView<?> list = (AdapterView<?>) row[0].getParent();
        list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
    }

    /** The latest dialog's first shown view of the class. */
    static <V extends View> V inDialog(Class<V> kind) {
        return kind.cast(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), kind::isInstance));
    }

    /** The sales rep logs in and picks the customer in the selection screen the main screen opens. */
    static MainActivity salesRepWith(String customerName) {
        // the rep allows the location (a refused request closes the main screen)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = AppDriver.loginToMain("sales", "sales123");
        Activity selection = open(CustomerSelectionActivity.class);
        tap(selection, customerName);
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppDriver.idleUntil(selection::isFinishing);
        shadowOf(main).receiveResult(new Intent(selection, CustomerSelectionActivity.class), shadowOf(selection).getResultCode(), null);
        return main;
    }

    /** Touches the field as the user does before typing into it, then types. */
    static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        field.setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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

    static SalesLine line(String itemId) {
        return BasketManager.getSalesLines().where().equalTo("item.id", itemId).findFirst();
    }
}

/*
 * Drives an EdafEditText with synthetic key events, each tagged with a device id. Digits from
 * device 7 must be gathered into one barcode and looked up when Enter arrives, and a failed lookup
 * shows a dialog. Digits from device -1, and letters from either device, must go into the text.
 * The session fixture and the app theme are set up before the view is built.
 */
package com.aldatix.shared.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.aldatix.customer.MAESTRAL.R;

import com.aldatix.Fixtures;
import com.aldatix.managers.TranslationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A search field takes a hardware scanner's digits as one barcode, typed keys as text. */
@RunWith(RobolectricTestRunner.class)
public class EdafEditTextTest {
    /**
     * These values are passed as KeyEvent's deviceId argument, which is what the field uses to
     * tell the two inputs apart.
     */
    private static final int SCANNER = 7;
    private static final int KEYBOARD = -1;

    /**
     * The KeyEvent arguments are downTime, eventTime, action, key code, repeat, metaState,
     * deviceId and scancode. With metaState 0 no shift is applied, so letters come out lowercase.
     */
    private static void press(EdafEditText field, int keyCode, int device) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            field.dispatchKeyEvent(new KeyEvent(0, 0, action, keyCode, 0, 0, device, 0));
        }
    }

    @Test
    public void scannedDigitsAreLookedUpTogetherOnEnterAndKeepOutOfTheText() throws Exception {
        Fixtures.session("{}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        EdafEditText field = new EdafEditText(activity, null);
        activity.setContentView(field);

        for (int key : new int[]{KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_ENTER}) {
            press(field, key, SCANNER);
        }
        // The lookup's dialog is shown only after the queued main-thread work has run.
        ShadowLooper.idleMainLooper();
        assertEquals("", field.getText().toString());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The barcode in the message is "407", the scanner's digits in the order they were
        // pressed.
        assertEquals(TranslationManager.translate("CouldNotFindItemWithBarcode") + ": 407", message.getText().toString());

        // the keyboard's digits are text; so are a scanner's letters
        press(field, KeyEvent.KEYCODE_5, KEYBOARD);
        press(field, KeyEvent.KEYCODE_A, SCANNER);
        assertEquals("5a", field.getText().toString());
    }
}

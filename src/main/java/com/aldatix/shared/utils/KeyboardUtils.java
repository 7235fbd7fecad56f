/*
 * Shows and hides the soft keyboard through the system InputMethodManager and sets the input type
 * of quantity fields from the app settings. Showing first gives the field focus, the delayed
 * variant posts that same step on the field's own queue, and the activity variant of hiding falls
 * back to the window's root view when nothing has focus.
 */
package com.aldatix.shared.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;


public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(Context context, EditText editText) {
        editText.requestFocus();
        manager(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** For fields that get focus while their screen is still being laid out. */
    public static void showKeyboardDelayed(Context context, EditText editText) {
        // Posted on the field's own message queue, so the focus request and the show run on the UI
        // thread 200 ms later, once the screen has had time to lay out.
        editText.postDelayed(() -> showKeyboard(context, editText), 200);
    }

    public static void hideKeyboard(Context context, View view) {
        manager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // The decor view carries the window's token too, so the keyboard can still be hidden when
        // no view has focus.
        hideKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    /** Decimal quantities only where the settings allow them, negative ones likewise. */
    public static void setQuantityInputType(EditText editText) {
        // Whole numbers by default, and each setting adds one flag; a null doubleQuantitiesAllowed
        // counts as off through Boolean.TRUE.equals.
        int type = InputType.TYPE_CLASS_NUMBER;
        if (Boolean.TRUE.equals(AppHelper.getAppSetting().doubleQuantitiesAllowed)) type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        if (AppHelper.getAppSetting().getNegativeQuantitiesAllowed()) type |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        editText.setInputType(type);
    }
}

/*
 * Edit field for an item screen that takes over every key from any non-virtual input device.
 * Characters are buffered on key-up. On Enter, the buffer is either looked up as a barcode through
 * BarcodeLookup or broadcast as a count for adding to the basket. Outside the layout editor, the
 * field takes focus, selects its text and shows the keyboard when its window becomes visible;
 * otherwise the keyboard is hidden.
 */
package com.aldatix.shared.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.aldatix.EdafApplication;
import com.aldatix.shared.utils.BarcodeLookup;
import com.aldatix.shared.utils.KeyboardUtils;

public class mEditTextItemDetail extends androidx.appcompat.widget.AppCompatEditText {

    // View state
    String barcodeBuffer = "";

    public mEditTextItemDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isFromScanner = false;
        String deviceId = String.valueOf(event.getDeviceId());

        // Device id -1 is the virtual keyboard; any other device is treated as a scanner.
        if (!deviceId.equalsIgnoreCase("-1")) {
            isFromScanner = true;
        }

        // Every key from a scanner enters this branch, key-down included, not only digits and
        // Enter; only key-up events change the buffer.
        if (isFromScanner) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // A buffer of eight or more characters is looked up as a barcode. A shorter
                    // one is broadcast as a count with action "ADD_TO_BASKET", so "12" then Enter
                    // sends count "12". The buffer is cleared either way.
                    if (barcodeBuffer.length() >= 8) {
                        BarcodeLookup.handleBarcode(getContext(), barcodeBuffer);
                        barcodeBuffer = "";
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("count", barcodeBuffer);
                        intent.setAction("ADD_TO_BASKET");
                        // Sent with no target component, so any receiver registered for
                        // ADD_TO_BASKET gets it; an Enter on an empty buffer sends an empty count.
                        EdafApplication.getInstance().sendBroadcast(intent);
                        barcodeBuffer = "";
                    }
                } else {
                    // Any key other than Enter appends its unicode character, and a key without
                    // one appends nothing.
                    int unicodeChar = event.getUnicodeChar();
                    if (unicodeChar != 0) {
                        barcodeBuffer += (char) unicodeChar;
                    }
                }
            }

            // Skipping super keeps scanner keys out of the text, while returning false reports
            // them unhandled so outer handlers, such as the activity's, still receive them.
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this.getContext(), this);
    }

    public void focusAndShowKeyboard() {
        this.requestFocus();
        this.selectAll();
        KeyboardUtils.showKeyboardDelayed(this.getContext(), this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // This edit-mode check guards both keyboard calls, since hideKeyboard and
        // focusAndShowKeyboard do not check it themselves.
        if (!isInEditMode()) {
            if (visibility == View.VISIBLE) {
                focusAndShowKeyboard();
            } else {
                hideKeyboard();
            }
        }
    }
}

/*
 * Edit field that sets its hint and text from translation tags read from layout attributes. It
 * intercepts digit and Enter keys from any device other than the virtual keyboard, buffering the
 * digits and passing them to BarcodeLookup on Enter. When the window becomes visible, the field
 * takes focus, selects its text and shows the soft keyboard; when the window is hidden, the
 * keyboard is hidden. setShouldCatchKeyEvents turns the interception on or off after construction.
 */
package com.aldatix.shared.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.aldatix.managers.TranslationManager;
import com.aldatix.shared.utils.BarcodeLookup;
import com.aldatix.shared.utils.KeyboardUtils;

import com.aldatix.customer.MAESTRAL.R;

public class EdafEditText extends AppCompatEditText {

    /**
     * Read from the layout attribute and changeable later; when false, dispatchKeyEvent hands
     * every event straight to the superclass.
     */
    private boolean shouldCatchKeyEvents = true;
    private String hintTranslationTag;
    private String textTranslationTag;

    // View state
    String scanBuffer = "";

    public EdafEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EdafEditText);
        // Attribute indices follow the order of R.styleable.EdafEditText, and index 2 is not
        // read. Key catching stays on when the attribute is absent.
        this.shouldCatchKeyEvents = a.getBoolean(0, true);
        this.setHintTranslationTag(a.getString(1));
        this.setTextTranslationTag(a.getString(3));
        a.recycle();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (shouldCatchKeyEvents == false) {
            return super.dispatchKeyEvent(event);
        }

        boolean isFromScanner = false;
        // A device id of -1 is KeyCharacterMap.VIRTUAL_KEYBOARD, used for soft-keyboard events;
        // any other id, hardware keyboards included, is treated as a scanner.
        String deviceId = String.valueOf(event.getDeviceId());

        if (!deviceId.equalsIgnoreCase("-1")) {
            isFromScanner = true;
        }

        // Only digits and Enter from such a device are captured; its other keys, and all
        // virtual-keyboard keys, fall through to normal editing.
        if (isFromScanner && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Keys 4, 2 then Enter call handleBarcode with "42", and an Enter with nothing
                    // buffered passes the empty string; the buffer is cleared afterwards so the
                    // next scan starts fresh.
                    BarcodeLookup.handleBarcode(getContext(), scanBuffer);
                    scanBuffer = "";
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Only the key-up adds a character, so each press is buffered once even though
                // both its down and up events arrive here.
                scanBuffer += (char) event.getUnicodeChar();
            }

            // Consuming both down and up events keeps scanned digits and Enter out of the field's
            // text.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void hideKeyboard() {
        if (!this.isInEditMode()) {
            KeyboardUtils.hideKeyboard(this.getContext(), this);
        }
    }

    public void focusAndShowKeyboard() {
        // Selecting all makes typed input replace the current content; the keyboard opens through
        // KeyboardUtils' delayed call, except in the layout editor.
        this.requestFocus();
        this.selectAll();

        if (!this.isInEditMode()) {
            KeyboardUtils.showKeyboardDelayed(this.getContext(), this);
        }
    }

    public String getHintTranslationTag() {
        return hintTranslationTag;
    }

    public String getTextTranslationTag() {
        return textTranslationTag;
    }

    public Listener getListener() {
        return null;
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

        // Every time the window becomes visible the field takes focus and opens the keyboard;
        // INVISIBLE or GONE closes it.
        if (visibility == View.VISIBLE) {
            focusAndShowKeyboard();
        } else {
            hideKeyboard();
        }
    }

    public void setHintTranslationTag(String hintTranslationTag) {
        this.hintTranslationTag = hintTranslationTag;

        // A null tag is stored but leaves the current hint unchanged.
        if (this.hintTranslationTag != null) {
            this.setHint(TranslationManager.translate(this.hintTranslationTag));
        }
    }

    public void setListener(Listener listener) {
    }

    public void setShouldCatchKeyEvents(boolean shouldCatchKeyEvents) {
        this.shouldCatchKeyEvents = shouldCatchKeyEvents;
    }

    public void setTextTranslationTag(String textTranslationTag) {
        this.textTranslationTag = textTranslationTag;

        if (this.textTranslationTag != null) {
            // Replaces whatever the field currently contains with the translated text; a null tag
            // leaves the text alone.
            this.setText(TranslationManager.translate(this.textTranslationTag));
        }
    }

    public interface Listener {
    }
}

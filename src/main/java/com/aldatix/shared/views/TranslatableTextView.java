/*
 * Text view whose text is the translation of its tag, applied at construction and again on each
 * applyTranslation call.
 */
package com.aldatix.shared.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.aldatix.managers.TranslationManager;

public class TranslatableTextView extends androidx.appcompat.widget.AppCompatTextView {

    public TranslatableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTranslation();
    }

    public void applyTranslation() {
        if (!isInEditMode()) {
            // A null tag becomes the string "null" here; a translation that is null or the text
            // "null" keeps the layout text.
            String text = TranslationManager.translate(String.valueOf(this.getTag()));

            if (text != null && !text.contentEquals("null")) {
                this.setText(text);
            }
        } else if (this.getText() == null || this.getText().toString().isEmpty()) {
            this.setText(String.valueOf(this.getTag()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}

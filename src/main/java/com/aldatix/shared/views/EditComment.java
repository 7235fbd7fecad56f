/*
 * Multi-line comment field prefilled from the basket's sales header comment. It also treats digit
 * and Enter keys from any non-virtual input device as barcode scans. On Enter, the buffered digits
 * are looked up as a CrossReference barcode in Realm. A match opens the item details screen, new
 * or old design according to the app setting, and no match shows a translated toast. The keyboard
 * is hidden whenever the view or its window stops being visible.
 */
package com.aldatix.shared.views;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Scroller;

import com.aldatix.EdafApplication;
import com.aldatix.item.activity.ItemDetailsActivity;
import com.aldatix.item.activity.NewItemDetailActivity;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.CrossReference;
import com.aldatix.shared.utils.KeyboardUtils;
import com.aldatix.shared.utils.AppHelper;

import io.realm.Realm;

public class EditComment extends androidx.appcompat.widget.AppCompatEditText {

    // View state
    String barcodeBuffer = "";

    public EditComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isFromScanner = false;
        String deviceId = String.valueOf(event.getDeviceId());

        // -1 is the virtual-keyboard device id, so soft-keyboard input types normally and any
        // other device counts as a scanner.
        if (!deviceId.equalsIgnoreCase("-1")) {
            isFromScanner = true;
        }

        // Only digits and Enter are intercepted; other keys from a scanner still reach the text.
        if (isFromScanner && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // The lookup runs on key-up only, so one Enter press triggers it once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Handle the scanned barcode
                    Realm realm = EdafApplication.getRealm();
                    // Exact match on the barcode field; if several cross references share a
                    // barcode, Realm's first result decides the item.
                    CrossReference crossReference = realm.where(CrossReference.class).equalTo("barcode", barcodeBuffer).findFirst();

                    if (crossReference != null) {
                        // Open the item details screen
                        Intent intent;

                        if (AppHelper.getAppSetting().newDesignEnabled) {
                            intent = new Intent(getContext(), NewItemDetailActivity.class);
                        } else {
                            intent = new Intent(getContext(), ItemDetailsActivity.class);
                        }

                        // The matched cross reference's item id and unit of measure are what the
                        // details screen receives.
                        intent.putExtra("selectedItemId", crossReference.itemId);
                        intent.putExtra("unitOfMeasureCode", crossReference.unitOfMeasureCode);
                        getContext().startActivity(intent);
                    } else {
                        // Display toast indicating item not found
                        DialogManager.showToast(TranslationManager.translate("CouldNotFindItemWithBarcode") + ": " + barcodeBuffer);
                    }

                    // Closed on both the found and not-found paths; the crossReference fields must
                    // be read before this, because Realm objects cannot be read after their
                    // instance is closed.
                    realm.close();
                    barcodeBuffer = "";
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                barcodeBuffer += (char) event.getUnicodeChar();
            }

            // Consumes both down and up events of intercepted keys so they never enter the comment
            // text.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    void initialize(Context context) {
        setScroller(new Scroller(context));
        // At most eight lines show; the Scroller, the scroll bar and ScrollingMovementMethod let
        // longer comments scroll inside the view.
        setMaxLines(8);
        setVerticalScrollBarEnabled(true);
        setMovementMethod(new ScrollingMovementMethod());

        // Read comment
        try {
            setText(BasketManager.getSalesHeader().comment);
        } catch (Exception e) {
            setText("");
        }
    }

    public void hideKeyboard() {
        if (!this.isInEditMode()) {
            KeyboardUtils.hideKeyboard(this.getContext(), this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onVisibilityChanged(View v, int visibility) {
        // Fires when this view or an ancestor changes visibility, while onWindowVisibilityChanged
        // covers the window; both only hide the keyboard and never show it.
        super.onVisibilityChanged(v, visibility);

        if (visibility != View.VISIBLE) {
            hideKeyboard();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility != View.VISIBLE) {
            hideKeyboard();
        }
    }
}

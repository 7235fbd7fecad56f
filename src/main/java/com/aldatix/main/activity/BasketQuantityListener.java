/*
 * Turns a typed quantity into a basket update. On click the edit text is trimmed and parsed, and
 * the item is set in the basket at that quantity in its sales unit. A BasketUpdateCallback carries
 * the parsed value so the result can close the dialog or open the under-cost reason dialog.
 */
package com.aldatix.main.activity;

import android.view.View;
import android.widget.EditText;

import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.models.Item;

class BasketQuantityListener implements View.OnClickListener {
    final EditText val$countEditText;
    final DialogManager val$dialogManager;
    final Item val$item;
    final MainActivity activity;

    BasketQuantityListener(MainActivity activity, EditText editText, Item item, DialogManager dialogManager) {
        this.activity = activity;
        this.val$countEditText = editText;
        this.val$item = item;
        this.val$dialogManager = dialogManager;
    }

    public void onClick(final View view) {
        double countEditText;
        final String countText = String.valueOf(this.val$countEditText.getText()).trim();
        if (countText.equals("")) {
            return;
        }
        try {
            // Commas become dots, so "2,5" parses as 2.5. Text that still fails, such as "2,5,1",
            // returns with the dialog left open and nothing sent.
            countEditText = Double.parseDouble(countText.replace(",", "."));
        } catch (Exception e) {
            return;
        }
        BasketManager.setItem(val$item, countEditText, val$item.getSalesUnitOfMeasure(), null, "", 0, new BasketUpdateCallback(BasketQuantityListener.this, view, countEditText));
    }
}

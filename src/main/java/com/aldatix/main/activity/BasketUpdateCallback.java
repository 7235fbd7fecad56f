/*
 * Receives the outcome of the update started by BasketQuantityListener and reads that listener's
 * fields for the edit text, dialog and item. A message hides the keyboard and closes the dialog. A
 * check result is shown as a toast with the dialog left open, except the under-cost-reason code,
 * which closes the dialog and opens the reason dialog with the stored quantity and the sales
 * unit's price.
 */
package com.aldatix.main.activity;

import android.view.View;

import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.ResultListener;
import com.aldatix.shared.utils.KeyboardUtils;

class BasketUpdateCallback implements ResultListener {
    final BasketQuantityListener listener;
    final View view;
    final double quantity;

    BasketUpdateCallback(BasketQuantityListener listener, View view, double quantity) {
        this.listener = listener;
        this.view = view;
        this.quantity = quantity;
    }

    @Override
    public void onMessage(String message) {
    KeyboardUtils.hideKeyboard(view.getContext(), listener.val$countEditText);
    listener.val$dialogManager.dismissDialog();
    }

    @Override
    public void onBasketSelected(BasketManager.ItemCheckResult result) {
        if ((result.getCode() != BasketManager.ItemCheckResult.ErrorCode.UNDERCOSTREASONREQUIRED)) {
            DialogManager.showToast(result.getMessage());
        } else {
            listener.val$dialogManager.dismissDialog();
            listener.activity.showUnderCostReasonDialog(null, listener.val$item, listener.val$item.getSalesUnitOfMeasure(), quantity, listener.val$item.getSalesUnitOfMeasure().price, false, "");
        }
    }
}

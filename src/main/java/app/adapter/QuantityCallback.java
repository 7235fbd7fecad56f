/*
 * Handles the result of setting an item's basket quantity from the count dialog. A message result
 * hides the keyboard and closes that dialog. A check result that needs an under-cost reason swaps
 * the count dialog for the adapter's reason dialog, passing the typed quantity, and any other
 * check result is toasted while the dialog stays open.
 */
package app.adapter;

import android.view.View;

import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.ResultListener;
import com.aldatix.shared.utils.KeyboardUtils;

class QuantityCallback implements ResultListener {

    final QuantityEditClickListener listener;
    final View view;
    final double quantity;
    QuantityCallback(final QuantityEditClickListener listener, final View view, final double quantity){
        this.listener=listener;
        this.view=view;
        this.quantity=quantity;

    }
    @Override
    public void onMessage(String message) {
        KeyboardUtils.hideKeyboard(view.getContext(), listener.quantityEdit);
        listener.dialogManager.dismissDialog();
    }

    @Override
    public void onBasketSelected(BasketManager.ItemCheckResult checked) {
        if (checked.getCode() == BasketManager.ItemCheckResult.ErrorCode.UNDERCOSTREASONREQUIRED) {

            listener.dialogManager.dismissDialog();

            listener.adapter.promptUndercost(listener.adapter,listener.item,listener.item.getSalesUnitOfMeasure(),quantity,
                    listener.item.getSalesUnitOfMeasure().price,false);

        } else {
            DialogManager.showToast(checked.getMessage());
        }
    }


}

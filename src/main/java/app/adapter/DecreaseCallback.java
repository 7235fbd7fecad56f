/*
 * Handles the result of removing one unit from the basket: a message result redraws the row's
 * basket count through the listener's adapter, and a check result only shows its message as a
 * toast.
 */
package app.adapter;

import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.ResultListener;

class DecreaseCallback implements ResultListener{

    final ItemDecreaseClickListener listener;
    DecreaseCallback(final ItemDecreaseClickListener listener){

        this.listener=listener;

    }
    @Override
    public void onMessage(String message) {

        listener.adapter.refreshBasketCount(listener.adapter,listener.button,listener.quantityText,listener.item);
    }

    @Override
    public void onBasketSelected(BasketManager.ItemCheckResult checked) {


        DialogManager.showToast(checked.getMessage());
    }
}

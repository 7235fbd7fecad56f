/*
 * Handles the result of adding one unit to the basket and drives the adapter's busy flag, which
 * onMessage sets and onBasketSelected clears. A check result that needs an under-cost reason opens
 * the adapter's reason dialog; any other check result is only shown as a toast.
 */
package app.adapter;

import com.aldatix.main.activity.MainActivity;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.ResultListener;

class IncreaseCallback implements ResultListener {

    final ItemIncreaseClickListener listener;

    IncreaseCallback(final ItemIncreaseClickListener listener){

        this.listener=listener;


    }
    @Override
    public void onMessage(String message) {
        // The fly-to-basket animation and the count refresh run only when busy is already true as
        // the message arrives; busy is set to true afterwards in either case.
        if(listener.adapter.isBusy(listener.adapter)) {
            MainActivity.animateImageToBasket(listener.adapter.getContext(listener.adapter), listener.imageView, "");
            listener.adapter.refreshBasketCount(listener.adapter,listener.button,listener.quantityText,listener.item);
        }
        listener.adapter.setBusy(listener.adapter,true);
    }

    @Override
    public void onBasketSelected(BasketManager.ItemCheckResult checked) {
        if (checked.getCode() == BasketManager.ItemCheckResult.ErrorCode.UNDERCOSTREASONREQUIRED) {

            // Reads the quantity already in the basket for this unit, basket code and price list,
            // so the reason dialog resubmits that quantity at the sales unit's price.
            double quantityInBasket = BasketManager.getBasketQuantityOfItem(listener.item, listener.item.objSalesunitOfMeasure,
                    listener.adapter.getBasketCode(listener.adapter), listener.adapter.getPriceListId(listener.adapter), -1);
            listener.adapter.promptUndercost(listener.adapter,listener.item,listener.item.getSalesUnitOfMeasure(),quantityInBasket,
                    listener.item.getSalesUnitOfMeasure().price,false);

        } else {
            DialogManager.showToast(checked.getMessage());
        }

        listener.adapter.setBusy(listener.adapter,false);
    }
}

/*
 * Handles the basket-add result like BasketAddCallback, but holds no note. When onMessage is
 * called it may show the full-screen count panel on tablets and always closes the detail screen.
 * When onBasketSelected reports a failure it either asks for an under-cost reason or shows a
 * toast.
 */
package com.aldatix.item.activity

import android.content.Intent

import com.aldatix.basket.activity.FullscreenCountActivity
import com.aldatix.managers.BasketManager
import com.aldatix.managers.DialogManager
import com.aldatix.managers.ResultListener
import com.aldatix.managers.TranslationManager

class BasketAddNoReasonCallback(private val quantity: Double, private val activity: NewItemDetailActivity) : ResultListener {

    override fun onMessage(message: String?) {
        // The panel needs both a tablet and the current user's showQuantitPanel flag. Otherwise
        // the screen simply finishes.
        if (com.aldatix.shared.utils.AppHelper.isTablet() && com.aldatix.shared.utils.AppHelper.getCurrentUser().showQuantitPanel) {
            val quantityText = "${com.aldatix.shared.utils.AppHelper.formatQuantity(quantity)} ${activity.selectedUnitOfMeasure!!.name}"
            // A code check, so only a unit other than the base unit gets the " (n x base)" suffix.
            val fixText = if (activity.selectedUnitOfMeasure!!.code == activity.item!!.objBaseUnitOfMeasure.code) "" else " (${activity.selectedUnitOfMeasure!!.quantityPer} x ${activity.item!!.objBaseUnitOfMeasure.name})"
            val intent = Intent(activity, FullscreenCountActivity::class.java)
            intent.putExtra("txt1s", quantityText)
            intent.putExtra("txt2s", activity.item!!.name)
            intent.putExtra("txt4s", fixText)
            // txt3s shows the whole basket's total quantity, not this item's quantity.
            intent.putExtra("txt3s", "${BasketManager.getTotalQuantityOfBasket()}  ${TranslationManager.translate("Piece")}")
            activity.startActivity(intent)
        }
        // Closes the detail screen even when the count panel was started just before.
        activity.finish()
    }

    override fun onBasketSelected(failure: BasketManager.ItemCheckResult) {
        if (failure.code == BasketManager.ItemCheckResult.ErrorCode.UNDERCOSTREASONREQUIRED) {
            // Retries through the reason dialog with an empty note, because this callback was
            // created without one.
            activity.showUnderCostReasonDialog(null, activity.item, activity.selectedUnitOfMeasure, quantity, activity.customPriceForSelectedUnit, true, "")
        } else {
            DialogManager.showToast(failure.message)
        }

    }
}

/*
 * Handles the result of adding an item to the basket from NewItemDetailActivity, using the
 * quantity and note it was created with. When onMessage is called it may open a full-screen count
 * panel, then closes the detail screen. When onBasketSelected reports a failure it either reopens
 * the under-cost reason dialog with the same values or shows the failure text.
 */
package com.aldatix.item.activity

import android.content.Intent

import com.aldatix.basket.activity.FullscreenCountActivity
import com.aldatix.managers.BasketManager
import com.aldatix.managers.DialogManager
import com.aldatix.managers.ResultListener
import com.aldatix.managers.TranslationManager

class BasketAddCallback(private val quantity: Double, private val activity: NewItemDetailActivity, private val note: String) : ResultListener {
    override fun onMessage(message: String?) {
        // The panel opens only on a tablet for a user with showQuantitPanel set. In every other
        // case the code goes straight to finishing the screen.
        if (com.aldatix.shared.utils.AppHelper.isTablet() && com.aldatix.shared.utils.AppHelper.getCurrentUser().showQuantitPanel) {
            // The formatted quantity, a space and the name of the selected unit. Quantity 2.0 in a
            // unit named Box gives the formatted 2.0 followed by " Box".
            val quantityText = "${ com.aldatix.shared.utils.AppHelper.formatQuantity(quantity)} ${activity.selectedUnitOfMeasure!!.name}"
            // Compares unit codes. Any other unit gets a suffix giving how many base units one
            // selected unit holds.
            val fixText = if (activity.selectedUnitOfMeasure!!.code == activity.item!!.objBaseUnitOfMeasure.code) "" else " (${activity.selectedUnitOfMeasure!!.quantityPer} x ${activity.item!!.objBaseUnitOfMeasure.name})"
            val intent = Intent(activity, FullscreenCountActivity::class.java)
            intent.putExtra("txt1s", quantityText)
            intent.putExtra("txt2s", activity.item!!.name)
            intent.putExtra("txt4s", fixText)
            // The current basket total and the translated word for Piece, separated by two spaces.
            intent.putExtra("txt3s", "${ BasketManager.getTotalQuantityOfBasket()}  ${ TranslationManager.translate("Piece")}")
            activity.startActivity(intent)
        }
        // Runs whether or not the panel was started. The panel is launched first, so it is started
        // from this activity before the activity closes.
        activity.finish()
    }

    override fun onBasketSelected(failure: BasketManager.ItemCheckResult) {
        if (failure.code == BasketManager.ItemCheckResult.ErrorCode.UNDERCOSTREASONREQUIRED) {
            // The note is passed on, so it survives when the add is retried with an under-cost
            // reason.
            activity.showUnderCostReasonDialog(null, activity.item, activity.selectedUnitOfMeasure, quantity, activity.customPriceForSelectedUnit, true, note)
        } else {
            DialogManager.showToast(failure.message)
        }

    }
}

/*
 * Shows pre-order campaign lines in a RecyclerView by looking up each line's Item in Realm and
 * binding item and campaign data into the shared item row layout. Each row can add, increase,
 * decrease or set a basket quantity through BasketManager, always keyed by the line's headerNo and
 * lineNo. After each basket call the row reads the quantity back from the basket to refresh its
 * counter. When BasketManager reports that an under-cost reason is required, a second dialog
 * collects a reason and submits the quantity again with it. The adapter-level isReady flag is
 * shared by every row and links the plus button's two callbacks.
 */
package com.aldatix.preordercampaigns.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.aldatix.customer.MAESTRAL.R
import com.aldatix.main.activity.MainActivity
import com.aldatix.managers.BasketManager
import com.aldatix.managers.DialogManager
import com.aldatix.managers.ImageLoader
import com.aldatix.managers.ResultListener
import com.aldatix.managers.TranslationManager
import com.aldatix.models.Item
import com.aldatix.models.PreOrderCampaignLine
import com.aldatix.models.UnitOfMeasure
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.KeyboardUtils

import io.realm.Realm

import java.util.ArrayList

/**
 * Rows are built from the lines list; onItemClickListener receives the tapped line itself, not its
 * resolved Item.
 */
class PreOrderCampaignLinesAdapter(
    private val lines: ArrayList<PreOrderCampaignLine>,
    private val realm: Realm, private val context: Context,
    private val onItemClickListener: Function1<PreOrderCampaignLine, Unit>
) :
    RecyclerView.Adapter<PreOrderCampaignLinesAdapter.ViewHolder>() {

    /**
     * When true, bind hides price, stock, tags and every basket button on all rows, after the rest
     * of the row has been set up.
     */
    private var hideItemActions = false
    /**
     * One flag for all rows. The plus button's onBasketSelected clears it, so the next onMessage
     * skips the basket animation and the counter refresh. That onMessage then always sets it back
     * to true.
     */
    private var isReady = true

    /**
     * Resolves the line's Item by id among items with isDeleted false. If no such item exists,
     * bind is skipped and only the click listener is attached for this line.
     */
    fun bindItem(holder: ViewHolder, pos: Int) {
        val line = lines[pos]

        if (line != null) {
            val item = realm.where(Item::class.java)
                .equalTo("id", line.itemId)
                .and()
                .equalTo("isDeleted", false)
                .findFirst() as Item?
            item?.let {
                holder.bind(it, line)
            }

            // Set outside the item check, so a tap reports the line even when its item was not
            // found.
            holder.panelItemClickArea.setOnClickListener { onItemClickListener(line) }
        }
    }

    override fun getItemCount(): Int {
        return lines.count()
    }

    /**
     * Every row uses the general item layout; bind turns on its campaign-info section for these
     * lines.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_item, parent, false)

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Returning the position gives each row its own view type, for example type 3 for position 3.
     * RecyclerView only reuses a holder for a position of the same type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Holds the row views and wires their basket actions. As an inner class it reads the adapter's
     * context, isReady and hideItemActions.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgLogo: AppCompatImageView = itemView.findViewById(R.id.imgVisual)
        private val txtName: TextView = itemView.findViewById(R.id.tvName)
        private val txtItemId: TextView = itemView.findViewById(R.id.tvItemId)
        private val txtMeasurementDescription: TextView =
            itemView.findViewById(R.id.txtMeasurementDescription)
        private val txtPrice: TextView = itemView.findViewById(R.id.txtPrice)

        private val txtItemsCountInBasket: TextView = itemView.findViewById(R.id.txtItemsCountInBasket)
        private val txtInventoryQuantity: TextView = itemView.findViewById(R.id.txtInventoryQuantity)
        private val txtNew: TextView = itemView.findViewById(R.id.tvNewItemTag)
        private val btnPlus: Button = itemView.findViewById(R.id.btnPlusToBasket)
        val btnMinus: Button = itemView.findViewById(R.id.removeItemButton)
        private val btnAdd: View = itemView.findViewById(R.id.btnAddToBasket)
        /**
         * bindItem sets its click listener, and bind tags it with the item id.
         */
        var panelItemClickArea: View = itemView.findViewById(R.id.panelItemClickArea)
        private val imgWasSold: View = itemView.findViewById(R.id.imgWasSold)
        private val itemFavoriteView: AppCompatImageView = itemView.findViewById(R.id.imgIsLiked)

        //CampaignInfoViews
        private val layoutCampaignInfo: LinearLayout = itemView.findViewById(R.id.layoutCampaignInfo)
        /**
         * Campaign views show the line's order window and delivery window as day-and-month ranges.
         */
        private val tvShipmentStartEndDate: AppCompatTextView =
            itemView.findViewById(R.id.tvShipmentStartEndDate)
        private val tvOrderStartEndDate: AppCompatTextView =
            itemView.findViewById(R.id.tvOrderStartEndDate)

        /**
         * Opens a dialog to set an absolute basket quantity for this line in the item's sales
         * unit. The field is prefilled with the current basket quantity. Done parses the text with
         * a comma read as a decimal point, so "2,5" becomes 2.5. Empty or unparsable input leaves
         * the dialog open and changes nothing.
         */
        private fun changeCountDialogShow(item: Item, line: PreOrderCampaignLine) {
            val dialogManager = DialogManager(context)
            val measure = item.objSalesunitOfMeasure
            // headerNo is force-unwrapped here and in every basket call below, so a line without a
            // headerNo throws.
            val qty = BasketManager.getBasketQuantityOfItem(
                item, measure, line.headerNo!!, line.lineNo
            )
            val view = LayoutInflater.from(context).inflate(
                R.layout.dialogbox_change_item_basket_count,
                null
            )

            val txtCount = view.findViewById<EditText>(R.id.edtCount)
            dialogManager.showInputDialog(view)

            txtCount.selectAll()
            txtCount.requestFocus()
            val btnChangeDone = view.findViewById<Button>(R.id.btnChangeDone)
            val btnChangeCancel = view.findViewById<Button>(R.id.btnChangeCancel)
            TranslationManager.translateButton(btnChangeDone)
            TranslationManager.translateButton(btnChangeCancel)
            KeyboardUtils.showKeyboard(context, txtCount)
            KeyboardUtils.setQuantityInputType(txtCount)
            btnChangeCancel.setOnClickListener { dialogManager.dismissDialog() }

            // A quantity of 0.0 means the line is not in the basket, so "1" is offered; otherwise
            // the stored quantity is formatted.
            if (qty != 0.0) {
                txtCount.setText(AppHelper.formatQuantity(qty))
            } else {
                txtCount.setText("1") // default quantity when the item isn't in the basket yet
            }
            // Selects the text again because setText replaced the text selected earlier.
            txtCount.selectAll()

            // The keyboard's Done action presses the Done button. Returning false lets the default
            // editor handling run as well.
            txtCount.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnChangeDone.performClick()
                }
                return@setOnEditorActionListener false
            }

            btnChangeDone.setOnClickListener {
                // The trim predicate drops leading and trailing spaces and control characters.
                val quantity = txtCount.text.toString().trim { it <= ' ' }
                if (quantity != "") {
                    val dQuantity = try {
                        quantity.replace(",", ".").toDouble()
                    } catch (ignored: Exception) {
                        return@setOnClickListener
                    }
                    // No explicit price is passed. onMessage hides the keyboard, closes the dialog
                    // and redraws the counter from the basket.
                    BasketManager.setItem(item, dQuantity, item.salesUnitOfMeasure, null, line.headerNo!!, line.lineNo, object : ResultListener {
                        override fun onMessage(message: String?) {
                            KeyboardUtils.hideKeyboard(it.context, txtCount)
                            dialogManager.dismissDialog()
                            updateItemViewStatus(btnMinus, txtItemsCountInBasket, item, line.headerNo!!, line.lineNo)
                        }

                        // Any code other than UNDERCOSTREASONREQUIRED only shows a toast and keeps
                        // this dialog open. The under-cost code closes it and opens the reason
                        // dialog with the typed quantity and the sales unit's price.
                        override fun onBasketSelected(result: BasketManager.ItemCheckResult) {
                            if (result.code !==
                                BasketManager.ItemCheckResult.ErrorCode.UNDERCOSTREASONREQUIRED
                            ){
                                DialogManager.showToast(result.message)
                            }
                            else {
                                dialogManager.dismissDialog()
                                showUnderCostReasonDialog(item, item.salesUnitOfMeasure, dQuantity, item.salesUnitOfMeasure.price, false , line.headerNo!!, line.lineNo)
                            }
                        }
                    })
                }
            }
        }
        /**
         * Asks for an under-cost reason, then resubmits the quantity with that reason and an
         * explicit price. Preset reasons come from translations, and a reason can also be typed
         * freely.
         */
        fun showUnderCostReasonDialog(
            item: Item,
            measure: UnitOfMeasure,
            qty: Double,
            price: Double,
            giveaway: Boolean,
            campaignNo : String,
            salesLineNo: Int
        ) {
            val dialogManager = DialogManager(context)
            val view = LayoutInflater.from(context).inflate(R.layout.dialogbox_undercost_reason, null)
            val txtReason = view.findViewById<EditText>(R.id.edtUndercostReason)
            val btnOk = view.findViewById<Button>(R.id.btnOk)
            val btnCancel = view.findViewById<Button>(R.id.btnCancel)
            TranslationManager.translateButton(view.findViewById<View>(R.id.btnOk) as Button)
            TranslationManager.translateButton(view.findViewById<View>(R.id.btnCancel) as Button)

            val panel = view.findViewById<LinearLayout>(R.id.panelUnderCostReasons)
            panel.removeAllViews()

            val checkBoxes = java.util.ArrayList<CheckBox>()

            var i = 0
            // The post-increment check runs with i equal to 0 through 9, and i is incremented
            // before use. That builds keys UnderCostReason1 to UnderCostReason10.
            while (i++ < 10) {
                val reason = TranslationManager.translate("UnderCostReason$i").trim { it <= ' ' }
                val convertView = LayoutInflater.from(context).inflate(R.layout.listitem_undercost_reason, null)
                val txtReasonLabel = convertView.findViewById<TextView>(R.id.txt)
                val chkReason = convertView.findViewById<CheckBox>(R.id.chk)
                // Every checkbox goes into the list, including those of rows skipped for a blank
                // translation. A label tap therefore unchecks all of them.
                checkBoxes.add(chkReason)
                // Blank translations are not added to the panel, so only configured reasons
                // appear.
                if (reason != "") {
                    txtReasonLabel.text = reason
                    panel.addView(convertView)
                    // A label tap acts like a radio choice: it checks only its own box and copies
                    // the reason into the field with the cursor at the end.
                    txtReasonLabel.setOnClickListener {
                        for (checkbox in checkBoxes) {
                            checkbox.isChecked = false
                        }
                        chkReason.isChecked = true
                        txtReason.setText(reason)
                        txtReason.setSelection(txtReason.text.length)
                    }
                }
            }

            btnCancel.setOnClickListener { dialogManager.dismissDialog() }

            btnOk.setOnClickListener {
                val reason = txtReason.text.toString().trim { it <= ' ' }

                // An empty reason marks the field with an error and keeps the dialog open.
                if (reason == "") {
                    txtReason.error = "*"
                } else {

                    // The line's headerNo arrives here as campaignNo. Both callbacks close the
                    // dialog, and a basket-selection result also shows its message.
                    BasketManager.setItem(
                        item,
                        qty,
                        measure,
                        price,
                        reason, null, campaignNo, salesLineNo,
                        listener = object : ResultListener {
                            override fun onMessage(message: String?) {
                                dialogManager.dismissDialog()
                            }


                            override fun onBasketSelected(result: BasketManager.ItemCheckResult) {
                                dialogManager.dismissDialog()
                                DialogManager.showToast(result.message)
                            }
                        })
                }
            }

            dialogManager.showView(view)
        }
        /**
         * Refreshes the minus button and count label from the basket quantity of this item's sales
         * unit under the given header and line. With splitSalesLinesEnabled, the minus button is
         * hidden and the label reads "0" whatever is stored. With the setting off and a quantity
         * of 3, the minus button shows and the label gets formatQuantity(3).
         */
        fun updateItemViewStatus(btnMinus: Button, txtItemsCountInBasket: TextView, item: Item, salesNo: String, salesLineNo: Int) {

                val measure = item.objSalesunitOfMeasure
                val qty = BasketManager.getBasketQuantityOfItem(
                    item,
                    measure, salesNo, salesLineNo
                )
                // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
                // shift.
                if (qty == 0.0 || AppHelper.getAppSetting().splitSalesLinesEnabled) {
                    btnMinus.visibility = View.INVISIBLE
                } else {
                    btnMinus.visibility = View.VISIBLE
                }
                if (!AppHelper.getAppSetting().splitSalesLinesEnabled) {
                    txtItemsCountInBasket.text = AppHelper.formatQuantity(qty)
                } else {
                    txtItemsCountInBasket.text = "0"
                }
        }
        /**
         * Fills one row from the item, then overrides the price and dates with the campaign line's
         * values.
         */
        fun bind(item: Item, line: PreOrderCampaignLine) {
            txtName.setText(item.name)
            txtItemId.setText(item.id)
            txtMeasurementDescription.setText(item.mesaurementDescription)
            txtInventoryQuantity.setText(item.inventoryTxt)
            txtInventoryQuantity.setBackgroundResource(item.inventoryStatusColor)
            txtPrice.setText(item.priceForUnits)
            panelItemClickArea.setTag(item.id)

            ImageLoader.loadImage(imgLogo, item.visual)

            // Visibilities are reset before the checks because holders can be rebound. The
            // campaign check runs last, so an item that is both new and a campaign shows "Offer".
            txtNew.visibility = View.GONE
            if (item.isNew) {
                txtNew.visibility = View.VISIBLE
                txtNew.text = TranslationManager.translate("NewItem");
            }
            if (item.isCampaign) {
                txtNew.visibility = View.VISIBLE
                txtNew.text = TranslationManager.translate("Offer");
            }
            imgWasSold.visibility = View.INVISIBLE
            if (item.soldToCustomer) {
                imgWasSold.visibility = View.VISIBLE
            }
            btnAdd.setTag(item)

            // Draws the counter before any click, so the row reflects the basket when it is first
            // shown.
            updateItemViewStatus(btnMinus, txtItemsCountInBasket, item, line.headerNo!!, line.lineNo)
            // Adds 1 in the sales unit with no explicit price. Success animates the image toward
            // the basket and redraws the counter.
            this.btnPlus.setOnClickListener {
                BasketManager.increaseItem(
                    item, 1.0, item.salesUnitOfMeasure, null,
                    line.headerNo!!,line.lineNo,
                    object : ResultListener {
                        override fun onMessage(message: String?) {
                            if (isReady) {

                                MainActivity.animateImageToBasket(context, imgLogo, "");
                                updateItemViewStatus(btnMinus, txtItemsCountInBasket, item, line.headerNo!!, line.lineNo) }
                            isReady = true
                        }

                        override fun onBasketSelected(result: BasketManager.ItemCheckResult) {
                            if (result.code !==
                                BasketManager.ItemCheckResult.ErrorCode.UNDERCOSTREASONREQUIRED
                            ){
                                DialogManager.showToast(result.message)
                            }
                            else {
                                // Reads the quantity already in the basket for this line and
                                // passes it to the reason dialog, rather than that quantity plus
                                // one.
                                val undercostQty = BasketManager.getBasketQuantityOfItem(item,
                                    item.objSalesunitOfMeasure, line.headerNo!!, line.lineNo)
                                showUnderCostReasonDialog(item, item.salesUnitOfMeasure, undercostQty, item.salesUnitOfMeasure.price, false , line.headerNo!!, line.lineNo)
                            }
                            // Cleared on every basket-selection result, so the following onMessage
                            // for this flow skips the animation.
                            isReady = false
                        }
                    })
            }
            // Removes 1 in the sales unit. Any basket-selection result is only reported as a
            // toast.
            btnMinus.setOnClickListener {
                val measure = item.objSalesunitOfMeasure
                BasketManager.decreaseItem(
                    item, 1.0, measure, line.headerNo!!, line.lineNo,
                    object : ResultListener {
                        override fun onMessage(message: String?) {
                            updateItemViewStatus(btnMinus, txtItemsCountInBasket, item, line.headerNo!!, line.lineNo)
                        }

                        override fun onBasketSelected(result: BasketManager.ItemCheckResult) {
                            DialogManager.showToast(result.message)
                        }
                    })
            }
            if (item.isLiked) {
                itemFavoriteView.visibility = View.VISIBLE
            } else {
                itemFavoriteView.visibility = View.INVISIBLE
            }
            // Runs after updateItemViewStatus, so the GONE set here wins over the minus button's
            // earlier visibility.
            if (hideItemActions) {
                itemFavoriteView.visibility = View.GONE
                imgWasSold.visibility = View.GONE
                btnAdd.visibility = View.GONE
                txtPrice.visibility = View.GONE
                btnPlus.visibility = View.GONE
                btnMinus.visibility = View.GONE
                txtInventoryQuantity.visibility = View.GONE
                txtNew.visibility = View.GONE
            }

            //CampaignViews
            layoutCampaignInfo.visibility = View.VISIBLE

            val orderStartDate = line.orderDateStart
            val orderEndDate = line.orderDateEnd
            // Each range is formatted as "start-end", with both dates passed through
            // getDayAndMonth.
            tvOrderStartEndDate.text =
                "${PreOrderCampaignLine.getDayAndMonth(orderStartDate)}" +
                        "-${PreOrderCampaignLine.getDayAndMonth(orderEndDate)}"

            var shipmentStartDate = line.deliveryDateStart
            val shipmentEndDate = line.deliveryDateEnd
            tvShipmentStartEndDate.text =
                "${PreOrderCampaignLine.getDayAndMonth(shipmentStartDate)}" +
                        "-${PreOrderCampaignLine.getDayAndMonth(shipmentEndDate)}"

            // Replaces the item price set earlier. Where the line's unit code matches one of the
            // item's units, the line price is divided by that unit's quantityPer: 12.0 with
            // quantityPer 6 shows 2.0. If several units match, the last one wins.
            txtPrice.text = AppHelper.formatPrice(line.price)

            val measureList = item.itemUnitOfMeasures

            for (i in 0 until measureList.size) {
                if (line.unitOfMeasureCode == measureList[i]!!.code) {
                    val lineUnitOfMeasurePrice = line.price / measureList[i]!!.quantityPer
                    txtPrice.text = AppHelper.formatPrice(lineUnitOfMeasurePrice)
                }
            }
            // The add button opens the set-quantity dialog instead of adding a fixed amount.
            btnAdd.setOnClickListener {
               changeCountDialogShow(item, line)
            }

        }
    }
}

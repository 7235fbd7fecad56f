/*
 * Lists the sales lines recorded for an item, showing quantity and unit, unit price, line total
 * and an optional note on each row. Clicking a row's layout passes its sales line to the optional
 * callback. Ordinary lines keep the layout's colours and their own prices. Lines tied to a
 * pre-order campaign are shown in the success colour and priced from the matching campaign line,
 * looked up in the Realm given to the constructor. The Realm and activity are handed to every
 * bind, so both must stay usable while the list is shown.
 */
package com.aldatix.item.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.models.PreOrderCampaignLine
import com.aldatix.models.SalesLine
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.setTintColor
import io.realm.Realm
import io.realm.RealmResults

class SalesLineForItemAdapter(
    private val salesLines: RealmResults<SalesLine>,
    val realm: Realm,
    val context: Activity,
    private val onLineClickListener: ((SalesLine) -> Unit)?
) : RecyclerView.Adapter<SalesLineForItemAdapter.SalesLineViewHolder>() {

    override fun getItemCount(): Int {
        return salesLines.size
    }

    override fun onBindViewHolder(holder: SalesLineViewHolder, position: Int) {
        val salesLine = salesLines[position]
        // Null entries from the results are not bound. The click listener is set again on every
        // bind, so a recycled row reports the line it now shows. With no callback, a click does
        // nothing.
        if (salesLine != null) {
            holder.bind(salesLine, realm = realm, context = context)
            holder.layout.setOnClickListener {
                onLineClickListener?.invoke(salesLine)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SalesLineViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_units_added, parent, false)
        return SalesLineViewHolder(view)
    }

    class SalesLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val layout: LinearLayout = itemView.findViewById(R.id.layoutLine)

        /**
         * Matches on both the campaign line number and the header number and returns the first
         * hit, or null when nothing matches.
         */
        private fun queryPreOrderCampaignLine(
            realm: Realm,
            salesLine: SalesLine
        ): PreOrderCampaignLine? {
            return realm.where(PreOrderCampaignLine::class.java).equalTo(
                "lineNo",
                salesLine.preOrderCampaignLineNo
            ).and().equalTo(
                "headerNo", salesLine.preOrderCampaignNo
            ).findFirst()
        }

        fun bind(salesLine: SalesLine, realm: Realm, context: Activity) {
            val textQuantityAndMeasure: AppCompatTextView =
                itemView.findViewById(R.id.tvQuantityWidthUnitOFMeasureCode)
            val textUnitPrice: AppCompatTextView = itemView.findViewById(R.id.tvUnitPrice)
            val textNotes: AppCompatTextView = itemView.findViewById(R.id.tvNote)
            val textLinePrice: AppCompatTextView = itemView.findViewById(R.id.tvPrice)
            val icon = itemView.findViewById<AppCompatImageView>(R.id.icon)

            val note = salesLine.note
            if (note.isNullOrEmpty()) {
                textNotes.visibility = View.GONE
            } else {
                textNotes.text = note
                textNotes.visibility = View.VISIBLE
            }


            // A line counts as ordinary when it has no campaign number or its campaign line number
            // is negative. For example, a set campaign number with line number -1 still takes this
            // branch.
            if (salesLine.preOrderCampaignNo.isNullOrEmpty() or (salesLine.preOrderCampaignLineNo < 0)) {
                // A recycled row may still carry a campaign line's highlight. The note keeps the
                // layout's own colours.
                textQuantityAndMeasure.setTextColor(textNotes.textColors)
                textUnitPrice.setTextColor(textNotes.textColors)
                textLinePrice.setTextColor(textNotes.textColors)
                icon.imageTintList = null
                // A quantity of 2 in a unit whose quantityPer is 12 shows the 2 and the unit code,
                // then 12 and the base unit code in brackets.
                val quantityText = AppHelper.formatQuantity(salesLine.quantity)
                val unitOfMeasureCode = salesLine.unitOfMeasure.code
                val quantityPer = salesLine.unitOfMeasure.quantityPer
                textQuantityAndMeasure.text = "$quantityText $unitOfMeasureCode (${
                    AppHelper.formatQuantity(quantityPer)
                } ${salesLine.item?.objBaseUnitOfMeasure!!.code})"

                // An actualPrice of exactly -99.0 shows dashes for both prices instead of amounts.
                if (salesLine.actualPrice != -99.0) {
                    // The unit price starts as the base unit price and is replaced below when the
                    // line has its own unit price.
                    textUnitPrice.text = "${
                        AppHelper.formatPrice(salesLine.item?.objBaseUnitOfMeasure!!.price)
                    } (${salesLine.item?.objBaseUnitOfMeasure!!.code})"
                    // The total is actualPrice times quantity, for example 2.5 × 4 gives 10.0. It
                    // does not use unitPrice.
                    textLinePrice.text =
                        AppHelper.formatPrice(salesLine.actualPrice * salesLine.quantity)

                    // A unitPrice of -1.0 keeps the base price. Otherwise unitPrice is divided by
                    // the quantityPer of the item unit whose code matches the line's unit, giving
                    // a price per base unit: 24.0 for a unit of 12 shows 2.0. With no match, the
                    // base price stays.
                    if (salesLine.unitPrice != -1.0) {
                        for (unitOfMeasure in salesLine.item!!.itemUnitOfMeasures) {
                            if (salesLine.unitOfMeasure!!
                                    .code!!.contentEquals(unitOfMeasure.code)
                            ) {
                                textUnitPrice.text = "${
                                    AppHelper.formatPrice(salesLine.unitPrice / unitOfMeasure.quantityPer)
                                } (${salesLine.item?.objBaseUnitOfMeasure!!.code})"

                            }
                        }
                    }
                } else {
                    textUnitPrice.text = "-"
                    textLinePrice.text = "-"
                }


            } else {
                // Lines from a pre-order campaign are highlighted and priced from the campaign line

                textQuantityAndMeasure.setTextColor(
                    (
                            ContextCompat.getColor(context, R.color.success)
                            )
                )
                textUnitPrice.setTextColor(
                    ContextCompat.getColor(context, R.color.success)
                )
                textLinePrice.setTextColor(
                    ContextCompat.getColor(context, R.color.success)
                )
                // The plain branch clears this tint again when the row is reused.
                icon.setTintColor(ContextCompat.getColor(context, R.color.success))


                var preOrderCampaignLine: PreOrderCampaignLine? = null

                // executeTransaction runs the block at once on this thread, so the captured
                // variable is set when the call returns.
                realm.executeTransaction {

                    preOrderCampaignLine =
                        queryPreOrderCampaignLine(realm, salesLine)


                }

                val line = preOrderCampaignLine

                if (line != null) {
                    val quantityText = AppHelper.formatQuantity(salesLine.quantity)
                    // The unit code comes from the campaign line, while the quantityPer in
                    // brackets comes from the sales line's own unit.
                    val unitOfMeasureCode = line.unitOfMeasureCode
                    val quantityPer = salesLine.unitOfMeasure.quantityPer
                    textQuantityAndMeasure.text = "$quantityText $unitOfMeasureCode (${
                        AppHelper.formatQuantity(
                            quantityPer
                        )
                    } ${salesLine.item!!.objBaseUnitOfMeasure!!.code})"

                    // The total uses the campaign price, for example 3.0 × 4 gives 12.0.
                    textLinePrice.text =
                        AppHelper.formatPrice(line.price * salesLine.quantity)
                    // The unit price is written only when an item unit matches the campaign unit
                    // code, as the campaign price divided by that unit's quantityPer. Without a
                    // match, the text is not set here.
                    for (unitOfMeasure in salesLine.item!!.itemUnitOfMeasures) {

                        if (line.unitOfMeasureCode == unitOfMeasure.code)
                            textUnitPrice.text = "${
                                AppHelper.formatPrice(line.price / unitOfMeasure.quantityPer)
                            } (${salesLine.item!!.objBaseUnitOfMeasure!!.code})"

                    }


                }

            }
        }

    }


}

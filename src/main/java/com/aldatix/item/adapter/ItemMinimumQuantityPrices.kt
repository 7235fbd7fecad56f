/*
 * Lists an item's tiered prices from Realm results, one row per Prices entry, in the same row
 * layout as the deposit list. Each row shows the entry's minimum quantity, the unit code passed to
 * the constructor and the entry's price. Because that code comes from the constructor, every row
 * shows the same unit code.
 */
package com.aldatix.item.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.models.Prices
import com.aldatix.models.UnitOfMeasure
import com.aldatix.shared.utils.AppHelper
import io.realm.RealmResults

class ItemMinimumQuantityPrices(
    private val minimumQuantityPrices: RealmResults<Prices>,
    private val unitOfMeasure: UnitOfMeasure
) : RecyclerView.Adapter<ItemMinimumQuantityPrices.PriceViewHolder>() {

    override fun getItemCount(): Int {
        return minimumQuantityPrices.size
    }

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        val prices = minimumQuantityPrices[position]
        // Realm results can give null at an index, and such rows are not bound.
        if (prices != null) holder.bind(prices)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_item_detail_extra_lists, parent, false)
        return PriceViewHolder(view)
    }

    inner class PriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(prices: Prices) {
            val txtQuantity = itemView.findViewById<TextView>(R.id.txtQuantity)
            val tvName = itemView.findViewById<TextView>(R.id.tvName)
            val txtDescriptions = itemView.findViewById<TextView>(R.id.txtDescription)

            txtQuantity.text = AppHelper.formatQuantity(prices.minimumQuantity.toDouble())
            // The name column holds the constructor's unit code rather than anything from the
            // price entry.
            tvName.text = unitOfMeasure.code
            txtDescriptions.text = AppHelper.formatPrice(prices.price.toDouble())


        }
    }

}

/*
 * Shows a list of deposit references in a RecyclerView, one row per reference, using the shared
 * item detail row layout. onCreateViewHolder inflates a row. onBindViewHolder takes the reference
 * at the row's position and hands it to the holder, which writes the quantity, the item name and a
 * price. The list is held as passed, so later changes to it show only after the adapter is
 * notified.
 */
package com.aldatix.item.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.models.DepositReference
import com.aldatix.shared.utils.AppHelper

class ItemDepositAdapter(private val depositReferences: ArrayList<DepositReference>) :
    RecyclerView.Adapter<ItemDepositAdapter.DepositViewHolder>() {

    override fun getItemCount(): Int {
        return depositReferences.size
    }

    override fun onBindViewHolder(holder: DepositViewHolder, position: Int) {
        val reference = depositReferences[position]
        holder.bind(reference)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DepositViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_item_detail_extra_lists, parent, false)
        return DepositViewHolder(view)
    }

    inner class DepositViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(reference: DepositReference) {
            // The price column shows the deposit item's sales unit price, not the quantity times
            // that price.
            val item = reference.deopositItem
            val txtQuantity = itemView.findViewById<TextView>(R.id.txtQuantity)
            val tvName = itemView.findViewById<TextView>(R.id.tvName)
            val txtDescriptions = itemView.findViewById<TextView>(R.id.txtDescription)

            txtQuantity.text = AppHelper.formatQuantity(reference.quantity)
            tvName.text = item.name
            txtDescriptions.text = AppHelper.formatPrice(item.salesUnitOfMeasure.price)


        }
    }

}

/*
 * Shows one card per pre-order campaign line, with the line's item image, id, name and a new-item
 * tag. The constructor looks up each line's item in Realm once. Each bind then only fills views.
 * The items list stays index-aligned with lines, so a position picks a line and its item together.
 */
package com.aldatix.preordercampaigns.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.managers.ImageLoader
import com.aldatix.models.Item
import com.aldatix.models.PreOrderCampaignLine
import io.realm.Realm
import io.realm.RealmList

class ItemsAdapterWithNewDesign(
    val lines: RealmList<PreOrderCampaignLine>,
    realm : Realm
) : RecyclerView.Adapter<ItemsAdapterWithNewDesign.ItemViewHolder>() {

    /**
     * Filled in init with one entry per line, in the same order, so items[i] always belongs to
     * lines[i].
     */
    val items : RealmList<Item> = RealmList()
    init {
        lines.forEach { pcl ->
            val item = realm.where(Item::class.java).equalTo("id", pcl.itemId).findFirst()
            items.add(item)
        }
    }
    inner class ItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Item, line: PreOrderCampaignLine) {
            val itemImage = view.findViewById<AppCompatImageView>(R.id.imgItemImage)
            val itemId = view.findViewById<AppCompatTextView>(R.id.tvItemId)
            val itemName = view.findViewById<AppCompatTextView>(R.id.tvItemName)
            val campaignTag = view.findViewById<LinearLayout>(R.id.layoutCampaignTag)
            val newItemTag = view.findViewById<LinearLayout>(R.id.layoutNewItemTag)

            ImageLoader.loadImage(itemImage, item.visual)
            itemId.text = item.id
            itemName.text = item.name
            // Both branches set the visibility because a recycled holder still shows the previous
            // card's tag state.
            if(!item.isNew)
                newItemTag.visibility = View.GONE
            else
                newItemTag.visibility = View.VISIBLE

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Rows with a null line or an unresolved item are skipped, and the holder keeps whatever
        // it last displayed.
        val line = lines[position] ?: return
        val item = items[position]
        if (item != null) {
            holder.bind(item, line)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_product_quick_actions, parent, false)
        return ItemViewHolder(view)
    }
}

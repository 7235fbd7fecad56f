/*
 * Binds one card per campaign header. Each bind reloads the header by its number and keeps the
 * lines whose item exists, is not deleted and has a unit of measure matching the line's. It then
 * shows up to five of those items in a horizontal image row, with a "+N" counter for the rest.
 * layoutMode decides whether the card stretches to the parent's height or width, and a card with
 * no matching items is hidden. Tapping a card passes the header number to the caller's callback.
 */
package com.aldatix.preordercampaigns.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.models.Item
import com.aldatix.models.PreOrderCampaignHeader
import com.aldatix.models.PreOrderCampaignLine
import com.aldatix.shared.views.TranslatableTextView
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults

class PreOrderCampaignHeaderAdapter(
    private val context : Activity,
    private val realm : Realm,
    private val headerList: RealmResults<PreOrderCampaignHeader>,
    private val layoutMode: Int,
    private val onHeaderCardClickListener: (String) -> Unit?
) : RecyclerView.Adapter<PreOrderCampaignHeaderAdapter.HeaderViewHolder>() {
    inner class HeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val headerLayout : LinearLayout = view.findViewById(R.id.layoutHeaderCard)
        fun bind(header: PreOrderCampaignHeader) {
            val headerName = view.findViewById<AppCompatTextView>(R.id.tvCampaignHeaderName)
            val headerNo = view.findViewById<AppCompatTextView>(R.id.tvHeaderNo)
            val rvItems = view.findViewById<RecyclerView>(R.id.rvItemsImage)
            val itemTag = view.findViewById<TranslatableTextView>(R.id.tvItemTag)
            val itemCount = view.findViewById<AppCompatTextView>(R.id.tvItemCount)

            // Mode 1 stretches the card to the parent's height and mode 2 to its width; any other
            // value keeps the size from the inflated layout.
            val layoutParams = headerLayout.layoutParams
            when(layoutMode)
            {
                1 ->
                {
                    layoutParams?.height = LinearLayout.LayoutParams.MATCH_PARENT
                }

                2 ->{
                    layoutParams?.width = LinearLayout.LayoutParams.MATCH_PARENT
                }
            }

            headerLayout.layoutParams = layoutParams

            headerName.text = header.name
            headerNo.text = "#"+header.no

            // The header is fetched again by no, so header.no must be non-null or the !! throws;
            // this copy supplies the campaign lines.
            val fullHeader = realm.where(PreOrderCampaignHeader::class.java).equalTo("no", header.no!!).findFirst() as PreOrderCampaignHeader?

            val matchingLines = ArrayList<PreOrderCampaignLine>()
            fullHeader?.preOrderCampaignLines?.forEach { l ->
                val item = Item.getItemsQuery(realm, false).beginGroup().equalTo("id", l.itemId).and().equalTo("isDeleted", false).endGroup().findFirst() as Item?
                if (item != null)
                {
                    for (uom in item.itemUnitOfMeasures) {
                        // The comparison is case-sensitive, and the line is added once per
                        // matching unit, so two units with the same code add the line twice.
                        if(l.unitOfMeasureCode.equals(uom.code, false))
                            matchingLines.add(l)
                    }
                }
            }

            // The matching lines are resolved to items a second time; the size of this list, not
            // the line count, drives the counter and the card's visibility.
            val itemList : RealmList<Item> = RealmList()
            //search for items(to display images) and fill the list
            matchingLines.forEach { pcl ->
                val item = Item.getItemsQuery(realm, false).beginGroup().equalTo("isDeleted", false).and().equalTo("id", pcl.itemId).endGroup().findFirst() as Item?
                if (item != null) {
                    itemList.add(item)
                }
            }

            val adapter = ItemImageAdapter(itemList.take(5))
            rvItems.layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false)
            rvItems.adapter = adapter

            // For example, 8 items show five images and "+ 3"; exactly 5 items hide both the
            // counter and the tag.
            if (itemList.count() > 5)
            {
                val diff = itemList.count() - 5
                itemCount.text = "+ $diff"
                itemCount.visibility = View.VISIBLE
                itemTag.visibility = View.VISIBLE
            } else {
                //no item to display additional (+number)
                itemCount.visibility = View.GONE
                itemTag.visibility = View.GONE
            }
            // The card is hidden, not removed, so the header still counts in getItemCount and
            // keeps its position.
            if (itemList.count() == 0)
            {
                headerLayout.visibility = View.GONE
            } else {
                headerLayout.visibility = View.VISIBLE
            }

        }
    }
    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        val item = headerList[position] ?: return
        holder.bind(item)
        // The listener is set on every bind so that a recycled holder always reports the header it
        // currently shows.
        holder.headerLayout.setOnClickListener {
            onHeaderCardClickListener.invoke(item.no!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): HeaderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_campaign_header_card, parent, false)
        return HeaderViewHolder(view)
    }


    override fun getItemCount(): Int {
        return headerList.size
    }
}

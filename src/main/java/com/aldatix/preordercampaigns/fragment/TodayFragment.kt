/*
 * Builds a home screen with three horizontal lists: pre-order campaign headers, new items, and
 * discounted-item campaigns for the current customer. onCreateView binds the layout and wires
 * three "see all" texts to push the full-list fragments. It then fills each section. Each prepare
 * method queries Realm and either installs an adapter on its RecyclerView or sets that section's
 * LinearLayout to GONE when nothing was found. Tapping a header pushes PreOrderCampaignsFragment2
 * for that header number. Tapping a new item or a discounted campaign starts
 * NewItemDetailActivity.
 */
package com.aldatix.preordercampaigns.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldatix.base.BaseFragment
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.item.activity.NewItemDetailActivity
import com.aldatix.models.Campaign
import com.aldatix.models.Item
import com.aldatix.models.PreOrderCampaignHeader
import com.aldatix.preordercampaigns.adapter.CampaignAdapter
import com.aldatix.preordercampaigns.adapter.ItemAdapter
import com.aldatix.preordercampaigns.adapter.PreOrderCampaignHeaderAdapter
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.KotlinUtils
import app.databinding.HomeSectionsBinding
import io.realm.RealmList
import io.realm.RealmResults
import io.realm.Sort
import app.search.FavoritesFragment

class TodayFragment : BaseFragment() {

    private lateinit var binding: HomeSectionsBinding
    /**
     * An unmanaged RealmList reused across calls. prepareDiscountedItems clears it before
     * refilling, so repeated calls do not pile up campaigns.
     */
    private var discountedItems = RealmList<Campaign>()
    /**
     * Reused like discountedItems: prepareNewItems clears it before copying in the current query
     * results.
     */
    private val newItems: RealmList<Item> = RealmList()
    private var discountedItemsVisible = true
    private var newItemsVisible = true
    /**
     * After prepareCampaignHeaderList runs, holds every header sorted by sortOrder. It is null
     * before that.
     */
    private var campaignHeaders: RealmResults<PreOrderCampaignHeader>? = null
    private var campaignHeadersVisible = true

    private fun openPreOrderCampaigns(view: View) {
        // The !! throws if newInstance returns null.
        pushFragment(PreOrderCampaignsFragment.newInstance()!!)
    }

    private fun openDiscountedItems(view: View) {
        pushFragment(FavoritesFragment.newInstanceForDiscountedItems())
    }

    private fun openNewItems(view: View) {
        pushFragment(FavoritesFragment.newInstanceForNewItems())
    }

    private fun prepareCampaignHeaderList(view: View) {
        campaignHeaders = realm.where(PreOrderCampaignHeader::class.java)
            .sort("sortOrder", Sort.ASCENDING)
            .findAll()
        // Null or empty results hide the whole section rather than showing an empty list. The cast
        // is needed because the compiler cannot smart-cast a nullable var property.
        if (!campaignHeaders.isNullOrEmpty()) {
            campaignHeadersVisible = false
            // The callback receives the tapped header's number and pushes that campaign's line
            // list.
            val adapter = PreOrderCampaignHeaderAdapter(activity!!, realm, campaignHeaders as RealmResults<PreOrderCampaignHeader>, 1) { headerNo ->
                pushFragment(PreOrderCampaignsFragment2.newInstance(headerNo))
            }

            val rvPreOrderCampaignHeaders = view.findViewById<RecyclerView>(R.id.rvPreOrderCampaignHeaders)
            rvPreOrderCampaignHeaders.layoutManager = LinearLayoutManager(
                activity!!.applicationContext,
                LinearLayoutManager.HORIZONTAL,
                false,
            )
            rvPreOrderCampaignHeaders.adapter = adapter
        } else {
            view.findViewById<LinearLayout>(R.id.layoutPreOrderCampaigns).visibility = View.GONE
        }

    }

    private fun prepareDiscountedItems(view: View) {
        val currentCustomer = AppHelper.getCurrentCustomer()
        val currentCustomerId = currentCustomer?.id
        var campaigns: List<Campaign>? = null
        // With no current customer or an empty id, campaigns stays null. discountedItems then ends
        // empty, and the section is hidden.
        if (!currentCustomerId.isNullOrEmpty()) {
            campaigns = KotlinUtils.getCampaignsForCustomer(realm, currentCustomerId)
        }
        discountedItems.clear()

        if (campaigns != null) {
            // Only campaigns whose item resolves in Realm are kept. For example, three campaigns
            // where one item is missing give two rows.
            for (aCampaign in campaigns) {
                if (aCampaign.getItem(realm) != null) {
                    discountedItems.add(aCampaign)
                }
            }
        }
        if (discountedItems.isNotEmpty()) {
            discountedItemsVisible = false
            val adapter = CampaignAdapter(realm, true, discountedItems) { result ->
                val extraIntent = Intent(activity, NewItemDetailActivity::class.java)
                // The item id and unit code are converted with toString before they go into the
                // extras.
                extraIntent.putExtra("selectedItemId", result.itemId.toString())
                extraIntent.putExtra("unitOfMeasureCode", result.unitOfMeasureCode.toString())
                startActivity(extraIntent)
            }

            val rvDiscountedItems = view.findViewById<RecyclerView>(R.id.rvDiscountedItems)
            rvDiscountedItems.layoutManager = LinearLayoutManager(
                activity!!.applicationContext,
                LinearLayoutManager.HORIZONTAL,
                false,
            )
            rvDiscountedItems.adapter = adapter
        } else {
            view.findViewById<LinearLayout>(R.id.layoutDiscountedItems).visibility = View.GONE
        }
    }

    private fun prepareNewItems(view: View) {
        // Item.getItemsQuery gives the base query. This adds the new-only and not-deleted filters
        // and orders by sortOrder.
        val items = Item.getItemsQuery(realm, false)
            .equalTo("isNew", true)
            .and()
            .equalTo("isDeleted", false)
            .sort("sortOrder", Sort.ASCENDING)
            .findAll()
        val size = items.size
        newItems.clear()
        // Copies the results by index into the cleared newItems list, so ItemAdapter receives a
        // RealmList.
        for (i in 0 until size) {
            newItems.add(items[i])
        }
        if (newItems.isNotEmpty()) {
            newItemsVisible = false
            // The click callback receives the item id and unit code and forwards both as extras.
            val adapter = ItemAdapter(newItems) { id, unitOfMeasureCode ->
                val intent = Intent(activity, NewItemDetailActivity::class.java)
                intent.putExtra("selectedItemId", id)
                intent.putExtra("unitOfMeasureCode", unitOfMeasureCode)
                startActivity(intent)
            }

            val rvNewItems = view.findViewById<RecyclerView>(R.id.rvNewItems)
            rvNewItems.layoutManager = LinearLayoutManager(
                activity!!.applicationContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            rvNewItems.adapter = adapter

        } else {
            view.findViewById<LinearLayout>(R.id.layoutNewItems).visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_today, container, false)
        binding = HomeSectionsBinding.bind(view)

        // Each "see all" text pushes the matching full-list fragment onto the stack.
        binding.seeAllPreOrderCampaignText.setOnClickListener {
            openPreOrderCampaigns(it)
        }
        binding.seeAllDiscountedItemsText.setOnClickListener {
            openDiscountedItems(it)
        }
        binding.seeAllNewItemsText.setOnClickListener {
            openNewItems(it)
        }
        // The sections are filled in this order each time the view is created. Each one looks up
        // its RecyclerView or container in the inflated view.
        prepareCampaignHeaderList(view)
        prepareNewItems(view)
        prepareDiscountedItems(view)
        return view;
    }

    override val fragmentTag: String get() {
        return "TodayFragment"
    }

    override fun onInterceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onReceivedBasketUpdated() {
    }

    companion object Factory {
        /**
         * Supplies an empty argument Bundle, since this fragment reads no arguments.
         */
        fun createInstance(): TodayFragment {
            return TodayFragment().apply {
                arguments = Bundle()
            }
        }
    }

}

/*
 * Shows the lines of one pre-order campaign as a vertical list whose rows open the item detail
 * screen. The campaign is picked by a header number passed in the fragment arguments. The factory
 * stores that number and a translated title in the arguments. onCreateView reads the number into
 * headerNo and builds the list, and onResume builds it again using the kept root view. Each build
 * runs fresh Realm queries on the fragment's realm and sets a new adapter on the RecyclerView.
 */
package com.aldatix.preordercampaigns.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldatix.base.BaseFragment
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.item.activity.NewItemDetailActivity
import com.aldatix.managers.TranslationManager
import com.aldatix.models.Item
import com.aldatix.models.PreOrderCampaignLine
import com.aldatix.preordercampaigns.adapter.PreOrderCampaignLinesAdapter
import io.realm.Sort

class PreOrderCampaignsFragment2 : BaseFragment() {

    /**
     * Kept so that onResume can rebuild the same campaign's list without reading the arguments
     * again.
     */
    private var headerNo: String = ""
    /**
     * Null until onCreateView runs, and onResume skips the reload while it is null.
     */
    private var rootView: View? = null

    /**
     * Lines come back ordered by sortOrder, and newList keeps that order. A line is kept only if
     * its item exists, is neither deleted nor hidden, and has a unit whose code equals the line's
     * unitOfMeasureCode. It is appended once for each matching unit. For example, an item with
     * units PCS and BOX keeps a PCS line once and drops a KG line.
     */
    private fun loadLines(view: View, headerNo: String) {
        val preOrderCampaignLines = realm.where(PreOrderCampaignLine::class.java)
            .equalTo("headerNo", headerNo)
            .sort("sortOrder", Sort.ASCENDING)
            .findAll()

        val newList: ArrayList<PreOrderCampaignLine> = arrayListOf()
        for (aLine in preOrderCampaignLines) {
            val item = realm.where(Item::class.java)
                .equalTo("id", aLine.itemId)
                .and()
                    .equalTo("isDeleted", false)
                    .and()
                    .equalTo("isHidden", false)
                    .findFirst()
                if (item != null) {
                    val unitOfMeasures = item.itemUnitOfMeasures
                    for (aUnit in unitOfMeasures) {
                        if (aLine.unitOfMeasureCode.equals(aUnit.code)) {
                            newList.add(aLine)
                        }
                    }
                }

        }
        // A row click opens NewItemDetailActivity with the item id and the campaign's header and
        // line numbers as extras. activity!! throws if the fragment is not attached.
        val adapter = PreOrderCampaignLinesAdapter(newList, realm, activity!!) { line ->
            val intent = Intent(activity, NewItemDetailActivity::class.java)
            intent.putExtra("selectedItemId", line.itemId)
            intent.putExtra("HeaderNo", line.headerNo)
            intent.putExtra("LineNo", line.lineNo)
            startActivity(intent)
        }

        val rvPreOrderCampaigns = view.findViewById<RecyclerView>(R.id.rvPreOrderCampaigns)
        rvPreOrderCampaigns.layoutManager =
            LinearLayoutManager(activity!!.applicationContext)
        rvPreOrderCampaigns.adapter = adapter

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_preordercampaigns, container, false)
        rootView = view


        val arguments = arguments
        if (arguments != null) {
            this.headerNo = arguments.getString("headerNo", "")
            // Builds the list straight away, and onResume builds it again once the fragment
            // becomes active.
            loadLines(view, headerNo)
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds from fresh queries on every resume, such as after coming back from the item
        // detail screen.
        rootView?.let { loadLines(it, headerNo) }
    }

    override val fragmentTag: String get() {
        return "PreOrderCampaignsFragment"
    }

    override fun onInterceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onReceivedBasketUpdated() {
    }

    companion object Factory {
        /**
         * Use this instead of the constructor, because onCreateView loads lines only when
         * arguments are present. The translated title goes under kFragmentTitle, and this class
         * never reads that value.
         */
        fun newInstance(campaignHeaderNo: String): PreOrderCampaignsFragment2 {
            return PreOrderCampaignsFragment2().apply {
                arguments = Bundle().apply {
                    putString("headerNo", campaignHeaderNo)
                    putString(
                        "kFragmentTitle",
                        TranslationManager.translate("PreorderCampaigns")
                    )
                }
            }
        }
    }

}

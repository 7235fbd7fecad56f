/*
 * Lists every pre-order campaign header stored in Realm as full-width cards. Tapping a card opens
 * that campaign in a second fragment pushed on top of this one. The list and its adapter are built
 * once, each time the view is created.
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
import com.aldatix.managers.TranslationManager
import com.aldatix.models.PreOrderCampaignHeader
import com.aldatix.preordercampaigns.adapter.PreOrderCampaignHeaderAdapter

class PreOrderCampaignsFragment : BaseFragment()
{
    override val fragmentTag: String ="PreOrderCampaignsFragment"
    /**
     * Basket updates and activity results have no effect on this screen.
     */
    override fun onReceivedBasketUpdated() {
    }

    override fun onInterceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_preordercampaigns, container, false)
        setupCampaignList(rootView)
        return rootView
    }

    private fun setupCampaignList(rootView: View) {
        // No filter or sort is applied, so cards appear in the order Realm returns the headers.
        val headerList = realm.where(PreOrderCampaignHeader::class.java).findAll()
        // Layout mode 2 makes each card match the list's width. The lambda receives the header
        // number, and nothing is pushed if newInstance returns null.
        val adapter =
            PreOrderCampaignHeaderAdapter(activity!!, realm, headerList, 2) {
                // The tapped campaign opens in its own screen.
                PreOrderCampaignsFragment2.newInstance(it)?.let { fragment ->
                    pushFragment(fragment)
                }
            }

        val rvCampaigns = rootView.findViewById<RecyclerView>(R.id.rvPreOrderCampaigns)
        rvCampaigns.layoutManager = LinearLayoutManager(activity!!.applicationContext)
        rvCampaigns.adapter = adapter
    }

    companion object {
        fun newInstance(): PreOrderCampaignsFragment
        {
            val f = PreOrderCampaignsFragment()
            // The title is translated once, when the fragment is created, and stored in its
            // arguments under kFragmentTitle.
            f.arguments = Bundle().apply {
                putString("kFragmentTitle", TranslationManager.translate("PreorderCampaigns"))
            }
            return f
        }
    }
}

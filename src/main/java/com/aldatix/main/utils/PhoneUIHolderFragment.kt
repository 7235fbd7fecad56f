/*
 * Simulates the tablet's side-by-side layout on phones by showing several fragments as pages of a
 * ViewPager, with a TabLayout when there is more than one. onAttach requires MainActivity as the
 * FragmentFetcher. onActivityCreated asks the fetcher for the pages, plus restored ones when state
 * is being restored, and gives the list to an adapter on the child FragmentManager. A single page
 * hides the tabs and takes over its title. Activity results are passed to each page.
 */
package com.aldatix.main.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.aldatix.base.BaseFragment
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.main.activity.MainActivity
import com.aldatix.shared.utils.AppHelper
import com.google.android.material.tabs.TabLayout

/**
 * A class that provide simulation for tablet ui, to show more than one fragment in the same view controller
 * not allowed on phones, Required on Phone only
 */
class PhoneUIHolderFragment : BaseFragment() {
    /**
     * The fixed tag lets FragmentRouter find the holder with findFragmentByTag(Tag) and match it
     * in checkFragmentAlive.
     */
    override val fragmentTag: String
        get() = Tag
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    /**
     * Set in onAttach to the hosting MainActivity; any other host context makes onAttach throw.
     */
    var fetcherCallback: FragmentFetcher? = null
    var childFragmentList: ArrayList<BaseFragment> = ArrayList()

    companion object {
        const val Tag = "PhoneUIHolderFragment"
        // A null title is stored as an empty string under kFragmentTitle.
        fun create(title: String?): PhoneUIHolderFragment {
            return PhoneUIHolderFragment().apply {
                arguments = Bundle().apply {
                    putString("kFragmentTitle", title ?: "")
                }
            }
        }

        @JvmStatic
        fun newInstance(title: String?): PhoneUIHolderFragment {
            return create(title)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_holder_mobile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
    }

    /**
     * Runs after onViewCreated, so tabLayout and viewPager are already bound. The page list is
     * rebuilt from the fetcher on every call, so pages from an earlier call are dropped.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        childFragmentList.clear()
        fetcherCallback?.let { fetcher ->
            childFragmentList.addAll(fetcher.getFragments2())

            // Only when restoring state on a phone; restored pages are added after the fetcher's
            // fresh list.
            if (savedInstanceState != null && !AppHelper.isTablet()) {
                childFragmentList.addAll(fetcher.getRestoredFragments2())
            }
        }

        when {
            // With an empty list neither branch runs: the tabs keep the layout's visibility and
            // the pager gets an adapter with zero pages.
            childFragmentList.size == 1 -> {
                tabLayout.visibility = View.GONE
                title = childFragmentList.first().title
            }
            childFragmentList.size > 1 -> {
                tabLayout.visibility = View.VISIBLE
                tabLayout.setupWithViewPager(viewPager)
            }
        }
        // The pages belong to this fragment's child manager, which FragmentRouter searches later.
        // Only the page on screen is resumed.
        viewPager.adapter = ChildFragmentPagerAdapter(childFragmentList, childFragmentManager)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            fetcherCallback = context
            return
        }
        throw RuntimeException("Fragment router could not be found on context. Missing implementation!!!")
    }

    override fun onReceivedBasketUpdated() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Every page gets the result, so each must ignore request codes it did not start.
     */
    override fun onInterceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        childFragmentList.forEach {
            it.onInterceptActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Serves the given list by index and takes each tab's title from the fragment's title.
     */
    class ChildFragmentPagerAdapter(
        private val fragments: List<BaseFragment>,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = fragments.size
        override fun getItem(position: Int): Fragment = fragments[position]
        override fun getPageTitle(position: Int): CharSequence? {
            return fragments.get(position).title
        }
    }

    /**
     * getFragments2 supplies the pages; getRestoredFragments2 supplies extra pages added only on a
     * phone state restore.
     */
    interface FragmentFetcher {
        fun getFragments2(): MutableList<BaseFragment>
        fun getRestoredFragments2(): MutableList<BaseFragment>
    }
}

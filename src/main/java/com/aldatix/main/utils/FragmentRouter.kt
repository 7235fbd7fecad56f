/*
 * Places the app's screens into MainActivity's frames through its support FragmentManager,
 * choosing the layout from AppHelper.isTablet(). On tablets the present methods put a left
 * fragment and an optional right fragment straight into their frames. On phones the same pair is
 * kept in phoneUIHolderFragments and a single PhoneUIHolderFragment is shown full-frame, which
 * then gets its pages from the activity. Main screens replace a frame after clearing the back
 * stack named after the frame's side. pushFragment adds to that named stack, so onBackPressed and
 * popToRoot can unwind it.
 */
package com.aldatix.main.utils

import android.content.ContextWrapper
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.aldatix.base.BaseFragment
import com.aldatix.invoice.InvoicesFragment
import com.aldatix.main.activity.MainActivity
import com.aldatix.managers.translate
import com.aldatix.order.ParkedOrdersFragment
import com.aldatix.payment.fragment.CompletedPaymentsFragment
import com.aldatix.payment.fragment.CreatePaymentFragment
import com.aldatix.preordercampaigns.fragment.PreOrderCampaignsFragment
import com.aldatix.preordercampaigns.fragment.TodayFragment
import com.aldatix.shared.utils.AppHelper
import app.basket.ui.BasketFragment
import app.campaigns.CampaignsFragment
import app.categories.CategoriesFragment
import app.search.FavoritesFragment
import app.search.PurchasedItemsFragment
import app.search.SearchFragment
import app.orders.SentOrdersFragment

/**
 * The FragmentRouter presents all fragments. This class differentiates between tablet and phone and
 * ensures all fragments are laid out accordingly.
 */
class FragmentRouter(val activity: MainActivity) : ContextWrapper(activity) {
    /**
     * Lookups here only see fragments of the activity manager, so children inside the phone holder
     * are reached only by the explicit searches in findFragmentByTag and getRestoredFragments.
     */
    private val fragmentManager: FragmentManager = activity.supportFragmentManager
    @Volatile
    var callback: FragmentRouterCallback? = null
    /**
     * Used on phones only, and cleared on every phone presentation, so it holds at most the two
     * fragments of the latest prepareToShowFragments call.
     */
    val phoneUIHolderFragments: ArrayList<BaseFragment> = ArrayList()

    /**
     * Shows a left/right pair as main fragments. On a tablet with popTop, both named back stacks
     * are popped and only the left fragment is shown, in the full frame, so rightFragment is
     * ignored. On phones popTop has no effect and title only goes to the holder.
     */
    private fun prepareToShowFragments(
        title: String?,
        leftFragment: BaseFragment?,
        rightFragment: BaseFragment?,
        popTop: Boolean = false
    ) {
        if (AppHelper.isTablet()) {
            if (!popTop) {
                leftFragment?.let { presentFragment(it, FramePosition.Left, true) }
                rightFragment?.let { presentFragment(it, FramePosition.Right, true) }
            } else {
                popToRoot()
                leftFragment?.let { presentFragment(it, FramePosition.Full, true) }
            }
        } else {
            phoneUIHolderFragments.clear()
            leftFragment?.let {
                // Each fragment is flagged before it is listed for the holder that is created
                // below.
                it.embeddedInPhoneUIHolder = true
                phoneUIHolderFragments.add(it)
            }
            rightFragment?.let {
                it.embeddedInPhoneUIHolder = true
                phoneUIHolderFragments.add(it)
            }
            presentFragment(
                PhoneUIHolderFragment.create(title),
                FramePosition.Full,
                true
            )
        }
    }

    /**
     * A main fragment first pops the stack named position.side inclusively, then replaces the
     * frame without recording it. A pushed fragment replaces the frame and is recorded under that
     * same name, which is what the inclusive pop later removes.
     */
    private fun presentFragment(
        toViewController: BaseFragment,
        position: FramePosition,
        mainFragment: Boolean
    ) {
        callback?.onBeforePresent()
        // Example: calling presentCategories twice on a tablet finds both fragments alive and
        // returns here each time, so the screen stays as it is. A pushed fragment is blocked only
        // if it is a basket or search, so other pushed fragments can stack up even when one with
        // the same tag exists.
        if (checkFragmentAlive(toViewController, mainFragment)) {
            if (mainFragment) return
            // if some main fragment should affect extra view like (search, basket...) do not allow to be presented twice
            if (toViewController is BasketFragment) return
            if (toViewController is SearchFragment) return
        }

        // Only written when the fragment already has an arguments bundle; a fragment created
        // without one gets no position.
        toViewController.arguments?.putSerializable("kFragmentPosition", position)

        if (mainFragment) {
            fragmentManager.popBackStack(position.side, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            fragmentManager.beginTransaction()
                .replace(position.frameId, toViewController, toViewController.fragmentTag).commit()
        } else {
            fragmentManager.beginTransaction()
                .replace(position.frameId, toViewController, toViewController.fragmentTag)
                .addToBackStack(position.side).commit()
        }
    }

    @Nullable
    @Suppress("UNCHECKED_CAST")
    fun <T : BaseFragment> findFragmentByTag(tag: String): T? {
        // T is erased to BaseFragment, so this safe cast only drops non-BaseFragment results.
        val fragment: T? = fragmentManager.findFragmentByTag(tag) as? T
        if (AppHelper.isTablet()) {
            return fragment
        }

        /**
         * On Mobile we need to check if the fragment is placed inside holder or not
         */
        if (fragment == null) {
            // On phones a fragment shown inside the holder lives in the holder's child manager,
            // where the activity manager cannot find it by tag. The children are matched by their
            // fragmentTag property instead.
            val holder: Fragment? =
                fragmentManager.findFragmentByTag(PhoneUIHolderFragment.Tag)
            (holder as? PhoneUIHolderFragment)?.let { phoneUIHolder ->
                phoneUIHolder.childFragmentManager.fragments.forEach {
                    val f = (it as? T)
                    if (f?.fragmentTag?.equals(tag) == true) {
                        return f
                    }
                }
            }
        }
        return fragment
    }

    /**
     * True when a fragment with the same fragmentTag is already there. Tablets, and non-main
     * fragments on phones, are checked against the activity manager's fragments. Main fragments on
     * phones are checked against phoneUIHolderFragments.
     */
    fun checkFragmentAlive(
        fragmentToBeInstantiate: BaseFragment,
        isMain: Boolean
    ): Boolean {
        if (AppHelper.isTablet()) {
            getFragments().forEach {
                if (it.fragmentTag.contentEquals(fragmentToBeInstantiate.fragmentTag)) {
                    return true
                }
            }
        } else {
            // Check if fragment is main fragment like (Campaigns, Customers, Invoices...)
            if (!isMain) {
                getFragments().forEach {
                    if (it.fragmentTag.contentEquals(fragmentToBeInstantiate.fragmentTag)) {
                        return true
                    }
                }
            } else {
                phoneUIHolderFragments.forEach { f ->
                    if (f.fragmentTag.contentEquals(fragmentToBeInstantiate.fragmentTag)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Pops one entry from the activity manager only; false means the stack was empty and nothing
     * was popped.
     */
    fun onBackPressed(): Boolean {
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return true
        }
        return false
    }

    /**
     * Pops the top entry of the whole stack, whatever position is passed.
     */
    fun popFragment(position: FramePosition) {
        fragmentManager.popBackStack()
    }

    /**
     * Removes every entry recorded under the left and the right side names, back to the state
     * before the first push to each side.
     */
    fun popToRoot() {
        fragmentManager.popBackStack(
            FramePosition.Left.side,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        fragmentManager.popBackStack(
            FramePosition.Right.side,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    /**
     * Returns only the BaseFragment instances held directly by the activity manager; children of
     * the phone holder are not included.
     */
    fun getFragments(): List<BaseFragment> {
        val fragments = ArrayList<BaseFragment>()
        fragments.addAll(fragmentManager.fragments.mapNotNull {
            if (it is BaseFragment) {
                return@mapNotNull it
            }
            return@mapNotNull null
        })
        return fragments
    }

    /**
     * Collects the BaseFragment children of every PhoneUIHolderFragment held by the activity
     * manager.
     */
    fun getRestoredFragments(): List<BaseFragment> {
        val fragments = ArrayList<BaseFragment>()
        fragmentManager.fragments.forEach {
            (it as? PhoneUIHolderFragment)?.childFragmentManager?.fragments?.forEach { f ->
                (f as? BaseFragment)?.let { baseFragment ->
                    fragments.add(baseFragment)
                }
            }
        }
        return fragments
    }

    fun pushFragment(position: FramePosition, fragment: BaseFragment) {
        presentFragment(fragment, position, false)
    }

    /**
     * Basket related function
     */
    fun presentBasket(addToBackStack: Boolean) {
        // With addToBackStack the basket is pushed over the current screen: into the right frame
        // on tablets, the full frame on phones. Otherwise it becomes a main screen, next to
        // categories on tablets or alone in the holder on phones.
        if (addToBackStack) {
            val position =
                if (AppHelper.isTablet()) FramePosition.Right else FramePosition.Full
            val basketFragment = BasketFragment.newInstance()
            pushFragment(position, basketFragment)
        } else {
            val categories: BaseFragment? =
                if (AppHelper.isTablet()) CategoriesFragment.create(true, null) else null
            val basketFragments = BasketFragment.newInstance()
            prepareToShowFragments(null, categories, basketFragments)
        }
    }

    /**
     * Campaigns and pages related functions
     */

    fun presentCampaigns() {
        // in case new design enabled the campaigns should not be displayed
        if (!AppHelper.getAppSetting().newDesignEnabled) {
            // The only caller that passes popTop, so on tablets campaigns clear both side stacks
            // and fill the full frame.
            prepareToShowFragments(
                translate("Campaigns"),
                CampaignsFragment.create(),
                null,
                true
            )
        } else {
            // presentToday checks the same setting again, which this branch already guarantees to
            // be true.
            presentToday()
        }
    }

    /**
     * The title is passed without translate, unlike the invoices, orders and payments titles.
     */
    fun presentPreOrderCampaignFragment() {
        prepareToShowFragments(
            "Campaigns",
            leftFragment = PreOrderCampaignsFragment.newInstance(),
            rightFragment = null,
        )
    }

    // for new design (today)
    private fun presentToday() {
        if (AppHelper.getAppSetting().newDesignEnabled) {
            prepareToShowFragments(
                "TODAY",
                leftFragment = TodayFragment.createInstance(),
                rightFragment = null,
            )
        }
    }

    /**
     * Tablets pair categories with a basket on the right. Phones show categories alone, so the
     * holder gets one child and hides its tabs.
     */
    fun presentCategories() {
        val basket: BaseFragment? =
            if (AppHelper.isTablet()) BasketFragment.newInstance() else null
        prepareToShowFragments(null, CategoriesFragment.create(true, null), basket)
    }

    fun presentFavorites() {
        val basket: BaseFragment? =
            if (AppHelper.isTablet()) BasketFragment.newInstance() else null
        prepareToShowFragments(null, FavoritesFragment.newInstance(), basket)
    }

    /**
     * The open and closed lists sit side by side on tablets and become two tabs in the holder on
     * phones.
     */
    fun presentInvoices() {
        val openInvoices: InvoicesFragment =
            InvoicesFragment.newInstance(InvoicesFragment.Type.Open)
        val closeInvoices: InvoicesFragment =
            InvoicesFragment.newInstance(InvoicesFragment.Type.Closed)

        prepareToShowFragments(
            translate("Invoices"),
            openInvoices,
            closeInvoices,
        )
    }

    fun presentOrders() {
        prepareToShowFragments(
            translate("Orders"),
            SentOrdersFragment.newInstance(),
            ParkedOrdersFragment.newInstance()
        )
    }

    fun presentPayments() {

        prepareToShowFragments(
            translate("Payments"),
            CreatePaymentFragment.newInstance(),
            CompletedPaymentsFragment.newInstance()
        )
    }

    fun presentPurchasedItems() {
        val basket: BaseFragment? =
            if (AppHelper.isTablet()) BasketFragment.newInstance() else null
        prepareToShowFragments(null, PurchasedItemsFragment.newInstance(), basket)
    }

    fun presentSearch() {
        // Tablets show search next to the basket; phones push search alone on the left frame.
        if (AppHelper.isTablet()) {
            val basket: BaseFragment? = BasketFragment.newInstance()
            prepareToShowFragments(null, SearchFragment.newInstance(), basket)
        } else {
            val search = SearchFragment.newInstance()
            // Pushed rather than shown as a main fragment, so it is recorded under the Left stack
            // name. presentFragment refuses a second SearchFragment while one is already in the
            // activity manager.
            pushFragment(FramePosition.Left, search)
        }
    }

    /**
     * onBeforePresent runs at the start of every presentFragment call, even when that call then
     * returns early because the fragment is already alive.
     */
    interface FragmentRouterCallback {
        fun onBeforePresent()
    }
}

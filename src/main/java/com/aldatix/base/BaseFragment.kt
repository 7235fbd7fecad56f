/*
 * Forms the common base for screens hosted in the main activity. It keeps the screen title and a
 * frame position in the fragment arguments, wires the app bar title and back button, and sends
 * push and pop requests to the activity's fragment router for that frame. Host hooks follow the
 * lifecycle: onAttach gets a Realm instance and adopts the context as callback if it implements
 * FragmentCallback. onActivityCreated takes the dialog manager and error listener from the hosting
 * BaseActivity, and onResume and onPause register and unregister a basket-update receiver.
 * Subclasses supply the tag, the activity-result hook and the reaction to basket changes.
 */
package com.aldatix.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.volley.Response
import com.aldatix.EdafApplication
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.main.activity.MainActivity
import com.aldatix.main.utils.AnalyticsTracker
import com.aldatix.main.utils.FramePosition
import com.aldatix.main.utils.FragmentRouter
import com.aldatix.main.utils.PhoneUIHolderFragment
import com.aldatix.managers.ApiRequest
import com.aldatix.managers.BasketManager
import com.aldatix.managers.DialogManager
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.views.EdafAppBar
import io.realm.Realm

abstract class BaseFragment : Fragment() {

    companion object {
        const val Tag = "BaseFragment"
        const val kFragmentTitle = "kFragmentTitle"
        const val kBackButtonEnabled = "kBackButtonEnabled"
        const val kFragmentPosition = "kFragmentPosition"
    }

    /**
     * The arguments bundle holds the title. The setter writes it there and into the title view,
     * and the getter reads it back from the bundle, so the title travels with the arguments.
     */
    var title: String? = null
        get() = arguments?.getString(kFragmentTitle)
        set(value) {
            field = value
            arguments?.putString(kFragmentTitle, value)
            titleTextView?.text = value
        }

    /**
     * Non-null only between onResume and onPause; onPause clears it, so the next onResume
     * registers a fresh receiver.
     */
    protected var basketBroadcastReceiver: BroadcastReceiver? = null
    lateinit var realm: Realm
    protected lateinit var dialogManager: DialogManager
    protected lateinit var conSessionErrorListener: Response.ErrorListener
    protected var apiRequest = ApiRequest()

    var callback: FragmentCallback? = null
    /**
     * When true, onActivityCreated leaves the app bar title untouched.
     */
    var embeddedInPhoneUIHolder: Boolean = false
    private var titleTextView: AppCompatTextView? = null
    private var backButton: AppCompatImageView? = null
    /**
     * Set to the runtime class name in onViewCreated and used as the analytics page name; empty
     * before that.
     */
    protected var pageName = ""

    interface FragmentCallback {
        fun onFragmentViewCreated(fragment: BaseFragment)
        fun onFragmentActivityCreated(fragment: BaseFragment)
        fun onFragmentDestroyed()
    }

    /**
     * A missing key gives false, and a null bundle falls back to false, so a fragment not marked
     * by pushFragment gets no back button.
     */
    private val isBackButtonEnabled: Boolean
        get() =  arguments?.getBoolean(kBackButtonEnabled) ?: false

    private fun createBasketReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onReceivedBasketUpdated()
            }
        }
    }

    /**
     * Caches the title view and back button of this fragment's app bar. The back button is shown
     * and wired to popFragment only on tablets with the back flag set; onDestroyView hides it
     * again.
     */
    private fun initAppBar() {
        appBar?.let {
            titleTextView = it.appBarTitleView
            backButton = it.backButton
            if (isBackButtonEnabled && AppHelper.isTablet()) {
                backButton?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener { view -> onBackButtonClicked(view) }
                }
            }
        }
    }

    private fun onBackButtonClicked(view: View) {
        popFragment()
    }

    val activityFragmentRouter: FragmentRouter?
        get() {
            val activity = activity
            return if (activity is MainActivity) activity.fragmentRouter else null
        }

    /**
     * Phones share one main bar. On tablets a position whose frameId is the right frame gets the
     * right bar, and anything else, including no position, gets the left bar. The result is null
     * when the host is not MainActivity.
     */
    val appBar: EdafAppBar?
        get() = if (!AppHelper.isTablet())
            (activity as? MainActivity)?.mainAppBar
        else {
            val framePosition = fragmentPosition
            if (framePosition?.frameId == R.id.rightFrame)
                (activity as? MainActivity)?.rightAppBar
            else
                (activity as? MainActivity)?.leftAppBar
        }

    /**
     * A fragment nested in a PhoneUIHolderFragment reads the holder's arguments instead of its
     * own. An absent key yields null through the nullable cast.
     */
    val fragmentPosition: FramePosition?
        get() {
            val args = if (parentFragment is PhoneUIHolderFragment)
                parentFragment?.arguments
            else
                arguments

            return args?.get(kFragmentPosition) as FramePosition?
        }

    /**
     * initAppBar must run before the title assignment below, or the setter finds no title view to
     * update.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initAppBar()
        // Only set title from arguments if this fragment was NOT embedded in a PhoneUIHolderFragment
        if (!embeddedInPhoneUIHolder)
            title = arguments?.getString(kFragmentTitle)
        // The host must be a BaseActivity; any other host makes these casts throw
        // ClassCastException.
        dialogManager = (context as BaseActivity).dialogManager
        conSessionErrorListener = (context as BaseActivity).conSessionErrorListener
        callback?.onFragmentActivityCreated(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        realm = EdafApplication.getRealm()
        // A context that implements FragmentCallback replaces the callback; otherwise a callback
        // assigned from outside stays in place.
        if (context is FragmentCallback) {
            callback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The app bar belongs to the activity, so teardown shows it again and hides its back button
     * for the next fragment in that frame.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        appBar?.visibility = View.VISIBLE
        appBar?.backButton?.visibility = View.GONE
        callback?.onFragmentDestroyed()
    }

    override fun onPause() {
        super.onPause()
        basketBroadcastReceiver?.let {
            context?.unregisterReceiver(it)
            basketBroadcastReceiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (basketBroadcastReceiver == null) {
            basketBroadcastReceiver = createBasketReceiver()
            // The filter matches only the basket update intent's action, and every matching
            // broadcast ends in onReceivedBasketUpdated.
            requireContext().registerReceiver(basketBroadcastReceiver, IntentFilter(BasketManager.getUpdateBasketIntent().action), Context.RECEIVER_EXPORTED)
        }
        AnalyticsTracker.logLifecycle(AnalyticsTracker.LifecycleEvent.didAppear, javaClass.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.onFragmentViewCreated(this)
        pageName = javaClass.simpleName
        AnalyticsTracker.logLifecycle(AnalyticsTracker.LifecycleEvent.didLoad, pageName)
    }

    abstract fun onInterceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    abstract fun onReceivedBasketUpdated()
    abstract val fragmentTag: String

    /**
     * Does nothing when there is no frame position, the host is not MainActivity, or the activity
     * is finishing; otherwise it asks the router to pop from this fragment's frame.
     */
    protected fun popFragment() {
        val position = fragmentPosition ?: return
        if (activity is MainActivity) {
            val mainActivity = activity as MainActivity?
            if (mainActivity?.isFinishing == false) mainActivity.fragmentRouter.popFragment(position)
        }
    }

    /**
     * Ignored unless the activity is a BarcodeScanActivity.
     */
    protected fun presentBarcodeScannerForShowroom() {
        (activity as? BarcodeScanActivity)?.presentBarcodeScannerForShowroom()
    }

    /**
     * Opens the new fragment in this fragment's own frame and flags it to show a back button. If
     * the fragment has no arguments bundle, the flag is not stored and no back button appears.
     */
    protected fun pushFragment(fragment: BaseFragment) {
        val position = fragmentPosition ?: return
        if (activity is MainActivity) {
            val mainActivity = activity as MainActivity?
            if (mainActivity?.isFinishing == false) {
                fragment.arguments?.putBoolean(kBackButtonEnabled, true)
                mainActivity.fragmentRouter.pushFragment(position, fragment)
            }
        }
    }
}

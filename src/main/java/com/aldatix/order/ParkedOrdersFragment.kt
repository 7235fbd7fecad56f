/*
 * Lists the parked sales orders of the current user and lets one be continued as the active
 * basket. The list is refetched on start and on every basket update. Salespeople see all their
 * parked orders, and before each refresh the orders of deleted customers are removed from Realm.
 * Other users see only the orders of the current customer. Continuing an order first checks the
 * customer, may ask for confirmation when that customer is blocked, and then either opens the
 * basket or switches customers.
 */
package com.aldatix.order

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.aldatix.base.BaseFragment
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.main.activity.CustomerSelectionActivity
import com.aldatix.managers.BasketManager
import com.aldatix.managers.TranslationManager
import com.aldatix.models.Customer
import com.aldatix.models.SalesHeader
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.KotlinUtils
import com.aldatix.shared.views.HeaderFilterLayout

class ParkedOrdersFragment : BaseFragment(), ParkedOrdersAdapter.OnChangeParkStateListener {
    lateinit var listHeaderLayout: HeaderFilterLayout
    lateinit var listView: ListView
    lateinit var adapter: ParkedOrdersAdapter

    override val fragmentTag: String
        get() {
            return Tag
        }

    override fun onInterceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_orders_parked, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listHeaderLayout = view.findViewById<HeaderFilterLayout>(R.id.listHeaderLayout)
        // The header only shows the order count set in reloadData, so its action button is hidden.
        listHeaderLayout.actionButton.visibility = View.GONE
        listView = view.findViewById<ListView>(R.id.listView)
        // The adapter is lateinit and reloadData in onStart uses it, so it has to be built here,
        // once the views are found.
        prepareListView()
    }

    override fun onStart() {
        super.onStart()
        // Refetching on every start keeps the list in step with orders that were parked or
        // continued elsewhere.
        reloadData()
    }

    override fun onReceivedBasketUpdated() {
        reloadData()
    }

    override fun onClickChangeParkState(header: SalesHeader?) {
        if (header == null) {
            return
        }
        val customer = Customer.getCustomer(realm, header.customerId)
        // A customer that is missing from Realm or marked deleted cannot have its order continued,
        // so only a message is shown.
        if (customer == null || customer.isDeleted) {
            dialogManager.showMessage(TranslationManager.translate("CustomerInactive"))
            return
        }
        // The block warning applies only when the order belongs to the currently selected
        // customer. If that customer's id is null, the safe call yields null, which is not true,
        // and the order goes straight to validation.
        if (AppHelper.getCurrentCustomer()?.id?.contentEquals(header.customerId ?: "") == true) {
            var message: String? = null
            // A blockStatus of 1 warns about shipping and 2 about invoicing. Any other value shows
            // no dialog.
            if (customer.blockStatus == 1) {
                message = TranslationManager.translate("CustomerIsBlockedToShipAreYouSure")
            } else if (customer.blockStatus == 2) {
                message = TranslationManager.translate("CustomerIsBlockedToInvoiceAreYouSure")
            }
            if (message != null) {
                // Yes goes on to validation. No closes the dialog and leaves the order parked.
                AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(message)
                        .setPositiveButton(TranslationManager.translate("Yes"), DialogInterface.OnClickListener { dialog, whichButton -> validateCustomer(header) }).setNegativeButton(TranslationManager.translate("No"), null).show()
            } else {
                validateCustomer(header)
            }
        } else {
            validateCustomer(header)
        }
    }

    private fun validateCustomer(header: SalesHeader) {
        if (AppHelper.isSalesPerson()) {
            val currentCustomer = AppHelper.getCurrentCustomer()?.id
            // When the order belongs to the selected customer, it is continued and the basket
            // opens at once.
            if (currentCustomer != null && currentCustomer == header.customerId) {
                changeBasketParkStatus(header)
                activityFragmentRouter?.presentBasket(false)
            } else {
                context?.let {
                    header.customerId?.let { it1 ->
                        KotlinUtils.controlSelectedCustomer(it, realm, it1, DialogInterface.OnClickListener { _, _ ->
                            changeBasketParkStatus(header)
                            CustomerSelectionActivity.launchSelection(activity, it1)
                        }, null)
                    }
                }
            }
        } else {
            // Non-salespeople only see orders of the current customer, so no customer switch is
            // needed.
            changeBasketParkStatus(header)
            activityFragmentRouter?.presentBasket(false)
        }
    }

    private fun changeBasketParkStatus(header: SalesHeader) {
        BasketManager.continueOrder(header)
    }

    private fun prepareListView() {
        adapter = ParkedOrdersAdapter(context, realm)
        adapter.setListener(this)
        listView.adapter = adapter
    }

    private fun reloadData() {
        if (AppHelper.isSalesPerson()) {
            // These are the ids of deleted customers, with a null id mapped to an empty string so
            // it can be compared below.
            val deletedCustomerIDs = realm.where(Customer::class.java).equalTo("isDeleted", true)
                    .findAll().map { it.id ?: "" }
            val parkedOrders = realm.where(SalesHeader::class.java).equalTo("status", SalesHeader.Status.Parked.value)
                    .equalTo("userId", AppHelper.getCurrentUser().id).findAll()
            val deletedHeasers = parkedOrders.filter { o ->
                deletedCustomerIDs.contains(o.customerId ?: "")
            }

            // Parked orders of deleted customers are removed
            realm.executeTransaction {
                // Realm deletions must run inside a transaction. The parked orders are deleted by
                // matching their ids with an in query.
                realm.where(SalesHeader::class.java)
                        .`in`("id", deletedHeasers.map { it.id }.toTypedArray()).findAll().deleteAllFromRealm()
            }

            adapter.setOrders(parkedOrders)
            // The title is the count followed by the translated label, for example 3 orders gives
            // "3 " plus the ParkedOrders text.
            listHeaderLayout.titleText = "" + parkedOrders.size + " "  + TranslationManager.translate("ParkedOrders")
        } else {
            // This query is also filtered by the current customer, and no rows are deleted on this
            // path.
            val orders = realm.where(SalesHeader::class.java).equalTo("status", SalesHeader.Status.Parked.value)
                    .equalTo("customerId", AppHelper.getCurrentCustomer().id)
                    .equalTo("userId", AppHelper.getCurrentUser().id).findAll()
            adapter.setOrders(orders)
            listHeaderLayout.titleText = "" + orders.size + " "  + TranslationManager.translate("ParkedOrders")
        }
    }

    companion object {
        const val Tag = "ParkedOrdersFragment"

        @JvmStatic
        fun newInstance(): ParkedOrdersFragment {
            val fragment = ParkedOrdersFragment()
            val args = Bundle()
            // The translated title is passed under the kFragmentTitle argument key.
            args.putString("kFragmentTitle", TranslationManager.translate("ParkedOrders"))
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Lists the current user's archived sales orders for the currently selected customer and lets the
 * user reopen one into the basket. onCreate attaches a ParkedOrdersAdapter to the list view,
 * registers the activity as its park-state listener, and then fills it through loadArchivedOrders.
 * When the adapter reports a park-state change, onClickChangeParkState stops on a missing or
 * deleted customer. It asks for confirmation when the selected customer has block status 1 or 2,
 * then passes the order to handleHeaderSelection. That method continues the order through
 * BasketManager and either finishes, or goes through a customer-switch prompt for a sales person
 * whose order belongs to another customer.
 */
package com.aldatix.debug

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.Toast
import app.databinding.ActivityArchivedOrdersBinding
import com.aldatix.base.BaseActivity
import com.aldatix.main.activity.CustomerSelectionActivity
import com.aldatix.managers.BasketManager
import com.aldatix.managers.TranslationManager
import com.aldatix.models.Customer
import com.aldatix.models.SalesHeader
import com.aldatix.order.ParkedOrdersAdapter
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.KotlinUtils
import com.aldatix.shared.views.HeaderFilterLayout
import io.realm.RealmResults

class ArchivedOrdersActivity :
    BaseActivity(), ParkedOrdersAdapter.OnChangeParkStateListener {
    private lateinit var binding: ActivityArchivedOrdersBinding

    private lateinit var adapter: ParkedOrdersAdapter
    lateinit var listHeaderLayout: HeaderFilterLayout
    lateinit var listView: ListView

    private fun continueSalesOrder(header: SalesHeader) {
        BasketManager.continueOrder(header)
    }

    /**
     * Three equality filters together: archived status, the current customer's id and the current
     * user's id, so orders of other customers or users never appear.
     */
    private fun loadArchivedOrders() {
        val salesHeaders: RealmResults<SalesHeader> = realm.where(
            SalesHeader::class.java
        )
            .equalTo("status", SalesHeader.Status.OrderArchived.getValue())
            .equalTo("customerId", AppHelper.getCurrentCustomer().getId())
            .equalTo("userId", AppHelper.getCurrentUser().id)
            .findAll()

        adapter.setOrders(salesHeaders)
        // The count comes from the same results, so four matching orders give the title "4
        // Archived Orders".
        listHeaderLayout.titleText = salesHeaders.size.toString() + " Archived Orders"
    }

    /**
     * For a sales person, the order is continued at once only when its customer is the one
     * currently selected. Every other user continues it without any customer check.
     */
    private fun handleHeaderSelection(header: SalesHeader) {
        val isSalesPerson = AppHelper.isSalesPerson()
        if (isSalesPerson) {
            // The safe-call chain yields null when there is no current customer, and "== true"
            // turns that into false, which sends the order down the customer-switch path.
            val checkIsUserSelected = (AppHelper.getCurrentCustomer()
                ?.getId()
                ?.contentEquals(header.customerId) == true)

            if (checkIsUserSelected) {
                // The basket is updated before the activity finishes and the success toast is
                // shown.
                continueSalesOrder(header)
                finish()
                Toast.makeText(this, "Success", Toast.LENGTH_LONG).show()
            } else {
                // An order without a customer id returns silently: nothing is continued and the
                // screen stays open.
                val customerId = header.customerId ?: return
                KotlinUtils.controlSelectedCustomer(
                    this,
                    realm,
                    customerId,
                    object :
                        DialogInterface.OnClickListener {
                        // Runs only if the user confirms in the prompt from
                        // controlSelectedCustomer. The order is loaded into the basket first, then
                        // customer selection is launched for the order's customer.
                        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                            continueSalesOrder(header)
                            CustomerSelectionActivity.launchSelection(
                                this@ArchivedOrdersActivity,
                                customerId
                            )
                        }
                    },
                    null
                )
            }
        } else {
            continueSalesOrder(header)
            finish()
            Toast.makeText(this, "Success", Toast.LENGTH_LONG).show()
        }
    }

    override fun onClickChangeParkState(header: SalesHeader?) {
        // Null headers are ignored.
        if (header == null) return

        val customer = Customer.getCustomer(realm, header.customerId)
        // A customer that is missing or flagged deleted only gets a message; the order is not
        // continued.
        if (customer == null || customer.isDeleted) {
            dialogManager.showMessage(TranslationManager.translate("CustomerInactive"))
        } else {
            val checkIsSelected = AppHelper.getCurrentCustomer()
                ?.getId()
                ?.contentEquals(if (header.customerId != null) header.customerId else "") == true

            // The block-status warning is shown only when the order's customer is the current one;
            // otherwise the block status is not checked here.
            if (checkIsSelected) {
                var message: String? = null
                // blockStatus 1 gives the shipping-block warning and 2 the invoicing-block
                // warning. Any other value leaves message null and goes straight to
                // handleHeaderSelection.
                if (customer.blockStatus == 1) {
                    message = TranslationManager.translate("CustomerIsBlockedToShipAreYouSure")
                } else if (customer.blockStatus == 2) {
                    message = TranslationManager.translate("CustomerIsBlockedToInvoiceAreYouSure")
                }
                if (message != null) {
                    AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage(message)
                        .setPositiveButton(
                            TranslationManager.translate("Yes"),
                            object : DialogInterface.OnClickListener {
                                override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                                    handleHeaderSelection(header)
                                }
                            })
                        .setNegativeButton(TranslationManager.translate("No"), null)
                        .show()
                } else {
                    handleHeaderSelection(header)
                }
            } else {
                handleHeaderSelection(header)
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityArchivedOrdersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter and listHeaderLayout must both be assigned before loadArchivedOrders runs,
        // because it uses both lateinit fields and would throw if either were unset.
        adapter = ParkedOrdersAdapter(this, realm)
        listHeaderLayout = binding.listHeaderLayout
        // The header's action button is hidden, so the header shows only the title.
        listHeaderLayout.actionButton.visibility = View.GONE
        listView = binding.listView
        adapter.setListener(this)
        listView.adapter = adapter
        loadArchivedOrders()
    }
}

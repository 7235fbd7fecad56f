/*
 * Shows the current customer's open or closed invoices in a pull-to-refresh list, with a header
 * that sums their gross and remaining amounts. newInstance stores the type and a translated title
 * in the arguments, and onCreate reads the type back. onViewCreated wires the views and an empty
 * adapter, and each onStart or swipe refetches from the API. The fetch callback either puts the
 * error text in the header and hides the list, or recomputes the totals and passes the rows to the
 * adapter. Row callbacks open order details, launch a PDF viewer or request an invoice email.
 */
package com.aldatix.invoice

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.orders.OrderDetailsFragment
import com.aldatix.base.BaseFragment
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.main.activity.MainActivity
import com.aldatix.main.utils.AnalyticsTracker
import com.aldatix.managers.TranslationManager
import com.aldatix.models.PostedHeader
import com.aldatix.shared.activities.PdfViewerActivity
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.views.HeaderFilterLayout
import java.math.BigDecimal

class InvoicesFragment : BaseFragment(), InvoiceListAdapter.InvoiceActionListener {
    /**
     * code is the value passed to getInvoices to choose which invoices the server returns.
     */
    enum class Type(val code: Int) {
        Open(1),
        Closed(2)
    }
    companion object {
        const val Tag = "InvoicesFragment"

        @JvmStatic
        fun newInstance(type: Type): InvoicesFragment {
            return InvoicesFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("type", type)
                    putString("kFragmentTitle", if (type == Type.Open) TranslationManager.translate("Open") else TranslationManager.translate("Closed"))
                }
            }
        }
    }

    override val fragmentTag: String
        get() = Tag

    private lateinit var adapter: InvoiceListAdapter
    private var type: Type = Type.Open

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var listHeaderLayout: HeaderFilterLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fragment not built through newInstance has no "type" argument, so this non-null cast
        // throws.
        type = arguments?.getSerializable("type") as Type
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invoices, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeViews(view)
        prepareRecyclerView()

        swipeRefreshLayout.setOnRefreshListener {
            fetchInvoices()
        }
    }

    override fun onStart() {
        super.onStart()
        // Fetching here rather than once in onViewCreated reloads the list each time the fragment
        // becomes visible again.
        fetchInvoices()
    }



    private fun fetchInvoices() {
        // The swipe spinner is cleared at once, so the progress dialog is the only loading
        // indicator while the request runs.
        swipeRefreshLayout.isRefreshing = false
        dialogManager.showProgress()

        apiRequest.getInvoices(AppHelper.getCurrentCustomer().id, type.code,{ result, errorMessage, error ->
            conSessionErrorListener.onErrorResponse(error)

            if (errorMessage != null) {
                // Only the header's title changes here. The header's visibility stays as the last
                // reload set it, so for closed invoices the message may stay hidden.
                listHeaderLayout.titleText = errorMessage
                swipeRefreshLayout.visibility = View.GONE
                dialogManager.dismissDialog()
                return@getInvoices
            }

            // Show result
            swipeRefreshLayout.visibility = View.VISIBLE
            reloadAdapterData(result)
            dialogManager.dismissDialog()
        })
    }

    private fun initializeViews(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)

        listHeaderLayout = view.findViewById(R.id.listHeaderLayout)
        listHeaderLayout.titleText = ""
        listHeaderLayout.actionButton.visibility = View.GONE
    }

    private fun prepareRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)

        adapter = InvoiceListAdapter()
        adapter.setListener(this)
        recyclerView.adapter = adapter

        // Loading null gives the header zero totals and the adapter no rows until the first fetch
        // returns.
        reloadAdapterData(null)
    }

    private fun reloadAdapterData(invoices: List<PostedHeader>?) {
        when (type) {
            Type.Open -> {
                // Open invoices show the totals header only when the current user may see prices.
                // Closed invoices never show it, though the text is still built below.
                listHeaderLayout.visibility = if (AppHelper.getCurrentUser().showPrices) View.VISIBLE else View.GONE
            }
            Type.Closed -> {
                listHeaderLayout.visibility = View.GONE
            }
        }

        val totalTitle = TranslationManager.translate("Total")
        var totalAmount = 0.0

        if (invoices != null) {
            // The sum is kept in BigDecimal and converted to Double only for formatting, so 10.10
            // + 20.20 gives exactly 30.30 before display.
            var amount = BigDecimal.ZERO

            for (invoice in invoices) {
                amount = amount.add(invoice.grossAmount)
            }

            totalAmount = amount.toDouble()
        }

        val totalText = AppHelper.formatPrice(totalAmount)


        val remainingTitle = TranslationManager.translate("RemainingAmount")
        var remainingAmount = 0.0

        if (invoices != null) {
            var amount = BigDecimal.ZERO

            for (invoice in invoices) {
                amount = amount.add(invoice.remainingAmount)
            }

            remainingAmount = amount.toDouble()
        }

        val remainingText = AppHelper.formatPrice(remainingAmount)

        // The result is two lines, the translated "Total" with its formatted sum and then the
        // remaining amount with its sum.
        listHeaderLayout.titleText = "$totalTitle: $totalText\n$remainingTitle: $remainingText"
        adapter.setInvoices(invoices)
    }

    override fun onInvoiceSelcted(invoice: PostedHeader) {
        pushFragment(OrderDetailsFragment.newInstance(invoice))
    }

    override fun onDownloadPdfButtonPressed(invoice: PostedHeader) {
        AnalyticsTracker.logAction("downloadPdfButtonPressed", pageName)
        // Only a MainActivity host launches the viewer; with any other host, or none, the tap does
        // nothing after logging.
        val activity = activity as? MainActivity?
        activity?.let {
            PdfViewerActivity.launch(invoice, it)
        }
    }

    override fun onSendMailButtonPressed(invoice: PostedHeader) {
        AnalyticsTracker.logAction("sendMailButtonPressedOnCell", pageName)
        dialogManager.showProgressWithMessage("")
        // The request uses the invoice's own customerId, not the current customer used by
        // fetchInvoices.
        apiRequest.sendInvoiceMail(invoice.customerId, invoice.postedHeaderId, invoice.type, { okMessage, errorMessage, error ->
            if (error != null) {
                conSessionErrorListener.onErrorResponse(error)
            }

            // Either kind of failure closes the progress dialog and shows the error instead of the
            // success message.
            if (errorMessage != null || error != null) {
                dialogManager.dismissDialog()
                dialogManager.showError(errorMessage)
                return@sendInvoiceMail
            }

            dialogManager.dismissDialog()
            dialogManager.showTitledMessage(TranslationManager.translate("Success"), okMessage)
        })
    }

    override fun onReceivedBasketUpdated() {
        // Rebuilds the header totals from the rows the adapter already holds, with no network
        // request.
        reloadAdapterData(adapter.getInvoices() as List<PostedHeader>?)
    }

    override fun onInterceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}

/*
 * Lists completed payments and lets the user open or print each one. fetchPayments asks the server
 * for all payments on selectedDate or, when no date is set, for the current customer's payment
 * history. Assigning the parsed result to payments runs reloadData, which retitles the header and
 * hands the list to the adapter. Each item can open CompletedPaymentFragment for its header or go
 * through the same print-type choice and loadDocument routing as the single-payment screen. Views
 * are found in onViewCreated, the adapter is built in onActivityCreated, and the first fetch comes
 * in onResume; the payments setter relies on this order because it touches both the header view
 * and the adapter.
 */
package com.aldatix.payment.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.ListDataAdapter
import com.aldatix.base.BaseFragment
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.managers.PaymentsManager
import com.aldatix.managers.TranslationManager
import com.aldatix.models.PaymentHeader
import com.aldatix.payment.adapter.CompletedPaymentsAdapter
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.WHFormatter
import com.aldatix.shared.views.HeaderFilterLayout
import com.google.gson.JsonArray
import java.util.ArrayList
import java.util.Date

class CompletedPaymentsFragment : BaseFragment() {
    /// ----------------------------------------------------------------------------
    // MARK: - Public Properties

    override val fragmentTag: String get() { return "CompletedPaymentsFragment" }

    /// ----------------------------------------------------------------------------
    // MARK: - Properties

    val paymentsManager = PaymentsManager()

    /**
     * null means the current customer's history, and a date means all payments of that day; only
     * the header's filter completion sets it.
     */
    var selectedDate: Date? = null

    // Setting the payments refreshes the header and the list
    var payments: List<PaymentHeader> = ArrayList()
        set(value) {
            field = value
            // reloadData uses the lateinit header view and adapter, so any assignment before
            // onViewCreated and prepareRecyclerView have run throws
            // UninitializedPropertyAccessException.
            this.reloadData()
        }

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var paymentsRecyclerView: RecyclerView
    lateinit var listHeaderLayout: HeaderFilterLayout
    lateinit var adapter: CompletedPaymentsAdapter

    /// ----------------------------------------------------------------------------
    // MARK: - Callbacks

    private fun loadDocument(header: PaymentHeader, method: Int) {
        // As on the single-payment screen, each branch below closes the progress dialog, and on
        // the HTML path this happens only when the printer screen's callback runs.
        this.dialogManager.showProgressWithMessage("")

        // customerId is forced with !!, so a header without one throws before the request is made.
        paymentsManager.getPaymentDocumentFromServerFor(header.customerId!!, header.id, method) { response, errorMessage, error ->
            if (error != null) this.conSessionErrorListener.onErrorResponse(error)

            if (errorMessage != null) {
                this.dialogManager.dismissDialog()
                this.dialogManager.showError(errorMessage)
            } else if (method == 0) { // Html > Simple Printer
                // Method 0 falls back to an empty HTML string when the body is missing.
                paymentsManager.showPrinterScreenWithHtml(
                    this.context,
                    response.responseBody?.asString ?: ("")
                ) { errorMessage ->
                    this.dialogManager.dismissDialog()
                    errorMessage?.let {
                        this.dialogManager.showError(it)
                    }
                }
            } else if (method == 1) { // Label > Zebra Printer
                // Method 1 closes the progress dialog first and passes the body as it is, possibly
                // null.
                this.dialogManager.dismissDialog()

                paymentsManager.showZebraPrinterSelectionScreen(
                    this.context,
                    response.responseBody?.asString,
                    null
                )
            }
       }
    }

    private fun fetchPayments() {
        this.dialogManager.showProgressWithMessage("GettingPayments")

        // Clearing payments first empties the list and resets the title at once, so old rows are
        // not shown while the request runs.
        this.payments = ArrayList()
        // The value is copied to a local val so the null check can smart-cast, since the property
        // is a mutable var.
        val date = this.selectedDate

        if (date != null) {
            paymentsManager.getPaymentHistories(date) { response, errorMessage, error ->
                if (error != null) this.conSessionErrorListener.onErrorResponse(error)

                if (errorMessage != null) {
                    this.dialogManager.dismissDialog()
                    this.dialogManager.showError(errorMessage)
                } else {
                    // The body is cast to JsonArray, which throws ClassCastException for any other
                    // body type.
                    this.payments = PaymentHeader.parseAsList(response.responseBody as JsonArray)
                    this.dialogManager.dismissDialog()
                }
            }
        } else {
            // With no date set, the history is fetched for AppHelper's current customer.
            paymentsManager.getPaymentHistoryFor(AppHelper.getCurrentCustomer().id) { response, errorMessage, error ->
                if (error != null) this.conSessionErrorListener.onErrorResponse(error)

                if (errorMessage != null) {
                    this.dialogManager.dismissDialog()
                    this.dialogManager.showError(errorMessage)
                } else {
                    this.payments = PaymentHeader.parseAsList(response.responseBody as JsonArray)
                    this.dialogManager.dismissDialog()
                }
            }
        }
    }

    /// ----------------------------------------------------------------------------
    // MARK: - UI Actions

    private fun onRefresh() {
        // The swipe spinner stops at once because fetchPayments shows its own progress dialog
        // instead.
        this.swipeRefreshLayout.isRefreshing = false
        this.fetchPayments()
    }

    /// ----------------------------------------------------------------------------
    // MARK: - Helpers

    private fun prepareRecyclerView() {
        // The first callback opens the detail screen for a header; the second runs the print-type
        // choice for that header.
        adapter = CompletedPaymentsAdapter({
                header ->  pushFragment(CompletedPaymentFragment.newInstance(header))
        }, { header ->
            val documentTypes = AppHelper.getAppSetting().paymentDocumentPrintOutTypes

            // These are the same three cases as on the detail screen: several types open a list
            // dialog, one is used directly, and none falls back to method 0. Example: a single
            // type with code "1" prints straight to the Zebra path with no dialog.
            if (documentTypes.size > 1) {
                val dialogBoxView = LayoutInflater.from(this.context).inflate(R.layout.dialogbox_listdata, null)
                val listView = dialogBoxView.findViewById<ListView>(R.id.listView)

                listView.adapter = ListDataAdapter(this.context, documentTypes)
                listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                    this.dialogManager.dismissDialog()
                    // position indexes the same documentTypes list the dialog shows, and toInt
                    // throws on a non-numeric code.
                    this.loadDocument(header, documentTypes[position].code.toInt())
                }

                this.dialogManager.showView(dialogBoxView)
            } else if (documentTypes.size == 1) {
                this.loadDocument(header, documentTypes.first().code.toInt())
            } else {
                this.loadDocument(header, 0)
            }
        })

        paymentsRecyclerView.layoutManager = LinearLayoutManager(this.context)
        paymentsRecyclerView.adapter = adapter
    }

    private fun reloadData() {
        val date = this.selectedDate
        // Example: with a date set, the title is the translation of "All" followed by the date as
        // day-month-year; without one, it is the translation of "ActiveCustomer".
        val title = if (date != null)
            "${TranslationManager.translate("All")} ${WHFormatter.dateToString(date, "dd-MM-yyyy")}"
        else
            TranslationManager.translate("ActiveCustomer")

        this.listHeaderLayout.titleText = title

        // The adapter receives the list on every assignment to payments, including the empty list
        // that fetchPayments sets first.
        adapter.loadData(payments)
    }

    override fun onReceivedBasketUpdated() {
    }

    override fun onInterceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /// Android Lifecycle Methods
    /// ----------------------------------------------------------------------------

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This runs after onViewCreated, so listHeaderLayout and paymentsRecyclerView are already
        // bound, and the adapter built here exists before onResume's first fetch assigns payments.
        super.onActivityCreated(savedInstanceState)

        // The filter reads the current selectedDate through oldDateCaller. When the user picks a
        // date, it stores the new date and fetches again, which also changes the title through
        // reloadData.
        this.listHeaderLayout.setFilterClickListener(this.dialogManager,
            oldDateCaller = {this.selectedDate},
            completion = { this.selectedDate = it; this.fetchPayments() }
        )

        /// Prepare recycler view
        this.prepareRecyclerView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_completed_payments, container, false)
    }

    /// ----------------------------------------------------------------------------
    // MARK: - Android Lifecycle Methods

    override fun onDestroy() {
        super.onDestroy()
        // Releases the manager once the fragment is destroyed.
        this.paymentsManager.deInit()
    }

    override fun onResume() {
        super.onResume()
        // The list is fetched again on every resume, so coming back from a pushed detail screen
        // reloads it with the current date filter.
        this.fetchPayments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are looked up before the refresh listener is bound and before onActivityCreated
        // uses them.
        this.swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        this.paymentsRecyclerView = view.findViewById(R.id.paymentsRecyclerView)
        this.listHeaderLayout = view.findViewById(R.id.listHeaderLayout)

        // Bindings
        if (!AppHelper.isDemoType()) {
            // Outside demo type, the header strip and its date filter are hidden, so selectedDate
            // stays null and only the current customer's history is shown.
            this.listHeaderLayout.visibility = View.GONE
        }
        this.swipeRefreshLayout.setOnRefreshListener {
            this.onRefresh()
        }

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment CompletedPaymentsFragment.
         */
        fun newInstance() =
            CompletedPaymentsFragment().apply {
                // Only the translated title is passed in; the list itself is fetched on resume.
                arguments = Bundle().apply {
                    putString("kFragmentTitle", TranslationManager.translate("SentPayments"))
                }
            }
    }
}

/*
 * Shows one completed payment: the PaymentHeader passed in through the fragment arguments fills a
 * header strip with its date, id and summed line amounts, and a RecyclerView lists its payment
 * lines. The header's action button starts printing. onPrintClick picks a print method from the
 * app setting's document types, either directly or through a list dialog. loadDocument then
 * fetches that document from the server and routes it to the HTML printer screen or the Zebra
 * printer selection. header must be set in onCreate before onViewCreated binds the views, and the
 * PaymentsManager is released in onDestroy.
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
import app.payment.PaymentLineAdapter
import adapters.ListDataAdapter
import com.aldatix.base.BaseFragment
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.managers.PaymentsManager
import com.aldatix.managers.TranslationManager
import com.aldatix.models.ListData
import com.aldatix.models.PaymentHeader
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.WHFormatter
import com.aldatix.shared.views.HeaderInfoActionLayout
import java.math.BigDecimal
import java.util.ArrayList

class CompletedPaymentFragment : BaseFragment() {
    /// ----------------------------------------------------------------------------
    // MARK: - Public Properties

    override val fragmentTag: String get() { return "CompletedPaymentFragment" }

    /// ----------------------------------------------------------------------------
    // MARK: - Properties

    val paymentsManager = PaymentsManager()

    lateinit var paymentsRecyclerView: RecyclerView
    lateinit var listHeaderLayout: HeaderInfoActionLayout
    lateinit var adapter: PaymentLineAdapter
    /**
     * Read from the "header" argument in onCreate; it must be set before onViewCreated, since
     * prepareRecyclerView and bindHeader both read it.
     */
    lateinit var header: PaymentHeader

    /// ----------------------------------------------------------------------------
    // MARK: - Callbacks

    private fun loadDocument(header: PaymentHeader, method: Int) {
        // The progress dialog stays up until a branch below dismisses it: at once on an error
        // message or on the Zebra path, and on the HTML path only when the printer screen reports
        // back.
        this.dialogManager.showProgressWithMessage("")

        // customerId is forced with !!, so a header without a customer id throws here before any
        // request is made.
        paymentsManager.getPaymentDocumentFromServerFor(header.customerId!!, header.id, method) { response, errorMessage, error ->
            if (error != null) this.conSessionErrorListener.onErrorResponse(error)

            // A session error goes to the listener first and does not stop the checks below; an
            // error message then ends the flow with an error dialog.
            if (errorMessage != null) {
                this.dialogManager.dismissDialog()
                this.dialogManager.showError(errorMessage)
            } else if (method == 0) { // Html > Simple Printer
                // Method 0 sends the response body as an HTML string, or an empty string when
                // there is none; the callback's own error message, if any, is shown after the
                // progress dialog closes.
                paymentsManager.showPrinterScreenWithHtml(
                    this.context,
                    response.responseBody?.asString ?: (""

                )) { errorMessage ->
                    this.dialogManager.dismissDialog()
                    errorMessage?.let {
                        this.dialogManager.showError(it)
                    }
                }
            } else if (method == 1) { // Label > Zebra Printer
                // Method 1 closes the progress dialog before opening the Zebra selection, and
                // passes the body as it is, possibly null.
                this.dialogManager.dismissDialog()

                paymentsManager.showZebraPrinterSelectionScreen(
                    this.context,
                    response.responseBody?.asString,
                    null
                )
            }
       }
    }

    private fun onPrintClick(view: View) {
        val documentTypes = AppHelper.getAppSetting().paymentDocumentPrintOutTypes

        // There are three cases by the number of configured types: more than one asks the user,
        // exactly one is used directly, and none falls back to method 0 (HTML). Example: types
        // with codes "0" and "1" show a two-row dialog, and tapping the second row prints with
        // method 1.
        if (documentTypes.size > 1) {
            val dialogBoxView = LayoutInflater.from(this.context).inflate(R.layout.dialogbox_listdata, null)
            val listView = dialogBoxView.findViewById<ListView>(R.id.listView)

            listView.adapter = ListDataAdapter(this.context, documentTypes)
            listView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, itemView, position, id ->
                onDocumentTypeSelected(
                    documentTypes,
                    adapterView,
                    itemView,
                    position,
                    id
                )
            }

            this.dialogManager.showView(dialogBoxView)
        } else if (documentTypes.size == 1) {
            // The code is parsed with toInt, so a non-numeric code throws NumberFormatException.
            loadDocument(this.header, documentTypes.first().code.toInt())
        } else {
            loadDocument(this.header, 0)
        }
    }

    private fun onDocumentTypeSelected(
        documentTypes: ArrayList<ListData>,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        this.dialogManager.dismissDialog()
        // position indexes the same documentTypes list the ListDataAdapter was built from, so the
        // tapped row and its code match; the list dialog closes before the progress dialog opens.
        loadDocument(this.header, documentTypes[position].code.toInt())
    }

    override fun onReceivedBasketUpdated() {
    }

    override fun onInterceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /// ----------------------------------------------------------------------------
    // MARK: - UI Binding

    private fun bindHeader() {
        // The title is the payment date and time, a slash, then the payment id.
        this.listHeaderLayout.titleTextView.text = "${WHFormatter.dateToString(this.header.date, "dd-MM-yyyy HH:mm")} / ${this.header.id}"
        // The total is the plain sum of every line amount and stays zero when there are no lines.
        // Example: lines of 10.50 and 4.25 give 14.75, shown after the app currency.
        var totalPayment = BigDecimal(0)

        for (line in this.header.paymentLines) {
            totalPayment = totalPayment.add(line.amount)
        }

        this.listHeaderLayout.subtitleTextView.text = "${AppHelper.getAppSetting().applicationCurrency} ${WHFormatter.stringFromNumber(totalPayment, 0, 2)}"
    }

    /// ----------------------------------------------------------------------------
    // MARK: - Helpers

    private fun prepareRecyclerView() {
        // The adapter is built on the header's own paymentLines list.
        adapter = PaymentLineAdapter(this.header.paymentLines)

        paymentsRecyclerView.layoutManager = LinearLayoutManager(this.context)
        paymentsRecyclerView.adapter = adapter
    }

    /// Android Lifecycle Methods
    /// ----------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The key matches the one newInstance writes; without arguments header stays unset and
            // the view setup later throws UninitializedPropertyAccessException.
            this.header = it.getSerializable("header") as PaymentHeader
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_completed_payment, container, false)
    }

    /// ----------------------------------------------------------------------------
    // MARK: - Android Lifecycle Methods

    override fun onDestroy() {
        super.onDestroy()
        // Releases the fragment's PaymentsManager once the fragment is destroyed.
        this.paymentsManager.deInit()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are looked up first because the click binding, prepareRecyclerView and bindHeader
        // all use these lateinit fields.
        this.paymentsRecyclerView = view.findViewById(R.id.paymentsRecyclerView)
        this.listHeaderLayout = view.findViewById(R.id.listHeaderLayout)

        // Bindings
        this.listHeaderLayout.actionButton.setOnClickListener(::onPrintClick)

        /// Prepare recycler view
        this.prepareRecyclerView()

        /// Bind UI
        this.bindHeader()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment CompletedPaymentFragment.
         */
        fun newInstance(header: PaymentHeader) =
            CompletedPaymentFragment().apply {
                // kFragmentTitle carries the translated screen title; header is stored as
                // Serializable and read back under the same key in onCreate.
                arguments = Bundle().apply {
                    putString("kFragmentTitle", TranslationManager.translate("Payment"))
                    putSerializable("header", header)
                }
            }
    }
}

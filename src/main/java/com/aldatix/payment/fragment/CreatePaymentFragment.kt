/*
 * Lists the current customer's open posted invoices, lets the user enter amounts against them, and
 * sends the amounts as one payment whose returned document is then printed. selectedAmounts is
 * keyed by posted header id and is shared with PostedHeaderAdapter, which fills it and calls back
 * into updateTotals. The totals, validation and createPaymentHeader all read this map.
 * onViewCreated must run before onResume, because updateTotals and loadOpenInvoices use the views
 * and the adapter set up there. Sending goes through validation, confirmation, an optional choice
 * of printout type, the server post, printing and then a reload of the invoices.
 */
package com.aldatix.payment.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.payment.PostedHeaderAdapter
import adapters.ListDataAdapter
import com.aldatix.base.BaseFragment
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.main.utils.AnalyticsTracker
import com.aldatix.managers.PaymentsManager
import com.aldatix.managers.TranslationManager
import com.aldatix.models.PaymentHeader
import com.aldatix.models.PaymentLine
import com.aldatix.models.PostedHeader
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.WHFormatter
import com.aldatix.shared.views.HeaderInfoActionLayout
import com.google.gson.JsonArray
import java.math.BigDecimal
import java.util.Calendar

class CreatePaymentFragment : BaseFragment() {

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var paymentsRecyclerView: RecyclerView
    lateinit var totalInvoicesCountView: AppCompatTextView
    lateinit var totalAmountView: AppCompatTextView
    lateinit var sendButton: AppCompatImageButton
    lateinit var adapter: PostedHeaderAdapter
    private val paymentsManager = PaymentsManager()
    /**
     * Holds the invoices from the last load. setPostedHeaders is its only writer and also
     * refreshes the totals and the list.
     */
    private var _postedHeaders: List<PostedHeader> = ArrayList()
    /**
     * Maps posted header ids to the amounts the user entered. Null values are skipped everywhere,
     * and zero amounts are left out of the totals and out of the payment that is built.
     */
    val selectedAmounts = HashMap<String, BigDecimal?>()

    override val fragmentTag = "CreatePaymentFragment"

    override fun onInterceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_create_payment,
            container, false
        )
    }

    companion object {
        fun newInstance(): CreatePaymentFragment {
            val fragment = CreatePaymentFragment()
            val args = Bundle()
            // The title is translated once, when the instance is created, and stored in the
            // arguments under "kFragmentTitle".
            args.putString("kFragmentTitle", TranslationManager.translate("Open"))
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        paymentsManager.deInit()
    }

    override fun onResume() {
        super.onResume()
        // Reuse the loaded invoices only while they still belong to the current customer
        if (_postedHeaders.isNotEmpty() &&
            _postedHeaders[0].customerId.contentEquals(
                (AppHelper.getCurrentCustomer()?.id) ?: ""
            )
        ) {
            updateTotals(_postedHeaders)
        } else {
            loadOpenInvoices()
        }
    }

    override fun onReceivedBasketUpdated() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        paymentsRecyclerView = view.findViewById(R.id.paymentsRecyclerView)
        val headerLayout = view.findViewById<HeaderInfoActionLayout>(R.id.listHeaderLayout)
        totalInvoicesCountView = headerLayout.titleTextView
        totalAmountView = headerLayout.subtitleTextView
        sendButton = headerLayout.actionButton
        sendButton.setImageResource(R.drawable.ic_send)
        // The swipe indicator is hidden at once, because loadOpenInvoices shows its own progress
        // dialog.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = false
            loadOpenInvoices()
        }
        sendButton.setOnClickListener {
            // If nothing is selected, a tap does nothing, and no analytics action is logged.
            if (this.selectedAmounts.keys.isEmpty()) return@setOnClickListener
            AnalyticsTracker.logAction("sendButtonPressed", pageName)
            // Validation runs before the confirmation dialog, so a negative total shows an error
            // and the user is never asked to confirm.
            val errorMessage = this.validateTotalAmount()
            if (errorMessage != null) {
                dialogManager.showError(errorMessage)
                return@setOnClickListener
            }
            AlertDialog.Builder(it.context)
                .setMessage(TranslationManager.translate("AreYouSureToSendPayment"))
                .setPositiveButton(TranslationManager.translate("OK")) { _, _ ->
                    dialogManager.showProgress()
                    sendPayment()
                }
                .setNegativeButton(TranslationManager.translate("Cancel"), null)
                .show()
        }
        prepareRecyclerView()
    }

    private fun loadOpenInvoices() {
        dialogManager.showProgress()
        // The selection, list and totals are emptied before the request, so a failed load leaves
        // an empty list rather than stale invoices.
        selectedAmounts.clear()
        // setPostedHeaders calls updateTotals, which also empties the adapter, so the old rows
        // vanish while the request is in flight.
        setPostedHeaders(ArrayList())
        val customerId = AppHelper.getCurrentCustomer().id
        paymentsManager.getOpenInvoices(customerId) { response, errorMessage, error ->
            if (error != null) {
                // A transport error is also passed to the session error listener. Either kind of
                // failure then shows errorMessage.
                conSessionErrorListener.onErrorResponse(error)
            }
            if (errorMessage == null && error == null) {
                // The response body is cast to JsonArray, and a null parse result becomes an empty
                // list.
                val headers = PostedHeader.parseAsList(response.responseBody as JsonArray)
                setPostedHeaders(headers ?: ArrayList())
                dialogManager.dismissDialog()
            } else {
                dialogManager.dismissDialog()
                dialogManager.showError(errorMessage)
            }
        }
    }

    /**
     * Searches the list in order and returns the first header whose postedHeaderId matches. It
     * returns null when none matches, and createPaymentHeader then drops that selection.
     */
    private fun findPostedHeader(postedHeaderNoSeriesId: String): PostedHeader? {
        _postedHeaders.forEach {
            if (it.postedHeaderId.contentEquals(postedHeaderNoSeriesId)) {
                return it
            }
        }
        return null
    }

    /**
     * Adds one line for each selected id whose amount is non-null and non-zero and whose header is
     * still loaded. For example, {A: 10, B: 0, C: null} gives a single line for A. The date is set
     * to the current time.
     */
    private fun createPaymentHeader(): PaymentHeader {
        val paymentHeader = PaymentHeader()
        val paymentLines = ArrayList<PaymentLine>()
        selectedAmounts.keys.forEach { noSeriesId ->
            val postedAmount = selectedAmounts[noSeriesId] ?: return@forEach
            if (postedAmount.compareTo(
                    BigDecimal(0)
                ) != 0
            ) {
                val fetchedHeader = findPostedHeader(noSeriesId) ?: return@forEach
                val paymentLine = PaymentLine(
                    fetchedHeader.type,
                    fetchedHeader.postedHeaderId,
                    postedAmount
                )
                paymentLines.add(paymentLine)
            }
        }
        paymentHeader.paymentLines = paymentLines
        paymentHeader.date = Calendar.getInstance().time
        return paymentHeader
    }

    /**
     * Counts and sums only the non-zero amounts. For example, {A: 10, B: -2.5, C: 0} gives "2
     * Invoices" and a total of 7.5. The " - " placeholders set first are overwritten within the
     * same call.
     */
    private fun updateTotals(headers: List<PostedHeader>) {
        totalInvoicesCountView.text = " - "
        totalAmountView.text = " - "
        var totalInvoices = 0
        var totalAmount = BigDecimal(0)
        selectedAmounts.keys.forEach {
            val amount = selectedAmounts[it] ?: return@forEach
            if (amount.compareTo(
                    BigDecimal(0)
                ) != 0
            ) {
                totalAmount = totalAmount.add(amount)
                totalInvoices++
            }
        }
        totalInvoicesCountView.text = String.format(
            "%d %s",
            totalInvoices,
            TranslationManager.translate("Invoices")
        )
        totalAmountView.text = String.format(
            "%s %s %s",
            TranslationManager.translate("Total"),
            AppHelper.getAppSetting().applicationCurrency, WHFormatter.stringFromNumber(
                totalAmount,
                0, 2
            )
        )
        // The adapter is lateinit, so this line requires prepareRecyclerView to have run already,
        // as onViewCreated ensures.
        this.adapter.loadData(headers)
    }

    private fun sendPayment() {
        AnalyticsTracker.logAction("sendPaymentToServer", pageName)
        val docTypes = AppHelper.getAppSetting().getPaymentDocumentPrintOutTypes()
        // When there is more than one printout type, the user picks one from a list dialog. With
        // one type or none, type 0 is sent.
        if (docTypes.size > 1) {
            val dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialogbox_listdata, null)
            val listView = dialogView.findViewById<ListView>(R.id.listView)
            listView.adapter = ListDataAdapter(
                context,
                docTypes
            )
            listView.setOnItemClickListener { _, _, position, _ ->
                val docTypeCode = docTypes[position].code
                // The chosen type's code must be numeric, because Integer.parseInt throws
                // NumberFormatException on anything else.
                sendPaymentWithType(Integer.parseInt(docTypeCode))
            }
            dialogManager.showView(dialogView)
        } else {
            sendPaymentWithType(0)
        }
    }

    private fun sendPaymentWithType(type: Int) {
        AnalyticsTracker.logAction("sendPaymentToServerWithType", pageName)
        dialogManager.showProgressWithMessage("")
        val customerId = AppHelper.getCurrentCustomer().id
        paymentsManager.sendPaymentToServer(
            customerId,
            createPaymentHeader(),
            type
        ) { response, errorMessage, error ->
            if (error != null) {
                conSessionErrorListener.onErrorResponse(error)
            }
            if (errorMessage == null && error == null) {
                // The print completion dismisses the dialog and shows any print error. The
                // selection is cleared and the invoices reloaded straight away, without waiting
                // for printing to finish.
                printDocument(response.responseBody?.asString, type) { printErrorMessage ->
                    dialogManager.dismissDialog()
                    if (printErrorMessage != null) {
                        dialogManager.showError(printErrorMessage)
                    }
                }
                selectedAmounts.clear()
                loadOpenInvoices()
            } else {
                dialogManager.dismissDialog()
                dialogManager.showError(errorMessage)
            }
        }
    }

    // Type 0 prints the document as HTML, type 1 on a Zebra printer
    private fun printDocument(
        base64String: String?,
        type: Int,
        completion: (printErrorMessage: String?) -> Unit
    ) {
        // Any type other than 0 or 1 matches no branch, so nothing prints and completion is not
        // called.
        when (type) {
            0 -> paymentsManager.showPrinterScreenWithHtml(context, base64String ?: "", completion)
            1 -> paymentsManager.showZebraPrinterSelectionScreen(
                context,
                base64String,
                completion
            )
        }
    }

    /**
     * Sums every non-null selected amount, so negative entries can offset positive ones.
     */
    private fun validateTotalAmount(): String? {
        var total = BigDecimal(0)
        selectedAmounts.keys.forEach {
            val amount = selectedAmounts[it] ?: return@forEach
            total = total.add(amount)
        }
        // A compareTo result greater than -1 means the total is zero or more, so a zero total
        // passes. Amounts of 10 and -15 give -5, which returns the translated error.
        return if (total.compareTo(BigDecimal.ZERO) > -1) {
            null
        } else {
            TranslationManager.translate("TotalAmountCanNotBeNegative")
        }
    }

    private fun prepareRecyclerView() {
        // The adapter shares the same selectedAmounts map. On each change it recomputes the totals
        // from whatever _postedHeaders holds at that moment.
        adapter = PostedHeaderAdapter(
            selectedAmounts,
            { this.updateTotals(_postedHeaders) },
            { errorMessage ->
                dialogManager.showError(errorMessage)
            }
        )
        paymentsRecyclerView.layoutManager = LinearLayoutManager(context)
        paymentsRecyclerView.adapter = adapter
    }

    /**
     * Replaces the loaded invoices and at once recomputes the totals and reloads the adapter from
     * the new list.
     */
    fun setPostedHeaders(value: List<PostedHeader>) {
        this._postedHeaders = value
        updateTotals(value)
    }
}

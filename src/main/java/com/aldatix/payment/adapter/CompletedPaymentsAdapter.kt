/*
 * Shows completed payments in a RecyclerView with the highest id first, and passes row taps and
 * print-button taps to the two callbacks given at construction. loadData replaces the whole
 * backing list and redraws it. onCreateViewHolder inflates each row, and onBindViewHolder fills
 * the row through the holder's bind and attaches click listeners for that position's header. Each
 * row shows the id, the customer id, the formatted date and the sum of the header's payment lines
 * after the app currency.
 */
package com.aldatix.payment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.main.utils.AnalyticsTracker
import com.aldatix.models.PaymentHeader
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.WHFormatter
import java.math.BigDecimal

class CompletedPaymentsAdapter(
    val onHeaderSelection: (PaymentHeader) -> Unit,
    val onPrintButtonPressed: (PaymentHeader) -> Unit
) : RecyclerView.Adapter<CompletedPaymentsAdapter.PaymentViewHolder>() {

    private var paymentHeaderList: ArrayList<PaymentHeader> = ArrayList()

    /**
     * A null list leaves the adapter empty. Otherwise the entries are copied sorted by id in
     * descending order, so ids 3, 7, 5 appear as 7, 5, 3. notifyDataSetChanged then redraws every
     * row.
     */
    fun loadData(data: List<PaymentHeader>?) {
        this.paymentHeaderList.clear()
        if (data != null) {
            this.paymentHeaderList.addAll(data.sortedByDescending { it.id })
        }
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val paymentHeader = paymentHeaderList[position]
        holder.bind(paymentHeader)
        // Holders are recycled, so both listeners are set again on each bind and capture the
        // header now at this position, not one from an earlier bind.
        holder.itemView.setOnClickListener { onHeaderSelection(paymentHeader) }
        holder.actionButton.setOnClickListener {
            AnalyticsTracker.logAction("printButtonPressed", this::class.java.simpleName)
            onPrintButtonPressed(paymentHeader)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        return PaymentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.listitem_payment_completed,
                    parent,
                    false
                )
        )
    }

    override fun getItemCount() = paymentHeaderList.size

    class PaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val dateView: AppCompatTextView = itemView.findViewById(R.id.paymentDateView)
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.titleTextView)
        private val customerNoView: AppCompatTextView = itemView.findViewById(R.id.customerNoView)
        private val subtitleView: AppCompatTextView = itemView.findViewById(R.id.subtitleTextView)
        /**
         * actionButton is public so the adapter can attach the print listener; the other views are
         * only written inside bind.
         */
        val actionButton: AppCompatImageButton = itemView.findViewById(R.id.actionButton)

        fun bind(paymentHeader: PaymentHeader) {
            titleView.text = paymentHeader.id.toString()
            customerNoView.text = paymentHeader.customerId
            dateView.text = WHFormatter.dateToString(paymentHeader.date, "dd-MM-yyyy HH:mm")
            // The amounts are summed as BigDecimal. A header with no payment lines shows a total
            // of zero.
            var total = BigDecimal(0)
            paymentHeader.paymentLines.forEach {
                total += it.amount
            }
            subtitleView.text = "${AppHelper.getAppSetting().applicationCurrency} ${
                WHFormatter.stringFromNumber(total, 0, 2)
            }"
        }
    }
}

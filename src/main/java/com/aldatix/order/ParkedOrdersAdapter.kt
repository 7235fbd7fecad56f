/*
 * Binds a list of SalesHeader rows from Realm to the listitem_orders layout. setOrders swaps in
 * new results and refreshes the list; until it is called, the list is empty. Each row looks up its
 * customer in the given Realm and falls back to the customer id when none is found. Amounts appear
 * only while the current user's price switch is on. The click listener is optional and can be set
 * before or after the orders.
 */
package com.aldatix.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.managers.TranslationManager
import com.aldatix.models.Customer
import com.aldatix.models.SalesHeader
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.WHFormatter
import io.realm.Realm
import io.realm.RealmResults

/**
 * Parked (or archived) sales headers on the order row layout: the customer's name and address,
 * the date, the line count and the amounts. Tapping a row hands its header to the listener.
 */
class ParkedOrdersAdapter(private val context: Context?, private val realm: Realm) : BaseAdapter() {

    /**
     * Receives the header of the tapped row; this adapter only forwards the tap.
     */
    interface OnChangeParkStateListener {
        fun onClickChangeParkState(header: SalesHeader?)
    }

    private var orders: RealmResults<SalesHeader>? = null
    private var listener: OnChangeParkStateListener? = null

    fun setOrders(orders: RealmResults<SalesHeader>) {
        this.orders = orders
        notifyDataSetChanged()
    }

    fun setListener(listener: OnChangeParkStateListener?) {
        this.listener = listener
    }

    override fun getCount(): Int = orders?.size ?: 0

    override fun getItem(position: Int): SalesHeader? = orders?.get(position)

    /**
     * The row position doubles as the id, so ids do not stay with a header when the data changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is given; the passed context inflates the layout if
        // present, otherwise the parent's context does.
        val view = convertView ?: LayoutInflater.from(context ?: parent.context).inflate(R.layout.listitem_orders, parent, false)
        // A missing header leaves the view as it was inflated or recycled.
        val header = getItem(position) ?: return view
        val customer = Customer.getCustomer(realm, header.customerId)

        view.findViewById<TextView>(R.id.orderNoView).text = customer?.name ?: header.customerId
        view.findViewById<TextView>(R.id.addressView).text = customer?.address ?: ""
        // A fixed day-first pattern, whatever the locale.
        view.findViewById<TextView>(R.id.orderDateView).text = WHFormatter.dateToString(header.date, "dd/MM/yyyy")
        // This status view shows the line count, e.g. "3 Items" with the translated word.
        view.findViewById<TextView>(R.id.orderStatusView).text = "${header.lines.size} ${TranslationManager.translate("Items")}"
        // Read for each row from the current user, so a change to the switch shows on the next
        // bind.
        val showPrices = AppHelper.getCurrentUser().getShowPrices()
        view.findViewById<TextView>(R.id.netAmountView).text = if (showPrices) AppHelper.formatPrice(header.amount) else "-"
        view.findViewById<TextView>(R.id.grossAmountView).text = if (showPrices) AppHelper.formatPrice(header.grossAmount) else "-"
        // Set on every bind so a recycled view calls back with its current header, not the one it
        // showed before.
        view.setOnClickListener { listener?.onClickChangeParkState(header) }
        return view
    }
}

/*
 * Shows the orders already sent as a refreshable list. The list is filtered either by a chosen
 * date or by the current customer. onCreateView inflates the layout, onViewCreated binds the
 * lateinit views, and onActivityCreated wires the date filter, pull-to-refresh and adapter before
 * the first load, so the views must be bound by then. Every load goes through fetchOrders, whose
 * completion routes the result to the adapter and the info text. selectedDate is shared by the
 * filter callbacks and fetchOrders.
 */
package app.orders

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.aldatix.base.BaseFragment
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.main.utils.AnalyticsTracker
import com.aldatix.managers.TranslationManager
import com.aldatix.models.PostedHeader
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.WHFormatter
import com.aldatix.shared.views.HeaderFilterLayout
import java.util.ArrayList
import java.util.Date

class SentOrdersFragment : BaseFragment(), PostedHeaderAdapter.OnHeaderClickListener {

    lateinit var listHeaderLayout: HeaderFilterLayout
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var infoTextView: TextView

    /**
     * Null means orders are loaded for the current customer. Only the filter callback sets it.
     */
    private var selectedDate: Date? = null
    private val adapter = PostedHeaderAdapter()

    companion object {
        fun newInstance(): SentOrdersFragment {
            val fragment = SentOrdersFragment()

            val bundle = Bundle()
            // The translated title travels in the arguments under the "kFragmentTitle" key.
            bundle.putString("kFragmentTitle", TranslationManager.translate("SentOrders"))
            fragment.arguments = bundle

            return fragment
        }
    }

    override val fragmentTag = "SentOrdersFragment"

    override fun onHeaderSelected(order: PostedHeader) {
        AnalyticsTracker.logAction("onSelectedOrder", pageName)
        pushFragment(OrderDetailsFragment.newInstance(order))
    }

    override fun onInterceptActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

    }

    /**
     * Only redraws the rows already held by the adapter. No new request is made.
     */
    override fun onReceivedBasketUpdated() {
        adapter.notifyDataSetChanged()
    }

    private fun fetchOrders() {
        AnalyticsTracker.logAction("fetchOrders", pageName)
        dialogManager.showProgress()
        // The swipe spinner is turned off at once because the progress dialog shows the loading
        // state instead.
        swipeRefreshLayout.isRefreshing = false

        val completion: (List<PostedHeader>?, String?, VolleyError?) -> Unit =
            { list, message, error ->

                error?.let {
                    // The error is passed on but does not stop the closure, so the message or list
                    // branch below still runs.
                    conSessionErrorListener.onErrorResponse(it)
                }

                message?.let {
                    // A non-null message wins over any list. The rows are cleared and the message
                    // text is shown instead.
                    dialogManager.dismissDialog()
                    adapter.setHeaders(ArrayList<PostedHeader>())
                    infoTextView.text = it
                    infoTextView.visibility = View.VISIBLE
                } ?: run {
                    adapter.setHeaders(list)
                    dialogManager.dismissDialog()
                    // A null or empty list shows "0 " followed by the translated label, for
                    // example when the customer has no sent orders.
                    if (list.isNullOrEmpty()) {
                        infoTextView.visibility = View.VISIBLE
                        infoTextView.text = "0 ${TranslationManager.translate("SentOrders")}"

                    } else {
                        infoTextView.visibility = View.GONE
                    }
                }
            }

        // A chosen filter date takes precedence over the active customer's orders
        selectedDate?.let {
            listHeaderLayout.titleText =
                TranslationManager.translate("All") + " " + WHFormatter.dateToString(selectedDate, "dd-MM-yyyy")
            // Returning here means each call sends exactly one request, either by date or by
            // customer.
            apiRequest.getOrdersByDate(it, completion)
            return
        }

        listHeaderLayout.titleText = TranslationManager.translate("ActiveCustomer")
        apiRequest.getOrdersByCustomer(AppHelper.getCurrentCustomer().id, completion)
    }

    private fun prepareRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listHeaderLayout = view.findViewById(R.id.listHeaderLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        infoTextView = view.findViewById(R.id.infoTextView)
        // The filter header is shown only in the demo type. Otherwise it is hidden.
        if (!AppHelper.isDemoType()) {
            listHeaderLayout.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first lambda gives the filter the current date. The second stores the picked date
        // and reloads with it.
        listHeaderLayout.setFilterClickListener(
            dialogManager,
            { selectedDate },
            {
                selectedDate = it
                AnalyticsTracker.logAction("filterButtonPressed", pageName)
                fetchOrders()
            })
        swipeRefreshLayout.setOnRefreshListener {
            fetchOrders()
        }
        // The adapter is attached before the first fetch so the results fill a list that is
        // already on screen.
        prepareRecyclerView()
        fetchOrders()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_orders_sent, container, false)
    }

}

/*
 * Shows the lines of one posted order or invoice header and reloads them from the API on every
 * resume and on each swipe-to-refresh. newInstance puts the header into the arguments bundle, and
 * onCreate reads it back. onViewCreated binds the views, then onActivityCreated builds the adapter
 * and the refresh listener, so the header must already be set when these run. Results from either
 * request go through one callback, which fills the list, the count and the totals or shows the
 * error. Tapping a line opens one of two item-detail activities.
 */
package app.orders

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.aldatix.base.BaseFragment
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.item.activity.ItemDetailsActivity
import com.aldatix.item.activity.NewItemDetailActivity
import com.aldatix.managers.TranslationManager
import com.aldatix.models.Item
import com.aldatix.models.PostedHeader
import com.aldatix.models.PostedHeaderDocumentType
import com.aldatix.models.PostedLine
import com.aldatix.shared.utils.AppHelper

/**
 * The adapter reports row taps back through onLineClick.
 */
class OrderDetailsFragment : BaseFragment(), PostedLineAdapter.OnLineClickListener {

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var itemCountView: AppCompatTextView
    lateinit var messageTextView: AppCompatTextView

    lateinit var netAmountView: AppCompatTextView
    lateinit var taxAmountView: AppCompatTextView
    lateinit var txtVatAmount: AppCompatTextView
    lateinit var txtNetAmount: AppCompatTextView

    lateinit var header: PostedHeader
    lateinit var adapter: PostedLineAdapter

    companion object {
        /**
         * The header goes into the arguments bundle, which the framework keeps when it re-creates
         * the fragment; a constructor parameter would be lost at that point.
         */
        fun newInstance(header: PostedHeader): OrderDetailsFragment {
            val detailFragment = OrderDetailsFragment()

            val bundle = Bundle()
            bundle.putString("kFragmentTitle",
                    TranslationManager.translate("OrderDetail"))
            bundle.putSerializable("header", header)
            detailFragment.arguments = bundle

            return detailFragment
        }
    }

    override
    val fragmentTag: String
        get() = "OrderDetailsFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment was not built through newInstance, because the arguments or the
        // "header" entry would be missing.
        this.header = arguments!!.getSerializable("header") as PostedHeader
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        itemCountView = view.findViewById(R.id.itemCountView)
        messageTextView = view.findViewById(R.id.messageTextView)

        netAmountView = view.findViewById(R.id.netAmountView)
        taxAmountView = view.findViewById(R.id.taxAmountView)
        txtNetAmount = view.findViewById(R.id.txtNetAmount)
        txtVatAmount = view.findViewById(R.id.txtVatAmount)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        prepareRecyclerView()

        swipeRefreshLayout!!.setOnRefreshListener { onSwipeRefresh() }
    }

    private fun onSwipeRefresh() {
        // The swipe spinner is hidden at once, and reloadData shows its own progress dialog
        // instead.
        swipeRefreshLayout!!.isRefreshing = false
        reloadData()
    }

    private fun prepareRecyclerView() {
        // The flag is true only for order headers; invoices and all other types pass false.
        adapter = PostedLineAdapter(header.getPostedHeaderDocumentType() == PostedHeaderDocumentType.TypeOrder)
        adapter.setListener(this)

        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        // Data is fetched again each time the fragment returns to the foreground, for example
        // after coming back from an item-detail screen.
        reloadData()
    }

    private fun reloadData() {
        dialogManager.showProgress()

        // A session error is passed on, but the callback still goes on to the error or success
        // branch below.
        val callback = { list: List<PostedLine>?, error: String?, sessionError: VolleyError? ->
            if (sessionError != null) {
                conSessionErrorListener.onErrorResponse(sessionError)
            }

            if (error != null) {
                messageTextView!!.text = error
                messageTextView!!.visibility = View.VISIBLE
                // The progress dialog is closed before the error dialog opens.
                dialogManager.dismissDialog()

                dialogManager.showError(error)
            } else {
                messageTextView!!.visibility = View.GONE

                // For three lines this shows "3 " followed by the translated word for "Items".
                itemCountView!!.text = list?.size.toString() + " " + TranslationManager.translate("Items")

                netAmountView.text = TranslationManager.translate("TotalNoTax")
                taxAmountView.text = TranslationManager.translate("Tax")

                // The totals come from the header and are not summed from the lines, so a reload
                // does not change them.
                txtNetAmount!!.text = AppHelper.formatPrice(header.getAmount().toDouble())
                txtVatAmount!!.text = AppHelper.formatPrice(header.getVatAmount().toDouble())

                adapter.setLines(list)

                dialogManager.dismissDialog()
            }
        }

        // Any type other than an order goes to the invoice request, which also receives the
        // header's type.
        if (header.getPostedHeaderDocumentType() == PostedHeaderDocumentType.TypeOrder) {
            apiRequest.getOrderDetails(header.customerId, header.postedHeaderId, callback)
        } else {
            apiRequest.getInvoiceDetails(header.customerId, header.postedHeaderId, header.getType(), callback)
        }
    }

    override fun onLineClick(postedLine: PostedLine) {

        val intent: Intent
        if (AppHelper.getAppSetting().newDesignEnabled) {
            intent = Intent(context, NewItemDetailActivity::class.java)
        } else {
            intent = Intent(context, ItemDetailsActivity::class.java)
        }
        intent.putExtra("selectedItemId", postedLine.itemId)



        // This local lookup matters only for the old design, where it decides whether the screen
        // opens.
        val item = Item.getItemQuery(realm, postedLine.itemId, false).findFirst() as Item?
        if (AppHelper.getAppSetting().newDesignEnabled) {
            context!!.startActivity(intent)
        } else {
            // In the old design the tap does nothing if the item is not stored locally or if
            // ItemDetailsActivity already reports itself open.
            if (item != null && !ItemDetailsActivity.isActivityStateOpen) {
                context!!.startActivity(intent)
            }
        }

    }

    override fun onInterceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onReceivedBasketUpdated() {
        // Redraws the existing rows without a new API request.
        adapter.notifyDataSetChanged()
    }
}

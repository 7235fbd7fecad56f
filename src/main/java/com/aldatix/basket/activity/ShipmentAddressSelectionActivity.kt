/*
 * Lets the user choose a shipment address for the basket's sales header and returns its code to
 * the caller. The list holds an "Address" header and the customer's own address row; when the
 * customer has ship-to addresses, a second header and those addresses follow. The header's current
 * ship-to code decides which row starts selected. Saving returns the selected Address code, or
 * null for the customer's own row, together with the "which" value the screen was started with.
 */
package com.aldatix.basket.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldatix.base.BaseActivity
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.managers.BasketManager
import com.aldatix.managers.TranslationManager
import com.aldatix.models.Address
import com.aldatix.models.Customer
import com.aldatix.models.SalesHeader
import com.aldatix.shared.adapters.RecyclerViewSelectionAdapter
import com.google.android.material.button.MaterialButton

class ShipmentAddressSelectionActivity : BaseActivity() {
    lateinit var addressListView: RecyclerView
    lateinit var addressListAdapter: RecyclerViewSelectionAdapter
    lateinit var saveButton: MaterialButton

    /**
     * ForSendingOrder or ForParkingOrder, defaulting to ForSendingOrder, and returned unchanged
     * under "which".
     */
    var presentedFor: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_for_selections)
        presentedFor = intent.getIntExtra("which", ForSendingOrder)
        prepareUI()
        prepareRecyclerView()
    }

    fun prepareRecyclerView() {
        val salesHeader = BasketManager.getSalesHeader()
        addressListView.layoutManager = LinearLayoutManager(this)
        val adapterDataSet = prepareAdapterDataSet(salesHeader)
        // Only an Address with a non-null code equal to the header's ship-to code matches; a null
        // header code is compared as an empty string.
        var selectedItem = adapterDataSet.firstOrNull {
            it is Address && (it.code != null) && it.code == (salesHeader.shipToAddressCode
                ?: "")
        } as? RecyclerViewSelectionAdapter.SectionData
        // fall back to the customer's own address
        if (selectedItem == null)
            // Index 1 is always the CustomerAddressItem, because prepareAdapterDataSet adds the
            // header first.
            selectedItem = adapterDataSet[1] as? RecyclerViewSelectionAdapter.SectionData
        addressListAdapter = RecyclerViewSelectionAdapter(adapterDataSet, selectedItem)
        addressListView.adapter = addressListAdapter
        addressListView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    private fun prepareAdapterDataSet(salesHeader: SalesHeader): List<RecyclerViewSelectionAdapter.Section> {
        // A customer that cannot be found still yields the two leading rows but no ship-to
        // section.
        val customer = Customer.getCustomer(realm, salesHeader.customerId)
        val dataSet: MutableList<RecyclerViewSelectionAdapter.Section> = ArrayList()
        dataSet.add(AddressHeaderItem())
        dataSet.add(CustomerAddressItem(customer))
        val list = customer?.shipToAdresses
        if (list != null) {
            dataSet.add(ShipmentAddressesHeaderItem())
            dataSet.addAll(list)
        }
        return dataSet
    }

    fun prepareUI() {
        addressListView = findViewById(R.id.recyclerView)
        saveButton = findViewById(R.id.saveButton)
        saveButton.text = TranslationManager.translate("Save")
        saveButton.isAllCaps = false
        saveButton.setOnClickListener(View.OnClickListener { v: View? -> onSaveClicked() })
    }

    private fun onSaveClicked() {
        val result = Intent()
        result.putExtra(
            "addressCode",
            (addressListAdapter.selectedRowData as? Address)?.code
        )
        result.putExtra("which", presentedFor)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * Closes without setting a result.
     */
    override fun clickBack(view: View) {
        finish()
    }

    companion object {
        const val ForSendingOrder: Int = 0
        const val ForParkingOrder: Int = 1

        @JvmStatic
        fun startFor(which: Int, activity: Activity) {
            startForResult(which, activity)
        }

        fun startForResult(which: Int, activity: Activity) {
            val intent = Intent(activity, ShipmentAddressSelectionActivity::class.java)
            intent.putExtra("which", which)
            activity.startActivityForResult(intent, 8)
        }
    }
}

/*
 * Builds a read-only diagnostics screen from the local realm database. onCreate counts the rows of
 * a fixed set of model classes into a map. It then adds one text view per count, one block per
 * SyncStatus row and one titled block per DBMaintenanceOperationStatus row. All these views are
 * created in code and appended to two container layouts from the binding. Every timestamp goes
 * through formatDateTime, which treats it as seconds. A button at the end opens
 * ArchivedOrdersActivity.
 */
package com.aldatix.debug

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.databinding.ActivityDebugBinding
import com.aldatix.base.BaseActivity
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.models.Address
import com.aldatix.models.Brand
import com.aldatix.models.Campaign
import com.aldatix.models.Category
import com.aldatix.models.CrossReference
import com.aldatix.models.Customer
import com.aldatix.models.DBMaintenanceOperationStatus
import com.aldatix.models.DepositReference
import com.aldatix.models.Item
import com.aldatix.models.LastPrice
import com.aldatix.models.PreOrderCampaignHeader
import com.aldatix.models.PreOrderCampaignLine
import com.aldatix.models.Prices
import com.aldatix.models.SalesHeader
import com.aldatix.models.SalesLine
import com.aldatix.models.SyncStatus
import com.aldatix.models.UnitOfMeasure
import com.aldatix.models.VisibilityGroup
import com.aldatix.models.Visual
import io.realm.RealmResults
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class DebugActivity : BaseActivity() {
    /**
     * Keyed by display label. A HashMap does not keep insertion order, so the count rows appear in
     * no defined order.
     */
    private val counts = HashMap<String?, Int>()
    private lateinit var binding: ActivityDebugBinding


    /**
     * Stored timestamps are seconds, so they are multiplied by 1000 for Date; 60 becomes 60000 ms,
     * one minute past the epoch. Formatting uses the device's default locale and time zone.
     */
    private fun formatDateTime(timestamp: Long): String {
        if (timestamp == 0L) {
            // Zero is shown as "0" rather than being formatted as an epoch date.
            return "0"
        }
        val dateFormat:DateFormat
        dateFormat = SimpleDateFormat("dd/MM/ yyyy HH:mm", Locale.getDefault())
        return dateFormat.format(Date(timestamp * 1000))
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each of the 17 puts uses a distinct label, so no count overwrites another; each value is
        // the size of a findAll over one model class.
        counts.put(
            "Item Count",
            realm.where<Item?>(Item::class.java).findAll().size
        )
        counts.put(
            "Last Prices Count",
            realm.where<LastPrice?>(LastPrice::class.java).findAll().size
        )
        counts.put(
            "Price Count",
            realm.where<Prices?>(Prices::class.java).findAll().size
        )
        counts.put(
            "Customer Count",
            realm.where<Customer?>(Customer::class.java).findAll().size
        )
        counts.put(
            "Category Count",
            realm.where<Category?>(Category::class.java).findAll().size
        )
        counts.put(
            "Visibility Group",
            realm.where<VisibilityGroup?>(VisibilityGroup::class.java).findAll().size
        )
        counts.put(
            "Brand Count",
            realm.where<Brand?>(Brand::class.java).findAll().size
        )
        counts.put(
            "Campaign Count",
            realm.where<Campaign?>(Campaign::class.java).findAll().size
        )
        counts.put(
            "Cross References Count",
            realm.where<CrossReference?>(CrossReference::class.java).findAll().size
        )
        counts.put(
            "Deposit Reference Count",
            realm.where<DepositReference?>(DepositReference::class.java).findAll().size
        )
        counts.put(
            "Pre order campaign Header Count",
            realm.where<PreOrderCampaignHeader?>(PreOrderCampaignHeader::class.java).findAll().size
        )
        counts.put(
            "Pre order campaign Line Count",
            realm.where<PreOrderCampaignLine?>(PreOrderCampaignLine::class.java).findAll().size
        )
        counts.put(
            "Sales Header Count",
            realm.where<SalesHeader?>(SalesHeader::class.java).findAll().size
        )
        counts.put(
            "Sales Line Count",
            realm.where<SalesLine?>(SalesLine::class.java).findAll().size
        )
        counts.put(
            "Unit of Measure Count",
            realm.where<UnitOfMeasure?>(UnitOfMeasure::class.java).findAll().size
        )
        counts.put(
            "Adress Count",
            realm.where<Address?>(Address::class.java).findAll().size
        )
        counts.put(
            "Local Visual Count",
            realm.where<Visual?>(Visual::class.java).findAll().size
        )
        for (entry in counts.entries) {
            val textView = AppCompatTextView(this)
            // The leading newline adds a blank line above each row, since the text views are
            // stacked in the same container.
            textView.text = "\n" + entry.key + " : " + entry.value
            textView.setTextAppearance(this, R.style.Caption)
            binding.layoutDbObjects.addView(textView)
        }

        // This title is appended to the same container as the counts, after them, so it separates
        // the two sections.
        val syncTitle = AppCompatTextView(this)
        syncTitle.text = "\n\nSync Status"
        syncTitle.setTextAppearance(this, R.style.Title)
        binding.layoutDbObjects.addView(syncTitle)

        val syncStatuses: RealmResults<SyncStatus> = realm.where(
            SyncStatus::class.java
        ).findAll()

        for (ss in syncStatuses) {
            val textView = AppCompatTextView(this)
            // The completed and start times are formatted from seconds, while page and language
            // are printed as stored.
            textView.text = "\nSYNC ID : " + ss.syncId + "\n-- COMPLETED : " + formatDateTime(
                ss.completedDate
            ) + "\n-- START : " + formatDateTime(ss.startDate) + "\n-- PAGE : " + ss.page + " | LANG : " + ss.language
            binding.layoutDbObjects.addView(textView)
            textView.setTextAppearance(this, R.style.Caption)
        }


        // Maintenance entries go to their own container, layoutDbMaintenanceOperations, rather
        // than the one holding counts and sync rows.
        val dbMaintenanceOperationStatus: RealmResults<DBMaintenanceOperationStatus> =
            realm.where(DBMaintenanceOperationStatus::class.java)
                .findAll()



        for (dbMains in dbMaintenanceOperationStatus) {
            val textViewDbMaintenanceOpt = AppCompatTextView(this)
            val opTitle = AppCompatTextView(this)
            // Only operationId "1" gets the expired-orders title; any other id is labelled as the
            // orphan-children operation.
            if (dbMains.operationId == "1") {
                opTitle.text = "\nDelete Expired Orders"
            } else {
                opTitle.text = "\nDelete Orphan Childs"
            }
            binding.layoutDbMaintenanceOperations.addView(opTitle)
            opTitle.setTextAppearance(this, R.style.Title)
            var opMessage = ""
            if (dbMains.message != "") {
                opMessage += dbMains.message
            }
            // The start and end dates are always appended after any message, so every entry shows
            // both times, with "0" for unset ones.
            opMessage += "\nStart Date : " + formatDateTime(dbMains.startDate) + "\nEnd Date : " + formatDateTime(
                dbMains.endDate
            )
            textViewDbMaintenanceOpt.text = opMessage
            binding.layoutDbMaintenanceOperations.addView(textViewDbMaintenanceOpt)
            textViewDbMaintenanceOpt.setTextAppearance(this, R.style.Caption)
        }

        // Opens ArchivedOrdersActivity with no extras; that screen reads the current customer and
        // user itself.
        binding.btnGoArchivedOrders.setOnClickListener(View.OnClickListener { v: View? ->
            val intent = Intent(this, ArchivedOrdersActivity::class.java)
            startActivity(intent)
        })
    }
}

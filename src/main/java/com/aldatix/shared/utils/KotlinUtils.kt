/*
 * Static helpers that keep Realm data in step with campaigns, customers and sales history, reset
 * the session, warn about blocked customers, and fetch and save print documents. The Realm helpers
 * that write must run inside a transaction the caller opens. The print helpers share one
 * apiRequest instance.
 */
package com.aldatix.shared.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Environment
import com.aldatix.managers.ApiClient
import com.aldatix.managers.ApiRequest
import com.aldatix.managers.BasketManager
import com.aldatix.managers.LocationTracker
import com.aldatix.managers.TranslationManager
import com.aldatix.models.Campaign
import com.aldatix.models.Customer
import com.aldatix.models.Item
import com.aldatix.models.LastPrice
import com.aldatix.models.PreOrderCampaignLine
import com.aldatix.models.PrintJob
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.realm.Realm
import io.realm.RealmResults
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar

abstract class KotlinUtils {
    companion object {
        /**
         * Shared by fetchDocumentListToPrint and downloadDocumentList.
         */
        var apiRequest: ApiRequest = ApiRequest()

        @JvmStatic
        fun checkCampaignLineAccordingOrderDate(realm: Realm) {
            // Lines missing either date, or whose dates fail to parse, are kept.
            realm.where(PreOrderCampaignLine::class.java).findAll().forEach { line ->
                if (line.orderDateStart != null && line.orderDateEnd != null) {
                    val dateString1 = line.orderDateStart
                    // Only the part before "T" is used, so any time of day is dropped before
                    // parsing.
                    val dateOnly1 = dateString1!!.split("T".toRegex()).toTypedArray()[0]
                    val dateString2 = line.orderDateEnd
                    val dateOnly2 = dateString2!!.split("T".toRegex()).toTypedArray()[0]
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    try {
                        val startDate = sdf.parse(dateOnly1)
                        val endDate = sdf.parse(dateOnly2)
                        val currentTime = Calendar.getInstance().time

                        // Both dates parse to midnight. A line is kept from start-day midnight
                        // until end-day midnight, so during the end date itself it is already
                        // removed.
                        if (currentTime.after(endDate) || currentTime.before(startDate)) {
                            line.deleteFromRealm()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

        /**
         * Empties the stored token, user and settings, clears the in-memory equivalents, turns off
         * location tracking and invalidates the current basket header.
         */
        @JvmStatic
        fun clearSessionData() {
            AppHelper.putStringPref("accessToken", "")
            ApiClient.setAccessToken("")
            AppHelper.putStringPref("user", "")
            AppHelper.clearUser()
            AppHelper.putStringPref("appSetting", "")
            AppHelper.currentUser = null
            AppHelper.setCustomer(null)
            AppHelper.setAppSetting(null)
            LocationTracker.trackingEnabled = false
            System.gc()
            BasketManager.invalidateCurrentHeader()
        }

        /**
         * Sets isCampaign to false on every item, then back to true for items of campaigns that
         * match the customer and for the item of every pre-order line. The result is the union of
         * both sets.
         */
        @JvmStatic
        fun controlAndSetItemIsCampaignFlags(realm: Realm, customerId: String?) {
            val campaigns = getCampaignsForCustomer(realm, customerId)
            realm.where(Item::class.java).findAll().setBoolean("isCampaign", false)
            campaigns.forEach {
                val item = it.getItem(realm)
                item?.isCampaign = true
            }
            realm.where(PreOrderCampaignLine::class.java).findAll().forEach {
                val item = it.getItem(realm)
                item?.isCampaign = true
            }
        }

        @JvmStatic
        fun controlAndSetItemSoldToCustomerFlag(
            realm: Realm,
            items: RealmResults<Item>,
            customerId: String
        ) {
            items.setBoolean("soldToCustomer", false)
            // distinct keeps one price row per item, so the id list below has no repeats.
            val lastPrices = realm.where(LastPrice::class.java).equalTo("customerId", customerId).distinct("itemId").findAll()
            // Only items inside the given results are flagged, and the reset above also touched
            // only those.
            items.where().`in`("id", lastPrices.map { it.itemId }.toTypedArray()).findAll().setBoolean("soldToCustomer", true)
        }

        @JvmStatic
        fun controlSelectedCustomer(
            context: Context,
            realm: Realm,
            selectedCustomerId: String,
            positiveCompletion: DialogInterface.OnClickListener,
            negativeCompletion: DialogInterface.OnClickListener?
        ) {
            // When the customer is not found, neither callback runs.
            val customer = realm.where(Customer::class.java).equalTo("id", selectedCustomerId).findFirst() ?: return
            var message: String? = null
            if (customer.blockStatus == 1) {
                message = TranslationManager.translate("CustomerIsBlockedToShipAreYouSure")
            } else if (customer.blockStatus == 2) {
                message = TranslationManager.translate("CustomerIsBlockedToInvoiceAreYouSure")
            }

            if (message != null) {
                AlertDialog.Builder(context).setTitle("").setMessage(message)
                    .setPositiveButton(TranslationManager.translate("Yes")) { dialog, id ->
                        positiveCompletion.onClick(dialog, id)
                    }.setNegativeButton(TranslationManager.translate("No")) { dialog, id ->
                        negativeCompletion?.onClick(dialog, id)
                    }.show()
            } else {
                // Customers with any other blockStatus skip the dialog, and the positive callback
                // gets a null dialog and 0.
                positiveCompletion.onClick(null, 0)
            }
        }

        @JvmStatic
        fun fetchDocumentListToPrint() {
            // Printing runs only for appType 1 with autoPrintStatus on; request errors are
            // ignored.
            if (AppHelper.getAppSetting().appType != 1 || !AppHelper.getCurrentUser().autoPrintStatus) return
            apiRequest.getDocumentListToPrint { list, err ->
                if (err != null) return@getDocumentListToPrint
                list?.let { downloadDocumentList(it) }
            }
        }

        @JvmStatic
        fun getCampaignsForCustomer(realm: Realm, customerId: String?): RealmResults<Campaign> {
            val customer = realm.where(Customer::class.java).equalTo("id", customerId).findFirst()
            // Type 1 campaigns match the customer's id, type 2 match its price group, and type 3
            // apply to everyone. For an unknown customer, type 1 and 2 codes are compared with
            // null.
            return realm.where(Campaign::class.java).beginGroup().equalTo("type", 1).and().equalTo("code", customer?.id).endGroup().or().beginGroup().equalTo("type", 2).and().equalTo("code", customer?.priceGroup).endGroup().or().equalTo("type", 3).findAll()
        }

        @JvmStatic
        fun getGsonInstance(): Gson {
            val gsonBuilder = GsonBuilder()
            // The pattern has no time zone, so dates are read and written in the device's default
            // zone. Each call builds a new instance.
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            return gsonBuilder.create()
        }

        @JvmStatic
        fun preparePdfFile(pdfData: ByteArray, path: String) {
            try {
                val root = Environment.getExternalStorageDirectory().toString()
                val printJobsFolder = File("$root/Edaf/Documents/PrintJobs")

                if (!printJobsFolder.exists()) {
                    printJobsFolder.mkdirs()
                }

                // createTempFile uses path as a prefix and adds a generated suffix plus ".pdf". A
                // prefix under three characters throws, and the catch below handles it.
                val file = File.createTempFile(path, ".pdf", printJobsFolder)
                FileOutputStream(file).use { fileOutputStream ->
                    fileOutputStream.write(pdfData)
                    fileOutputStream.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Starts one request per job without waiting for earlier ones.
         */
        private fun downloadDocumentList(list: List<PrintJob>) {
            list.forEach { print ->
                apiRequest.getDocumentToPrint(print.id, print.path, print.type)
            }
        }
    }
}

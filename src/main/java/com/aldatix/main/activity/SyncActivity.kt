/*
 * Downloads server data into the local Realm database through a chain of requests, then tidies the
 * stored data and finishes with a result code. A check request returns the names of the data sets
 * that changed, and these go into a work list. updateNext picks the first name present in a fixed
 * priority order and starts its request, so only one request is in flight at a time. Each response
 * handler stores its data, rewrites that set's SyncStatus row, removes its name from the list and
 * calls updateNext again. Paged sets save the last stored page so a later run can resume there,
 * and any failure ends in syncError, which shows a dialog and finishes.
 */
package com.aldatix.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.databinding.SyncBinding
import com.android.volley.Response
import com.aldatix.EdafApplication
import com.aldatix.base.BaseActivity
import com.aldatix.managers.ApiClient
import com.aldatix.managers.DialogManager
import com.aldatix.managers.LocationTracker
import com.aldatix.managers.MaintenanceTasks
import com.aldatix.managers.NetworkUtils
import com.aldatix.managers.TranslationManager
import com.aldatix.models.Campaign
import com.aldatix.models.Category
import com.aldatix.models.CrossReference
import com.aldatix.models.Customer
import com.aldatix.models.DepositReference
import com.aldatix.models.Item
import com.aldatix.models.LastPrice
import com.aldatix.models.PreOrderCampaignHeader
import com.aldatix.models.PreOrderCampaignLine
import com.aldatix.models.Prices
import com.aldatix.models.SalesHeader
import com.aldatix.models.SalesLine
import com.aldatix.models.SyncStatus
import com.aldatix.models.Translation
import com.aldatix.models.UnitOfMeasure
import com.aldatix.models.UserWithoutAccount
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.KotlinUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs the whole sync as soon as it is created and then closes itself. The caller gets RESULT_OK
 * on success, RESULT_CANCELED after an error, or RESULT_FIRST_USER when the server message equals
 * the translated session-ended text.
 */
class SyncActivity : BaseActivity() {

    /**
     * Set in onCreate before any request starts, so updateLoadingText can use it from every
     * response handler.
     */
    private lateinit var binding: SyncBinding

    /**
     * Read once in onCreate. lastSyncTimeBySyncId compares it with each stored row's language, so
     * a change of language makes every set download in full.
     */
    private var selectedLanguage: String = ""
    /**
     * Work list of data set names still to fetch. It is filled from the check response and drained
     * one name at a time by the handlers. Because it is only read through updateNext's priority
     * order, the order in which names arrive does not matter. A name listed twice would be fetched
     * twice, since remove drops only one copy.
     */
    private val syncList = ArrayList<String>()


    /**
     * Offline failures show a dialog and finish on dismiss. A 401 restarts at login in a fresh
     * task with the back stack cleared. Any other failure shows the sync error.
     */
    var conErrorListener: Response.ErrorListener = Response.ErrorListener{ error -> // failure
        if(!NetworkUtils.isNetworkAvailable(this@SyncActivity.applicationContext)) {
            // The dialog's confirm button finishes the activity without setting a result, so the
            // caller receives the default RESULT_CANCELED.
            dialogManager.showErrorWithCallback(TranslationManager.translate("NotConnectedToInternetError"), FinishOnDismissListener(this))
        }else {
            try {
                // A failure that has no network response makes this access throw, and the catch
                // below turns that into the generic sync error.
                if(error.networkResponse.statusCode==401) {
                    val intent = Intent(this@SyncActivity, LoginActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.putExtra("UNAUTHORIZED", true)
                    startActivity(intent)
                } else {
                    syncError()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                syncError()
            }
        }
    }

    /**
     * Confirm handler for the offline dialog; it holds the activity only so it can finish it.
     */
    private class FinishOnDismissListener(private val activity: SyncActivity): DialogManager.DialogCallback {
        override fun onConfirm() {
            activity.finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SyncBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        selectedLanguage = EdafApplication.getSelectedLanguage()
        // Starts the chain; everything after this runs from network callbacks.
        getSyncCheck()


    }
    /**
     * With the default percent of -1 only the message is shown. Otherwise percent is scaled to a
     * whole percentage of total, and a total of 0 is treated as 1. For example, total 5 and
     * percent 2 give 200 / 5 = 40, and the text becomes "message % 40".
     */
    @SuppressLint("SetTextI18n")
    fun updateLoadingText(message: String, total: Int = 1, percent: Int = -1){
        val percentStr = (percent * 100) / if(total == 0) 1 else total
        if(percent == -1)
            binding.loadingStateText.text = message
        else
            binding.loadingStateText.text = "$message % $percentStr"
    }

    /**
     * Empty override so the back button cannot leave the screen mid-sync; the activity closes only
     * through the finish calls in this class.
     */
    override fun onBackPressed() {

    }

    private fun handleSyncCheckResponse(it: JSONObject){
        try {
            if(checkResponse(it)){

                // Each entry is a data set name that updateNext matches. A name that no branch
                // knows stays in the list but does not stop updateNext from reaching its final
                // step.
                val array = it.getJSONArray("responseBody")
                for (i in 0 until array.length()){
                    syncList.add(array.getString(i))
                }



                // Only multi-user accounts fetch the list of users without an account.
                if(AppHelper.getCurrentUser().isMultiUserAccount == true)
                    syncList.add("usersWithoutAccount")


                // The start time is stamped only while it is 0, so a run that stopped part way
                // keeps its first start time. When the list is done, updateNext copies it to
                // completedDate, which becomes the next lastSyncDate. Changes the server makes
                // while this run downloads are therefore fetched again next time.
                realm.executeTransaction { realm ->
                    var syncStatus = realm.where(SyncStatus::class.java).equalTo("syncId", AppHelper.getCurrentUser().id).findFirst()

                    if(syncStatus != null && syncStatus.startDate == 0.toLong()){
                        syncStatus.startDate = System.currentTimeMillis() / 1000
                    }
                }
                
                Log.d("EDAF_TECH", "$syncList")
                // Added after all server names so the auto-print check comes last; it is also last
                // in updateNext's order.
                syncList.add("checkAutoPrintDocuments")
                updateNext()
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
    }

    /**
     * The chain continues as soon as the KotlinUtils call returns; this class takes no result from
     * it.
     */
    private fun checkAutoPrintDocuments() {

        KotlinUtils.fetchDocumentListToPrint()

        syncList.remove("checkAutoPrintDocuments")
        updateNext()

    }

    /**
     * Final cleanup, run once no known set names remain. All edits share one transaction, which is
     * committed before the scheduled cleanups and the translation reload, so those work on the
     * updated data. It then finishes with RESULT_OK.
     */
    private fun checkDelete(){

        realm.beginTransaction()

        val items = realm.where(Item::class.java).findAll()
        val units = realm.where(UnitOfMeasure::class.java).findAll()
        // Units with a null or empty code are removed first, before any item below resolves its
        // units.
        for (unit in units){
            if(unit.code == null)
                unit.deleteFromRealm()
            else if (unit.code!!.isEmpty())
                unit.deleteFromRealm()
        }

        for (item in items){

            // Items flagged by handleDeletedItemsResponse, and items with an empty base unit, are
            // removed together with their dependent rows.
            if(item.isDeleted || item.baseUnitOfMeasure.isEmpty()){
                deleteItem(item)
            } else {

                // The flag is recomputed on every run. It is cleared, then set only when a
                // LastPrice row exists for the current customer and this item. In demo mode it
                // always stays false.
                item.setSoldToCustomer(false)

                if(!AppHelper.isDemoType()) {
                    val lastPriceHeader = realm.where(LastPrice::class.java)
                        .equalTo("customerId", AppHelper.getCurrentCustomer().id)
                        .equalTo("itemId", item.id)
                        .findFirst()
                    if (lastPriceHeader != null) {
                        item.setSoldToCustomer(true)
                    }
                }

                // An item whose sales unit or base unit cannot be resolved is removed. An item
                // that has both gets its search field rebuilt.
                item.objSalesunitOfMeasure = item.getSalesUnitOfMeasureForUpdate()
                item.objBaseUnitOfMeasure = item.getBaseUnitOfMeasureForUpdate()
                if(item.objSalesunitOfMeasure != null && item.objBaseUnitOfMeasure != null)
                    item.setSearch()
                else
                    deleteItem(item)

                // deleteItem may have just removed the item, so the copy back is skipped for an
                // object that is no longer valid.
                if(item.isValid)
                    realm.copyToRealmOrUpdate(item)
            }

        }
        val salesHeaders = realm.where(SalesHeader::class.java).findAll()
        // Orders without any lines are dropped.
        for (salesHeader in salesHeaders) {
            if (salesHeader.lines!!.size <= 0) {
                salesHeader.deleteFromRealm()
            }
        }

        val categories = realm.where(Category::class.java).findAll()
        // A category with items is shown, and one with neither items nor subcategories is hidden.
        // One with only subcategories keeps its current flag.
        for (category in categories){
            if(category.getItems(realm).size != 0){
                category.isHidden = false
            }else if(category.getSubCategorySize(realm) == 0){
                category.isHidden = true
            }

        }

        val customers = Customer.getCustomers(realm)
        for (customer in customers!!){
            // Only customers without a search value are rebuilt. A failure for one customer is
            // printed and skipped, so the others and the commit still go ahead.
            if(customer.search == null){
                try {
                    customer.setSearch()
                }catch (t : Throwable){
                    t.printStackTrace()
                }
            }


        }
        KotlinUtils.checkCampaignLineAccordingOrderDate(realm)

        realm.commitTransaction()

        MaintenanceTasks.scheduleExpiredOrdersCleanup()
        MaintenanceTasks.scheduleOrphanPricesCleanup()

        TranslationManager.loadTranslations(realm)

        setResult(RESULT_OK)
        finish()

    }

    /**
     * Must run inside an open transaction, which checkDelete provides. It removes the item's sales
     * lines and cross references, and the sales lines of each deposit item linked through its
     * deposit references. Only then does it delete the item itself.
     */
    private fun deleteItem(item : Item) {
        realm.where(SalesLine::class.java).equalTo("item.id", item.id).findAll().deleteAllFromRealm()
        realm.where(CrossReference::class.java).equalTo("itemId", item.id).findAll().deleteAllFromRealm()
        if(item.hasDeposit == true){
            val depositReferences = realm.where(DepositReference::class.java).equalTo("item.id", item.id).findAll()
            for (depositReference in depositReferences){
                if(depositReference.deopositItem != null){
                    val deopositItem = depositReference.deopositItem
                    realm.where(SalesLine::class.java).equalTo("item.id", deopositItem.id).findAll().deleteAllFromRealm()
                }
            }
        }
        item.deleteFromRealm()
    }

    /**
     * Sends the lastSyncDate the server uses to report which sets changed. The user's SyncStatus
     * row is created on first use. syncDate is the user row's completed time when its language
     * still matches, otherwise 0. A 0 falls back to the lastSyncDate value stored through
     * AppHelper when that is not empty; for example, a 0 with a stored "500" sends
     * lastSyncDate=500.
     */
    private fun getSyncCheck(){
        updateLoadingText(TranslationManager.translate("CheckingForUpdates"))

        val syncCheckListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleSyncCheckResponse(it)
        }

        var syncDate: Long

        var syncStatus = realm.where(SyncStatus::class.java).equalTo("syncId", AppHelper.getCurrentUser().id).findFirst()


        if(syncStatus == null ){

            syncStatus = SyncStatus(AppHelper.getCurrentUser().id, 0, (System.currentTimeMillis() / 1000), 0,  selectedLanguage)

            realm.executeTransaction { realm -> realm.copyToRealmOrUpdate(syncStatus) }

        }else if(syncStatus.syncId != AppHelper.getCurrentUser().id){
            resetLastSyncDate()
        }

        syncDate = lastSyncTimeBySyncId(AppHelper.getCurrentUser().id)

        val lastSyncDate = AppHelper.getSyncStatusValue("lastSyncDate", "")

        if(lastSyncDate != "" && syncDate == 0.toLong()){
            syncDate = lastSyncDate.toLong()
        }

        ApiClient.get("Sync/check?lastSyncDate=${syncDate}", syncCheckListener, conErrorListener)
    }

    /**
     * Page to request next for a paged set; without a row the set starts at page 1.
     */
    private fun lastPageBySyncId(syncId: String): Int{
        val syncStatus = realm.where(SyncStatus::class.java).equalTo("syncId", syncId).findFirst()
        return syncStatus?.page ?: 1
    }

    /**
     * Returns the time sent as lastSyncDate for one set. With a row, this is the row's
     * completedDate, but only when the row's language equals selectedLanguage; otherwise it is 0,
     * so the set downloads in full. With no row, a row for the set is created from the user row's
     * completedDate, and that value is returned. With neither row it returns 0. It can open a
     * write transaction, and every call here happens while none is open.
     */
    private fun lastSyncTimeBySyncId(syncId: String): Long{
        val syncStatus = realm.where(SyncStatus::class.java).equalTo("syncId", syncId).findFirst()
        if(syncStatus !=  null){
            return if(syncStatus.language == selectedLanguage)
                     syncStatus.completedDate
                  else
                     0
        }else{
            realm.where(SyncStatus::class.java).equalTo("syncId", AppHelper.getCurrentUser().id).findFirst()?.let {
                val syncStatus2 = SyncStatus(syncId, it.completedDate, 0, 0, selectedLanguage)
                realm.executeTransaction { realm -> realm.copyToRealmOrUpdate(syncStatus2) }
                return it.completedDate
            }
        }
        return 0
    }

    private fun syncCampaigns(){
        updateLoadingText(TranslationManager.translate("GettingCampaigns"))

        val campaignsSuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleCampaignsResponse(it)
        }

        ApiClient.get("campaigns", campaignsSuccessListener, conErrorListener)
    }

    /**
     * Campaigns are replaced in full on every run. The old rows are deleted and committed in one
     * transaction, then the response array is created in a second one.
     */
    private fun handleCampaignsResponse(it: JSONObject){
        try {
            if(checkResponse(it)){

                realm.beginTransaction()
                val oldData = realm.where(Campaign::class.java).findAll()
                oldData.deleteAllFromRealm()
                realm.commitTransaction()

                val array = it.getJSONArray("responseBody")

                realm.executeTransaction { realm -> realm.createAllFromJson(Campaign::class.java, array) }

                syncCompletedBySyncId("campaigns")

                syncList.remove("campaigns")
                updateNext()
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
    }

    private fun syncCategories(){
        updateLoadingText(TranslationManager.translate("GettingCategories"))

        val categoriesSuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleCategoriesResponse(it)
        }

        // The request carries the app code and the selected language.
        ApiClient.get("categories?appCode=${AppHelper.getAppCode()}&language=$selectedLanguage", categoriesSuccessListener, conErrorListener)
    }

    /**
     * Same full replacement as campaigns: the delete and the insert run in separate transactions.
     */
    private fun handleCategoriesResponse(it: JSONObject){
        try {
            if(checkResponse(it)){

                realm.beginTransaction()
                val oldData = realm.where(Category::class.java).findAll()
                oldData.deleteAllFromRealm()
                realm.commitTransaction()

                val array = it.getJSONArray("responseBody")

                realm.executeTransaction { realm -> realm.createAllFromJson(Category::class.java, array) }
                syncCompletedBySyncId("categories")

                syncList.remove("categories")
                updateNext()
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
    }

    /**
     * Marks one set as done by replacing its SyncStatus row with a new one built from the user
     * row's startDate and the application's current language. It needs the user row created in
     * getSyncCheck; without that row, the !! throws and the handler's catch reports a sync error.
     */
    private fun syncCompletedBySyncId(syncId : String){
        val oldSyncStatus = realm.where(SyncStatus::class.java).equalTo("syncId", AppHelper.getCurrentUser().id).findFirst()
        val newSyncStatus = SyncStatus(syncId, oldSyncStatus!!.startDate, 0, 0, EdafApplication.getSelectedLanguage())
        realm.beginTransaction()
        realm.copyToRealmOrUpdate(newSyncStatus)
        realm.commitTransaction()
    }

    private fun syncCrossReferences(){
        updateLoadingText(TranslationManager.translate("GettingItemCrossReferences"))

        val crossReferencesSuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleCrossReferencesResponse(it)
        }

        ApiClient.get("crossreferences", crossReferencesSuccessListener, conErrorListener)
    }

    /**
     * Cross references are rebuilt in full inside one transaction. Entries with an empty barcode,
     * or whose item is missing or flagged deleted, are skipped. updateNext runs items before this
     * set, so the item lookups see this run's items.
     */
    private fun handleCrossReferencesResponse(it: JSONObject){
        try {
            if(checkResponse(it)){

                val array = it.getJSONArray("responseBody")

                realm.beginTransaction()
                val oldData = realm.where(CrossReference::class.java).findAll()
                oldData.deleteAllFromRealm()

                for (i in 0 until array.length()){

                    val obj = array.getJSONObject(i)

                    val barcode = obj.getString("barcode")
                    val unitOfMeasureCode = obj.getString("unitOfMeasureCode")
                    val itemId = obj.getString("itemId")
                    val item = realm.where(Item ::class.java).equalTo("id", itemId).equalTo("isDeleted", false).findFirst()
                    if(barcode != "" && item != null && unitOfMeasureCode != null){
                        val  crossReference = CrossReference(item, unitOfMeasureCode)
                        crossReference.barcode = barcode
                        realm.copyToRealm(crossReference)
                    }
                }
                realm.commitTransaction()

                syncCompletedBySyncId("crossReferences")

                syncList.remove("crossReferences")
                updateNext()
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
    }

    /**
     * The plain title appears only on the first page; later pages show the percentage set by the
     * handler. Each page asks for 100 customers changed since the set's last sync time.
     */
    @SuppressLint("SetTextI18n")
    private fun syncCustomers(page: Int){
        if(page == 1)
            updateLoadingText(TranslationManager.translate("GettingCustomers"))

        val customersSuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleCustomersPage(page, it)
        }

        ApiClient.get("customers?pageNumber=$page&pageSize=100&lastSyncDate=${lastSyncTimeBySyncId("customers")}", customersSuccessListener, conErrorListener)
    }

    private fun handleCustomersPage(page: Int, it: JSONObject){
        try {
            if(checkResponse(it)){
                val resObject = it.getJSONObject("responseBody")
                val hasNextPage = resObject.getBoolean("hasNextPage")
                // Only this set adds 1 to pageCount for the progress text. With pageCount 4 and
                // page 2, the text shows 2 * 100 / 5 = 40.
                val pageCount = resObject.getInt("pageCount") + 1
                val pageNumber = resObject.getInt("pageNumber")
                val array = resObject.getJSONArray("customers")

                // Pages are upserted as they arrive, so a page fetched twice overwrites the same
                // rows.
                realm.executeTransaction { realm -> realm.createOrUpdateAllFromJson(Customer::class.java, array) }

                if(hasNextPage){
                    // Saves the page just stored. A run that stops here restarts through
                    // lastPageBySyncId at this page, fetches it again, and then continues.
                    realm.executeTransaction { realm -> realm.where(SyncStatus::class.java).equalTo("syncId", "customers").findFirst()?.page = pageNumber }
                    updateLoadingText(TranslationManager.translate("GettingCustomers"), pageCount, page)
                    syncCustomers(pageNumber + 1)
                }
                else{
                    updateLoadingText(TranslationManager.translate("GettingCustomers"), pageCount, pageCount)
                    syncCompletedBySyncId("customers")

                    syncList.remove("customers")
                    updateNext()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
    }

    private fun syncDeletedItems(){
        updateLoadingText("")

        val deletedItemsSuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleDeletedItemsResponse(it)
        }

        ApiClient.get("items/deleted?lastSyncDate=${lastSyncTimeBySyncId("deletedItems")}", deletedItemsSuccessListener, conErrorListener)
    }

    /**
     * Items are only flagged here; checkDelete removes them and their dependent rows at the end.
     * Ids not stored locally are ignored.
     */
    private fun handleDeletedItemsResponse(it: JSONObject){
        try {
            if(checkResponse(it)){
                val array = it.getJSONArray("responseBody")

                realm.beginTransaction()

                for (i in 0 until array.length()){
                    realm.where(Item::class.java).equalTo("id", array.getString(i)).findFirst()?.let {
                        item -> item.isDeleted = true
                        realm.copyToRealmOrUpdate(item)
                    }
                }
                realm.commitTransaction()

                syncCompletedBySyncId("deletedItems")

                syncList.remove("deletedItems")
                updateNext()
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }

    }

    private fun syncDepositReferences(){
        updateLoadingText(TranslationManager.translate("GettingItemDepositReferences"))

        val depositReferencesSuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleDepositReferencesResponse(it)
        }

        ApiClient.get("depositreferences", depositReferencesSuccessListener, conErrorListener)
    }

    /**
     * The old references are deleted and committed first, then each entry is written in its own
     * transaction. An entry is skipped when its deposit item, item or unit of measure is not
     * stored. Items are synced earlier in updateNext's order.
     */
    private fun handleDepositReferencesResponse(it: JSONObject){
        try {
            if(checkResponse(it)){

                val array = it.getJSONArray("responseBody")

                realm.beginTransaction()
                val oldData = realm.where(DepositReference::class.java).findAll()
                oldData.deleteAllFromRealm()
                realm.commitTransaction()

                for (i in 0 until array.length()){
                    val obj = array.getJSONObject(i)

                    val deopositItem = realm.where(Item ::class.java).equalTo("id", obj.getString("depositItemId")).findFirst()
                    val item = realm.where(Item ::class.java).equalTo("id", obj.getString("itemId")).findFirst()
                    val unitOfMeasure = realm.where(UnitOfMeasure ::class.java).equalTo("id", obj.getString("unitOfMeasureId")).findFirst()

                    if(deopositItem != null && item != null && unitOfMeasure != null){
                        realm.beginTransaction()
                        val depositReference = DepositReference()

                        depositReference.setUnitOfMeasure(unitOfMeasure)
                        depositReference.setItem(item)
                        depositReference.setDeopositItem(deopositItem)

                        depositReference.id = obj.getString("id")
                        depositReference.unitOfMeasureCode =  obj.getString("unitOfMeasureCode")
                        depositReference.itemId =    obj.getString("itemId")
                        depositReference.depositItemId   =   obj.getString("depositItemId")
                        depositReference.unitOfMeasureId =   obj.getString("unitOfMeasureId")
                        depositReference.depositQuantity =   obj.getInt("depositQuantity")
                        depositReference.quantity =      obj.getInt("quantity")

                        realm.copyToRealmOrUpdate(depositReference)
                        realm.commitTransaction()
                    }
                }

                syncCompletedBySyncId("depositReferences")

                syncList.remove("depositReferences")
                updateNext()
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }

    }

    /**
     * Any open transaction is committed, not cancelled, so the Realm is not left inside a write.
     * Rows written before the failure stay stored. A null message falls back to the default error
     * text.
     */
    private fun syncError(message: String?=null){

        if(realm.isInTransaction){
            realm.commitTransaction()
        }

        val errorMessage = message ?: AppHelper.defaultErrorMessage

        dialogManager.showError(errorMessage)

        dialogManager.okButton.setOnClickListener {
            dialogManager.dismissDialog()
            if(errorMessage == TranslationManager.translate("SessionEndedPleaseLogin")){ // User unauthorized warning message

                // Clears the stored token, user, customer and settings and stops location tracking
                // before returning RESULT_FIRST_USER.
                AppHelper.putStringPref("accessToken", "")
                ApiClient.setAccessToken("")
                AppHelper.putStringPref("user", "")
                AppHelper.clearUser()
                AppHelper.currentUser = null
                AppHelper.setCustomer(null)
                AppHelper.setAppSetting(null)
                LocationTracker.trackingEnabled = false

                System.gc()
                setResult(RESULT_FIRST_USER)

            }else{
                setResult(RESULT_CANCELED)
            }
            finish()
        }

    }

    private fun syncInventory(page: Int){

        if(page == 1)
            updateLoadingText(TranslationManager.translate("GettingInventory"))

        val inventorySuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleInventoryPage(page, it)
        }

        // Pages of 50 items, limited to changes since the inventory set's last sync time.
        ApiClient.get("items/inventory?pageNumber=$page&pageSize=50&lastSyncDate=${lastSyncTimeBySyncId("inventory")}", inventorySuccessListener, conErrorListener)
    }

    /**
     * Updates only the two inventory fields of items already stored; ids that are not stored are
     * skipped. Unlike customers, pageCount is used as sent, so pageCount 4 and page 2 show 50.
     */
    private fun handleInventoryPage(page: Int, it: JSONObject){
        try {
            if(checkResponse(it)){
                val resObject = it.getJSONObject("responseBody")
                val hasNextPage = resObject.getBoolean("hasNextPage")
                val pageCount = resObject.getInt("pageCount")
                val pageNumber = resObject.getInt("pageNumber")
                val array = resObject.getJSONArray("items")

                realm.beginTransaction()
                for (i in 0 until array.length()){
                    val obj = array[i] as JSONObject

                    val item: Item? = realm.where(Item::class.java).equalTo("id", obj.getString("id")).findFirst()

                    if(item != null){
                        item.inventoryStatus = obj.getInt("inventoryStatus")
                        item.inventoryQuantity = obj.getInt("inventoryQuantity")
                        realm.copyToRealmOrUpdate(item)
                    }
                }
                realm.commitTransaction()

                if(hasNextPage){

                    realm.executeTransaction { realm -> realm.where(SyncStatus::class.java).equalTo("syncId", "inventory").findFirst()?.page = pageNumber }

                    updateLoadingText(TranslationManager.translate("GettingInventory"), pageCount, page)
                    syncInventory(pageNumber + 1)
                } else {

                    updateLoadingText(TranslationManager.translate("GettingInventory"), pageCount, pageCount)
                    syncCompletedBySyncId("inventory")

                    syncList.remove("inventory")
                    updateNext()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun syncItems(page: Int){
        if(page == 1)
            updateLoadingText(TranslationManager.translate("GettingItems"))

        val itemsSuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleItemsPage(page, it)
        }

        // Deleted items are excluded from this request; they are handled by the deletedItems set.
        ApiClient.get("items?pageNumber=$page&pageSize=100&lastSyncDate=${lastSyncTimeBySyncId("items")}&excludeDeletedItems=true", itemsSuccessListener, conErrorListener)

    }

    /**
     * Same paging pattern as customers: each page is upserted, the stored page number is saved,
     * and the next page is requested until hasNextPage is false.
     */
    private fun handleItemsPage(page: Int, it: JSONObject){
        try {
            if(checkResponse(it)){
                val resObject = it.getJSONObject("responseBody")
                val hasNextPage = resObject.getBoolean("hasNextPage")
                val pageCount = resObject.getInt("pageCount")
                val pageNumber = resObject.getInt("pageNumber")
                val array = resObject.getJSONArray("items")

                realm.executeTransaction { realm -> realm.createOrUpdateAllFromJson(Item::class.java, array) }

                if(hasNextPage){
                    realm.executeTransaction { realm -> realm.where(SyncStatus::class.java).equalTo("syncId", "items").findFirst()?.page = pageNumber }
                    updateLoadingText(TranslationManager.translate("GettingItems"), pageCount, page)
                    syncItems(pageNumber + 1)
                } else{
                    updateLoadingText(TranslationManager.translate("GettingItems"), pageCount, pageCount)
                    syncCompletedBySyncId("items")

                    syncList.remove("items")
                    updateNext()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun syncLastPrices(page: Int){
        if(page == 1)
            updateLoadingText(TranslationManager.translate("GettingLastPrices"))

        val lastPricesSuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleLastPricesPage(page, it)
        }

        // When itemLastPriceType is 0 no request is sent; the name is removed and the chain moves
        // on.
        if(AppHelper.getAppSetting().itemLastPriceType != 0){
            // Pages of 3000 price rows, limited to changes since the set's last sync time.
            ApiClient.get("items/lastprices?pageNumber=$page&pageSize=3000&lastSyncDate=${lastSyncTimeBySyncId("lastPrices")}", lastPricesSuccessListener, conErrorListener)
        } else {
            syncList.remove("lastPrices")
            updateNext()
        }
    }

    /**
     * LastPrice rows are upserted; checkDelete later uses them to set each item's sold-to-customer
     * flag.
     */
    private fun handleLastPricesPage(page: Int, it: JSONObject){
        try {
            if(checkResponse(it)){
                val resObject = it.getJSONObject("responseBody")
                val hasNextPage = resObject.getBoolean("hasNextPage")
                val pageCount = resObject.getInt("pageCount")
                val pageNumber = resObject.getInt("pageNumber")
                val array = resObject.getJSONArray("prices")

                realm.executeTransaction { realm -> realm.createOrUpdateAllFromJson(LastPrice::class.java, array) }

                if(hasNextPage){
                    realm.executeTransaction { realm -> realm.where(SyncStatus::class.java).equalTo("syncId", "lastPrices").findFirst()?.page = pageNumber }
                    updateLoadingText(TranslationManager.translate("GettingLastPrices"), pageCount, page)
                    syncLastPrices(pageNumber + 1)
                } else{
                    updateLoadingText(TranslationManager.translate("GettingLastPrices"), pageCount, pageCount)
                    syncCompletedBySyncId("lastPrices")

                    syncList.remove("lastPrices")
                    updateNext()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
    }

    private fun syncLikedItems(){

        updateLoadingText("")

        val likedItemsSuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleLikedItemsResponse(it)
        }

        ApiClient.get("items/likes", likedItemsSuccessListener, conErrorListener)
    }

    /**
     * Every item is cleared and then the listed ids are set, in one transaction. An item no longer
     * liked on the server therefore ends up false.
     */
    private fun handleLikedItemsResponse(it: JSONObject){
        try {
            if(checkResponse(it)){

                val array = it.getJSONArray("responseBody")
                val ids = Array(array.length()){""}
                for (i in  0 until array.length()){
                    ids[i] = array.getString(i)
                }
                realm.executeTransaction { realm ->
                    realm.where(Item::class.java).findAll().setBoolean("isLiked",false)
                    realm.where(Item::class.java).`in`("id", ids).findAll().setBoolean("isLiked", true) }

                syncCompletedBySyncId("userLikedItems")

                syncList.remove("userLikedItems")
                updateNext()
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
    }

    private fun syncPreOrderCampaigns(page: Int){
        if(page == 1)
            updateLoadingText(TranslationManager.translate("GettingCampaigns"))

        val preOrderCampaignsSuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handlePreOrderCampaignsPage(page, it)
        }

        // No lastSyncDate is sent, so the whole list is fetched on every run.
        ApiClient.get("preorders?pageNumber=$page&pageSize=100", preOrderCampaignsSuccessListener, conErrorListener)
    }

    private fun handlePreOrderCampaignsPage(page: Int, it: JSONObject){
        try {
            if(checkResponse(it)){
                val resObject = it.getJSONObject("responseBody")
                val array = resObject.getJSONArray("preOrderCampaignHeaders")
                val pageCount = resObject.getInt("pageCount")
                val pageNumber = resObject.getInt("pageNumber")
                val hasNextPage = resObject.getBoolean("hasNextPage")

                // Old headers and lines are cleared only on the first page (0 after a finished run).
                // A run resumed from a later page keeps the pages already stored.
                if(page <= 1){
                    realm.beginTransaction()
                    val oldData1 = realm.where(PreOrderCampaignHeader::class.java).findAll()
                    val oldData2 = realm.where(PreOrderCampaignLine::class.java).findAll()
                    oldData1.deleteAllFromRealm()
                    oldData2.deleteAllFromRealm()
                    realm.commitTransaction()
                }



                realm.executeTransaction {
                    realm ->
                    realm.createAllFromJson(PreOrderCampaignHeader::class.java, array)
                }

                if(hasNextPage){
                    realm.executeTransaction { realm -> realm.where(SyncStatus::class.java).equalTo("syncId", "preorderCampaigns").findFirst()?.page = pageNumber }
                    updateLoadingText(TranslationManager.translate("GettingCampaigns"), pageCount, page)
                    // Requests page + 1 from the local counter, while the other paged sets use the
                    // pageNumber returned by the server.
                    syncPreOrderCampaigns(page + 1)
                } else {
                    updateLoadingText(TranslationManager.translate("GettingCampaigns"), pageCount, pageCount)
                    syncCompletedBySyncId("preorderCampaigns")

                    syncList.remove("preorderCampaigns")
                    updateNext()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
    }

    private fun syncTranslations(){
        updateLoadingText(TranslationManager.translate("GettingTranslations"))

        val translationsSuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleTranslationsResponse(it)
        }

        ApiClient.get("translations", translationsSuccessListener, conErrorListener)
    }

    /**
     * Translations are upserted. checkDelete reloads them into TranslationManager at the end, so
     * new texts are used from the next screen onward.
     */
    private fun handleTranslationsResponse(it: JSONObject){
        try {
            if(checkResponse(it)){

                val array = it.getJSONArray("responseBody")

                realm.executeTransaction { realm ->
                    realm.createOrUpdateAllFromJson(Translation::class.java, array)
                }

                syncCompletedBySyncId("translations")

                syncList.remove("translations")
                updateNext()
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
    }

    private fun syncUsersWithoutAccount(){

        updateLoadingText("")

        val usersSuccessListener = Response.Listener<JSONObject> { response ->
            val it = response 
            handleUsersWithoutAccountResponse(it)
        }

        ApiClient.get("Account/multiUsers", usersSuccessListener, conErrorListener)
    }

    /**
     * The old rows are deleted and the parsed list is written in the same transaction. This set
     * writes no SyncStatus row of its own.
     */
    private fun handleUsersWithoutAccountResponse(it: JSONObject){
        try {
            if(checkResponse(it)){
                val array = it.getJSONArray("responseBody")

                realm.beginTransaction()
                val oldData1 = realm.where(UserWithoutAccount::class.java).findAll()
                oldData1.deleteAllFromRealm()
                realm.copyToRealmOrUpdate(UserWithoutAccount.parseFromJson(array.toString()))
                realm.commitTransaction()

                syncList.remove("usersWithoutAccount")
                updateNext()
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
    }

    private fun trimResponse(response: JSONObject): JSONObject{
        for (key in response.keys()){
            try {
                val obj = response.get(key)
                if(obj is String){
                    response.put(key, obj.trim { it <= ' ' })
                }else if(obj is JSONObject){
                    trimResponse(obj)
                } else if ( obj is JSONArray ){
                    for (i in 0 until obj.length()) {
                        trimResponse(obj.getJSONObject(i))
                    }
                }

            }catch (e:Exception){
            }
        }
        return response
    }

    /**
     * The order matters. wipeSalesPrices runs before items, and items before the sets that look
     * items up: cross references, deposit references, inventory and deleted items. The auto-print
     * check comes last. For example, a list of ["customers", "items"] fetches every item page
     * before any customer page. When no name matches, the user row's completedDate takes its
     * startDate, startDate goes back to 0, and checkDelete runs.
     */
    private fun updateNext(){
        when {
            syncList.contains("wipeSalesPrices") -> wipeSalesPrices()
            syncList.contains("items") -> syncItems(lastPageBySyncId("items"))
            syncList.contains("categories") -> syncCategories()
            syncList.contains("campaigns") -> syncCampaigns()
            syncList.contains("preorderCampaigns") -> syncPreOrderCampaigns(lastPageBySyncId("preorderCampaigns"))
            syncList.contains("crossReferences") -> syncCrossReferences()
            syncList.contains("translations") -> syncTranslations()
            syncList.contains("depositReferences") -> syncDepositReferences()
            syncList.contains("customers") -> syncCustomers(lastPageBySyncId("customers"))
            syncList.contains("inventory") -> syncInventory(lastPageBySyncId("inventory"))
            syncList.contains("deletedItems") -> syncDeletedItems()
            syncList.contains("lastPrices") -> syncLastPrices(lastPageBySyncId("lastPrices"))
            syncList.contains("userLikedItems") -> syncLikedItems()
            syncList.contains("usersWithoutAccount") -> syncUsersWithoutAccount()
            syncList.contains("checkAutoPrintDocuments") -> checkAutoPrintDocuments()
            else -> {

                realm.executeTransaction { realm ->
                    val syncStatus = realm.where(SyncStatus::class.java).equalTo("syncId", AppHelper.getCurrentUser().id).findFirst()
                    if (syncStatus != null) {
                        syncStatus.completedDate = syncStatus.startDate
                        syncStatus.startDate = 0.toLong()
                    }
                }
                checkDelete()
            }
        }
    }

    /**
     * Deletes all Prices rows and sets the items row's completedDate and page to 0. With a
     * matching language, a completedDate of 0 makes lastSyncTimeBySyncId return 0, so all items
     * download again. items is added to the list if missing, and it runs next because it follows
     * this step in updateNext's order.
     */
    private fun wipeSalesPrices(){
        if(!syncList.contains("items"))
            syncList.add("items")
        realm.executeTransaction{
            it.where(Prices::class.java).findAll().deleteAllFromRealm()
            it.where(SyncStatus::class.java).equalTo("syncId", "items").findFirst()?.completedDate = 0
            it.where(SyncStatus::class.java).equalTo("syncId", "items").findFirst()?.page = 0
        }
        syncList.remove("wipeSalesPrices")
        updateNext()
    }

    /**
     * Returns true only when the success field is true. On false, the server message goes to
     * syncError. A null response or a missing field gives the default error instead. Callers do
     * nothing more on false, so the chain stops at the error dialog.
     */
    override fun checkResponse(response: JSONObject?): Boolean {
        try {
            val responseSuccess: Boolean = response!!.getBoolean("success")
            if(responseSuccess){
                return true
            }
            else{
                val msg = response.getString("message")
                syncError(msg)
            }
        }catch (e:Exception){
            e.printStackTrace()
            syncError()
        }
        return false
    }
}

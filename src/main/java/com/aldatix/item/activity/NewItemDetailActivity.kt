package com.aldatix.item.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.LastPricesAdapter
import app.databinding.ActivityNewItemDetailBinding
import com.android.volley.Response
import com.aldatix.base.BarcodeScanActivity
import com.aldatix.basket.activity.NewSalesLineDetailActivity
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.item.adapter.ItemDepositAdapter
import com.aldatix.item.adapter.ItemMinimumQuantityPrices
import com.aldatix.item.adapter.SalesLineForItemAdapter
import com.aldatix.main.utils.AnalyticsTracker
import com.aldatix.managers.ApiClient
import com.aldatix.managers.BasketManager
import com.aldatix.managers.ImageLoader
import com.aldatix.managers.TranslationManager
import com.aldatix.models.DepositReference
import com.aldatix.models.Item
import com.aldatix.models.LastPrice
import com.aldatix.models.PreOrderCampaignHeader
import com.aldatix.models.PreOrderCampaignLine
import com.aldatix.models.UnitOfMeasure
import com.aldatix.shared.activities.ImageViewerActivity
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.BarcodeLookup
import com.aldatix.shared.utils.KeyboardUtils
import com.google.android.material.tabs.TabLayout
import dialogs.DialogHelper
import io.realm.RealmList
import io.realm.Sort
import org.json.JSONObject
import preferences.AppPreferences

/**
 * The item card of the new design. The units are tabs; the card shows the selected unit's price
 * for the count entered (quantity breaks included), the quantity breaks and deposits of that unit,
 * the lines of the item already in the basket, the customer's last prices and the pre-order
 * campaign lines of the item. Adding puts the count into the basket; opened from a pre-order
 * campaign line (HeaderNo, LineNo), the card adds under that line at its price. Prices of a line
 * are adjusted on the line (NewSalesLineDetailActivity).
 */
class NewItemDetailActivity : BarcodeScanActivity() {

    private lateinit var binding: ActivityNewItemDetailBinding
    var item: Item? = null
    var selectedUnitOfMeasure: UnitOfMeasure? = null

    /**
     * The price of one selected unit that goes into the basket: the customer's price for the
     * count, or a price chosen among the price group prices.
     */
    var customPriceForSelectedUnit: Double = 0.0
    private var campaignLine: PreOrderCampaignLine? = null
    private var count: String? = null

    /**
     * The like button, quantity breaks and deposits (item_detail_extras), placed above the
     * basket lines.
     */
    private lateinit var extras: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewItemDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val item = Item.getItemQuery(realm, intent.getStringExtra("selectedItemId"), false).findFirst()
        if (item == null) {
            finish()
            return
        }
        this.item = item
        count = intent.getStringExtra("count")
        intent.getStringExtra("HeaderNo")?.let { headerNo ->
            campaignLine = realm.where(PreOrderCampaignLine::class.java).equalTo("headerNo", headerNo)
                .equalTo("lineNo", intent.getIntExtra("LineNo", 0)).findFirst()
        }

        with(binding.layoutAppBar) {
            titleText.text = item.name
            searchContainer.visibility = View.GONE
            closeSearchContainer.visibility = View.GONE
            backButtonContainer.setOnClickListener { finish() }
            // The note button adds the count with a line note.
            rightButtonContainer.visibility = if (AppHelper.getAppSetting().salesLineCommentEnabled) View.VISIBLE else View.GONE
            rightButton.text = TranslationManager.translate("Note")
            rightButton.setOnClickListener { showLineNoteDialog() }
        }
        val content = binding.layoutAddedToBasket.parent as ViewGroup
        extras = layoutInflater.inflate(R.layout.item_detail_extras, content, false)
        content.addView(extras, content.indexOfChild(binding.layoutAddedToBasket))
        prepareItemInfo(item)

        binding.btnShowPriceGroupPrices.visibility = if (AppHelper.getAppSetting().itemPriceGroupSelectionEnabled) View.VISIBLE else View.GONE
        binding.btnShowPriceGroupPrices.setOnClickListener {
            AnalyticsTracker.logAction("btnShowPriceGroupPricesPressed", pageName)
            startActivity(Intent(this, NewItemPriceGroupPricesActivity::class.java).putExtra("ItemID", item.id))
        }
        binding.btnAdd.text = TranslationManager.translate("AddToBasket")
        binding.btnAdd.setOnClickListener {
            AnalyticsTracker.logAction("addToBasketButtonClicked", pageName)
            addItemToBasket(null)
        }
        KeyboardUtils.setQuantityInputType(binding.edtBasketCount)
        binding.edtBasketCount.setSelectAllOnFocus(true)
        binding.edtBasketCount.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) addItemToBasket(null)
            false
        }
        binding.edtBasketCount.addTextChangedListener(textWatcher { updatePrice() })

        prepareUnitTabs(item)
        prepareLastPrices(item)
        preparePreOrderCampaignLines(item)
    }

    override fun onResume() {
        super.onResume()
        if (item == null) return
        applyPriceGroupSelection()
        prepareSalesLines()
    }

    /**
     * A scanned item barcode opens that item's card in place of this one.
     */
    override fun onBarcodeResult(barcode: String, fromResult: Boolean) {
        if (barcode.length >= 8) {
            finish()
            BarcodeLookup.handleBarcode(this, barcode)
        }
    }

    private fun prepareItemInfo(item: Item) {
        with(binding.viewItemInfo) {
            ImageLoader.loadImage(imgItemImage, item.getVisual())
            imgItemImage.setOnClickListener {
                item.getVisual()?.let { startActivity(Intent(this@NewItemDetailActivity, ImageViewerActivity::class.java).putExtra("itemVisualPath", it)) }
            }
            tvItemName.text = item.name
            tvItemId.text = item.id
        }
        showLiked(item.isLiked)
        extras.findViewById<View>(R.id.imgIsLiked).setOnClickListener { changeItemIsLiked(item) }
    }

    private fun showLiked(isLiked: Boolean) {
        extras.findViewById<ImageView>(R.id.imgIsLiked).setImageResource(if (isLiked) R.drawable.ic_favorite else R.drawable.ic_favorite_border)
    }

    /**
     * The icon flips at once and flips back when the request fails; a liked item sends DELETE,
     * another POST.
     */
    private fun changeItemIsLiked(item: Item) {
        AnalyticsTracker.logAction("likeButtonPressed", pageName)
        val itemId = item.id
        val isLiked = item.isLiked
        showLiked(!isLiked)
        val url = "items/$itemId/likes"
        val onSuccess = Response.Listener<JSONObject> {
            realm.executeTransaction { r -> r.where(Item::class.java).equalTo("id", itemId).findFirst()?.isLiked = !isLiked }
        }
        val onError = Response.ErrorListener { showLiked(isLiked) }
        if (isLiked) ApiClient.delete(url, null, onSuccess, onError) else ApiClient.post(url, null, onSuccess, onError)
    }

    /**
     * The card opens on the campaign line's unit, else on the unit passed in, else on the sales
     * unit (always on the sales unit when the setting says so).
     */
    private fun prepareUnitTabs(item: Item) {
        val tabLayout = binding.tabLayoutUnitOfMeasure
        val unitCode = campaignLine?.unitOfMeasureCode
            ?: (if (AppHelper.getAppSetting().openItemDetailCardWithSalesUnitOfMeasure == true) null
            else intent.getStringExtra("unitOfMeasureCode")) ?: item.objSalesunitOfMeasure?.code
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectUnitOfMeasure(tab.tag as UnitOfMeasure)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        for (unit in item.itemUnitOfMeasures) {
            val price = priceText(item.getActualPrice(unit, 1.0, AppHelper.getCurrentCustomer().priceGroup))
            // Units other than the base unit show how many base units they hold, e.g. "Box(12)".
            val name = if (unit.code == item.objBaseUnitOfMeasure.code) unit.name else "${unit.name}(${AppHelper.formatQuantity(unit.quantityPer)})"
            tabLayout.addTab(tabLayout.newTab().setText("$name\n$price").setTag(unit), unit.code == unitCode)
        }
        if (tabLayout.selectedTabPosition == -1) tabLayout.getTabAt(0)?.select()
    }

    private fun selectTabOfUnit(code: String?) {
        val tabLayout = binding.tabLayoutUnitOfMeasure
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if ((tab?.tag as? UnitOfMeasure)?.code == code) tab?.select()
        }
    }

    /**
     * Each unit starts at a count of 1, or at the count passed in (a scanned weight).
     */
    private fun selectUnitOfMeasure(unit: UnitOfMeasure) {
        selectedUnitOfMeasure = unit
        val count = count?.replace(",", ".")?.toDoubleOrNull()
        // The count's watcher shows the price for it.
        binding.edtBasketCount.setText(if (count != null) AppHelper.formatQuantity(count) else "1")
        prepareMinimumQuantityPrices(unit)
        prepareDeposits(unit)
    }

    private fun quantity(): Double? = binding.edtBasketCount.text.toString().trim().replace(",", ".").toDoubleOrNull()

    private fun priceText(price: Double): String = if (price == -99.0) "-" else AppHelper.formatPrice(price)

    /**
     * The customer's price of the selected unit for the count; the campaign line's unit has the
     * line's price.
     */
    private fun updatePrice() {
        val item = item ?: return
        val unit = selectedUnitOfMeasure ?: return
        val line = campaignLine
        setCustomPrice(if (line != null && line.unitOfMeasureCode == unit.code) line.price
            else item.getActualPrice(unit, quantity() ?: 1.0, AppHelper.getCurrentCustomer().priceGroup))
    }

    /**
     * Shows the price of the selected unit and of one base unit.
     */
    private fun setCustomPrice(price: Double) {
        val item = item ?: return
        val unit = selectedUnitOfMeasure ?: return
        customPriceForSelectedUnit = price
        binding.viewItemPrice.tvPrice.text = priceText(price)
        binding.viewItemPrice.tvUnitPrice.text = if (price == -99.0) "-"
            else "${AppHelper.formatPrice(price / unit.quantityPer)} (${item.objBaseUnitOfMeasure.code})"
    }

    private fun textWatcher(changed: () -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = changed()
    }

    /**
     * The unit's quantity breaks that apply to the customer: its own (type 1), its price group's
     * (type 2) and everyone's (type 3).
     */
    private fun prepareMinimumQuantityPrices(unit: UnitOfMeasure) {
        val customer = AppHelper.getCurrentCustomer()
        val prices = unit.minimumQuantityPrices?.where()
            ?.beginGroup()?.equalTo("type", 1)?.equalTo("code", customer.id)?.endGroup()
            ?.or()?.beginGroup()?.equalTo("type", 2)?.equalTo("code", customer.priceGroup)?.endGroup()
            ?.or()?.equalTo("type", 3)
            ?.findAll()
        extras.findViewById<View>(R.id.layoutMinimumQuantityPrices).visibility = if (prices.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (prices != null) {
            val list = extras.findViewById<RecyclerView>(R.id.rvMinimumQuantityPrices)
            list.layoutManager = LinearLayoutManager(this)
            list.adapter = ItemMinimumQuantityPrices(prices, unit)
        }
    }

    private fun prepareDeposits(unit: UnitOfMeasure) {
        val deposits = ArrayList<DepositReference>()
        if (item?.hasDeposit == true) {
            deposits.addAll(realm.where(DepositReference::class.java).equalTo("itemId", item!!.id).equalTo("unitOfMeasureCode", unit.code).findAll())
        }
        extras.findViewById<View>(R.id.layoutDeposit).visibility = if (deposits.isEmpty()) View.GONE else View.VISIBLE
        val list = extras.findViewById<RecyclerView>(R.id.rvDeposit)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = ItemDepositAdapter(deposits)
    }

    /**
     * The item's lines in the basket; tapping one opens it for changing.
     */
    private fun prepareSalesLines() {
        val lines = BasketManager.getSalesLines().where().equalTo("item.id", item!!.id).equalTo("parentLineNo", 0).findAll()
        binding.layoutAddedToBasket.visibility = if (lines.isEmpty()) View.GONE else View.VISIBLE
        binding.rvSalesLine.layoutManager = LinearLayoutManager(this)
        binding.rvSalesLine.adapter = SalesLineForItemAdapter(lines, realm, this) { line ->
            startActivity(Intent(this, NewSalesLineDetailActivity::class.java).putExtra("SalesLineId", line.id))
        }
    }

    /**
     * Last price type 1 shows the stored last prices; types 2 and 3 fetch the item's last prices
     * first and store them.
     */
    private fun prepareLastPrices(item: Item) {
        binding.layoutLastPrices.visibility = View.GONE
        if (!AppHelper.getAppSetting().showLastPriceOnItemCard) return
        when (AppHelper.getAppSetting().itemLastPriceType) {
            1 -> showLastPrices(item)
            2, 3 -> ApiClient.get("customers/${AppHelper.getCustomerId()}/lastprices/${item.id}", { response ->
                if (checkResponse(response)) {
                    val prices = response.getJSONArray("responseBody")
                    realm.executeTransaction { it.createOrUpdateAllFromJson(LastPrice::class.java, prices) }
                    showLastPrices(item)
                }
            }, conSessionErrorListener)
        }
    }

    private fun showLastPrices(item: Item) {
        val lastPrices = realm.where(LastPrice::class.java).equalTo("itemId", item.id)
            .equalTo("customerId", AppHelper.getCustomerId()).findAll()
        binding.layoutLastPrices.visibility = if (lastPrices.isEmpty()) View.GONE else View.VISIBLE
        binding.rvLastPrices.layoutManager = LinearLayoutManager(this)
        binding.rvLastPrices.adapter = LastPricesAdapter(lastPrices)
    }

    /**
     * The item's pre-order campaign lines: campaign, order dates, unit and price. Tapping one adds
     * the count under that line.
     */
    private fun preparePreOrderCampaignLines(item: Item) {
        val lines = realm.where(PreOrderCampaignLine::class.java).equalTo("itemId", item.id).sort("sortOrder", Sort.ASCENDING).findAll()
        binding.layoutPreOrderCampaignsForItemDetail.visibility = if (lines.isEmpty()) View.GONE else View.VISIBLE
        binding.rvPreOrderCampaigns.adapter = object : BaseAdapter() {
            override fun getCount(): Int = lines.size
            override fun getItem(position: Int): PreOrderCampaignLine? = lines[position]
            override fun getItemId(position: Int): Long = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = convertView ?: layoutInflater.inflate(R.layout.listitem_item_detail_extra_lists, parent, false)
                val line = lines[position]!!
                val header = realm.where(PreOrderCampaignHeader::class.java).equalTo("no", line.headerNo).findFirst()
                view.findViewById<TextView>(R.id.txtQuantity).text = line.unitOfMeasureCode
                view.findViewById<TextView>(R.id.tvName).text = "${header?.name ?: line.headerNo} " +
                    "${PreOrderCampaignLine.getDayAndMonth(line.orderDateStart)}-${PreOrderCampaignLine.getDayAndMonth(line.orderDateEnd)}"
                view.findViewById<TextView>(R.id.txtDescription).text = AppHelper.formatPrice(line.price)
                return view
            }
        }
        val adder = CampaignLineAdder(this, item)
        binding.rvPreOrderCampaigns.setOnItemClickListener { _, _, position, _ ->
            val quantity = quantity()
            val line = lines[position]
            if (quantity != null && line != null) adder(line, quantity)
        }
    }

    private fun showLineNoteDialog() {
        AnalyticsTracker.logAction("showSalesLineNotesPressed", pageName)
        dialogManager.showLineNoteDialog(null, TranslationManager.translate("AddToBasket"), null,
            DialogHelper.CancelListener { _, note -> addItemToBasket(note ?: "") })
    }

    /**
     * Adds the count to the item's line at the card's price, or under the campaign line the card
     * was opened from. A null note is an add without a note.
     */
    private fun addItemToBasket(note: String?) {
        KeyboardUtils.hideKeyboard(this, binding.edtBasketCount)
        val quantity = quantity() ?: return
        val item = item ?: return
        val line = campaignLine
        if (line != null) {
            addItemToBasketWithCampaign(quantity, line, item.itemUnitOfMeasures)
            return
        }
        val listener = if (note == null) BasketAddNoReasonCallback(quantity, this) else BasketAddCallback(quantity, this, note)
        BasketManager.setItem(item, quantity, selectedUnitOfMeasure!!, customPriceForSelectedUnit, "", note,
            "", 0, false, true, listener)
    }

    /**
     * Adds the quantity in the campaign line's unit at the line's price, under its header and line
     * numbers.
     */
    fun addItemToBasketWithCampaign(quantity: Double, line: PreOrderCampaignLine, units: RealmList<UnitOfMeasure>) {
        val unit = units.firstOrNull { it.code == line.unitOfMeasureCode } ?: return
        selectTabOfUnit(unit.code)
        selectedUnitOfMeasure = unit
        customPriceForSelectedUnit = line.price
        BasketManager.setItem(item!!, quantity, unit, line.price, "", null, line.headerNo ?: "", line.lineNo,
            false, true, BasketAddNoReasonCallback(quantity, this))
    }

    /**
     * A price picked in the price group prices screen comes back through the preferences: its
     * unit is selected, the count raised to the price's minimum quantity and the price taken.
     */
    private fun applyPriceGroupSelection() {
        val preferences = AppPreferences.getInstance() ?: return
        val unitCode = preferences.getString("PRICE_GROUP_CODE", "")
        val price = preferences.getDouble("SELECTED_UNIT_OF_MEASURE_PRICE")
        if (unitCode.isNullOrEmpty() || price == 0.0) return
        val minimumQuantity = preferences.getInt("MINIMUM_QUANTITY", 0)
        selectTabOfUnit(unitCode)
        if (minimumQuantity > (quantity() ?: 0.0)) binding.edtBasketCount.setText(minimumQuantity.toString())
        setCustomPrice(price)
        preferences.putString("PRICE_GROUP_CODE", "")
        preferences.putDouble("BASE_UNIT_OF_MEASURE_PRICE", 0.0)
        preferences.putDouble("SELECTED_UNIT_OF_MEASURE_PRICE", 0.0)
        preferences.putInt("MINIMUM_QUANTITY", 0)
    }
}

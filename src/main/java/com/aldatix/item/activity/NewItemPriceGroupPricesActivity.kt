/*
 * Lists an item's prices grouped by unit of measure. It reads the item id from the intent extras
 * and loads the item from Realm. It keeps units that carry price entries of type 2 or 3, and
 * gathers each kept unit's usable prices into a PricesListWithMeasureCode for PricesAdapter2 in a
 * vertical list. The companion object stores a chosen price group in AppPreferences and logs the
 * choice, for callers to read back later.
 */
package com.aldatix.item.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.adapter.PricesAdapter2
import app.databinding.ActivityItemPriceGroupPricesBinding

import com.aldatix.base.BaseActivity
import com.aldatix.main.utils.AnalyticsTracker
import com.aldatix.models.Item
import com.aldatix.models.Prices
import com.aldatix.models.PricesListWithMeasureCode
import com.aldatix.models.UnitOfMeasure

import preferences.AppPreferences

class NewItemPriceGroupPricesActivity : BaseActivity() {

    private lateinit var binding: ActivityItemPriceGroupPricesBinding
    /**
     * Filled from the "ItemID" extra in onCreate and then used for the Realm lookup.
     */
    private var itemId = ""

    companion object PriceGroupSelection {
        /**
         * Every write goes through a null-safe call, so nothing is stored when
         * AppPreferences.getInstance() returns null. The analytics action is logged in every case.
         */
        fun savePriceGroupSelection(basePrice: Double, selectedPrice: Double, minimumQuantity: Double, unitOfMeasureCode: String){
            AppPreferences.getInstance()?.putString("PRICE_GROUP_CODE", "$unitOfMeasureCode")
            AppPreferences.getInstance()?.putDouble("BASE_UNIT_OF_MEASURE_PRICE", basePrice)
            AppPreferences.getInstance()?.putDouble("SELECTED_UNIT_OF_MEASURE_PRICE", selectedPrice)
            // Stored as an Int, so a fractional minimum quantity is truncated; for example, 2.7 is
            // saved as 2.
            AppPreferences.getInstance()?.putInt("MINIMUM_QUANTITY", minimumQuantity.toInt())

            AnalyticsTracker.logAction("priceGroupPricesSelected","ItemPriceGroupPricesActivity")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityItemPriceGroupPricesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only rvPriceGroup is used to show the prices.
        binding.lvPriceGroup.visibility = View.GONE

        val bundle = intent.extras
        if (bundle != null) {
            itemId = bundle.getString("ItemID").toString()
        } else {
            finish()
        }

        var item = Item.getItemQuery(realm, itemId, false).findFirst()
        val orgUOM = arrayListOf<UnitOfMeasure>()
        val pricesListMeasure = arrayListOf<PricesListWithMeasureCode>()

        // If no item matches, no adapter is set, so the list stays empty while the back button
        // still works.
        if(item != null) {
            // units of measure having prices or minimum-quantity prices of type 2 or 3
            val uOM = item.itemUnitOfMeasures.where()
                .beginGroup().equalTo("prices.type", 2)
                .or().equalTo("prices.type", 3).endGroup()
                .or()
                .beginGroup().equalTo("minimumQuantityPrices.type", 2)
                .or().equalTo("minimumQuantityPrices.type", 3).endGroup()
                .findAll()

            for (index in uOM.indices) {
                // Skips the base unit unless the base and sales units share a code. For example,
                // with base PC and sales BOX, only non-PC units are listed; with both PC, PC is
                // listed too.
                if (uOM[index].code != item.objBaseUnitOfMeasure.code || item.objBaseUnitOfMeasure.code == item.objSalesunitOfMeasure.code) {
                    val temp = arrayListOf<Prices>()
                    // Regular prices are added first and minimum-quantity prices after them,
                    // keeping their stored order. Entries whose price is exactly -99.0 are
                    // skipped.
                    for (i in uOM[index].prices.indices) {
                       val priceItem = uOM[index].prices[i]
                        if (priceItem != null) {
                            if (!priceItem.price.equals(-99.0))
                                temp.add(priceItem)
                        }
                    }
                    for (i in uOM[index].minimumQuantityPrices.indices) {
                        val minQuantityPricesItem = uOM[index].minimumQuantityPrices[i]
                        if (minQuantityPricesItem != null) {
                            if (!minQuantityPricesItem.price.equals(-99.0))
                                temp.add(minQuantityPricesItem)
                        }
                    }
                    // A unit whose entries were all filtered out gets no row.
                    if (temp.isNotEmpty()) {
                        pricesListMeasure.add(PricesListWithMeasureCode(temp, uOM[index]))
                        orgUOM.add(uOM[index])
                    }
                }
            }

            // The adapter receives the base unit's name along with the grouped prices.
            val adapter = PricesAdapter2(pricesListMeasure, this, item.objBaseUnitOfMeasure.name)
            binding.rvPriceGroup.layoutManager = LinearLayoutManager(this)
            binding.rvPriceGroup.adapter = adapter
        }


        // The on-screen back arrow behaves like the system back action.
        binding.imgBack.setOnClickListener {
            this.onBackClicked(it)
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }
}

/*
 * Lists the prices of one item, grouped by unit of measure. onCreate reads the item id from the
 * launching intent and loads the item. It keeps the units that have a price of type 2 or 3 in
 * either price list, gathers each unit's prices and minimum quantity prices into one group, and
 * hands the groups and the base unit's name to a PriceGroupAdapter on the list view. A missing
 * extras bundle or an unknown item closes the screen at once. savePriceGroupSelection stores a
 * chosen price group in the app preferences.
 */
package com.aldatix.item.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.aldatix.base.BaseActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.utils.AnalyticsTracker;
import com.aldatix.models.Item;
import com.aldatix.models.Prices;
import com.aldatix.models.PricesListWithMeasureCode;
import com.aldatix.models.UnitOfMeasure;

import io.realm.RealmResults;

import java.util.ArrayList;

import app.adapter.PriceGroupAdapter;
import preferences.AppPreferences;

public class ItemPriceGroupPricesActivity extends BaseActivity {

    private String itemId = "";
    private ListView priceGroupListView;

    private void initListView() {
        priceGroupListView = findViewById(R.id.lv_price_group);
    }

    private void onBackClicked(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_price_group_prices);
        initListView();
        findViewById(R.id.img_back).setOnClickListener(this::onBackClicked);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // getString returns null if the bundle lacks the ItemID key; only a missing bundle
            // closes the screen here.
            this.itemId = b.getString("ItemID");
        } else {
            finish();
            return;
        }

        Item item = (Item) Item.getItemQuery(realm, itemId, false).findFirst();
        if (item == null) {
            finish();
            return;
        }
        int i;
        ArrayList<UnitOfMeasure> unitOfMeasuresList = new ArrayList();
        ArrayList<PricesListWithMeasureCode> priceGroupList = new ArrayList();
        // Units of measure that have a price of type 2 or 3, either as a regular or a minimum quantity price
        RealmResults<UnitOfMeasure> itemUnitOfMeasures = item
                .itemUnitOfMeasures
                .where()
                .beginGroup().equalTo("prices.type", 2)
                .or().equalTo("prices.type", 3)
                .endGroup().or().beginGroup().equalTo("minimumQuantityPrices.type", 2)
                .or().equalTo("minimumQuantityPrices.type", 3)
                .endGroup().findAll();

        for (i = 0; i < itemUnitOfMeasures.size(); ++i) {
            // The base unit is skipped unless it is also the sales unit; e.g. with base PCS and
            // sales BOX the PCS row is left out, while with base and sales both PCS it stays.
            if (!((UnitOfMeasure) itemUnitOfMeasures.get(i)).code.equals(item.objBaseUnitOfMeasure.code) || item.objBaseUnitOfMeasure.code.equals(item.objSalesunitOfMeasure.code)) {
                ArrayList<Prices> priceList = new ArrayList();
                // Entries of every type are collected here, not only types 2 and 3, because the
                // type filter only chose which units qualify; prices equal to -99.0 are dropped
                // from both lists.
                for (int j = 0; j < ((UnitOfMeasure) itemUnitOfMeasures.get(i)).prices.size(); j++) {
                    Prices mPrices = ((UnitOfMeasure) itemUnitOfMeasures.get(i)).prices.get(j);
                    if (mPrices.price != -99.0) {
                        priceList.add(mPrices);
                    }
                }

                for (int k = 0; k < ((UnitOfMeasure) itemUnitOfMeasures.get(i)).minimumQuantityPrices.size(); k++) {
                    Prices mPrices = ((UnitOfMeasure) itemUnitOfMeasures.get(i)).minimumQuantityPrices.get(k);
                    if (mPrices.price != -99.0) {
                        priceList.add(mPrices);
                    }
                }

                // A unit whose prices were all dropped gets no group.
                if (priceList.size() > 0) {
                    priceGroupList.add(new PricesListWithMeasureCode(priceList, itemUnitOfMeasures.get(i)));
                    unitOfMeasuresList.add(itemUnitOfMeasures.get(i));
                }
            }
        }

        PriceGroupAdapter mPriceGroupAdapter = new PriceGroupAdapter(priceGroupList, ItemPriceGroupPricesActivity.this, item.objBaseUnitOfMeasure.name);
        this.priceGroupListView.setAdapter(mPriceGroupAdapter);

    }


    /**
     * code is joined to an empty string, so a null code is stored as the text null;
     * minimumQuantity is truncated to an int, e.g. 2.7 is stored as 2.
     */
    public static void savePriceGroupSelection(double baseUnitOfMeasurePrice, double selectedUnitOfMeasurePrice, Double minimumQuantity, String code) {
        AppPreferences.getInstance().putString("PRICE_GROUP_CODE", "" + code);
        AppPreferences.getInstance().putDouble("BASE_UNIT_OF_MEASURE_PRICE", baseUnitOfMeasurePrice);
        AppPreferences.getInstance().putDouble("SELECTED_UNIT_OF_MEASURE_PRICE", selectedUnitOfMeasurePrice);
        AppPreferences.getInstance().putInt("MINIMUM_QUANTITY", minimumQuantity.intValue());
        AnalyticsTracker.logAction("priceGroupPricesSelected", "ItemPriceGroupPricesActivity");
    }
}

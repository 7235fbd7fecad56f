/*
 * Builds one ListView row per unit-of-measure group: each row shows the group's unit code and
 * holds a nested ListView whose PricesAdapter lists that group's prices. Tapping a nested price
 * converts it to a per-base-unit price and stores the selection through
 * ItemPriceGroupPricesActivity.savePriceGroupSelection. It then leaves the screen with
 * onBackPressed. The groups list is kept by reference and indexed by position.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.item.activity.ItemPriceGroupPricesActivity;
import com.aldatix.models.Prices;
import com.aldatix.models.PricesListWithMeasureCode;

import java.util.ArrayList;

public class PriceGroupAdapter extends BaseAdapter {
    /**
     * Raw list; getView casts every element it reads to PricesListWithMeasureCode, so any other
     * element type throws ClassCastException there.
     */
    private ArrayList groups;
    private Activity activity;
    private String baseUnitName;

    public PriceGroupAdapter(ArrayList groups, Activity activity, String baseUnitName) {
        this.groups = groups;
        this.activity = activity;
        this.baseUnitName = baseUnitName;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // A fresh row is inflated on each call and the passed-in view is replaced, so nothing
        // carries over from a recycled row.
        view = LayoutInflater.from(activity).inflate(R.layout.list_item_price_group, parent, false);
        TextView tvLabelUnitOfMeasure = (TextView) view.findViewById(R.id.tv_measure_code);
        ListView lv = (ListView) view.findViewById(R.id.lv_price_group);

        tvLabelUnitOfMeasure.setText(((PricesListWithMeasureCode) groups.get(pos)).getUnitOfMeasure().code);
        // The nested adapter gets the group's own price list and unit, plus the base unit name for
        // its base-price column.
        lv.setAdapter(new PricesAdapter(((PricesListWithMeasureCode) groups.get(pos)).getPrices(), activity, ((PricesListWithMeasureCode) groups.get(pos)).getUnitOfMeasure(),
                this.baseUnitName));

        lv.setOnItemClickListener((parent1, view1, position, id) -> {
            // The first argument is the per-base-unit price, e.g. price 30.0 with quantityPer 10
            // gives 3.0; with no quantityPer the price is passed unchanged. The raw price, minimum
            // quantity and unit code follow, all looked up at the tapped position in the group's
            // getPrices() list.
            ItemPriceGroupPricesActivity.savePriceGroupSelection(((PricesListWithMeasureCode) groups.get(pos)).getUnitOfMeasure().quantityPer != null ? ((Prices) ((PricesListWithMeasureCode) groups.get(pos)).getPrices().get(position)).price / ((PricesListWithMeasureCode) groups.get(pos)).getUnitOfMeasure().quantityPer : ((Prices) ((PricesListWithMeasureCode) groups.get(pos)).getPrices().get(position)).price,
                    ((Prices) ((PricesListWithMeasureCode) groups.get(pos)).getPrices().get(position)).price,
                    ((Prices) ((PricesListWithMeasureCode) groups.get(pos)).getPrices().get(position)).minimumQuantity,
                    ((PricesListWithMeasureCode) groups.get(pos)).getUnitOfMeasure().code);
            // Runs after the save, so the selection is stored before the screen is left.
            activity.onBackPressed();
        });

        return view;
    }
}

/*
 * Lists the prices of one unit-of-measure group for a ListView. Each row shows the code, the price
 * in parentheses, an optional per-base-unit price and, when positive, a minimum-quantity note.
 * Each getView call sorts the whole price list by code before reading the row at pos, so row
 * positions follow the sorted order. Rows with a positive minimum quantity get a grey background,
 * and the rest get the white item background.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Prices;
import com.aldatix.models.UnitOfMeasure;
import com.aldatix.shared.utils.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PricesAdapter extends BaseAdapter {
    /**
     * Held by reference and sorted in place in getView, so the caller's list is reordered too.
     */
    private ArrayList prices;
    private Activity activity;
    private UnitOfMeasure unitOfMeasure;
    private String baseUnitName;

    public PricesAdapter(ArrayList prices, Activity activity, UnitOfMeasure unitOfMeasure, String baseUnitName) {
        this.prices = prices;
        this.activity = activity;
        this.unitOfMeasure = unitOfMeasure;
        this.baseUnitName = baseUnitName;
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // A new row is inflated on each call; the view argument is overwritten rather than reused.
        view = LayoutInflater.from(activity).inflate(R.layout.list_item_price_group_prices, parent, false);
        LinearLayout layoutItem = view.findViewById(R.id.layout_item);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tvBasePrice = (TextView) view.findViewById(R.id.tv_price_base);
        TextView tvType = (TextView) view.findViewById(R.id.tv_price_group_code);
        TextView tvMinimumQuantity = (TextView) view.findViewById(R.id.tv_minimum_quantity);

        // Sorting before any lookup makes pos always refer to sorted order; Collections.sort is
        // stable, so prices with equal codes keep their relative order.
        Collections.sort(prices, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                return compareByCode((Prices) obj1, (Prices) obj2);
            }

            public int compareByCode(Prices o1, Prices o2) {
                // Null codes sort first, e.g. (null, "B") gives -1, ("A", null) gives 1 and two
                // nulls give 0.
                if (o1.getCode() == null && o2.getCode() != null) {
                    return -1;
                } else if (o1.getCode() != null && o2.getCode() == null) {
                    return 1;
                } else if (o1.getCode() == null) {
                    return 0;
                }
                return o1.getCode().compareTo(o2.getCode());
            }
        });

        tvType.setText(((Prices) prices.get(pos)).code);
        tvPrice.setText("(" + AppHelper.formatPrice(((Prices) prices.get(pos)).price) + ")");
        if (this.unitOfMeasure.quantityPer != null) {
            // Example: price 50.0 with quantityPer 10 formats 5.0 and appends the base unit name;
            // without a quantityPer this text is left unset.
            tvBasePrice.setText(AppHelper.formatPrice(((Prices) prices.get(pos)).price / this.unitOfMeasure.quantityPer) + " " + this.baseUnitName);
        }

        // Unboxing the minimum quantity throws NullPointerException if it is null; zero or
        // negative values get the white background and no MOQ text from this call.
        if (((Prices) prices.get(pos)).minimumQuantity > 0) {
            layoutItem.setBackgroundResource(R.color.colorLightGrey);
            // Rounded for display, so a minimum of 2.4 shows as 2.
            tvMinimumQuantity.setText("(" + TranslationManager.translate("MOQ") + ": " + (int)Math.round(((Prices) prices.get(pos)).minimumQuantity) + ")");
        } else {
            layoutItem.setBackgroundResource(R.color.colorWhiteItem);
        }

        // For type 3 the code text is replaced with the translated "All" label.
        if(((Prices) prices.get(pos)).type == 3){
            tvType.setText(TranslationManager.translate("All"));
        }

        return view;
    }
}

/*
 * Serves as the Kotlin Function1 callback handed to PricesRecyclerAdapter. invoke unboxes the
 * tapped index and forwards it to onPriceSelected. That method finds the price at that index
 * inside the group chosen by position and stores four values through
 * NewItemPriceGroupPricesActivity.PriceGroupSelection: the per-base-unit price, the raw price, the
 * minimum quantity and the unit code. It then calls onBackPressed on the holder's activity.
 */
package app.adapter;

import com.aldatix.item.activity.NewItemPriceGroupPricesActivity;
import com.aldatix.models.Prices;
import com.aldatix.models.PricesListWithMeasureCode;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Passes the tapped price of one unit group to the activity and closes it.
final class PriceSelectHandler extends Lambda implements Function1 {
    final ArrayList prices;
    final int position;
    final PriceGroupViewHolder holder;

    PriceSelectHandler(ArrayList prices, int position, PriceGroupViewHolder holder) {
        // super(1) declares the arity of this Function1 to the Kotlin runtime.
        super(1);
        this.prices = prices;
        this.position = position;
        this.holder = holder;
    }

    public final void onPriceSelected(int it) {
        NewItemPriceGroupPricesActivity.PriceGroupSelection companion = NewItemPriceGroupPricesActivity.PriceGroupSelection;
        double price = ((Prices) ((PricesListWithMeasureCode) prices.get(position)).getPrices().get(it)).price;
        // Per-base-unit price, e.g. 12.00 / quantityPer 6 = 2.00. Without a quantityPer the price
        // is kept, as the old-design price list does.
        Double quantityPer = ((PricesListWithMeasureCode) prices.get(position)).getUnitOfMeasure().quantityPer;
        double unitPrice = quantityPer != null ? price / quantityPer : price;
        // Reads the same price field again; it is passed unconverted as the group price alongside
        // unitPrice.
        double groupPrice = ((Prices) ((PricesListWithMeasureCode) prices.get(position)).getPrices().get(it)).price;
        // Unboxing throws NullPointerException when the price has no minimum quantity.
        double minimumQuantity = ((Prices) ((PricesListWithMeasureCode) prices.get(position)).getPrices().get(it))
                .minimumQuantity.doubleValue();
        String unitCode = ((PricesListWithMeasureCode) prices.get(position)).getUnitOfMeasure().code;
        companion.savePriceGroupSelection(unitPrice, groupPrice, minimumQuantity, unitCode);
        holder.getActivity().onBackPressed();
    }

    @Override
    public Object invoke(Object p1) {
        // The argument must be a Number, or a ClassCastException is thrown; Unit.INSTANCE is
        // Kotlin's empty result.
        onPriceSelected(((Number) p1).intValue());
        return Unit.INSTANCE;
    }
}

/*
 * Binds one RecyclerView row of the price-group screen in one of two modes. bindSingleLine shows
 * the single-line layout with one chosen price, its per-base-unit price and its minimum quantity.
 * bindMultiLine hides that layout, shows a header with the unit code and fills a nested
 * RecyclerView with a PricesRecyclerAdapter for the group's prices. In multi-line mode, taps go to
 * a PriceSelectHandler that holds the same list, the index and this holder, and reaches the
 * activity through getActivity. Each mode sets the visibility of both layouts, so either can be
 * bound to the same holder.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Prices;
import com.aldatix.models.PricesListWithMeasureCode;
import com.aldatix.models.UnitOfMeasure;
import com.aldatix.shared.utils.AppHelper;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PriceGroupViewHolder extends RecyclerView.ViewHolder {
    private final Activity activity;
    private final View itemView;
    private final ConstraintLayout singleLineLayout;

    public PriceGroupViewHolder(View view, Activity activity) {
        super(view);
        this.activity = activity;
        this.itemView = view;
        // Looked up once here; bindMultiLine looks the same id up again before hiding it.
        this.singleLineLayout = (ConstraintLayout) view.findViewById(R.id.layoutSingleLine);
    }

    /**
     * Orders prices by code, a price without a code first, as the old-design price list does.
     */
    private static int compareByCode(Prices o1, Prices o2) {
        if (o1.getCode() == null || o2.getCode() == null) {
            // Worked cases: o1 null and o2 "B" gives -1, o1 "A" and o2 null gives 1, both null
            // gives 0; when both codes are present their compareTo decides.
            return o1.getCode() == null ? (o2.getCode() == null ? 0 : -1) : 1;
        }
        return o1.getCode().compareTo(o2.getCode());
    }

    // Shows one price of the list on a single line.
    public final void bindSingleLine(ArrayList<Prices> prices, UnitOfMeasure unitOfMeasure,
            String baseUnitOfMeasureName, int selectedIndex) {
        LinearLayout layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
        LinearLayout layoutHeader = (LinearLayout) itemView.findViewById(R.id.layoutLineHeader);
        singleLineLayout.setVisibility(View.VISIBLE);
        layoutHeader.setVisibility(View.GONE);
        TextView tvPrice = (TextView) itemView.findViewById(R.id.tvAdditionalTitle4);
        TextView tvBasePrice = (TextView) itemView.findViewById(R.id.tvAdditionalTitle3);
        TextView tvCode = (TextView) itemView.findViewById(R.id.tvAdditionalTitle);
        TextView tvMinimumQuantity = (TextView) itemView.findViewById(R.id.tvAdditionalTitle2);

        // Sorts the caller's list in place before indexing, so selectedIndex refers to the
        // position after sorting, not the order the list arrived in.
        CollectionsKt.sortWith(prices, (o1, o2) -> compareByCode(o1, o2));

        tvCode.setText(prices.get(selectedIndex).code);
        // The group price is shown in parentheses, formatted by AppHelper.formatPrice.
        tvPrice.setText("(" + AppHelper.formatPrice(prices.get(selectedIndex).price) + ")");
        // Without a quantityPer the base-price text is not set in this call. Example: price 24.0
        // with quantityPer 4 formats 6.0 and appends the base unit name.
        if (unitOfMeasure.quantityPer != null) {
            tvBasePrice.setText(AppHelper.formatPrice(prices.get(selectedIndex).price
                    / unitOfMeasure.quantityPer.doubleValue()) + " " + baseUnitOfMeasureName);
        }
        // MOQ text is shown only for a positive minimum quantity and cleared otherwise. A null
        // minimum quantity throws on unboxing.
        if (prices.get(selectedIndex).minimumQuantity.doubleValue() > 0.0) {
            // Math.round returns a long that is cast to int, so a minimum of 2.6 displays as 3.
            tvMinimumQuantity.setText("(" + TranslationManager.translate("MOQ") + ": "
                    + (int) Math.round(prices.get(selectedIndex).minimumQuantity.doubleValue()) + ")");
        } else {
            tvMinimumQuantity.setText("");
        }
        // For type 3 the code text set above is overwritten with the translated "All" label.
        if (prices.get(selectedIndex).type == 3) {
            tvCode.setText(TranslationManager.translate("All"));
        }
    }

    // Shows the unit of measure as a header with a nested list of its prices.
    public final void bindMultiLine(ArrayList<PricesListWithMeasureCode> prices, String baseUnitOfMeasureName,
            int selectedIndex) {
        LinearLayout layoutHeader = (LinearLayout) itemView.findViewById(R.id.layoutLineHeader);
        ((ConstraintLayout) itemView.findViewById(R.id.layoutSingleLine)).setVisibility(View.GONE);
        layoutHeader.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        RecyclerView rvPrices = (RecyclerView) itemView.findViewById(R.id.rView);

        // Here selectedIndex picks a whole unit group, not a single price inside a group.
        tvTitle.setText(prices.get(selectedIndex).getUnitOfMeasure().code);
        ArrayList<Prices> groupPrices = prices.get(selectedIndex).getPrices();
        Activity currentActivity = activity;
        // Throws NullPointerException if the holder was built with a null activity, before any
        // adapter is created.
        Intrinsics.checkNotNull(currentActivity);
        UnitOfMeasure unitOfMeasure = prices.get(selectedIndex).getUnitOfMeasure();
        // The handler keeps the full group list and index so it can find the tapped price when
        // invoked.
        PriceSelectHandler onPriceSelected = new PriceSelectHandler(prices, selectedIndex, this);
        PricesRecyclerAdapter adapter = new PricesRecyclerAdapter(groupPrices, currentActivity, unitOfMeasure,
                baseUnitOfMeasureName, onPriceSelected);
        // A new layout manager and adapter are set on every bind, replacing whatever an earlier
        // bind attached.
        rvPrices.setLayoutManager(new LinearLayoutManager(activity));
        rvPrices.setAdapter(adapter);
    }

    /**
     * PriceSelectHandler calls this to close the screen after a selection.
     */
    public final Activity getActivity() {
        return activity;
    }

    public final ConstraintLayout getSingleLineLayout() {
        return singleLineLayout;
    }
}

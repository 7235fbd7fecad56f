/*
 * Shows one single-line row per Prices entry for a given unit of measure. Every bind hands the
 * whole list, the unit, the base unit name and the row's position to
 * PriceGroupViewHolder.bindSingleLine, which draws that row. The list and the callback are held by
 * reference, so the adapter sees whatever state the caller leaves them in. A tap reports only an
 * index, and the receiver looks the price up itself.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.models.Prices;
import com.aldatix.models.UnitOfMeasure;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The prices of one unit of measure, one single-line row each. A tap passes the row's index (in
 * the code order bindSingleLine sorts the list into) to onPriceSelected.
 */
public final class PricesRecyclerAdapter extends RecyclerView.Adapter {
    private final ArrayList<Prices> prices;
    private final Activity activity;
    private final UnitOfMeasure unitOfMeasure;
    private final String baseUnitName;
    /**
     * Receives the tapped row's adapter position. Unit is the return type of a Kotlin lambda seen
     * from Java.
     */
    private final Function1<Integer, Unit> onPriceSelected;

    public PricesRecyclerAdapter(ArrayList<Prices> prices, Activity activity, UnitOfMeasure unitOfMeasure,
            String baseUnitName, Function1<Integer, Unit> onPriceSelected) {
        this.prices = prices;
        this.activity = activity;
        this.unitOfMeasure = unitOfMeasure;
        this.baseUnitName = baseUnitName;
        this.onPriceSelected = onPriceSelected;
    }

    @Override
    public PriceGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_single_line_default, parent, false);
        return new PriceGroupViewHolder(v, activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PriceGroupViewHolder) holder).bindSingleLine(prices, unitOfMeasure, baseUnitName, position);
        // The listener is replaced on each bind. It reads the position at tap time, so a row that
        // has moved reports its current index.
        holder.itemView.setOnClickListener(view -> onPriceSelected.invoke(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size directly, with no filtering.
        return prices.size();
    }
}

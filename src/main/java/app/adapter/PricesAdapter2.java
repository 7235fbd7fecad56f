/*
 * Shows a list of price entries as RecyclerView rows in a single-line layout, giving each
 * PriceGroupViewHolder the hosting activity and the base unit name.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;

import java.util.ArrayList;

public final class PricesAdapter2 extends RecyclerView.Adapter {


    private ArrayList prices;
    private String baseUnitName;
    private Activity activity;

    public PricesAdapter2(ArrayList prices, Activity context, String baseUnitOfMeasureName) {

        this.prices = prices;
        activity = context;
        baseUnitName = baseUnitOfMeasureName;
    }

    @Override
    public PriceGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.component_single_line_default, parent, false);
        return new PriceGroupViewHolder(v, activity);
    }

    public void bindPrice(PriceGroupViewHolder holder, int position) {
        // The holder receives the whole list plus its position rather than one entry, so it picks
        // its own row out of that list.
        holder.bindMultiLine(prices,baseUnitName,position);
    }

    @Override
    public int getItemCount() {
        // Counts the list as it is when asked; changes to it only show after a notify call on this
        // adapter.
        return prices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PriceGroupViewHolder instances.
        this.bindPrice((PriceGroupViewHolder)holder, position);
    }
}

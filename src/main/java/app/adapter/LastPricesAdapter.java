/*
 * Shows the entries of a Realm result set as RecyclerView rows, one LastPrice per position, each
 * bound by LastPriceViewHolder.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.models.LastPrice;

import io.realm.RealmResults;

import viewholders.LastPriceViewHolder;

public final class LastPricesAdapter extends RecyclerView.Adapter {

    /**
     * Raw RealmResults; bindLastPrice casts each element to LastPrice, so the results must hold
     * only LastPrice objects.
     */
    private final RealmResults prices;

    public LastPricesAdapter(RealmResults lastPrices) {
        this.prices = lastPrices;
    }

    @Override
    public LastPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.listitem_last_prices, parent, false);
        return new LastPriceViewHolder(v, null);
    }

    public void bindLastPrice(LastPriceViewHolder holder, int position) {
        LastPriceViewHolder lastPriceView = holder;
        LastPrice lastPrice = (LastPrice)this.prices.get(position);
        lastPriceView.bind(lastPrice);
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the result set.
        return this.prices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView passes a base ViewHolder; the cast holds because onCreateViewHolder only
        // creates LastPriceViewHolder instances.
        this.bindLastPrice((LastPriceViewHolder)holder, position);
    }
}

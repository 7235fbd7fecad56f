/*
 * Shows items as cards in a RecyclerView, reusing the campaign card layout. Binding fills the
 * image, id, name and description from the item, and shows only the price of its sales unit of
 * measure while hiding the second price view. A click on a card passes the item id and the sales
 * unit code to the two-argument callback. onBindViewHolder relies on onCreateViewHolder producing
 * only ItemViewHolder.
 */
package com.aldatix.preordercampaigns.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.ImageLoader;
import com.aldatix.models.Item;
import com.aldatix.shared.utils.AppHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import io.realm.RealmList;

public final class ItemAdapter extends RecyclerView.Adapter {
    private final RealmList items;
    private final Function2<String, String, Unit> onItemClickListener;

    public ItemAdapter(RealmList newItems, Function2<String, String, Unit> onItemClickListener) {
        super();
        this.items = newItems;
        this.onItemClickListener = onItemClickListener;
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final LinearLayout container;

        public final LinearLayout getContainer() {
            return container;
        }

        /**
         * The views are found by the same ids as in the campaign card, so both adapters depend on
         * that layout keeping them.
         */
        public final void bind(Item item) {

            View priceView;
            TextView newPriceView;
            TextView idView;
            TextView nameView;
            AppCompatTextView descView;
            AppCompatImageView imageView;


            View v = this.itemView.findViewById(R.id.imgItemImage);

            imageView = (AppCompatImageView) v;

            v = this.itemView.findViewById(R.id.tvItemPrice);

            priceView = (AppCompatTextView) v;

            v = this.itemView.findViewById(R.id.tvNewPrice);
            newPriceView = (AppCompatTextView) v;

            v = this.itemView.findViewById(R.id.tvItemId);
            idView = (AppCompatTextView) v;

            v = this.itemView.findViewById(R.id.tvItemName);
            nameView = (AppCompatTextView) v;

            v = this.itemView.findViewById(R.id.tvItemDescription);
            descView = (AppCompatTextView) v;


            ImageLoader.loadImage(imageView, item.getVisual());
            idView.setText("#" + item.id);
            nameView.setText(item.name);
            descView.setText(item.description);


            // Hides the description when it is null or empty. It sets VISIBLE otherwise so a
            // recycled card that was collapsed becomes readable again.
            if (item.description == null || item.description.isEmpty()) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
            }


            // A plain item has only one price, so the regular-price view is hidden on every bind.
            priceView.setVisibility(View.GONE);


            // The sales unit of measure must be non-null here and in the click handler, because
            // both dereference it.
            final double objPrice = item.objSalesunitOfMeasure.price;
            boolean hasPrice = true;

            // -99 stands for a missing price
            if (objPrice == -99.0) {
                hasPrice = false;
            }


            // Only the exact value -99.0 shows "-". Any other value, including 0 or a negative
            // price, is formatted; for example 12.5 goes through formatPrice and -99 does not.
            if (hasPrice) {
                newPriceView.setText(AppHelper.formatPrice(objPrice));
            } else {
                newPriceView.setText("-");
            }
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            View v = this.itemView.findViewById(R.id.layoutItemCard);

            this.container = (LinearLayout) v;
        }
    }

    /**
     * A null entry is skipped and the holder keeps its previous content and listener.
     */
    public void bindItem(ItemViewHolder holder, int position) {
        final Item it = (Item) this.items.get(position);
        if (it != null) {
            holder.bind(it);
            // The id and unit code are read from the captured item when the card is clicked, not
            // when it is bound.
            holder.getContainer().setOnClickListener(view -> {

                        Function2<String, String, Unit> itemClickCallback = ItemAdapter.this.onItemClickListener;
                        String itemId = it.id;

                        String code = it.objSalesunitOfMeasure.code;
                        itemClickCallback.invoke(itemId, code);
                    }
            );
        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reuses the campaign card layout, so the ids looked up in bind must exist there.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_campaign_item_card, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }
}

/*
 * Shows a list of campaigns as cards in a RecyclerView. onCreateViewHolder inflates the campaign
 * card layout, and onBindViewHolder passes each holder to bindCampaign. bindCampaign fills the
 * card from the campaign and from its item, which is looked up through the Realm given to the
 * constructor, and wires a click on the card to the supplied callback. The campaign list is stored
 * as given, so any change to it must be followed by the adapter's notify calls.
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
import com.aldatix.models.Campaign;
import com.aldatix.models.Item;
import com.aldatix.shared.utils.AppHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import io.realm.Realm;
import io.realm.RealmList;

public final class CampaignAdapter extends RecyclerView.Adapter {
    /**
     * Used only by bind, to look up the item behind each campaign.
     */
    private Realm realm;
    private final RealmList campaigns;
    private final Function1<Campaign, Unit> onItemClickListener;
    private boolean enabled;

    public CampaignAdapter(Realm realm, boolean enabled, RealmList campaigns, Function1<Campaign, Unit> onItemClickListener) {
        super();
        this.realm = realm;


        this.campaigns = campaigns;
        this.onItemClickListener = onItemClickListener;
        this.enabled = enabled;
    }

    public final class CampaignViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final LinearLayout card;

        public final LinearLayout getCard() {
            return card;
        }

        /**
         * Looks up every view by id on each bind instead of caching them. The casts require the
         * card layout to declare these ids with these widget types.
         */
        public final void bind(Campaign campaign) {


            TextView priceView;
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

            // The lines below read fields of the item directly, so this lookup must return an item
            // for every campaign shown.
            Item item = campaign.getItem(realm);
            // Prefixes the id with '#', so itemId 4711 is shown as "#4711".
            idView.setText("#" + campaign.itemId);
            nameView.setText(item.name);
            descView.setText(campaign.comment);


            // A null or empty comment hides the description so the card collapses. The else branch
            // is needed because a recycled holder may still be hidden from an earlier bind.
            if (campaign.comment == null || campaign.comment.isEmpty()) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
            }

            ImageLoader.loadImage(imageView, item.getVisual());
            priceView.setText(AppHelper.formatPrice(campaign.salesPrice));
            newPriceView.setText(AppHelper.formatPrice(campaign.campaignPrice));
        }

        public CampaignViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            View v = this.itemView.findViewById(R.id.layoutItemCard);

            this.card = (LinearLayout) v;
        }
    }

    /**
     * A null entry is skipped, so the holder keeps whatever it showed before, along with its old
     * click listener.
     */
    public void bindCampaign(CampaignViewHolder holder, int position) {
        final Campaign it = (Campaign) this.campaigns.get(position);
        if (it != null) {
            holder.bind(it);
            // The listener is replaced on each bind and captures this campaign, so a recycled card
            // reports the campaign it currently shows.
            holder.getCard().setOnClickListener(view -> {
                        CampaignAdapter.this.onItemClickListener.invoke(it);
                    }
            );
        }

    }


    @Override
    public CampaignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the view itself. The parent is
        // passed only so layout params are generated from it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_campaign_item_card, parent, false);

        return new CampaignViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.campaigns.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates CampaignViewHolder.
        bindCampaign((CampaignViewHolder) holder, position);
    }
}

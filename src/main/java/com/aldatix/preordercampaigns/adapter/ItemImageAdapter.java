/*
 * Shows the images of a list of items, one small image per entry, loaded through the image loader.
 * bindItem binds the image first and then sets the container's left margin from the position, so
 * every image after the first overlaps its neighbour. The list is stored as given, and its entries
 * are cast to Item when bound.
 */
package com.aldatix.preordercampaigns.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.ImageLoader;
import com.aldatix.models.Item;

import java.util.List;

public final class ItemImageAdapter extends RecyclerView.Adapter {
    private final List items;

    public ItemImageAdapter(List items) {
        super();
        this.items = items;
    }

    public final class ItemImageViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final LinearLayout container;

        public final LinearLayout getContainer() {
            return container;
        }

        public final void bind(Item item) {

            View v = this.itemView.findViewById(R.id.imgItem);

            AppCompatImageView image = (AppCompatImageView) v;

            // Forces the container visible on each bind, whatever state the recycled holder was
            // left in.
            this.container.setVisibility(View.VISIBLE);

            ImageLoader.loadImage(image, item.getVisual());
        }

        public ItemImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            View v = this.itemView.findViewById(R.id.layoutItemImage);

            this.container = (LinearLayout) v;
        }
    }

    public void bindItem(ItemImageViewHolder holder, int position) {


        // The list must hold non-null Item objects, because the entry is cast and handed straight
        // to bind.
        holder.bind((Item) this.items.get(position));


        // every image after the first overlaps the previous one
        if (position != 0) {
            // Builds new LinearLayout params that keep only the current width and height, then
            // sets a left margin of -16. setMargins takes raw pixels, so the overlap is 16 px
            // whatever the screen density.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.getContainer().getLayoutParams().width, holder.getContainer().getLayoutParams().height);
            params.setMargins(-16, 0, 0, 0);
            holder.getContainer().setLayoutParams(params);
        } else {
            // Position 0 gets a zero margin explicitly. Otherwise a holder recycled from a later
            // position would keep its -16 overlap and shift the first image.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.getContainer().getLayoutParams().width, holder.getContainer().getLayoutParams().height);
            params.setMargins(0, 0, 0, 0);
            holder.getContainer().setLayoutParams(params);
        }

    }

    @Override
    public ItemImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_image, parent, false);

        return new ItemImageViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates ItemImageViewHolder.
        bindItem((ItemImageViewHolder) holder, position);
    }
}

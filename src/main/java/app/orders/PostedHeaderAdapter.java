/*
 * Shows posted order headers in a RecyclerView, one row per header, and passes taps to an optional
 * listener. setHeaders swaps in a new list and refreshes every row, and getItemCount reads the
 * size of that list. RecyclerView calls onCreateViewHolder to inflate a row and onBindViewHolder,
 * which hands off to bindViewHolder. That method fills the row's text views and attaches a click
 * handler for that header. The listener is read only when a tap happens, so a listener set after
 * binding still gets clicks.
 */
package app.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.PostedHeader;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.UtilExtensionsKt;
import com.aldatix.shared.utils.WHFormatter;

import java.util.List;

public final class PostedHeaderAdapter extends RecyclerView.Adapter {
    /**
     * Raw list that is expected to hold PostedHeader items; it stays null until setHeaders is
     * called, and a null list is treated as empty.
     */
    private List headers;
    /**
     * May be null, in which case taps on rows are dropped.
     */
    private OnHeaderClickListener listener;

    public interface OnHeaderClickListener {
        void onHeaderSelected(PostedHeader order);
    }

    /**
     * Reads the adapter's current listener at tap time rather than at bind time, so calling
     * setListener later, or clearing it, also affects rows that are already bound.
     */
    private static final void onHeaderItemClick(PostedHeaderAdapter adapter, PostedHeader order,
            View view) {
        OnHeaderClickListener listener = adapter.listener;
        if (listener != null) {
            listener.onHeaderSelected(order);
        }

    }

    /**
     * Does nothing when no list is set, and skips both binding and click wiring for a null entry.
     */
    public void bindViewHolder(HeaderViewHolder holder, int position) {
        if (this.headers == null) {
            return;
        }

        // Every element must be a PostedHeader, because any other type fails this cast with a
        // ClassCastException.
        PostedHeader header = (PostedHeader) this.headers.get(position);
        if (header != null) {
            final PostedHeader order = header;
            holder.bind(order);
            final PostedHeaderAdapter adapter = this;
            // A fresh handler is set on each bind, which replaces the one left by whatever header
            // the recycled row showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    PostedHeaderAdapter.onHeaderItemClick(adapter, order, view);
                }
            });
        }

    }

    /**
     * viewType is ignored, so every row uses the same layout. attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    public PostedHeaderAdapter.HeaderViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_orders, parent, false);
        return new HeaderViewHolder(view);
    }

    public final void setListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds all visible rows with no diffing, so even a one-item change
     * redraws the whole list.
     */
    public final void setHeaders(List headers) {
        this.headers = headers;
        this.notifyDataSetChanged();
    }

    /**
     * Returning 0 for a null list means RecyclerView never asks to bind a position.
     */
    public int getItemCount() {
        return this.headers != null ? this.headers.size() : 0;
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates HeaderViewHolder instances.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((HeaderViewHolder) holder, position);
    }

    /**
     * Looks up its six text views once, in the constructor, so bind does no view searches.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView statusView;
        private final AppCompatTextView orderNoView;
        private final AppCompatTextView orderDateView;
        private final AppCompatTextView netAmountView;
        private final AppCompatTextView grossAmountView;
        private final AppCompatTextView addressView;

        /**
         * Writes the translated status, the description, the date formatted with the pattern
         * "dd/MM/yyy", and the address. The ship-to address is passed first and the header's own
         * address as its default. The two amount fields show prices only when the current user may
         * see them.
         */
        public final void bind(final PostedHeader order) {
            this.statusView.setText((CharSequence) TranslationManager.translate(
                    order.getStatusDescriptionKey()));
            this.orderNoView.setText((CharSequence) order.getHeaderDescription());
            this.orderDateView.setText((CharSequence) WHFormatter.dateToString(
                    order.getDate(), "dd/MM/yyy"));
            TextView addressText = this.addressView;
            String shipToAddress = order.getShipToAddress();
            String address = order.getAddress();
            // Turns a missing address into an empty string, so the default passed to
            // emptyToDefault is never null.
            if (address == null) {
                address = "";
            }

            addressText.setText((CharSequence) UtilExtensionsKt.emptyToDefault(shipToAddress, address));
            // The flag is checked on each bind, so rows already on screen only change after they
            // are bound again.
            if (AppHelper.getCurrentUser().getShowPrices()) {
                this.netAmountView.setText(
                        (CharSequence) AppHelper.formatPrice(order.getAmount().doubleValue()));
                this.grossAmountView.setText(
                        (CharSequence) AppHelper.formatPrice(order.getGrossAmount().doubleValue()));
            } else {
                this.netAmountView.setText("-");
                this.grossAmountView.setText("-");
            }

        }

        /**
         * Each found view is cast to AppCompatTextView, so the inflated layout must provide all
         * six ids as that type.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.orderStatusView);
            this.statusView = (AppCompatTextView) view;
            view = itemView.findViewById(R.id.orderNoView);
            this.orderNoView = (AppCompatTextView) view;
            view = itemView.findViewById(R.id.orderDateView);
            this.orderDateView = (AppCompatTextView) view;
            view = itemView.findViewById(R.id.netAmountView);
            this.netAmountView = (AppCompatTextView) view;
            view = itemView.findViewById(R.id.grossAmountView);
            this.grossAmountView = (AppCompatTextView) view;
            view = itemView.findViewById(R.id.addressView);
            this.addressView = (AppCompatTextView) view;
        }
    }
}

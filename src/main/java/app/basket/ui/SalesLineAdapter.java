/*
 * Shows the basket's sales lines in a RecyclerView, reading the list from BasketManager on every
 * call, so the adapter keeps no copy of it. getItemViewType splits lines into ordinary and deposit
 * rows, onCreateViewHolder inflates a layout for each type, and bindLine looks up the matching
 * pre-order campaign line in the given Realm before passing both to the holder. Taps on ordinary
 * rows are forwarded to the SalesLineActions listener, which may be unset, in which case they do
 * nothing.
 */
package app.basket.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.BasketManager;
import com.aldatix.models.PreOrderCampaignLine;
import com.aldatix.models.SalesLine;
import com.aldatix.shared.utils.AppHelper;

import dialogs.DialogHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.basket.holder.SalesLineViewHolder;

import io.realm.Realm;
import io.realm.RealmList;

public final class SalesLineAdapter extends RecyclerView.Adapter {
    private @NotNull
    final Realm realm;
    private final @NotNull
    Activity activity;
    private @Nullable
    SalesLineActions listener;

    public SalesLineAdapter(@NotNull Activity context, @NotNull Realm realm) {
        super();
        this.activity = context;
        this.realm = realm;
    }

    private RealmList<SalesLine> getBasketLines() {
        return BasketManager.getSalesLines();
    }

    public void bindLine(SalesLineViewHolder holder, int position) {
        final SalesLine salesLine = this.getBasketLines().get(position);

        // A null entry returns early and leaves the recycled holder's views as they were.
        if (salesLine == null)
            return;

        // Pre-order campaign line this sales line belongs to, if any
        final PreOrderCampaignLine campaignLine = realm.where(PreOrderCampaignLine.class).equalTo("lineNo", salesLine.preOrderCampaignLineNo).and().equalTo("headerNo", salesLine.preOrderCampaignNo).findFirst();

        holder.bindSalesLine(salesLine, this.activity, campaignLine);


        // Only ordinary lines get click handlers; deposit rows are bound but not wired for taps
        // here.
        if (holder.getItemViewType() == SalesLineViewHolder.LineType.Line.getTypeCode()) {
            final View notesView = holder.getNotesView();
            notesView.setOnClickListener((view) -> {
                if (this.listener != null) {
                    // The callback in the last argument receives the edited note, stores it with
                    // BasketManager.setNote, restyles the notes view the same way bindSalesLine
                    // does, and then notifyDataSetChanged rebinds every row.
                    this.listener.onNoteClick(salesLine.note, null, null, (buttonView, note) -> {
                        BasketManager.setNote(note, salesLine);

                        if (salesLine.note != null && salesLine.note.length() > 0) {
                            holder.getNotesView().setText(salesLine.note);
                            holder.getNotesView().setTextColor(Color.BLACK);
                            holder.getNotesView().setTypeface(Typeface.DEFAULT);
                        } else {
                            holder.getNotesView().setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                            holder.getNotesView().setTextColor(holder.getNotesView().getResources().getColor(R.color.colorDark));
                            holder.getNotesView().applyTranslation();
                        }


                        this.notifyDataSetChanged();
                    });
                }
            });

            final View removeButton = holder.getRemoveButton();
            removeButton.setOnClickListener((view) -> {
                // The button drops its own listener first, so a second tap before the row is
                // rebound cannot report the same line again; the next bind installs a fresh
                // listener.
                holder.getRemoveButton().setOnClickListener(null);

                if (this.listener != null) {
                    this.listener.onRemoveClick(salesLine);
                }
            });

            holder.itemView.setOnClickListener((view) -> {
                if (this.listener != null) {
                    this.listener.onLineClick(salesLine);
                }
            });

            // When line comments are disabled in the app settings, the notes view is hidden and
            // made non-clickable even though its listener was set above.
            if (!AppHelper.getAppSetting().salesLineCommentEnabled) {
                holder.getNotesView().setClickable(false);
                holder.getNotesView().setFocusable(false);
                holder.getNotesView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.getBasketLines().size();
    }

    @Override
    public int getItemViewType(int position) {
        final SalesLine line = this.getBasketLines().get(position);
        // A line with parentLineNo 0 is an ordinary line; any other value, or a null entry, is
        // treated as a deposit.
        return line != null && line.parentLineNo == 0 ? SalesLineViewHolder.LineType.Line.getTypeCode() : SalesLineViewHolder.LineType.Deposit.getTypeCode();
    }

    @NotNull
    @Override
    public SalesLineViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        SalesLineViewHolder viewHolder;

        // Both layouts are wrapped by the same holder class, whose optional views are null
        // wherever a layout lacks them.
        if (viewType == SalesLineViewHolder.LineType.Line.getTypeCode()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_salesline, parent, false);
            viewHolder = new SalesLineViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_line_deposit, parent, false);
            viewHolder = new SalesLineViewHolder(view);
        }

        return viewHolder;
    }

    public final void setListener(@Nullable SalesLineActions listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SalesLineViewHolder
        // instances.
        this.bindLine((SalesLineViewHolder) holder, position);
    }

    public interface SalesLineActions {
        void onNoteClick(String note, String title, DialogHelper.ConfirmListener confirmListener, DialogHelper.CancelListener cancelListener);

        void onRemoveClick(SalesLine line);

        void onLineClick(SalesLine line);
    }
}

/*
 * Shows posted order lines in a RecyclerView and picks one of two row layouts for each line from
 * its parent line number. Both layouts are bound through SalesLineViewHolder, using the expanded
 * flag fixed at construction. setLines swaps in the list and refreshes all rows. Taps go to a
 * listener that is read at click time.
 */
package app.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.models.PostedLine;

import app.basket.holder.SalesLineViewHolder;

import java.util.List;

public final class PostedLineAdapter extends RecyclerView.Adapter {
    /**
     * Set once in the constructor and passed to every bindPostedLine call.
     */
    private final boolean expanded;
    private List lines;
    private OnLineClickListener listener;

    public interface OnLineClickListener {
        void onLineClick(PostedLine orderDetail);
    }

    public PostedLineAdapter(boolean expanded) {
        this.expanded = expanded;
    }

    public final void setListener(OnLineClickListener listener) {
        this.listener = listener;
    }

    public final void setLines(List lines) {
        this.lines = lines;
        this.notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.lines != null ? this.lines.size() : 0;
    }

    /**
     * For example, a parent line number of 0 gives the Line type, while 3 or null gives Deposit. A
     * null list or null entry falls back to the base type, which gets the sales line layout only
     * if it equals Line's type code.
     */
    public int getItemViewType(int position) {
        if (this.lines != null) {
            Object item = this.lines.get(position);
            if (item != null) {
                PostedLine line = (PostedLine) item;
                Integer parentLineNo = line.getParentLineNo();
                // Only top-level lines (parent line number 0) use the sales line layout
                if (parentLineNo != null && parentLineNo == 0) {
                    return SalesLineViewHolder.LineType.Line.getTypeCode();
                }

                return SalesLineViewHolder.LineType.Deposit.getTypeCode();
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Does nothing when no list is set. A null entry gets neither binding nor a click handler.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.lines == null) {
            return;
        }

        PostedLine line = (PostedLine) this.lines.get(position);
        if (line != null) {
            final PostedLine orderDetail = line;
            // Every holder built in onCreateViewHolder is a SalesLineViewHolder, so this check
            // passes for rows from this adapter.
            if (holder instanceof SalesLineViewHolder) {
                ((SalesLineViewHolder) holder).bindPostedLine(orderDetail, this.expanded);
            }

            final PostedLineAdapter adapter = this;
            // The click handler is attached whatever the layout, so deposit rows are clickable
            // too.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    PostedLineAdapter.onLineItemClick(adapter, orderDetail, view);
                }
            });
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Any view type other than Line's code gets the deposit layout. Because both layouts use
        // SalesLineViewHolder, it must find its views in either one.
        if (viewType == SalesLineViewHolder.LineType.Line.getTypeCode()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_salesline, parent, false);
            viewHolder = new SalesLineViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_line_deposit, parent, false);
            viewHolder = new SalesLineViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * A null listener silently drops the tap. The listener is read here rather than captured at
     * bind time.
     */
    private static final void onLineItemClick(PostedLineAdapter adapter, PostedLine orderDetail,
            View view) {
        OnLineClickListener listener = adapter.listener;
        if (listener != null) {
            listener.onLineClick(orderDetail);
        }

    }
}

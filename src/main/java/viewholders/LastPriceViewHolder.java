/*
 * Holds the four text views of a last-price row, looked up once when the holder is made, and fills
 * them in bind for each row the adapter shows. The click listener, when given, goes on the whole
 * row.
 */
package viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.models.LastPrice;
import com.aldatix.shared.utils.AppHelper;

/**
 * One row of the item card's last prices: the date (its first ten characters), the document
 * number, the quantity with its unit, and the price.
 */
public final class LastPriceViewHolder extends RecyclerView.ViewHolder {
    private final TextView dateText;
    private final TextView documentNoText;
    private final TextView quantityText;
    private final TextView priceText;

    public LastPriceViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        this.dateText = itemView.findViewById(R.id.tvDate);
        this.documentNoText = itemView.findViewById(R.id.tvDocumentNo);
        this.quantityText = itemView.findViewById(R.id.tvQuantity);
        this.priceText = itemView.findViewById(R.id.tvPrice);
        if (clickListener != null) {
            itemView.setOnClickListener(clickListener);
        }
    }

    public void bind(LastPrice lastPrice) {
        // Keeps the yyyy-MM-dd part of a longer date-time text; a date shorter than ten characters
        // makes substring throw.
        dateText.setText(lastPrice.date.substring(0, 10));
        documentNoText.setText(lastPrice.documentNo);
        // formatQuantity drops the decimals of whole amounts, so 3.0 with unit PCS shows "3 PCS"
        // and 2.5 shows "2.5 PCS".
        quantityText.setText(AppHelper.formatQuantity(lastPrice.quantity) + " " + lastPrice.unitCode);
        priceText.setText(lastPrice.getPrice());
    }
}

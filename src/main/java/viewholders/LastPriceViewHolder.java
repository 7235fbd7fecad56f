package viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.models.LastPrice;

/**
 * One row of the item card's last prices: quantity with its unit, the document number with the
 * first ten characters of the date, and the price.
 */
public final class LastPriceViewHolder extends RecyclerView.ViewHolder {
    private final TextView quantityText;
    private final TextView documentText;
    private final TextView priceText;

    public LastPriceViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        this.quantityText = itemView.findViewById(R.id.txtQuantity);
        this.documentText = itemView.findViewById(R.id.tvName);
        this.priceText = itemView.findViewById(R.id.txtDescription);
        if (clickListener != null) {
            itemView.setOnClickListener(clickListener);
        }
    }

    public void bind(LastPrice lastPrice) {
        quantityText.setText(lastPrice.quantity + " " + lastPrice.unitCode);
        documentText.setText(lastPrice.documentNo + " - " + lastPrice.date.substring(0, 10));
        priceText.setText(lastPrice.getPrice());
    }
}

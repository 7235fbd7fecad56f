/*
 * Shows a list of payment lines in a RecyclerView, one row per line, using the payment-line row
 * layout. Binding fills each row's three text views with the document number, a translated
 * document-type label and the amount prefixed by the app currency. The list given to the
 * constructor is kept by reference, so the adapter reads whatever that list holds at bind time.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.PaymentLine;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.WHFormatter;

import java.util.List;

public final class PaymentLineAdapter extends RecyclerView.Adapter {
    private final List<PaymentLine> paymentLines;

    public PaymentLineAdapter(List<PaymentLine> paymentLines) {
        super();
        this.paymentLines = paymentLines;
    }

    /**
     * The position comes from RecyclerView and stays below getItemCount, so get never goes past
     * the end of the list.
     */
    public void bindLine(PaymentLineViewHolder holder, int position) {
        holder.bind(this.paymentLines.get(position));
    }

    @Override
    public PaymentLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_payment_line, parent, false);
        return new PaymentLineViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.paymentLines.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLine((PaymentLineViewHolder) holder, position);
    }

    public static final class PaymentLineViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView amountText;
        private final AppCompatTextView documentNoText;
        private final AppCompatTextView documentTypeText;

        public PaymentLineViewHolder(View itemView) {
            super(itemView);
            this.documentNoText = (AppCompatTextView) itemView.findViewById(R.id.documentNoView);
            this.documentTypeText = (AppCompatTextView) itemView.findViewById(R.id.documentTypeView);
            this.amountText = (AppCompatTextView) itemView.findViewById(R.id.amountView);
        }

        public final void bind(PaymentLine line) {
            this.documentNoText.setText(line.getDocumentNo());
            // Document type 3 gets the "Return" key and every other type gets "Invoice"; the
            // chosen key is then passed through TranslationManager rather than shown as is.
            String str = "Return";
            if (line.getDocumentType() != 3) {
                str = "Invoice";
            }
            this.documentTypeText.setText(TranslationManager.translate(str));
            // The text is the currency setting, one space, then the formatted amount, so the same
            // currency prefix appears on every row.
            this.amountText.setText(AppHelper.getAppSetting().applicationCurrency + " " + WHFormatter.stringFromNumber(line.getAmount(), 0, 2));
        }
    }
}

/*
 * Shows posted invoices in a RecyclerView, one row per PostedHeader, with the document number,
 * remaining and gross amounts, a paid-share progress bar and the date. setInvoices swaps the
 * backing list and redraws it. onCreateViewHolder inflates a row into an InvoiceViewHolder, and
 * onBindViewHolder goes through bindInvoice, which picks the mail or PDF button from the app
 * setting, wires the click handlers and then lets the holder fill its views. Clicks go to the
 * InvoiceActionListener given to setListener; while none is set, clicks do nothing.
 */
package com.aldatix.invoice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.models.PostedHeader;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.WHFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public final class InvoiceListAdapter extends RecyclerView.Adapter {

    /**
     * Backing rows, read as PostedHeader items; a null list counts as zero rows in getItemCount
     * and makes bindInvoice do nothing.
     */
    private List invoices;
    /**
     * Read when a click happens, not at bind time, so a listener set or replaced after rows are
     * bound still receives their clicks.
     */
    private InvoiceActionListener listener;

    public static final class InvoiceViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView documentNoText;
        private final AppCompatTextView remainingAmountText;
        private final ProgressBar progressBar;
        private final AppCompatTextView totalAmountText;
        private final AppCompatTextView documentDateText;
        private final AppCompatImageView sendMailButton;
        private final LinearLayout infoLayout;
        private final AppCompatImageView downloadPdfButton;

        /**
         * Each view is looked up by id in the row layout, and the casts require the layout to
         * declare those ids with these widget types.
         */
        public InvoiceViewHolder(View itemView) {
            super(itemView);

            View documentNoView = itemView.findViewById(R.id.documentNoView);
            this.documentNoText = (AppCompatTextView) documentNoView;
            View remainingAmountView = itemView.findViewById(R.id.remainingAmountView);
            this.remainingAmountText = (AppCompatTextView) remainingAmountView;
            View progressBarView = itemView.findViewById(R.id.progressBar);
            this.progressBar = (ProgressBar) progressBarView;
            View totalAmountView = itemView.findViewById(R.id.totalAmountView);
            this.totalAmountText = (AppCompatTextView) totalAmountView;
            View documentDateView = itemView.findViewById(R.id.documentDateView);
            this.documentDateText = (AppCompatTextView) documentDateView;
            View sendMailButtonView = itemView.findViewById(R.id.sendInvoiceMailButton);
            this.sendMailButton = (AppCompatImageView) sendMailButtonView;
            View downloadPdfButtonView = itemView.findViewById(R.id.downloadPdfButton);
            this.downloadPdfButton = (AppCompatImageView) downloadPdfButtonView;
            View infoLayoutView = itemView.findViewById(R.id.infoLayout);
            this.infoLayout = (LinearLayout) infoLayoutView;
        }

        public final void bind(PostedHeader invoice) {
            this.documentNoText.setText(invoice.getPostedHeaderId());
            String remainingAmountText = AppHelper.formatPrice(invoice.getRemainingAmount().doubleValue());
            this.remainingAmountText.setText(remainingAmountText);
            BigDecimal grossAmount = invoice.getGrossAmount();
            // Progress shows the paid share; a zero gross amount (of any scale) skips the division
            if (grossAmount.compareTo(new BigDecimal(0)) != 0) {
                int fullProgress = 100;

                BigDecimal scaledRemaining = invoice.getRemainingAmount().multiply(new BigDecimal(100));

                ProgressBar bar = progressBar;

                BigDecimal gross = invoice.getGrossAmount();
                // divide keeps the scale of the scaled remaining amount, so the percentage is
                // rounded half-even to that scale and intValue then drops any fraction; e.g.
                // remaining 25.00 of gross 100.00 gives 2500.00 / 100.00 = 25.00 and progress 75,
                // while remaining 1 of gross 3 gives 100 / 3 = 33 and progress 67.
                BigDecimal remainingPercent = scaledRemaining.divide(gross, RoundingMode.HALF_EVEN);
                int remainingValue = remainingPercent.intValue();
                bar.setProgress(fullProgress - remainingValue);
            } else {
                progressBar.setProgress(0);
            }

            String totalAmount = AppHelper.formatPrice(invoice.getGrossAmount().doubleValue());
            this.totalAmountText.setText(totalAmount);
            String documentDate = WHFormatter.dateToString(invoice.getDate(), "dd MM yyyy");
            this.documentDateText.setText(documentDate);
        }

        public final AppCompatImageView getSendMailButton() {
            return this.sendMailButton;
        }

        public final LinearLayout getInfoLayout() {
            return this.infoLayout;
        }

        public final AppCompatImageView getDownloadPdfButton() {
            return this.downloadPdfButton;
        }
    }

    /**
     * Callbacks for the three tappable parts of a row; each receives the invoice bound to that
     * row.
     */
    public interface InvoiceActionListener {
        void onInvoiceSelcted(PostedHeader invoice);

        void onSendMailButtonPressed(PostedHeader invoice);

        void onDownloadPdfButtonPressed(PostedHeader invoice);
    }

    /**
     * Targets of the row click lambdas here and in the next two methods: each reads the adapter's
     * current listener and forwards the captured invoice, or does nothing if no listener is set.
     */
    private static final void handleSendMail(InvoiceListAdapter this$0, PostedHeader $invoice, View view) {
        InvoiceActionListener currentListener = this$0.listener;
        if (currentListener != null) {
            currentListener.onSendMailButtonPressed($invoice);
        }
    }

    private static final void handleDownloadPdf(InvoiceListAdapter this$0, PostedHeader $invoice, View view) {
        InvoiceActionListener currentListener = this$0.listener;
        if (currentListener != null) {
            currentListener.onDownloadPdfButtonPressed($invoice);
        }
    }

    private static final void handleInvoiceSelected(InvoiceListAdapter this$0, PostedHeader $invoice, View view) {
        InvoiceActionListener currentListener = this$0.listener;
        if (currentListener != null) {
            currentListener.onInvoiceSelcted($invoice);
        }
    }

    /**
     * Runs on every bind, recycled rows included, so it resets both button visibilities and
     * re-attaches the click listeners to capture this position's invoice; a null list or null
     * element leaves the holder as it was.
     */
    public void bindInvoice(InvoiceViewHolder holder, int position) {
        List invoiceList = this.invoices;
        if (invoiceList != null) {
            PostedHeader it = (PostedHeader) invoiceList.get(position);
            if (it != null) {
                Boolean mailInvoiceEnabled = AppHelper.getAppSetting().getMailInvoiceEnabled();
                // Exactly one of the two row buttons is shown: mail when the setting is on, PDF
                // download otherwise, and only the visible one gets a new click listener.
                if (mailInvoiceEnabled) {
                    holder.getSendMailButton().setVisibility(View.VISIBLE);
                    holder.getDownloadPdfButton().setVisibility(View.GONE);

                    holder.getSendMailButton().setOnClickListener(view -> handleSendMail(this, it, view));
                } else {
                    holder.getSendMailButton().setVisibility(View.GONE);
                    holder.getDownloadPdfButton().setVisibility(View.VISIBLE);

                    holder.getDownloadPdfButton().setOnClickListener(view -> handleDownloadPdf(this, it, view));
                }

                holder.getInfoLayout().setOnClickListener(view -> handleInvoiceSelected(this, it, view));

                holder.bind(it);
            }
        }
    }

    @Override
    public int getItemCount() {
        List invoiceList = this.invoices;
        return invoiceList != null ? invoiceList.size() : 0;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId = R.layout.listitem_invoices_v2;
        // attachToRoot is false because the RecyclerView adds the row itself, while passing the
        // parent still lets the row's layout parameters resolve against it.
        View itemView = inflater.inflate(layoutId, parent, false);
        return new InvoiceViewHolder(itemView);
    }

    public final List getInvoices() {
        return this.invoices;
    }

    public final void setListener(InvoiceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference rather than a copy and redraws every row; despite the
     * parameter name, the items are read as PostedHeader.
     */
    public final void setInvoices(List products) {
        this.invoices = products;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates InvoiceViewHolder instances.
        this.bindInvoice((InvoiceViewHolder) holder, position);
    }
}

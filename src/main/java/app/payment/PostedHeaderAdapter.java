/*
 * Lists posted documents and lets the user choose how much of each to pay, keeping the choices in
 * a caller-owned map from posted header id to amount. Each row has an all button that takes the
 * full remaining amount, a none button that clears the choice, and an amount field that opens an
 * edit dialog whose result reaches the adapter through AmountCallback. All three routes end in
 * applyAmount, which checks the amount, updates the shared map and then calls the owner's success
 * or error callback. loadData replaces the rows but leaves the map alone, so selections outlive a
 * reload.
 */
package app.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.PostedHeader;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.WHFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;

public final class PostedHeaderAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the owner: entries hold the signed amount to pay per posted header id, and
     * headers with no entry are unselected.
     */
    private final HashMap selectedPayments;
    private final Function0<Unit> successCompletion;
    private final Function1<String, Unit> errorCompletion;
    private ArrayList postedHeaderList = new ArrayList();

    public PostedHeaderAdapter(HashMap selectedPayments, Function0<Unit> successCompletion, Function1<String, Unit> errorCompletion) {
        super();
        this.selectedPayments = selectedPayments;
        this.successCompletion = successCompletion;
        this.errorCompletion = errorCompletion;
    }

    public final void applyAmount(BigDecimal amount, PostedHeader postedHeader) {
        // Exactly zero always passes; any other amount must differ from 0.0 by at least 0.01
        // either way according to WHFormatter.diff, otherwise the method returns without calling
        // either callback.
        if (amount.compareTo(BigDecimal.ZERO) == 0 || (WHFormatter.diff(amount.doubleValue(), 0.0) >= 0.01d || WHFormatter.diff(amount.doubleValue(), 0.0) <= -0.01d)) {
            // True when the entered amount and the document amount have opposite signs, so the
            // stored amount takes the document's sign. For example, header amount -50 with 20
            // entered stores -20, and header amount 100 with -30 entered stores 30; a zero on
            // either side leaves the sign alone.
            boolean returnMultiplier = (postedHeader.getAmount().doubleValue() < 0.0d && amount.doubleValue() > 0.0d) || (postedHeader.getAmount().doubleValue() > 0.0d && amount.doubleValue() < 0.0d);
            BigDecimal amountEntered = amount;
            if (returnMultiplier) {
                amountEntered = amount.multiply(new BigDecimal(-1));
            }
            // Only a strictly larger magnitude is rejected, so with 40 remaining, 40.00 is
            // accepted and 40.01 reports the translated error, leaves the map unchanged and skips
            // the success callback.
            if (amountEntered.abs().compareTo(postedHeader.getRemainingAmount().abs()) == 1) {
                Function1<String, Unit> errorCallback = this.errorCompletion;
                String message = TranslationManager.translate("EnteredAmountCanNotBeMoreThanDocumentAmount");
                errorCallback.invoke(message);
                return;
            }
            // compareTo ignores scale, so 0 and 0.00 both remove the entry instead of storing a
            // zero selection; any other amount replaces the header's previous entry.
            if (amountEntered.compareTo(new BigDecimal(0)) == 0) {
                this.selectedPayments.remove(postedHeader.getPostedHeaderId());
            } else {
                this.selectedPayments.put(postedHeader.getPostedHeaderId(), amountEntered);
            }
            this.successCompletion.invoke();
        }
    }

    public void bindHolder(PostedHeaderViewHolder holder, final int position) {
        final Object item = this.postedHeaderList.get(position);
        final PostedHeader header = (PostedHeader) item;
        // Null when the header has no entry, meaning nothing is selected for it yet.
        final BigDecimal amount = (BigDecimal) this.selectedPayments.get(header.getPostedHeaderId());
        // Since applyAmount removes zero entries, a row counts as selected whenever it has a
        // stored amount.
        boolean selected = amount != null && amount.abs() != null && amount.abs().compareTo(new BigDecimal(0)) == 1;
        holder.bind(header, amount, selected);
        // Listeners are set again on every bind because holders are reused across positions; each
        // listener captures this bind's header so a recycled row acts on the document it now
        // shows.
        holder.getAllButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                PostedHeaderAdapter.onAllClicked(PostedHeaderAdapter.this, header, it);
            }
        });
        holder.getNoneButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                PostedHeaderAdapter.onNoneClicked(PostedHeaderAdapter.this, header, it);
            }
        });
        holder.getEditAmountText().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The amount captured at bind time becomes the dialog's starting value, so a
                // change made after this bind shows only once the row is bound again.
                PostedHeaderAdapter.onEditAmountClicked(holder, header, amount, PostedHeaderAdapter.this, it);
            }
        });
    }

    private static final void onAllClicked(PostedHeaderAdapter adapter, PostedHeader postedHeader, View it) {
        // Passing the whole remaining amount always passes the size check, because an equal
        // magnitude is allowed.
        adapter.applyAmount(postedHeader.getRemainingAmount(), postedHeader);
    }

    private static final void onNoneClicked(PostedHeaderAdapter adapter, PostedHeader postedHeader, View it) {
        // Zero always passes the entry guard in applyAmount and removes the header's entry.
        adapter.applyAmount(new BigDecimal(0), postedHeader);
    }

    private static final void onEditAmountClicked(PostedHeaderViewHolder holder, PostedHeader postedHeader, BigDecimal amount, PostedHeaderAdapter adapter, View it) {
        holder.showAmountDialog(postedHeader, amount, new AmountCallback(adapter, postedHeader));
    }

    @Override
    public int getItemCount() {
        return this.postedHeaderList.size();
    }

    @Override
    public PostedHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_payment, parent, false);
        return new PostedHeaderViewHolder(view);
    }

    public final void loadData(List list) {
        this.postedHeaderList.clear();
        // A null list leaves the adapter empty rather than failing, and the full data-set change
        // makes every visible row bind again.
        if (list != null) {
            this.postedHeaderList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PostedHeaderViewHolder) holder, position);
    }

    public static final class PostedHeaderViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView invoiceIdText;
        private final AppCompatTextView dateText;
        private final AppCompatTextView addressText;
        private final AppCompatTextView subtitleText;
        private final AppCompatTextView remainingAmountText;
        private final AppCompatTextView editAmountText;
        private final AppCompatImageButton allButton;
        private final AppCompatImageButton noneButton;

        public PostedHeaderViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.invoiceIdView);
            this.invoiceIdText = (AppCompatTextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.postingDateView);
            this.dateText = (AppCompatTextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.shipmentAddressView);
            this.addressText = (AppCompatTextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.subtitleTextView);
            this.subtitleText = (AppCompatTextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.remainingAmountView);
            this.remainingAmountText = (AppCompatTextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.editPaymentAmountButton);
            this.editAmountText = (AppCompatTextView) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.allButton);
            this.allButton = (AppCompatImageButton) findViewById7;
            View findViewById8 = itemView.findViewById(R.id.noneButton);
            this.noneButton = (AppCompatImageButton) findViewById8;
        }

        public final void bind(PostedHeader header, BigDecimal amount, boolean isSelected) {
            this.invoiceIdText.setText(header.getPostedHeaderId());
            this.dateText.setText(WHFormatter.dateToString(header.getDate(), "dd MM yyy"));
            // Users who may not see prices get "-" in both amount fields instead of the formatted
            // values.
            if (AppHelper.getCurrentUser().getShowPrices()) {
                this.remainingAmountText.setText(WHFormatter.moneyFormatDecimal(header.getRemainingAmount()));
                this.subtitleText.setText(WHFormatter.moneyFormatDecimal(header.getGrossAmount()));
            } else {
                this.remainingAmountText.setText("-");
                this.subtitleText.setText("-");
            }
            AppCompatTextView appCompatTextView = this.addressText;
            // The address falls back to "-" when it is null or an empty string.
            String str = "-";
            if (header.getShipToAddress() != null) {
                String shipToAddress = header.getShipToAddress();
                boolean condition = true;
                if (shipToAddress.length() <= 0) {
                    condition = false;
                }
                if (condition) {
                    str = header.getShipToAddress();
                }
            }
            appCompatTextView.setText(str);
            AppCompatTextView appCompatTextView2 = this.editAmountText;
            // A missing selection is displayed as zero.
            if (amount == null) {
                amount = new BigDecimal(0);
            }
            appCompatTextView2.setText(WHFormatter.stringFromNumber(amount, 2, 2));
            // 8 is View.GONE and 0 is View.VISIBLE, so a selected row shows only the none button
            // and an unselected row only the all button, each clickable only while shown.
            this.allButton.setVisibility(isSelected ? 8 : 0);
            this.allButton.setClickable(!isSelected);
            this.noneButton.setVisibility(isSelected ? 0 : 8);
            this.noneButton.setClickable(isSelected);
        }

        public final AppCompatImageButton getAllButton() {
            return this.allButton;
        }

        public final AppCompatTextView getEditAmountText() {
            return this.editAmountText;
        }

        public final AppCompatImageButton getNoneButton() {
            return this.noneButton;
        }

        public final void showAmountDialog(PostedHeader header, BigDecimal amount, Function1 completion) {
            Context context = this.itemView.getContext();

            // Without a context no dialog appears and the completion is never called, so the
            // selection stays as it was.
            if (context == null) {
                return;

            }
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialogview_edittext, (ViewGroup) null, false);
            final AppCompatEditText editText = (AppCompatEditText) dialogView.findViewById(R.id.editText);
            // The field starts at the current selection if it is non-zero, otherwise at the
            // remaining amount, and always unsigned because applyAmount reapplies the document's
            // sign. For example, header amount -50 with -20 stored shows 20.0, and confirming it
            // stores -20 again.
            BigDecimal valueToShow = amount != null && amount.compareTo(new BigDecimal(0)) != 0 ? amount : header.getRemainingAmount();

            valueToShow = valueToShow.abs();

            // The value is shown through doubleValue, so 12.50 appears as "12.5".
            editText.setText(String.valueOf(valueToShow.doubleValue()));
            // Only the positive button reports a value; Cancel has no listener, so it just
            // dismisses and the selection is unchanged.
            final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(TranslationManager.translate("NewAmount")).setMessage(TranslationManager.translate("EnterNewAmount")).setView(dialogView).setPositiveButton(TranslationManager.translate("OK"), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    PostedHeaderAdapter.PostedHeaderViewHolder.onAmountConfirmed(completion, editText, dialog, which);
                }
            }).setNegativeButton(TranslationManager.translate("Cancel"), null).create();
            Window window = dialog.getWindow();
            if (window != null) {
                window.clearFlags(131080);
            }
            Window window2 = dialog.getWindow();
            if (window2 != null) {
                window2.setSoftInputMode(4);
            }
            // Focusing and selecting the whole prefilled text once the dialog is visible lets
            // typing replace it directly.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public final void onShow(DialogInterface dialogInterface) {
                    PostedHeaderAdapter.PostedHeaderViewHolder.onDialogShown(editText, dialogInterface);
                }
            });
            dialog.show();
        }

        private static final void onAmountConfirmed(Function1 completion, AppCompatEditText editText, DialogInterface dialog, int which) {
            // Empty or unparsable text becomes zero, which applyAmount treats as clearing the
            // header's selection.
            BigDecimal amount = StringsKt.toBigDecimalOrNull(String.valueOf(editText.getText()));
            completion.invoke(amount != null ? amount : new BigDecimal(0));
        }

        private static final void onDialogShown(AppCompatEditText editText, DialogInterface dialogInterface) {
            editText.requestFocus();
            editText.selectAll();
        }
    }
}

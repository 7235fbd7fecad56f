/*
 * Fills one basket row's views from either a posted line or an open sales line. The constructor
 * looks up every child view once; bindPostedLine and bindSalesLine then write text, visibility and
 * colours into them, reading the current user's showPrices flag and the current customer's EU flag
 * from AppHelper on each bind. The image, item id, remove and notes views may be absent from a
 * layout, so they are nullable and checked before use. LineType supplies the view-type codes the
 * adapter uses to pick a layout, and the two getters let the adapter attach click handlers.
 */
package app.basket.holder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.ImageLoader;
import com.aldatix.models.PostedLine;
import com.aldatix.models.PreOrderCampaignLine;
import com.aldatix.models.SalesLine;
import com.aldatix.models.Visual;
import com.aldatix.shared.utils.WHFormatter;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.views.TranslatableTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.util.Objects;

public final class SalesLineViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatTextView itemNameView;
    private final AppCompatTextView itemPriceView;
    private final AppCompatTextView quantityView;
    private final AppCompatTextView grossAmountView;
    private final AppCompatTextView vatAmountView;
    private final AppCompatTextView vatPercentageView;
    private final TranslatableTextView vatInfoView;
    private final AppCompatTextView unitOfMeasureView;
    private final AppCompatTextView multiplierView;

    private final LinearLayout campaignInfoLayout;
    private final AppCompatTextView orderStartEndDateView;
    private final AppCompatTextView shipmentStartEndDateView;

    /**
     * These four are looked up the same way as the views above but may be null, because
     * findViewById returns null when the inflated layout has no view with that id; every use in
     * this class checks them first.
     */
    private final @Nullable
    AppCompatImageView itemImageView;
    private final @Nullable
    TranslatableTextView notesView;
    private final @Nullable
    AppCompatTextView itemIdView;
    private final @Nullable
    AppCompatImageView removeItemButton;

    public SalesLineViewHolder(@NotNull View itemView) {
        super(itemView);

        this.itemNameView = (AppCompatTextView) itemView.findViewById(R.id.itemNameView);
        this.itemPriceView = (AppCompatTextView) itemView.findViewById(R.id.itemPriceView);
        this.quantityView = (AppCompatTextView) itemView.findViewById(R.id.quantityView);
        this.grossAmountView = (AppCompatTextView) itemView.findViewById(R.id.grossAmountView);
        this.vatAmountView = (AppCompatTextView) itemView.findViewById(R.id.vatAmountView);
        this.vatPercentageView = (AppCompatTextView) itemView.findViewById(R.id.vatPercentageView);
        this.vatInfoView = (TranslatableTextView) itemView.findViewById(R.id.vatInfoView);
        this.unitOfMeasureView = (AppCompatTextView) itemView.findViewById(R.id.unitOfMeasureView);
        this.multiplierView = (AppCompatTextView) itemView.findViewById(R.id.multiplierView);

        this.campaignInfoLayout = (LinearLayout) itemView.findViewById(R.id.layoutCampaignInfo);
        this.orderStartEndDateView = (AppCompatTextView) itemView.findViewById(R.id.tvOrderStartEndDate);
        this.shipmentStartEndDateView = (AppCompatTextView) itemView.findViewById(R.id.tvShipmentStartEndDate);

        this.itemImageView = (AppCompatImageView) itemView.findViewById(R.id.itemImageView);
        this.itemIdView = (AppCompatTextView) itemView.findViewById(R.id.itemIdView);
        this.removeItemButton = (AppCompatImageView) itemView.findViewById(R.id.removeItemButton);
        this.notesView = (TranslatableTextView) itemView.findViewById(R.id.notesView);
    }

    /**
     * Binds an already posted line, showing the line's own stored amount and base unit price; only
     * the VAT amount is recalculated here. showNotes decides whether the notes view is shown with
     * the line's note or removed from the layout.
     */
    public final void bindPostedLine(@NotNull PostedLine line, boolean showNotes) {
        this.unitOfMeasureView.setText(line.getUnitOfMeasureCode());
        this.itemNameView.setText(line.getItemName());
        if (this.itemImageView != null) {
            Visual itemVisual = line.getItemVisual();
            String url = itemVisual != null ? itemVisual.url : null;
            // A missing visual or URL is passed as an empty string, so the loader is called on
            // every bind whenever the image view exists.
            ImageLoader.loadImage(this.itemImageView, url != null ? url : "");
        }

        String vatString = WHFormatter.stringFromNumber(line.getVatPercentage(), 0, 3) + "%";
        this.vatPercentageView.setText(vatString);
        if (AppHelper.getCurrentUser().getShowPrices()) {
            if (!AppHelper.getCurrentCustomer().isEuCustomer()) {
                // VAT is percentage / 100 × unit price × quantity; for example 25 %, unit price
                // 4.00 and quantity 3 give 0.25 × 4 × 3 = 3.00.
                double vatAmount = line.getVatPercentage().doubleValue() / 100 * line.getUnitPrice().doubleValue() * line.getQuantity().doubleValue();
                this.vatAmountView.setText(AppHelper.formatPrice(vatAmount));
                this.grossAmountView.setText(AppHelper.formatPrice(line.getAmount().doubleValue()));
            } else {
                // For EU customers no VAT figures are filled in; vatInfoView is made INVISIBLE and
                // so keeps its space, while the amount and percentage views use GONE and collapse.
                this.vatAmountView.setVisibility(View.GONE);
                this.vatInfoView.setVisibility(View.INVISIBLE);
                this.vatPercentageView.setVisibility(View.GONE);
                this.grossAmountView.setText(AppHelper.formatPrice(line.getAmount().doubleValue()));
            }

            // The price shown is the base unit price, not the unit price used in the VAT
            // calculation above.
            this.itemPriceView.setText(AppHelper.formatPrice(line.getUnitPriceBase()));
        } else {
            // When the user's showPrices flag is off, the three price fields show a dash instead
            // of a value.
            this.itemPriceView.setText("-");
            this.vatAmountView.setText("-");
            this.grossAmountView.setText("-");
        }

        this.quantityView.setText(String.valueOf(WHFormatter.stringFromNumber(line.getQuantity(), 0, 3)));
        // A posted row never offers the remove button.
        if (this.removeItemButton != null) {
            this.removeItemButton.setVisibility(View.GONE);
        }

        if (this.itemIdView != null) {
            this.itemIdView.setText(String.valueOf(line.getItemId()));
        }

        if (showNotes) {
            if (this.notesView != null) {
                this.notesView.setVisibility(View.VISIBLE);
            }
            if (this.notesView != null) {
                this.notesView.setText(line.getNote());
            }
        } else if (this.notesView != null) {
            this.notesView.setVisibility(View.GONE);
        }

    }

    /**
     * Binds an open basket line. campaignLine is the pre-order campaign line the caller matched,
     * or null; it only takes effect when prices are shown and the sales line carries a non-empty
     * campaign number and a positive campaign line number.
     */
    public final void bindSalesLine(@NotNull SalesLine line, @NotNull Activity activity, @Nullable PreOrderCampaignLine campaignLine) {
        if (this.itemImageView != null) {
            ImageLoader.loadImage(this.itemImageView, line.item.getVisual());
        }

        // Builds the unit label: the base unit shows its bare name; the sales unit adds its size
        // in base units, e.g. BOX with quantityPer 12 and base unit PCS gives about "BOX (12
        // PCS)"; any other unit is expressed in sales units, e.g. PALLET with quantityPer 120 over
        // a sales unit of 12 gives about "PALLET (10 BOX)", the number text coming from
        // AppHelper.formatQuantity.
        String unitText;
        if (!Objects.equals(line.unitOfMeasure.name, line.item.baseUnitOfMeasure)) {
            double qtyPerUnit;
            if (Objects.equals(line.unitOfMeasure.name, line.item.salesunitOfMeasure)) {
                unitText = line.unitOfMeasure.name;
                Number quantityPer = line.unitOfMeasure.quantityPer;
                double qtyToUOMMultiplier = quantityPer.doubleValue();
                unitText = unitText + " (" + AppHelper.formatQuantity(qtyToUOMMultiplier) + " " + line.item.baseUnitOfMeasure + ")";
            } else {
                unitText = line.unitOfMeasure.name;
                qtyPerUnit = line.unitOfMeasure.quantityPer;
                Double salesUomQuantityPer = line.item.getSalesUnitOfMeasure().quantityPer;
                unitText = unitText + " (" + AppHelper.formatQuantity(qtyPerUnit / (double) salesUomQuantityPer) + " " + line.item.getSalesUnitOfMeasure().name + ")";
            }
        } else {
            unitText = line.unitOfMeasure.name;
        }

        this.unitOfMeasureView.setText(unitText);
        // Going through String.valueOf gives the BigDecimal the value as printed; passing a double
        // straight to new BigDecimal would keep its full binary expansion.
        this.vatPercentageView.setText(WHFormatter.stringFromNumber(new BigDecimal(String.valueOf(line.item.vatPercentage)), 0, 3) + "%");

        if (AppHelper.getCurrentUser().getShowPrices()) {
            // amount is computed from the actual price before the -99 check, and vat stays 0 for
            // EU customers.
            double unitPrice = line.getActualPrice();
            double amount = unitPrice * (double) line.quantity;
            double vat = 0.0D;

            if (!AppHelper.getCurrentCustomer().isEuCustomer()) {
                vat = line.item.vatPercentage / 100 * amount;
            }
            // -99 marks a line without a known price
            if (unitPrice != -99.0D) {

                // The displayed unit price divides the actual price by the unit's quantityPer, so
                // 24.00 for a unit of 12 shows 2.00, while the gross amount stays actual price ×
                // quantity without VAT.
                Number uomQuantityPer = line.unitOfMeasure.quantityPer;
                double quantityUOMPer = uomQuantityPer.doubleValue();
                unitPrice = line.getActualPrice() / quantityUOMPer;

                this.itemPriceView.setText(AppHelper.formatPrice(unitPrice));
                this.grossAmountView.setText(AppHelper.formatPrice(amount));
                this.vatAmountView.setText(AppHelper.formatPrice(vat));
            } else {
                this.itemPriceView.setText("-");
                this.vatAmountView.setText("-");
                this.grossAmountView.setText("-");
            }
            // Every price-related text is reset to its default colour on each bind, so a recycled
            // row does not keep the success colour a campaign line gave it before.
            this.itemNameView.setTextColor(Color.BLACK);
            this.itemPriceView.setTextColor(ContextCompat.getColor(activity, R.color.colorBrandMain));
            this.vatAmountView.setTextColor(ContextCompat.getColor(activity, R.color.colorBrandMain));
            this.grossAmountView.setTextColor(Color.BLACK);
            this.quantityView.setTextColor(ContextCompat.getColor(activity, R.color.colorBrandMain));
            this.unitOfMeasureView.setTextColor(ContextCompat.getColor(activity, R.color.colorBrandMain));
            this.vatPercentageView.setTextColor(ContextCompat.getColor(activity, R.color.colorBrandMain));
            this.multiplierView.setTextColor(ContextCompat.getColor(activity, R.color.colorBrandMain));

            if (this.itemIdView != null) {
                this.itemIdView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBrandMain));
            }

            // The campaign branch needs a non-empty campaign number, a positive campaign line
            // number and a matched campaignLine; in every other case the campaign info block is
            // hidden.
            if (line.preOrderCampaignNo != null && !line.preOrderCampaignNo.contentEquals("") && line.preOrderCampaignLineNo > 0) {
                if (campaignLine != null) {
                    this.itemNameView.setTextColor(ContextCompat.getColor(activity, R.color.success));
                    this.itemPriceView.setTextColor(ContextCompat.getColor(activity, R.color.success));
                    this.vatAmountView.setTextColor(ContextCompat.getColor(activity, R.color.success));
                    this.grossAmountView.setTextColor(ContextCompat.getColor(activity, R.color.success));
                    this.quantityView.setTextColor(ContextCompat.getColor(activity, R.color.success));
                    this.unitOfMeasureView.setTextColor(ContextCompat.getColor(activity, R.color.success));
                    this.vatPercentageView.setTextColor(ContextCompat.getColor(activity, R.color.success));
                    this.multiplierView.setTextColor(ContextCompat.getColor(activity, R.color.success));

                    if (this.itemIdView != null) {
                        this.itemIdView.setBackgroundColor(ContextCompat.getColor(activity, R.color.success));
                    }

                    this.campaignInfoLayout.setVisibility(View.VISIBLE);

                    this.orderStartEndDateView.setText(PreOrderCampaignLine.Companion.getDayAndMonth(campaignLine.getOrderDateStart()) + "-" + PreOrderCampaignLine.Companion.getDayAndMonth(campaignLine.getOrderDateEnd()));
                    this.shipmentStartEndDateView.setText(PreOrderCampaignLine.Companion.getDayAndMonth(campaignLine.getDeliveryDateStart()) + "-" + PreOrderCampaignLine.Companion.getDayAndMonth(campaignLine.getDeliveryDateEnd()));

                    // The campaign price replaces the actual price without division by
                    // quantityPer, and here the gross amount includes VAT: price 5.00 × quantity 4
                    // gives 20.00, with 25 % VAT that adds 5.00, so 25.00 is shown.
                    unitPrice = campaignLine.getPrice();
                    this.itemPriceView.setText(AppHelper.formatPrice(unitPrice));

                    amount = unitPrice * (double) line.quantity;
                    if (!AppHelper.getCurrentCustomer().isEuCustomer()) {
                        vat = line.item.vatPercentage / 100 * amount;
                    }

                    this.itemPriceView.setText(AppHelper.formatPrice(unitPrice));
                    this.vatAmountView.setText(AppHelper.formatPrice(vat));
                    this.grossAmountView.setText(AppHelper.formatPrice(amount + vat));
                } else {
                    this.campaignInfoLayout.setVisibility(View.GONE);
                }
            } else {
                this.campaignInfoLayout.setVisibility(View.GONE);
            }
        } else {
            this.itemPriceView.setText("-");
            this.vatAmountView.setText("-");
            this.grossAmountView.setText("-");
        }


        if (this.itemIdView != null) {
            this.itemIdView.setText(String.valueOf(line.item.id));
        }

        // Quantity goes through the same String-to-BigDecimal conversion as the VAT percentage.
        this.quantityView.setText(String.valueOf(WHFormatter.stringFromNumber(new BigDecimal(String.valueOf(line.quantity)), 0, 3)));
        this.itemNameView.setText(line.item.name);


        // A non-empty note is shown in black regular type; a null or empty note switches to italic
        // in colorDark and calls applyTranslation instead of setting the note text.
        if (this.notesView != null) {
            String note = line.note;
            boolean condition = note != null && note.length() > 0;
            if (condition) {
                this.notesView.setText(line.note);
                this.notesView.setTextColor(Color.BLACK);
                this.notesView.setTypeface(Typeface.DEFAULT);
            } else {
                this.notesView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                TranslatableTextView notes = this.notesView;
                notes.setTextColor(this.notesView.getContext().getResources().getColor(R.color.colorDark));
                this.notesView.applyTranslation();
            }
        }

    }

    /**
     * View-type codes shared with the adapter: 0 for ordinary lines and 1 for deposit lines, each
     * inflated from its own layout.
     */
    public enum LineType {
        Line(0),
        Deposit(1);

        private final int typeCode;

        private LineType(int typecode) {
            this.typeCode = typecode;
        }

        public final int getTypeCode() {
            return this.typeCode;
        }
    }

    /**
     * Null when the inflated layout has no notes view.
     */
    @Nullable
    public final TranslatableTextView getNotesView() {
        return this.notesView;
    }

    /**
     * Null when the inflated layout has no remove button.
     */
    @Nullable
    public final AppCompatImageView getRemoveButton() {
        return this.removeItemButton;
    }
}

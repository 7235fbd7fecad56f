/*
 * Shows one basket sales line for editing its quantity, unit price and note, and writes changes
 * back through BasketManager. onCreate loads the item and the line by the ids that open() puts in
 * the intent, binds the views and hooks up the listeners. onResume binds the line again and then
 * applies any price group price left in AppPreferences. Three price fields (base unit, selected
 * unit and percentage) are kept in step by updatePricesFromInput, which acts only on the field
 * that has focus. Typing in the count field reprices the selected unit unless updatingPrice is
 * set, and unitPrice holds the price that committing the count sends to BasketManager.setLine.
 */
package com.aldatix.basket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.aldatix.EdafApplication;
import com.aldatix.base.BarcodeScanActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.item.activity.ItemPriceGroupPricesActivity;
import com.aldatix.main.utils.AnalyticsTracker;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.ImageLoader;
import com.aldatix.managers.ResultListener;
import com.aldatix.models.Item;
import com.aldatix.models.SalesLine;
import com.aldatix.models.UnitOfMeasure;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.BarcodeLookup;
import com.aldatix.shared.utils.KeyboardUtils;
import com.aldatix.shared.utils.MultiTextWatcher;
import com.aldatix.shared.utils.WHFormatter;
import com.aldatix.shared.views.EdafEditText;
import com.aldatix.shared.views.TranslatableTextView;
import com.google.android.material.button.MaterialButton;

import dialogs.DialogHelper;

import java.text.NumberFormat;
import java.text.ParseException;

import preferences.AppPreferences;

public class SalesLineDetailActivity extends BarcodeScanActivity {

    /**
     * The line being edited, looked up by id in onCreate; its unit of measure and unit price seed
     * the two fields below.
     */
    private SalesLine salesLine;
    private Item item;
    private UnitOfMeasure unitOfMeasure;
    /**
     * Price per selected unit that clickChangBasketCount sends to BasketManager.setLine. It starts
     * as the line's unit price and is overwritten by every focused edit of the three price fields.
     */
    private double unitPrice;
    private EdafEditText countEdit;
    private TranslatableTextView noteView;
    private TextView baseUnitLabel, selectedUnitLabel;
    private EditText basePriceEdit, selectedUnitPriceEdit, percentageEdit;
    private ImageView deleteButton;
    /**
     * Number format for the app locale, used as the fallback parser when price text is not plain
     * decimal.
     */
    private NumberFormat numberFormat;

    /**
     * Routes text changes from the three price fields to whichever callback was last set on it.
     */
    private MultiTextWatcher watcher = new MultiTextWatcher();

    /**
     * Lines whose item is no longer valid are not opened. Only ids travel in the intent; onCreate
     * looks both objects up again under the same two keys.
     */
    public static void open(Context context, SalesLine salesLine) {
        if (!salesLine.getItem().isValid())
            return;

        Intent intent = new Intent(context, SalesLineDetailActivity.class);
        intent.putExtra("selectedItemId", salesLine.getItem().getId());
        intent.putExtra("salesLineId", salesLine.getId());
        context.startActivity(intent);
    }

    @Override
    public void clickBack(View view) {
        countEdit.clearFocus();
        super.onBackPressed();
    }

    public void clickChangBasketCount(View view) {
        // Commits the typed count. Empty text and text that does not parse return with nothing
        // saved; a comma is read as the decimal point, so "2,5" becomes 2.5.
        String countText = String.valueOf(countEdit.getText()).trim();
        if (countText.equals("")) {
            return;
        }

        // quantity is final so the anonymous listener below can capture it for the reason dialog.
        final double quantity;
        try {
            quantity = Double.parseDouble(countText.replace(",", "."));
        } catch (Exception ex) {
            return;
        }

        // Decides what happens after setLine: a message closes the screen, an under-cost result
        // asks for a reason with the same quantity and price, and any other result is shown as a
        // toast.
        ResultListener resultListener = new ResultListener() {

            @Override
            public void onMessage(String errorMessage) {
                finish();
            }

            @Override
            public void onBasketSelected(BasketManager.ItemCheckResult result) {
                if (result.getCode() == BasketManager.ItemCheckResult.ErrorCode.UNDERCOSTREASONREQUIRED) {
                    showUnderCostReasonDialog(salesLine, item, unitOfMeasure, quantity, unitPrice, false, null);

                } else {
                    DialogManager.showToast(result.getMessage());
                }
            }
        };

        // The line's existing under-cost reason is passed along with the current unitPrice, not
        // with the text of the price fields.
        BasketManager.setLine(salesLine, quantity, unitOfMeasure, unitPrice, salesLine.getUnderCostReason(), resultListener);
    }

    private void arrangeForSalesperson() {
        // The custom price panel is shown only for a demo-type app whose settings allow price
        // adjustment; otherwise it is hidden and the price fields are not registered here.
        View panelCustomPricePanel = findViewById(R.id.panelCustomPricePanel);
        if (AppHelper.isDemoType()
                && AppHelper.getAppSetting().getAllowPriceAdjustment()) {

            baseUnitLabel.setText(item.getObjBaseUnitOfMeasure().getName());
            selectedUnitLabel.setText(unitOfMeasure.getName());

            // The fields are registered before their texts are set, so these setText calls reach
            // the callback too; updatePricesFromInput ignores them unless the field has focus.
            watcher.setCallback(this::onCustomPriceTextChanged);
            watcher.registerEditText(basePriceEdit);
            watcher.registerEditText(selectedUnitPriceEdit);
            watcher.registerEditText(percentageEdit);

            // bindSalesLine overwrites both of these list prices right after this call, using the
            // line's actual price.
            basePriceEdit.setText(String.valueOf(item.getObjBaseUnitOfMeasure().getPrice()));
            selectedUnitPriceEdit.setText(String.valueOf(unitOfMeasure.getPrice()));

        } else {
            panelCustomPricePanel.setVisibility(View.GONE);
        }
    }

    private void checkChangingPrice() {
        // Reads a price group choice left in AppPreferences under four keys. A zero price or an
        // empty code returns early and leaves the keys as they are.
        String selectedUnitofMeasure = AppPreferences.getInstance().getString("PRICE_GROUP_CODE", "");
        double priceBaseUnitOfMeasure = AppPreferences.getInstance().getDouble("BASE_UNIT_OF_MEASURE_PRICE");
        double priceSelectedUnitOfMeasure = AppPreferences.getInstance().getDouble("SELECTED_UNIT_OF_MEASURE_PRICE");
        int minimumQuantity = AppPreferences.getInstance().getInt("MINIMUM_QUANTITY", 0);

        if (priceBaseUnitOfMeasure == 0.0 ||
                priceSelectedUnitOfMeasure == 0.0) {
            return;
        }

        if (selectedUnitofMeasure.equals("")) {
            return;
        }

        // The group price is used only when the stored code equals the current unit's code; the
        // keys are cleared either way.
        if (selectedUnitofMeasure.equals(unitOfMeasure.code)) {
            applyGroupPrice(priceSelectedUnitOfMeasure, priceBaseUnitOfMeasure, minimumQuantity);
        }

        AppPreferences.getInstance().putString("PRICE_GROUP_CODE", "");
        AppPreferences.getInstance().putDouble("BASE_UNIT_OF_MEASURE_PRICE", 0.0);
        AppPreferences.getInstance().putDouble("SELECTED_UNIT_OF_MEASURE_PRICE", 0.0);
        AppPreferences.getInstance().putInt("MINIMUM_QUANTITY", 0);
    }

    private void applyGroupPrice(double priceSelectedUnitOfMeasure, double priceBaseUnitOfMeasure, int minimumQuantity) {

        // updatingPrice is raised so the count text set below does not reprice the line through
        // basketCountChanged.
        updatingPrice = true;
        // Focus moves to the selected unit field so the text set below passes the focus check in
        // updatePricesFromInput, which then recomputes the base price, the percentage and
        // unitPrice.
        selectedUnitPriceEdit.requestFocus();
        baseUnitLabel.setText(item.getObjBaseUnitOfMeasure().getName());
        selectedUnitLabel.setText(unitOfMeasure.getName());

        String edtQuantity = countEdit.getText().toString();
        // The count text is read as a decimal number; a comma is accepted as the separator.
        double quantity = Double.parseDouble(edtQuantity.replace(",", "."));

        // Registers the three fields again, this time with the price group callback, which leads
        // into the same recalculation as the custom price callback.
        watcher.setCallback(this::onPriceGroupTextChanged);
        watcher.registerEditText(basePriceEdit);
        watcher.registerEditText(selectedUnitPriceEdit);
        watcher.registerEditText(percentageEdit);

        selectedUnitPriceEdit.setText(AppHelper.formatPriceWithDigits(priceSelectedUnitOfMeasure));

        // A nonzero minimum raises the count. With a minimum of 6, a count of 4 or of 6 is written
        // as "6" and a count of 8 is kept; zero means no minimum.
        if (minimumQuantity != 0) {
            if (quantity <= minimumQuantity) {
                countEdit.setText("" + minimumQuantity);
            }
        }
        updatingPrice = false;
    }

    /**
     * Same recalculation as onCustomPriceTextChanged; the new text and the changed field are
     * passed on in reverse order.
     */
    private void onPriceGroupTextChanged(EditText sender, Editable s) {
        updatePricesFromInput(s, sender);
    }

    private void onCustomPriceTextChanged(EditText sender, Editable s) {
        updatePricesFromInput(s, sender);
    }

    /**
     * Fills the count and price fields from the stored line; a line that is no longer valid leaves
     * the screen unchanged.
     */
    protected void bindSalesLine(SalesLine salesLine) {
        if (!salesLine.isValid())
            return;

        KeyboardUtils.setQuantityInputType(countEdit);

        countEdit.setText(AppHelper.formatQuantity(salesLine.getQuantity()));

        arrangeForSalesperson();

        // The base price is the line's actual price divided by how many base units the selected
        // unit holds: an actual price of 30 for a unit of 12 shows 2.5.
        basePriceEdit.setText(AppHelper.formatPriceWithDigits(salesLine.getActualPrice() / salesLine.getUnitOfMeasure().getQuantityPer()));
        selectedUnitPriceEdit.setText(AppHelper.formatPriceWithDigits(salesLine.getActualPrice()));

        if (!AppHelper.getAppSetting().salesLineCommentEnabled) {
            noteView.setVisibility(View.GONE);
        }

        // The percentage is how far the actual price sits below the unit's list price: a list
        // price of 40 and an actual price of 30 give (40 - 30) * 100 / 40 = 25, and a price above
        // list gives a negative value.
        double percentageCalculation = (unitOfMeasure.getPrice() - salesLine.getActualPrice()) * 100;
        double percentage = percentageCalculation / unitOfMeasure.getPrice();
        percentageEdit.setText(AppHelper.formatQuantity(percentage));
    }

    /**
     * Set while code writes to the count field, so basketCountChanged skips those writes and only
     * the user's typing reprices the line.
     */
    private boolean updatingPrice = false;

    /**
     * Recomputes the price fields from the one the user is editing; sender is the field that
     * changed and value is its new text.
     */
    void updatePricesFromInput(CharSequence value, EditText sender) {
        String valueStr = String.valueOf(value).trim();

        if (valueStr == "") {
            valueStr = "0";
        }

        // Plain decimal text is parsed first. If that throws, the app locale format is tried, so
        // "1,5" can be read as 1.5 where the comma is the decimal separator; text that neither can
        // parse leaves the price at 0.0.
        double inputPrice = 0.0;
        try {
            inputPrice = Double.parseDouble(valueStr);
        } catch (Exception ex) {
            try {
                inputPrice = Double.parseDouble(numberFormat.parse(valueStr).toString());
            } catch (ParseException e) {
                // unparsable input counts as zero
            }
        }

        // Only the focused field drives the update. The fields written below send their own change
        // events back here, but they are not focused, so no branch runs and the updates do not
        // loop.
        if (sender.getId() == R.id.edtCustomPriceBase && sender.isFocused()) {

            // A base unit price is scaled up to the selected unit: 2.5 per base unit with 12 per
            // selected unit gives a unitPrice of 30.
            unitPrice = inputPrice * unitOfMeasure.getQuantityPer();

            selectedUnitPriceEdit.setText(AppHelper.formatPriceWithDigits(unitPrice));
            // The percentage is 100 times WHFormatter.diff of the list price and the new price,
            // divided by the list price.
            double calculation = 100.0 * WHFormatter.diff(unitOfMeasure.getPrice(), unitPrice);
            double percentage = calculation / unitOfMeasure.getPrice();
            percentageEdit.setText(AppHelper.formatQuantity(percentage));

        } else if (sender.getId() == R.id.edtSelectedUnitCustomPrice && sender.isFocused()) {

            // A selected unit price is taken as it is, and the base field shows it divided by the
            // unit's quantity: 30 with 12 per unit shows 2.5.
            unitPrice = inputPrice;

            basePriceEdit.setText(AppHelper.formatPriceWithDigits(inputPrice / unitOfMeasure.getQuantityPer()));
            double baseCalculation = 100 * WHFormatter.diff(unitOfMeasure.getPrice(), unitPrice);
            double basePercentage = baseCalculation / unitOfMeasure.getPrice();

            percentageEdit.setText(AppHelper.formatQuantity(basePercentage));

        } else if (sender.getId() == R.id.edtPercentage && sender.isFocused()) {

            // A percentage is applied to the base unit's list price through WHFormatter.diff with
            // 100, scaled back from percent and multiplied up to the selected unit; the base field
            // then shows that result divided back down.
            unitPrice = item.getObjBaseUnitOfMeasure().getPrice() * WHFormatter.diff(100.0, inputPrice) / 100.0 * unitOfMeasure.getQuantityPer();
            basePriceEdit.setText(AppHelper.formatPriceWithDigits(unitPrice / unitOfMeasure.getQuantityPer()));
            selectedUnitPriceEdit.setText(AppHelper.formatPriceWithDigits(unitPrice));

        }
    }

    /**
     * A count change reprices the line for the customer's price group. Empty text is skipped, and
     * text that is not a number keeps the current price. Changes made while updatingPrice is set
     * are skipped.
     */
    private void basketCountChanged() {
        if (updatingPrice) {
            return;
        }
        String countTextStr = countEdit.getText().toString();
        if (countTextStr.equals("")) {
            return;
        }

        // Focus moves to the selected unit field so its new text passes the focus check in
        // updatePricesFromInput, which then also updates the base price, the percentage and
        // unitPrice; focus returns to the count field afterwards.
        selectedUnitPriceEdit.requestFocus();

        try {
            double quantity = Double.parseDouble(countTextStr.replace(",", "."));

            // The price comes from the item's pricing for this unit and quantity under the current
            // customer's price group, so it can change as the count changes.
            double calculatedUnitPrice = item.getActualPrice(unitOfMeasure, quantity, AppHelper.getCurrentCustomer().getPriceGroup());
            selectedUnitPriceEdit.setText(AppHelper.formatPriceWithDigits(calculatedUnitPrice));

        } catch (NumberFormatException nfe) {
            // not a number yet; the price stays as it is
        }

        countEdit.requestFocus();
    }

    @Override
    protected void onBarcodeResult(String barcode, boolean isFromCamera) {
        // Scanned barcodes are handed to BarcodeLookup with this screen as the context.
        BarcodeLookup.handleBarcode(this, barcode);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_salesline_details);

        // These are the two extras written by open().
        String selectedItemId = getIntent().getStringExtra("selectedItemId");
        String salesLineId = getIntent().getStringExtra("salesLineId");

        numberFormat = NumberFormat.getInstance(EdafApplication.getLocale());

        item = realm.where(Item.class).equalTo("id", selectedItemId).findFirst();
        salesLine = realm.where(SalesLine.class).equalTo("id", salesLineId).findFirst();

        // A missing item or a missing line closes the screen and returns before any view is bound,
        // because everything after this uses both.
        if (item == null) {
            finish();
            return;
        } else if (salesLine == null) {
            finish();
            return;
        }

        // The unit and the price come from the line, not from the item, so the screen starts from
        // what is already in the basket.
        unitOfMeasure = salesLine.getUnitOfMeasure();
        unitPrice = salesLine.getUnitPrice();

        AppCompatImageView imgVisual = findViewById(R.id.imgVisual);
        TextView txtMainTitle = findViewById(R.id.txtMainTitle);
        TextView txtObjectID = findViewById(R.id.tvItemId);
        ImageView showItemDetailButton = findViewById(R.id.btnShowItemDetail);
        showItemDetailButton.setTag(item.getId());
        TextView txtMeasurementDescription = findViewById(R.id.txtMeasurementDescription);

        TextView vatAmountView = findViewById(R.id.vatAmountView);
        TextView vatPercentageView = findViewById(R.id.vatPercentageView);
        TextView quantityAndPriceView = findViewById(R.id.quantityAndPriceView);
        TextView priceResultView = findViewById(R.id.txtPriceResult);

        // These totals are set only here and are not refreshed by edits made on this screen.
        vatAmountView.setText(salesLine.getVatAmountText());
        vatPercentageView.setText(salesLine.getTaxStr());
        quantityAndPriceView.setText(salesLine.getCalcutationStr());
        priceResultView.setText(salesLine.getGrossAmountText());

        baseUnitLabel = findViewById(R.id.txtCustomPriceBase);
        selectedUnitLabel = findViewById(R.id.txtSelectedUnitCustomPrice);

        basePriceEdit = findViewById(R.id.edtCustomPriceBase);
        selectedUnitPriceEdit = findViewById(R.id.edtSelectedUnitCustomPrice);
        percentageEdit = findViewById(R.id.edtPercentage);

        noteView = findViewById(R.id.salesLineNoteTextView);
        deleteButton = findViewById(R.id.btnDeleteFromBasket);
        countEdit = findViewById(R.id.edtCount);

        txtMainTitle.setText(item.getName());
        txtObjectID.setText(item.getId());
        txtMeasurementDescription.setText(unitOfMeasure.getName());

        ImageLoader.loadImage(imgVisual, item.getVisual());

        // bindSalesLine also wires the price panel, so it needs the fields found above.
        bindSalesLine(salesLine);

        // After the dialog, the note is saved through BasketManager and the view is restyled:
        // black upright text for a note, or italic dark text with applyTranslation when the note
        // is null or empty.
        noteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogManager.showLineNoteDialog(salesLine.getNote(), null, null, new DialogHelper.CancelListener() {
                    @Override
                    public void onResult(MaterialButton confirm, String message) {
                        BasketManager.setNote(message, salesLine);

                        if (salesLine.getNote() != null && !salesLine.getNote().isEmpty()) {
                            noteView.setText(salesLine.getNote());
                            noteView.setTextColor(Color.BLACK);
                            noteView.setTypeface(Typeface.DEFAULT);
                        } else {
                            noteView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                            noteView.setTextColor(getResources().getColor(R.color.colorDark));
                            noteView.applyTranslation();
                        }
                    }
                });
            }
        });

        // Applies the same styling once for the stored note; onResume applies it again.
        if (noteView != null) {
            if (salesLine.getNote() != null && !salesLine.getNote().isEmpty()) {
                noteView.setText(salesLine.getNote());
                noteView.setTextColor(Color.BLACK);
                noteView.setTypeface(Typeface.DEFAULT);
            } else {
                noteView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                noteView.setTextColor(getResources().getColor(R.color.colorDark));
                noteView.applyTranslation();
            }
        }

        // Pressing Done on the keyboard commits the count; returning false lets the default editor
        // action run as well.
        countEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clickChangBasketCount(textView);
                }
                return false;
            }
        });

        View backButton = findViewById(R.id.btnBack);
        // The back button may be absent from the layout, and the null check allows for that.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickBack(view);
                }
            });
        }

        // The price group prices shortcut is shown only when the setting enables price group
        // selection, and it opens the price list for this item by its id.
        findViewById(R.id.img_show_price_group_prices).setVisibility(AppHelper.getAppSetting().itemPriceGroupSelectionEnabled ? View.VISIBLE : View.GONE);

        findViewById(R.id.img_show_price_group_prices).setOnClickListener(view -> {
            AnalyticsTracker.logAction("btnShowPriceGroupPricesPressed", pageName);
            Intent intent = new Intent(this, ItemPriceGroupPricesActivity.class);
            Bundle extras = new Bundle();
            extras.putString("ItemID", "" + selectedItemId);
            intent.putExtras(extras);
            startActivity(intent);
        });

        // Each change to the count text reprices the line through basketCountChanged.
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                basketCountChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any dialog that is still open is dismissed so it does not outlive the screen.
        if (dialogManager != null) {
            dialogManager.dismissDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // finish() does not end this method, so the steps below still run; bindSalesLine itself
        // returns early for an invalid line.
        if (!salesLine.isValid()) {
            finish();
        }

        // updatingPrice is raised around the rebind so setting the count text does not reprice the
        // line from the item's price group.
        updatingPrice = true;
        bindSalesLine(salesLine);
        updatingPrice = false;

        // Runs after bindSalesLine, so a picked price group price replaces the stored line's.
        checkChangingPrice();

        if (noteView != null) {
            // Here the line must also be managed and still valid before its note is read.
            if (salesLine != null && salesLine.isManaged()
                    && salesLine.isValid() && salesLine.getNote() != null && !salesLine.getNote().isEmpty()) {
                noteView.setText(salesLine.getNote());
                noteView.setTextColor(Color.BLACK);
                noteView.setTypeface(Typeface.DEFAULT);
            } else {
                noteView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                noteView.setTextColor(getResources().getColor(R.color.colorDark));
                noteView.applyTranslation();
            }
        }
    }

}

/*
 * Shows an editing dialog for one basket sales line, loaded from Realm by the id passed in the
 * intent, where the user can change its quantity, price and note or delete it. onCreate loads the
 * line and any matching pre-order campaign line, wires the buttons, touch listeners and text
 * watchers, and then fills the fields through prepareUIElements. Four flags, mostly set when a
 * field is touched, decide which text watcher recalculates the other price fields. Because of
 * them, the watchers' own setText calls on the other fields do not start a loop. The update button
 * parses the fields and hands the results to BasketManager before closing.
 */
package com.aldatix.basket.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import app.databinding.ActivityNewSalesLineDetailBinding
import com.aldatix.EdafApplication
import com.aldatix.base.BaseActivity
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.managers.BasketManager
import com.aldatix.managers.TranslationManager
import com.aldatix.models.PreOrderCampaignLine
import com.aldatix.models.SalesLine
import com.aldatix.models.UnitOfMeasure
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.KeyboardUtils
import com.aldatix.shared.utils.WHFormatter
import java.text.NumberFormat

class NewSalesLineDetailActivity : BaseActivity() {
    /**
     * Touching a field sets exactly one of these four flags to true.
     * setCustomPriceForUnitsForSalesLine recalculates only when the flag for the field whose text
     * changed is set and the other two price flags are clear.
     */
    private var isLinePercentageChanging: Boolean = false
    private var isLineSelectedUnitPriceChanging: Boolean = false
    private var isLineBasketCountChanging: Boolean = false
    private var isLineBasePriceChanging: Boolean = false
    /**
     * Stays null when no campaign line matches. A non-null value hides the custom price panel,
     * skips the price watchers and shows the campaign price.
     */
    private var preOrderCampaignLine: PreOrderCampaignLine? = null
    /**
     * Locale-aware parser, used as a fallback when Double.valueOf rejects a price string, such as
     * one with a comma as decimal separator.
     */
    private lateinit var numberFormat: NumberFormat
    private lateinit var salesLine: SalesLine
    private lateinit var binding: ActivityNewSalesLineDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewSalesLineDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        numberFormat = NumberFormat.getInstance(EdafApplication.getLocale())
        // Tapping outside the dialog box closes the activity without saving anything.
        binding.clickArea.setOnClickListener {
            finish()
        }

        val lineSalesLineId = intent.getStringExtra("SalesLineId")

        val dLine = realm.where(SalesLine::class.java)
            .equalTo("id", lineSalesLineId)
            .findFirst()
        if (dLine != null) {
            salesLine = dLine

            // The campaign line must match both the line number and the header number stored on
            // the sales line.
            preOrderCampaignLine = realm.where(PreOrderCampaignLine::class.java)
                .equalTo("lineNo", dLine.preOrderCampaignLineNo)
                .and()
                .equalTo("headerNo", dLine.preOrderCampaignNo)
                .findFirst()
        } else {
            // A missing extra or an unknown id ends the activity here, before anything reads the
            // lateinit salesLine, which would otherwise throw.
            finish()
            return
        }

        binding.dialogBox.deleteButton.setOnClickListener {
            BasketManager.deleteLine(salesLine, null)
            KeyboardUtils.hideKeyboard(this@NewSalesLineDetailActivity)
            finish()
        }


        binding.dialogBox.updateButton.setOnClickListener {
            // An empty or unparsable count leaves qtyd at 0.0, and that value is passed to setLine
            // as is. Commas become dots first, so "2,5" is read as 2.5.
            var qtyd = 0.0
            if (binding.dialogBox.countEditText.getText().toString() != "") {
                try {
                    qtyd =
                        java.lang.Double.valueOf(
                            binding.dialogBox.countEditText.getText().toString().replace(",", ".")
                        )
                } catch (ex: java.lang.Exception) {
                }
            }


            // The stored unit price is kept unless the custom price panel is visible, there is no
            // campaign line and the user is a salesperson allowed to adjust prices. In that case
            // the typed selected-unit price is parsed, first with Double.valueOf and then with the
            // locale parser. If both parsers fail, the stored price is kept.
            var customPricePerBase = salesLine.unitPrice
            if (binding.dialogBox.customPricePanel.getVisibility() == View.VISIBLE && preOrderCampaignLine == null) {
                if (AppHelper.isSalesPerson() && AppHelper.getAppSetting().allowPriceAdjustment) {
                    if (binding.dialogBox.selectedUnitPriceEditText.getText()
                            .toString() != ""
                    ) {
                        var nullOrEmpty = binding.dialogBox.selectedUnitPriceEditText.getText().toString()
                        if (nullOrEmpty == "") nullOrEmpty = "0"
                        try {
                            customPricePerBase = java.lang.Double.valueOf(nullOrEmpty)
                        } catch (ex: java.lang.Exception) {
                            try {
                                customPricePerBase = numberFormat.parse(nullOrEmpty).toDouble()
                            } catch (ignored: java.lang.Exception) {
                            }
                        }
                    }
                }
            }

            BasketManager.setLine(
                salesLine,
                qtyd,
                salesLine.unitOfMeasure,
                customPricePerBase,
                "",
                null
            )

            // A note is saved only when the field is not empty and line comments are enabled, so
            // clearing the field leaves any stored note as it was.
            if (binding.dialogBox.lineNoteEditText.getText().toString() != "" && AppHelper.getAppSetting()
                    .salesLineCommentEnabled
            ) {
                val dNote: String = binding.dialogBox.lineNoteEditText.getText().toString()
                BasketManager.setNote(dNote, salesLine)
            }

            KeyboardUtils.hideKeyboard(this@NewSalesLineDetailActivity)
            finish()
        }


        binding.dialogBox.increaseImage.setOnClickListener {
            changeQuantity(1)
        }

        binding.dialogBox.decreaseImage.setOnClickListener {
            changeQuantity(-1)
        }

        // The edit-tracking touch listeners and the price watchers are attached only for lines
        // without a campaign line.
        if (preOrderCampaignLine == null) {

            setOnTouchListener(binding.dialogBox.percentageEditText)
            setOnTouchListener(binding.dialogBox.customPriceBaseEditText)
            setOnTouchListener(binding.dialogBox.selectedUnitPriceEditText)
            setOnTouchListener(binding.dialogBox.countEditText)

            // Each call replaces the touch listener set just above with one that also records
            // which field is being edited. The select-all-on-focus setting from the earlier call
            // stays in place.
            addTouchListenerForEditText(binding.dialogBox.customPriceBaseEditText)
            addTouchListenerForEditText(binding.dialogBox.percentageEditText)
            addTouchListenerForEditText(binding.dialogBox.selectedUnitPriceEditText)
            addTouchListenerForEditText(binding.dialogBox.countEditText)

            // These watchers are attached before prepareUIElements fills the fields. Its write to
            // the selected-unit price field therefore already fills in the base price and
            // percentage fields.
            addTextChangeWatcher(
                binding.dialogBox.customPriceBaseEditText,
                salesLine.unitOfMeasure
            )
            addTextChangeWatcher(
                binding.dialogBox.percentageEditText,
                salesLine.unitOfMeasure
            )
            addTextChangeWatcher(
                binding.dialogBox.selectedUnitPriceEditText,
                salesLine.unitOfMeasure
            )
        }

        // The count watcher is added only after prepareUIElements, so writing the stored quantity
        // into the count field does not trigger a price lookup.
        prepareUIElements()

        // This watcher is attached even for campaign lines. Each count change, typed or from the
        // plus and minus buttons, looks up the item price for that quantity.
        binding.dialogBox.countEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                basketCountChangedForSalesLine(
                    salesLine.unitOfMeasure
                )
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Every field gets its own watcher, which passes the new text and the field's id to
     * setCustomPriceForUnitsForSalesLine.
     */
    private fun addTextChangeWatcher(edtDb: EditText, uom: UnitOfMeasure) {
        edtDb.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setCustomPriceForUnitsForSalesLine(s, edtDb.getId(), uom)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Returns with no change on an empty count. Otherwise the price comes from item.getActualPrice
     * for the count, the given unit and the current customer's price group. Setting the
     * selected-unit flag before the write makes that field's watcher, when attached, refresh the
     * base price and percentage, provided the base and percentage flags are clear.
     */
    private fun basketCountChangedForSalesLine(selectedUoMCode: UnitOfMeasure) {
        val lineQtyStr = binding.dialogBox.countEditText.getText().toString()
        if (lineQtyStr == "") return
        try {
            // The comma is turned into a dot, so "2,5" is read as 2.5. An unparsable count is
            // swallowed and the price stays as it was.
            val lineQtyd = lineQtyStr.replace(",", ".").toDouble()
            val price =
                salesLine.item.getActualPrice(
                    selectedUoMCode,
                    lineQtyd,
                    AppHelper.getCurrentCustomer().priceGroup
                )
            isLineSelectedUnitPriceChanging = true
            binding.dialogBox.selectedUnitPriceEditText
                .setText(AppHelper.formatPriceWithDigits(price))
        } catch (ignored: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // The selected-unit price field takes focus while the keyboard is hidden. The keyboard
        // appears only later, through the touch listeners.
        binding.dialogBox.selectedUnitPriceEditText.requestFocus()
        KeyboardUtils.hideKeyboard(this@NewSalesLineDetailActivity, binding.dialogBox.selectedUnitPriceEditText)
        KeyboardUtils.hideKeyboard(this@NewSalesLineDetailActivity)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setOnTouchListener(editText: EditText) {
        // Returning false leaves the touch unconsumed, so the EditText still moves focus and the
        // cursor normally.
        editText.setOnTouchListener { v, event ->
            KeyboardUtils.showKeyboardDelayed(v.context, editText)
            false
        }
        editText.setSelectAllOnFocus(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun addTouchListenerForEditText(editText: EditText) {
        // Remember which field the user is editing so only its text watcher recalculates the others.
        editText.setOnTouchListener { v, event ->
            when (editText.getId()) {
                binding.dialogBox.customPriceBaseEditText.getId() -> {
                    isLineBasePriceChanging = true
                    isLinePercentageChanging = false
                    isLineBasketCountChanging = false
                    isLineSelectedUnitPriceChanging = false
                }

                binding.dialogBox.percentageEditText.getId() -> {
                    isLinePercentageChanging = true
                    isLineBasePriceChanging = false
                    isLineBasketCountChanging = false
                    isLineSelectedUnitPriceChanging = false
                }

                binding.dialogBox.selectedUnitPriceEditText.getId() -> {
                    isLineBasePriceChanging = false
                    isLinePercentageChanging = false
                    isLineSelectedUnitPriceChanging = true
                    isLineBasketCountChanging = false
                }

                binding.dialogBox.countEditText.getId() -> {
                    isLinePercentageChanging = false
                    isLineBasePriceChanging = false
                    isLineSelectedUnitPriceChanging = false
                    isLineBasketCountChanging = true
                }
            }
            // Returning false keeps the normal touch handling, as in setOnTouchListener.
            KeyboardUtils.showKeyboardDelayed(v.context, editText)
            false
        }
    }

    @SuppressLint("SetTextI18n")
    private fun prepareUIElements() {
        binding.dialogBox.updateButton.setText(TranslationManager.translate("Update"))
        binding.dialogBox.deleteButton.setText(TranslationManager.translate("Delete"))
        binding.dialogBox.lineNoteEditText.setHint(TranslationManager.translate("OrderNote"))
        if (!AppHelper.getAppSetting().salesLineCommentEnabled) binding.dialogBox.noteLayout.setVisibility(
            View.GONE
        )

        // When actualPrice equals -99.0, the price layout and update button are hidden and the
        // message text is shown. The campaign branch below runs later and shows them again, so a
        // line with a campaign line always keeps its price layout and update button.
        if (salesLine.actualPrice == -99.0) {
            binding.dialogBox.priceLayout.setVisibility(View.GONE)
            binding.dialogBox.messageText.setVisibility(View.VISIBLE)
            binding.dialogBox.updateButton.setVisibility(View.GONE)
        } else {
            binding.dialogBox.priceLayout.setVisibility(View.VISIBLE)
            binding.dialogBox.messageText.setVisibility(View.GONE)
            binding.dialogBox.updateButton.setVisibility(View.VISIBLE)
        }

        // Shows the line's unit code followed by the item's base unit in parentheses.
        binding.dialogBox.unitOfMeasureCodeText.setText(
            salesLine.unitOfMeasure.code + " (" + salesLine.item.baseUnitOfMeasure + ")"
        )

        binding.dialogBox.priceForCampaignText.setText(AppHelper.formatPrice(salesLine.actualPrice))

        // Finds the item unit whose code matches the line's unit and shows the price per base
        // unit: an actualPrice of 24.0 with a quantityPer of 12 shows 2.0. With a campaign line,
        // the campaign price is divided instead and the campaign tag is shown. If no code matches,
        // that text and the tag keep their layout state.
        for (measure in salesLine.item.itemUnitOfMeasures) {
            if (salesLine.unitOfMeasure?.code!!.contentEquals(measure.code)) {
                binding.dialogBox.unitPriceForCampaignText.setText(
                    AppHelper.formatPrice(
                        salesLine.actualPrice / measure.quantityPer.toDouble()
                    )
                )
                if (preOrderCampaignLine != null) {
                    binding.dialogBox.unitPriceForCampaignText.setText(
                        AppHelper.formatPrice(
                            preOrderCampaignLine!!.price / measure.quantityPer.toDouble()
                        )
                    )
                    binding.dialogBox.campaignTagText.setVisibility(View.VISIBLE)
                } else {
                    binding.dialogBox.campaignTagText.setVisibility(View.GONE)
                }
            }
        }

        if (preOrderCampaignLine != null) {
            binding.dialogBox.priceForCampaignText.setText(AppHelper.formatPrice(preOrderCampaignLine!!.price))
            binding.dialogBox.lineDetailLayout.setVisibility(View.VISIBLE)
            binding.dialogBox.customPricePanel.setVisibility(View.GONE)
            binding.dialogBox.priceLayout.setVisibility(View.VISIBLE)
            binding.dialogBox.messageText.setVisibility(View.GONE)
            binding.dialogBox.updateButton.setVisibility(View.VISIBLE)
        } else {
            // Without a campaign line, a salesperson allowed to adjust prices gets the custom
            // price panel, titled with the base and selected unit names. Everyone else sees the
            // read-only line detail.
            if (AppHelper.getAppSetting().allowPriceAdjustment && AppHelper.isSalesPerson()) {
                binding.dialogBox.lineDetailLayout.setVisibility(View.GONE)
                binding.dialogBox.customPricePanel.setVisibility(View.VISIBLE)
                binding.dialogBox.baseUnitOfMeasureTitle.setText(salesLine.item.objBaseUnitOfMeasure.name)
                binding.dialogBox.selectedPriceTitle.setText(salesLine.unitOfMeasure.code)
            } else {
                binding.dialogBox.lineDetailLayout.setVisibility(View.VISIBLE)
                binding.dialogBox.customPricePanel.setVisibility(View.GONE)
            }
        }

        binding.dialogBox.countEditText.setText(AppHelper.formatQuantity(salesLine.quantity))
        // Set before writing the selected-unit price, so its watcher (added in onCreate for
        // non-campaign lines) fills in the base price and percentage from it.
        isLineSelectedUnitPriceChanging = true
        // A stored unitPrice of -1.0 makes the price be looked up from the item for the line's
        // unit, quantity and customer price group. Any other value is shown as stored.
        if (salesLine.unitPrice == -1.0) {
            val price =
                salesLine.item.getActualPrice(
                    salesLine.unitOfMeasure,
                    salesLine.quantity,
                    AppHelper.getCurrentCustomer().priceGroup
                )
            binding.dialogBox.selectedUnitPriceEditText
                .setText(AppHelper.formatPriceWithDigits(price))
        } else binding.dialogBox.selectedUnitPriceEditText
            .setText(AppHelper.formatPriceWithDigits(salesLine.unitPrice))
    }

    /**
     * Clears the base-price and percentage flags, so that once the count watcher sets the
     * selected-unit flag, the selected-unit watcher is the one that recalculates. Commas are read
     * as dots and diff is added: "3" plus 1 gives 4, and "1,5" minus 1 gives 0.5.
     */
    private fun changeQuantity(diff: Int) {
        isLineBasePriceChanging = false
        isLinePercentageChanging = false

        val countStr: String = binding.dialogBox.countEditText.getText().toString().replace(",", ".")
        // If the count cannot be parsed, this default is used: 2 for plus and 0 for minus.
        var count = 1.0 + diff

        try {
            count = java.lang.Double.valueOf(countStr) + diff
        } catch (ignored: Exception) {
        }

        // Results of zero or below are not written, so "1" minus 1 leaves the field at 1.
        if (count > 0) binding.dialogBox.countEditText.setText(AppHelper.formatQuantity(count))
    }

    /**
     * Blank text counts as 0. Parsing tries Double.valueOf and then the locale parser, and the
     * method returns with no change if both fail. Otherwise at most one branch runs, chosen by the
     * edit flags and the field id, and it writes the two other price fields.
     */
    fun setCustomPriceForUnitsForSalesLine(
        charSequence: CharSequence,
        id: Int,
        unitOfMeasureForSalesLine: UnitOfMeasure
    ) {
        // Trims spaces and control characters from both ends.
        var priceTxt = charSequence.toString().trim { it <= ' ' }

        if (priceTxt == "") {
            priceTxt = "0"
        }

        var actualPrice = 0.0

        try {
            actualPrice = java.lang.Double.valueOf(priceTxt)
        } catch (nfe: Exception) {
            try {
                actualPrice = numberFormat.parse(priceTxt).toDouble()
            } catch (pe: Exception) {
                return
            }
        }

        // For a base-price edit, the selected-unit price is the base price times the unit's
        // quantityPer, so 2.5 times 12 gives 30.0. The percentage is derived through
        // WHFormatter.diff from the unit's list price and that new price.
        if (isLineBasePriceChanging && !isLineSelectedUnitPriceChanging && !isLinePercentageChanging && id == R.id.edtDbCustomPriceBase) {
            val customPriceSelectedUom = actualPrice * java.lang.Double.valueOf(
                unitOfMeasureForSalesLine.quantityPer.toDouble()
            )
            val upavg =
                (WHFormatter.diff(unitOfMeasureForSalesLine.price, customPriceSelectedUom) * 100 / unitOfMeasureForSalesLine.price).toDouble()

            // These writes re-enter this method through the other fields' watchers, but no branch
            // matches there because only the edited field's flag is set.
            binding.dialogBox
                .selectedUnitPriceEditText
                .setText(AppHelper.formatPriceWithDigits(customPriceSelectedUom))
            binding.dialogBox.percentageEditText
                .setText(AppHelper.formatPriceWithDigits(upavg))
        } else if (isLineSelectedUnitPriceChanging && !isLineBasePriceChanging && !isLinePercentageChanging && id == R.id.edtDbSelectedUnitCustomPrice) {
            // For a selected-unit edit, the base price is the typed price divided by quantityPer,
            // so 30.0 divided by 12 gives 2.5. The percentage comes from the unit's list price and
            // the typed price.
            val customPricePerBase = actualPrice / java.lang.Double.valueOf(
                unitOfMeasureForSalesLine.quantityPer.toDouble()
            )
            val upavg =
                (WHFormatter.diff(unitOfMeasureForSalesLine.price, actualPrice) * 100 / unitOfMeasureForSalesLine.price).toDouble()

            binding.dialogBox
                .customPriceBaseEditText
                .setText(AppHelper.formatPriceWithDigits(customPricePerBase))
            binding.dialogBox.percentageEditText
                .setText(AppHelper.formatPriceWithDigits(upavg))
        } else if (!isLineSelectedUnitPriceChanging && !isLineBasePriceChanging && isLinePercentageChanging && id == R.id.edtDbPercentage) {
            // For a percentage edit, the selected-unit price is derived through WHFormatter.diff
            // from the unit's list price and that price times the percentage over 100; a list
            // price of 100.0 and a percentage of 10 give 10.0 as the second value. The base price
            // is that result divided by quantityPer.
            val price: Double = WHFormatter.diff(
                salesLine.unitOfMeasure.price,
                salesLine.unitOfMeasure!!.price * actualPrice / 100
            )
            val customPricePerBase = price / salesLine.unitOfMeasure!!.quantityPer.toDouble()

            binding.dialogBox
                .selectedUnitPriceEditText
                .setText(AppHelper.formatPriceWithDigits(price))
            binding.dialogBox
                .customPriceBaseEditText
                .setText(AppHelper.formatPriceWithDigits(customPricePerBase))
        }
    }
}

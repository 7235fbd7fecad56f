/*
 * Holds the application's settings as plain fields, mostly nullable Boolean flags and integer
 * codes. Many getters turn null flags into defaults, mostly false, but true for
 * allowPriceAdjustment and "€" for the currency. Some getters also write that default back into
 * the field. Nested enums give names to the integer and string codes, and the payment print-out
 * type is read as a bit mask.
 */
package com.aldatix.models;

import java.util.ArrayList;

public class AppSetting {
    /**
     * Read through getLocationFrequency, which multiplies it by 1000.
     */
    private int locationFrequency;
    /**
     * Only readable through getMinimumOrderAmountEnabled, which turns null into false.
     */
    private Boolean minimumOrderAmountEnabled;

    public int appType;
    public Boolean creditLimitCheckonSalesLine;
    public Boolean showCostOnItemCard;
    /**
     * Holds an ItemLastPriceType value from 0 to 3; hasOfflineLastPriceType tests it.
     */
    public int itemLastPriceType;
    public Boolean opticonBarcodeReaderAllowed;
    public Boolean itemPriceWithButtonInItemCardAllowed;
    public Boolean inventoryStatusWithButtonInItemCardAllowed;
    public int inventoryStatusType;
    public boolean paymentsEnabled;
    public boolean onlineOrderValidationRequired;
    public Boolean merchandisingEnabled;
    public Boolean negativeQuantitiesAllowed;
    public Boolean doubleQuantitiesAllowed;
    public Boolean zeroUnitPriceAllowed;
    public Boolean commisionDocumentPrintAllowed;
    public Boolean directShipmentAllowed;
    public Boolean inventoryStatusIndicatorAllowed;
    public Boolean inventoryStatusTextAllowed;
    public Boolean requestedShipmentDateAllowed;
    public Boolean orderDailyPriorityAllowed;
    public Boolean showOrderProfitEnabled;
    public Boolean splitSalesLinesEnabled;
    public Boolean orderDigitalSignatureEnabled;

    @Deprecated
    public Boolean applySalesPersonFilterToCustomerList;

    public int applySalesPersonFilterToCustomerType;
    public int priceSelectionMethod;
    public Boolean allowBuyingOutOfStockItems;
    public Boolean allowPriceAdjustment;
    public Boolean itemLastPriceEnabled;
    public boolean itemPriceGroupSelectionEnabled = false;
    public Boolean underCostReasonAllowed;
    public Boolean showHidePricesEnabled;
    public Boolean showLastPricesOnItemCard;
    public Boolean salesCreditMemoAllowed;
    public Boolean baseUnitOfMeasureSalesAllowed;
    public Boolean calculateDeposit;
    public Boolean openItemDetailCardWithSalesUnitOfMeasure;
    public Boolean orderDocumentTypeSelectionEnabled;
    public Boolean mailInvoiceEnabled;
    public Boolean closedInvoicesEmail;
    public Boolean closedInvoicesPrint;
    public Boolean closedInvoicesRead;
    public Boolean ean128Enabled;
    public Boolean remoteNotificationsEnabled;

    /**
     * Has no default, so it can return null, and unboxing that to boolean would throw.
     */
    public Boolean getAllowBuyingOutOfStockItems() {
        return allowBuyingOutOfStockItems;
    }

    public Boolean getAllowPriceAdjustment() {
        // Null counts as allowed, unlike most flags here, which default to false.
        return allowPriceAdjustment == null ? true : allowPriceAdjustment;
    }

    public String applicationCurrency;

    public boolean directSalesInvoiceEnabled = false;

    public boolean salesInvoiceDiscountAllowed = false;

    /**
     * Bit mask decoded by getPaymentDocumentPrintOutTypes.
     */
    public int paymentDocumentPrintOutType;

    public String initialAppScreen = "";

    public boolean newDesignEnabled = false;

    public boolean salesHeaderCommentEnabled = false;

    public boolean salesLineCommentEnabled = false;

    public String printNodeApiKey;
    public String printNodeServerId;
    public String printNodeDefaultPrinterId;

    public String id;

    public String getApplicationCurrency() {
        // Falls back to "€" when no currency is set.
        return applicationCurrency == null ? "€" : applicationCurrency;
    }

    @Deprecated
    public Boolean getApplySalesPersonFilterToCustomerList() {
        return applySalesPersonFilterToCustomerList == null ? false : applySalesPersonFilterToCustomerList;
    }

    /**
     * Each constant carries the integer code that stands for it in the int fields.
     */
    public enum PriceSelectionType {
        PriceSelectionTypeBestPrice(0),
        PriceSelectionTypeVertical(1);

        private int value;

        public int getValue() {
            return value;
        }

        PriceSelectionType(int value) {
            this.value = value;
        }
    }

    /**
     * Integer codes kept as constants; as they are static they can be read as
     * AppSetting.CustomerFilterTypes.NONE without an instance.
     */
    public class CustomerFilterTypes {
        public static final int NONE = 0;
        public static final int FOR_SALES_PERSON = 1;
        public static final int FOR_SALES_AREA = 2;
    }

    public enum ItemLastPriceType {
        Disabled(0),
        Offline(1),
        Online(2),
        OfflineAndOnline(3);

        private int value;

        public int getValue() {
            return value;
        }

        ItemLastPriceType(int value) {
            this.value = value;
        }

        /**
         * Returns the same code as getValue, but can be called without an instance method call, as
         * hasOfflineLastPriceType does.
         */
        static int getRawValue(ItemLastPriceType t) {
            return t.value;
        }
    }

    /**
     * Each constant carries the string code that stands for it.
     */
    public enum InitialAppScreenType {
        Categories("categories"),
        Basket("basket"),
        Orders("orders"),
        Campaigns("campaigns");

        private String value;

        public String getValue() {
            return value;
        }

        InitialAppScreenType(String value) {
            this.value = value;
        }
    }

    public int getInventoryStatusType() {
        return inventoryStatusType;
    }

    public int getLocationFrequency() {
        // A stored value of 30 is returned as 30000.
        return locationFrequency * 1000;
    }

    public Boolean getMailInvoiceEnabled() {
        // Writes the false default back into the field, so later direct reads of the field also
        // see false.
        if (mailInvoiceEnabled == null) {
            mailInvoiceEnabled = false;
        }
        return mailInvoiceEnabled;
    }

    public Boolean getMerchandisingEnabled() {
        // No default, so this can return null.
        return merchandisingEnabled;
    }

    public Boolean getMinimumOrderAmountEnabled() {
        return minimumOrderAmountEnabled == null ? false : minimumOrderAmountEnabled;
    }

    public Boolean getNegativeQuantitiesAllowed() {
        if (negativeQuantitiesAllowed == null) {
            negativeQuantitiesAllowed = false;
        }
        return negativeQuantitiesAllowed;
    }

    /**
     * Bit 0x1 adds "PDF" with value "0" and bit 0x2 adds "Zebra" with value "1": a mask of 3 gives
     * both in that order, 2 gives only Zebra, and 0 gives an empty list.
     */
    public ArrayList<ListData> getPaymentDocumentPrintOutTypes() {
        ArrayList<ListData> paymentDocumentPrintOutTypes = new ArrayList<>();
        int value = paymentDocumentPrintOutType;

        if ((value & 0x1) == 0x1) {
            paymentDocumentPrintOutTypes.add(new ListData("PDF", "0"));
        }

        if ((value & 0x2) == 0x2) {
            paymentDocumentPrintOutTypes.add(new ListData("Zebra", "1"));
        }

        return paymentDocumentPrintOutTypes;
    }

    public Boolean getShowCostOnItemCard() {
        // No default, so this can return null.
        return showCostOnItemCard;
    }

    public Boolean getShowLastPriceOnItemCard() {
        return showLastPricesOnItemCard == null ? false : showLastPricesOnItemCard;
    }

    public Boolean getShowOrderProfitEnabled() {
        return showOrderProfitEnabled == null ? false : showOrderProfitEnabled;
    }

    /**
     * True only for codes 1 (Offline) and 3 (OfflineAndOnline).
     */
    public boolean hasOfflineLastPriceType() {
        return this.itemLastPriceType == ItemLastPriceType.getRawValue(ItemLastPriceType.Offline) || this.itemLastPriceType == ItemLastPriceType.getRawValue(ItemLastPriceType.OfflineAndOnline);
    }

    public boolean showRoomEnabled;

    public boolean debugEnabled;
}

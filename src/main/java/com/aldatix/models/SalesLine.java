package com.aldatix.models;

import com.aldatix.shared.utils.AppHelper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class SalesLine extends RealmObject {
    @PrimaryKey
    public String id;
    public Item item;
    public UnitOfMeasure unitOfMeasure;
    public double quantity;
    /** Main lines are 10000 apart; a deposit line sits just after its parent and names it here (0 for a main line). */
    public int lineNo;
    public int parentLineNo;
    /** -1 means the line follows the price list. */
    public double unitPrice = -1;
    public String underCostReason;
    public String note;
    /** "" and 0 for a line outside a pre-order campaign. */
    public String preOrderCampaignNo = "";
    public int preOrderCampaignLineNo;

    public static SalesLine initWithItem(Item item, UnitOfMeasure unitOfMeasure, int lineNo, int quantity) {
        return initWithItem(item, unitOfMeasure, lineNo, quantity, "", 0);
    }

    public static SalesLine initWithItem(Item item, UnitOfMeasure unitOfMeasure, int lineNo, double quantity,
                                         String preOrderCampaignNo, int preOrderCampaignLineNo) {
        SalesLine line = new SalesLine();
        line.id = UUID.randomUUID().toString();
        line.item = item;
        line.unitOfMeasure = unitOfMeasure;
        line.lineNo = lineNo;
        line.quantity = quantity;
        line.preOrderCampaignNo = preOrderCampaignNo;
        line.preOrderCampaignLineNo = preOrderCampaignLineNo;
        return line;
    }

    /** The line's own price, else the customer's price for its unit and quantity; -99 when there is none. */
    public double getActualPrice() {
        if (unitPrice != -1) return unitPrice;
        Customer customer = AppHelper.getCurrentCustomer();
        return item.getActualPrice(unitOfMeasure, quantity, customer == null ? null : customer.priceGroup);
    }

    /** Net amount: price × quantity, 0 without a price. */
    public double getAmount() {
        double price = getActualPrice();
        return price == -99 ? 0 : price * quantity;
    }

    public String getId() {
        return id;
    }

    public Item getItem() {
        return item;
    }

    public UnitOfMeasure getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getUnderCostReason() {
        return underCostReason;
    }

    public String getNote() {
        return note;
    }

    /** The line's VAT (none for EU customers), formatted. */
    public String getVatAmountText() {
        Customer customer = AppHelper.getCurrentCustomer();
        boolean vat = customer == null || !customer.isEuCustomer();
        return AppHelper.formatPrice(vat ? getAmount() * item.vatPercentage / 100 : 0);
    }

    public String getTaxStr() {
        return item.getVatPercentageStr();
    }

    /** "quantity x price", "-" for a line without a price. */
    public String getCalcutationStr() {
        double price = getActualPrice();
        return AppHelper.formatQuantity(quantity) + " x " + (price == -99 ? "-" : AppHelper.formatPrice(price));
    }

    /** The result of the calculation: price × quantity, formatted. */
    public String getGrossAmountText() {
        return AppHelper.formatPrice(getAmount());
    }
}

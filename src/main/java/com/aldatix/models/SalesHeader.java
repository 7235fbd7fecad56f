/*
 * Keeps an order or return in Realm together with its lines and turns it into totals, a server
 * body and a printable page. calculateAmounts sums the lines into amount, vatAmount, grossAmount,
 * discountAmount and totalQuantity. getJson and getProfitMarginText read those stored totals, so
 * they reflect the last calculateAmounts call. generateHtmlForPreOrderDocument recalculates on its
 * own before printing. Line prices come from SalesLine.getActualPrice, where -99 marks a line
 * without a price.
 */
package com.aldatix.models;

import android.content.Context;
import android.text.TextUtils;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.TranslationManager;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.KotlinUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SalesHeader extends RealmObject {
    /** Sent orders have status 2. */
    public enum Status {
        Active(0),
        Parked(1),
        OrderArchived(3);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        /**
         * Compare this with the int field status, which stores these numbers rather than the enum.
         */
        public int getValue() {
            return value;
        }
    }

    @PrimaryKey
    public String id;
    public String customerId;
    public String userId;
    /**
     * Stores the number rather than the enum; compare it with Status.getValue().
     */
    public int status;
    /** 1 order, 2 return. */
    public int type = 1;
    /** 0 transport, 1 self-pickup. */
    public int quoteType;
    /**
     * This can be null on an unmanaged header, and every loop in this class checks for that before
     * iterating.
     */
    public RealmList<SalesLine> lines;
    public Date date;
    public String comment;
    public int dailyPriority;
    /**
     * getJson sends this under the key "directShipment", so the field name and the JSON key
     * differ.
     */
    public boolean direcShipment;
    public Date requestedShipmentDate;
    public String digitalSignatureURL;
    public boolean showroomOrder;
    public String shipToAddressCode;
    public String multiUserId;
    public boolean directSalesInvoice;
    /** -1 means the full net amount. */
    public double directSalesAmount;
    /** Header discount in percent, taken off the gross amount. */
    public double discount;
    /**
     * calculateAmounts derives this from discount and grossAmount; for example, gross 200 with
     * discount 5 gives 10.
     */
    public double discountAmount;

    /**
     * calculateAmounts fills these totals and getJson sends them as they are, so they go stale
     * when lines change until it runs again.
     */
    public double amount;
    public double vatAmount;
    public double grossAmount;
    /**
     * This is the sum of line quantities cut to an int; for example, 2.5 plus 1 gives 3.
     */
    public int totalQuantity;

    public String getId() {
        return id;
    }

    /**
     * Net amount, VAT (none for EU customers), gross amount, the discount on gross and the
     * quantity, from the lines. Lines without a price count for quantity only.
     */
    public void calculateAmounts() {
        // Reads the current customer from AppHelper, not the header's customerId; with no current
        // customer, VAT is charged.
        Customer customer = AppHelper.getCurrentCustomer();
        boolean vat = customer == null || !customer.isEuCustomer();
        double net = 0, tax = 0, quantity = 0;
        if (lines != null) {
            for (SalesLine line : lines) {
                double lineAmount = line.getAmount();
                net += lineAmount;
                // VAT is taken per line from the item's percentage, so mixed rates add correctly;
                // line.item must be set.
                if (vat) tax += lineAmount * line.item.vatPercentage / 100;
                quantity += line.quantity;
            }
        }
        // For example, lines of 100 at 20% and 50 at 10% give net 150, tax 20 + 5 = 25 and gross
        // 175.
        amount = net;
        vatAmount = tax;
        grossAmount = net + tax;
        // With discount 5 and gross 175 this gives 8.75; grossAmount itself keeps the figure
        // before the discount.
        discountAmount = grossAmount * discount / 100;
        totalQuantity = (int) quantity;
    }

    /** Profit over the items' cost, in money and as a share of the net amount. */
    public String getProfitMarginText() {
        double cost = 0;
        if (lines != null) {
            for (SalesLine line : lines) {
                // A null quantityPer counts as 1. For example, a box of 12 with item cost 2 and
                // quantity 3 costs 72.
                double per = line.unitOfMeasure.quantityPer == null ? 1 : line.unitOfMeasure.quantityPer;
                cost += line.item.cost * per * line.quantity;
            }
        }
        // Uses the stored amount rather than a fresh sum, so calculateAmounts must have run since
        // the lines last changed.
        double profit = amount - cost;
        // The margin is 0 when amount is 0, so an empty or unpriced order does not divide by zero;
        // for example, amount 200 and cost 150 give 25.
        double margin = amount == 0 ? 0 : profit * 100 / amount;
        // The margin is rounded to two decimals before formatting, e.g. 33.3333 becomes 33.33, and
        // the percent sign comes first, as in "(%33.33)".
        return TranslationManager.translate("Profit") + ": " + AppHelper.formatPrice(profit) + " (%" + AppHelper.formatQuantity(Math.round(margin * 100) / 100.0) + ")";
    }

    /** The order as the server takes it; the lines go with it when withLines is set. */
    public JsonObject getJson(boolean withLines) {
        // The shared Gson instance turns the two Date fields into JSON trees in that instance's
        // date format; a null date becomes a JSON null.
        Gson gson = KotlinUtils.getGsonInstance();
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("customerId", customerId);
        json.addProperty("userId", userId);
        json.addProperty("type", type);
        json.addProperty("quoteType", quoteType);
        json.add("date", gson.toJsonTree(date));
        json.add("requestedShipmentDate", gson.toJsonTree(requestedShipmentDate));
        json.addProperty("comment", comment);
        json.addProperty("dailyPriority", dailyPriority);
        json.addProperty("directShipment", direcShipment);
        json.addProperty("digitalSignatureURL", digitalSignatureURL);
        json.addProperty("showroomOrder", showroomOrder);
        json.addProperty("shipToAddressCode", shipToAddressCode);
        json.addProperty("multiUserId", multiUserId);
        json.addProperty("directSalesInvoice", directSalesInvoice);
        json.addProperty("directSalesAmount", directSalesAmount);
        json.addProperty("discount", discount);
        json.addProperty("discountAmount", discountAmount);
        json.addProperty("amount", amount);
        json.addProperty("vatAmount", vatAmount);
        json.addProperty("grossAmount", grossAmount);
        if (withLines) {
            JsonArray jsonLines = new JsonArray();
            if (lines != null) {
                for (SalesLine line : lines) {
                    JsonObject l = new JsonObject();
                    l.addProperty("id", line.id);
                    l.addProperty("lineNo", line.lineNo);
                    l.addProperty("parentLineNo", line.parentLineNo);
                    // Only the item id and unit code are sent, so each line needs item and
                    // unitOfMeasure set.
                    l.addProperty("itemId", line.item.id);
                    l.addProperty("unitOfMeasureCode", line.unitOfMeasure.code);
                    l.addProperty("quantity", line.quantity);
                    // Sends the resolved price, so a line that follows the price list goes out at
                    // the price current when sending, and a line without a price goes out as -99.
                    l.addProperty("unitPrice", line.getActualPrice());
                    l.addProperty("underCostReason", line.underCostReason);
                    l.addProperty("note", line.note);
                    l.addProperty("preOrderCampaignNo", line.preOrderCampaignNo);
                    l.addProperty("preOrderCampaignLineNo", line.preOrderCampaignLineNo);
                    jsonLines.add(l);
                }
            }
            // When withLines is set, "lines" is always present, as an empty array when the header
            // has no lines.
            json.add("lines", jsonLines);
        }
        return json;
    }

    /**
     * The order as an HTML page to print: app name, customer, date and comment, one row per line
     * (item, unit, quantity; with prices also the unit price and amount), and with prices the
     * totals.
     */
    public String generateHtmlForPreOrderDocument(Context context, boolean printPrices) {
        // Recalculates first so the totals printed at the end match the lines.
        calculateAmounts();
        Customer customer = AppHelper.getCurrentCustomer();
        // The app name, customer name, comment, item text and unit code are HTML-encoded so
        // characters like < or & cannot break the markup.
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(TextUtils.htmlEncode(context.getString(R.string.app_name))).append("</h3><p>")
                .append(TextUtils.htmlEncode(customer == null ? String.valueOf(customerId) : customer.name)).append("<br>")
                .append(date == null ? "" : new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date)).append("<br>")
                .append(comment == null ? "" : TextUtils.htmlEncode(comment)).append("</p><table><tr><th>")
                .append(TranslationManager.translate("Item")).append("</th><th>").append(TranslationManager.translate("Quantity"))
                .append("</th>");
        // The price and amount header cells appear only with printPrices, matching the extra cells
        // each row adds below, so the columns line up.
        if (printPrices) html.append("<th>").append(TranslationManager.translate("Price")).append("</th><th>")
                .append(TranslationManager.translate("Amount")).append("</th>");
        html.append("</tr>");
        if (lines != null) {
            for (SalesLine line : lines) {
                html.append("<tr><td>").append(TextUtils.htmlEncode(line.item.id + " " + line.item.name)).append("</td><td>")
                        .append(AppHelper.formatQuantity(line.quantity)).append(" ").append(TextUtils.htmlEncode(line.unitOfMeasure.code)).append("</td>");
                // A -99 price prints "-", while its amount cell shows a formatted 0 because
                // getAmount returns 0 for such a line.
                if (printPrices) html.append("<td>").append(line.getActualPrice() == -99 ? "-" : AppHelper.formatPrice(line.getActualPrice()))
                        .append("</td><td>").append(AppHelper.formatPrice(line.getAmount())).append("</td>");
                html.append("</tr>");
            }
        }
        html.append("</table>");
        // These totals are net, tax and gross only; the header discount is not printed.
        if (printPrices) html.append("<p>").append(TranslationManager.translate("TotalNoTax")).append(": ").append(AppHelper.formatPrice(amount))
                .append("<br>").append(TranslationManager.translate("Tax")).append(": ").append(AppHelper.formatPrice(vatAmount))
                .append("<br>").append(TranslationManager.translate("Total")).append(": ").append(AppHelper.formatPrice(grossAmount)).append("</p>");
        return html.append("</body></html>").toString();
    }
}

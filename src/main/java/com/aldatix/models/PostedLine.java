/*
 * Holds one line of a posted document. parseAsList fills it with a plain Gson instance, and
 * callers read it through getters only. Prices, quantities and amounts are BigDecimal so the
 * server's decimals stay exact; unitPriceBase is the one double.
 */
package com.aldatix.models;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.List;

/** A line of a sent order or an invoice. */
public class PostedLine {
    private String itemId;
    private String itemName;
    /**
     * Gson builds an unmanaged Visual from the nested object; this is null when the line has none.
     */
    private Visual itemVisual;
    private String unitOfMeasureCode;
    private BigDecimal vatPercentage;
    private BigDecimal unitPrice;
    private BigDecimal quantity;
    private BigDecimal amount;
    /**
     * This is a primitive, so a missing value reads as 0.
     */
    private double unitPriceBase;
    private String note;
    /**
     * This is boxed, so a missing value stays null rather than becoming 0.
     */
    private Integer parentLineNo;

    public static List<PostedLine> parseAsList(JsonArray array) {
        return new Gson().fromJson(array, new TypeToken<List<PostedLine>>() {}.getType());
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public Visual getItemVisual() {
        return itemVisual;
    }

    public String getUnitOfMeasureCode() {
        return unitOfMeasureCode;
    }

    public BigDecimal getVatPercentage() {
        return vatPercentage;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public double getUnitPriceBase() {
        return unitPriceBase;
    }

    public String getNote() {
        return note;
    }

    public Integer getParentLineNo() {
        return parentLineNo;
    }
}

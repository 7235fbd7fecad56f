/*
 * Carries one posted document from the server. parseAsList fills the fields with Gson, and callers
 * read them through getters; the document type is the one field with a setter. parseAsList uses
 * the shared Gson instance from KotlinUtils, so the Date and BigDecimal fields follow that
 * instance's settings. Being Serializable, a header can be put whole into an Intent or Bundle.
 */
package com.aldatix.models;

import com.aldatix.shared.utils.KotlinUtils;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/** A sent order or an invoice as the server lists it; type 3 is a credit memo. */
public class PostedHeader implements Serializable {
    private String postedHeaderId;
    private String customerId;
    private int type;
    private Date date;
    /**
     * These are the amounts as the server sends them. Nothing here derives one from another; for
     * example, gross is not recomputed from amount and VAT.
     */
    private BigDecimal amount;
    private BigDecimal vatAmount;
    private BigDecimal grossAmount;
    private BigDecimal remainingAmount;
    private String shipToAddress;
    private String address;
    private String statusDescriptionKey;
    private String headerDescription;
    /**
     * Can be set after parsing, so code that knows which route a list came from can tag each
     * header.
     */
    private PostedHeaderDocumentType postedHeaderDocumentType;

    public static List<PostedHeader> parseAsList(JsonArray array) {
        return KotlinUtils.getGsonInstance().fromJson(array, new TypeToken<List<PostedHeader>>() {}.getType());
    }

    public String getPostedHeaderId() {
        return postedHeaderId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public int getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getVatAmount() {
        return vatAmount;
    }

    public BigDecimal getGrossAmount() {
        return grossAmount;
    }

    public BigDecimal getRemainingAmount() {
        return remainingAmount;
    }

    public String getShipToAddress() {
        return shipToAddress;
    }

    public String getAddress() {
        return address;
    }

    public String getStatusDescriptionKey() {
        return statusDescriptionKey;
    }

    public String getHeaderDescription() {
        return headerDescription;
    }

    public PostedHeaderDocumentType getPostedHeaderDocumentType() {
        return postedHeaderDocumentType;
    }

    public void setPostedHeaderDocumentType(PostedHeaderDocumentType postedHeaderDocumentType) {
        this.postedHeaderDocumentType = postedHeaderDocumentType;
    }
}

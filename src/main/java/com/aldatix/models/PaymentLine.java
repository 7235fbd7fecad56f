/*
 * Holds one line of a payment that cannot change after construction: the document type and number
 * it pays and the exact BigDecimal amount. Gson reads these fields directly when PaymentHeader
 * builds its JSON body.
 */
package com.aldatix.models;

import java.io.Serializable;
import java.math.BigDecimal;

/** The amount paid on one document; documentType 3 is a credit memo. */
public class PaymentLine implements Serializable {
    private final int documentType;
    private final String documentNo;
    private final BigDecimal amount;

    public PaymentLine(int documentType, String documentNo, BigDecimal amount) {
        this.documentType = documentType;
        this.documentNo = documentNo;
        this.amount = amount;
    }

    public int getDocumentType() {
        return documentType;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}

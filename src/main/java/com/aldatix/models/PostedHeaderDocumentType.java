package com.aldatix.models;

/** Whether a PostedHeader came from the orders or the invoices routes. */
public enum PostedHeaderDocumentType {
    TypeOrder,
    TypeInvoice
}

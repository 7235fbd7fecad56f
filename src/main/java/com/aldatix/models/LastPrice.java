/*
 * Stores one earlier price of an item for a customer in Realm, keyed by id, with the document,
 * date, quantity and unit it came from; getPrice formats the stored number for display.
 */
package com.aldatix.models;

import com.aldatix.shared.utils.AppHelper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LastPrice extends RealmObject {
    @PrimaryKey
    public String id;
    public String customerId;
    public String itemId;
    public String date;
    public String documentNo;
    public double price;
    public double quantity;
    public String unitCode;
    public int type;

    /** The price as shown. */
    public String getPrice() {
        return AppHelper.formatPrice(price);
    }
}

package com.aldatix.models;

import io.realm.RealmObject;

public class Prices extends RealmObject {
    /** -99 marks a row without a price. */
    public double price;
    public Double minimumQuantity;
    /** 1 customer price (code = customer id), 2 price group (code = group), 3 everyone. */
    public int type;
    public String code;

    public String getCode() {
        return code;
    }

    public double getPrice() {
        return price;
    }
}

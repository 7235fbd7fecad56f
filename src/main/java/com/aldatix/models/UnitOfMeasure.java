package com.aldatix.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UnitOfMeasure extends RealmObject {
    @PrimaryKey
    public String id;
    public String code;
    public String name;
    /** How many base units one of this unit holds. */
    public Double quantityPer;
    /** The unit's list price. */
    public double price;
    public RealmList<Prices> prices;
    /** Quantity-break prices: each applies from its minimumQuantity on. */
    public RealmList<Prices> minimumQuantityPrices;

    public String getName() {
        return name;
    }

    public Double getQuantityPer() {
        return quantityPer;
    }

    public double getPrice() {
        return price;
    }
}

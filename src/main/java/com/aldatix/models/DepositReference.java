package com.aldatix.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Selling quantity of item in unitOfMeasure brings depositQuantity of the deposit item with it.
 */
public class DepositReference extends RealmObject {
    @PrimaryKey
    public String id;
    public Item item;
    public Item deopositItem;
    public UnitOfMeasure UnitOfMeasure;
    public String itemId;
    public String depositItemId;
    public String unitOfMeasureId;
    public String unitOfMeasureCode;
    public int depositQuantity;
    public int quantity;

    public void setItem(Item item) {
        this.item = item;
    }

    public void setDeopositItem(Item deopositItem) {
        this.deopositItem = deopositItem;
    }

    public void setUnitOfMeasure(UnitOfMeasure unitOfMeasure) {
        this.UnitOfMeasure = unitOfMeasure;
    }

    /** Takes the ids and the unit code from the linked objects that are set. */
    public void setValues() {
        if (item != null) itemId = item.id;
        if (deopositItem != null) depositItemId = deopositItem.id;
        if (UnitOfMeasure != null) {
            unitOfMeasureId = UnitOfMeasure.id;
            unitOfMeasureCode = UnitOfMeasure.code;
        }
    }
}

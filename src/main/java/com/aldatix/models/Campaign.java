/*
 * Campaign price record stored in Realm; it names its item by itemId rather than by a link, and
 * getItem looks that item up when it is needed.
 */
package com.aldatix.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Campaign extends RealmObject {
    @PrimaryKey
    public String id;

    public String itemId;
    public double campaignPrice;
    public String code;
    public String comment;
    public int discountPercentage;
    public String endingDate;
    public double minimumQuantity;
    public double salesPrice;
    public String startingDate;
    public int type;
    public String unitOfMeasureCode;

    /**
     * Returns null when no item matches the id.
     */
    public Item getItem(Realm realm) {
        return Item.getItemQuery(realm, itemId, false).findFirst();
    }
}

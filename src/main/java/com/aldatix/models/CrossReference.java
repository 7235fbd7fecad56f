/*
 * Barcode record stored in Realm that links a barcode to an item and a unit-of-measure code. Each
 * constructor gives it a random UUID as its key, and setUnitOfMeasure finds the matching unit
 * among the item's units. Barcode lookup drops leading zeros when there is no exact match.
 */
package com.aldatix.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class CrossReference extends RealmObject {


    /**
     * Unit found by setUnitOfMeasure; stays null when no unit of the item matches the code.
     */
    public UnitOfMeasure UnitOfMeasure;
    @PrimaryKey
    public String id;
    public String barcode;
    public Item item;
    public String itemId;
    public String unitOfMeasureCode;

    /**
     * Realm needs this no-argument constructor; it still assigns a random id.
     */
    public CrossReference() {
        id = UUID.randomUUID().toString();
    }


    public CrossReference(Item item, String unitOfMeasureCode) {
        id = UUID.randomUUID().toString();
        this.item = item;
        this.itemId = item.id;
        this.unitOfMeasureCode = unitOfMeasureCode;

        setUnitOfMeasure();
    }

    /**
     * Leaves unitOfMeasureCode null, and equalsIgnoreCase(null) is false, so no unit is matched.
     */
    public CrossReference(Item item) {
        id = UUID.randomUUID().toString();
        this.item = item;
        this.itemId = item.id;

        setUnitOfMeasure();
    }

    /**
     * Compares codes ignoring case; if several units match, the last one wins.
     */
    public void setUnitOfMeasure() {
        if (item != null)
            for (UnitOfMeasure unit : item.itemUnitOfMeasures) {
                if (unit.code.equalsIgnoreCase(unitOfMeasureCode)) {
                    this.UnitOfMeasure = unit;
                }
            }
    }

    public static RealmResults<CrossReference> getReferencesFromBarcode(Realm realm, String barcode) {
        // Only references whose linked item is not hidden are returned.
        RealmResults<CrossReference> references = realm.where(CrossReference.class).equalTo("barcode", barcode).and().equalTo("item.isHidden", false).findAll();

        // No match: retry without the leading zero
        if (references.size() == 0 && barcode.length() > 5 && barcode.startsWith("0")) {
            // Removes one zero per call while the length stays above 5: "000123456" tries
            // "00123456", then "0123456", then "123456" and stops there.
            return getReferencesFromBarcode(realm, barcode.substring(1));
        }

        return references;
    }
}

/*
 * A customer row in Realm. The static queries read customers from a given Realm: the list leaves
 * out deleted ones and sorts by name. setSearch builds the text the customer search matches from
 * id, name and city. isEuCustomer reads the VAT posting group; the remaining fields are plain
 * stored values.
 */
package com.aldatix.models;

import com.aldatix.shared.utils.AppHelper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

public class Customer extends RealmObject {
    @PrimaryKey
    public String id;
    public String name;
    public String address;
    public String postCode;
    public String city;
    public String phone;
    /** Accent-free text the customer search matches. */
    public String search;
    public String priceGroup;
    public String salesPersonCode;
    public String salesAreaCode;
    /** "EU" for customers in another EU country: their orders carry no VAT. */
    public String vatBusPostingGroup;
    public boolean isDeleted;
    public double creditLimitLCY;
    public double balance;
    /**
     * Boxed so the server can leave it out; a new object starts at 0.0.
     */
    public Double minimumOrderAmount = 0.0;
    /** 1 blocked for shipment, 2 blocked for invoicing. */
    public int blockStatus;
    public RealmList<Address> shipToAdresses;
    public int allowedVisibilityGroup;
    public RealmList<VisibilityGroup> allowedVisibilityGroups;

    public static RealmResults<Customer> getCustomers(Realm realm) {
        return realm.where(Customer.class).equalTo("isDeleted", false).sort("name", Sort.ASCENDING).findAll();
    }

    public static Customer getCustomer(Realm realm, String id) {
        // Null when no customer has this id; deleted customers are still found.
        return realm.where(Customer.class).equalTo("id", id).findFirst();
    }

    public boolean isEuCustomer() {
        // The comparison ignores case, and a null group gives false.
        return "EU".equalsIgnoreCase(vatBusPostingGroup);
    }

    public void setSearch() {
        // Call after id, name and city are set; a null part becomes the word "null" through string
        // concatenation.
        search = AppHelper.removeAccents(id + " " + name + " " + city);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPriceGroup() {
        return priceGroup;
    }

    public Double getMinimumOrderAmount() {
        return minimumOrderAmount;
    }
}

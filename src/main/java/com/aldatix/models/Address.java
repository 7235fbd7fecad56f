/*
 * Address record stored in Realm under an integer id, shown in a selection list as a code and name
 * line above an address line.
 */
package com.aldatix.models;

import com.aldatix.shared.adapters.RecyclerViewSelectionAdapter;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.jetbrains.annotations.NotNull;

public class Address extends RealmObject implements RecyclerViewSelectionAdapter.SectionData {

    /**
     * Field name of the primary key, for use in queries.
     */
    public static final String PrimaryKey = "id";

    @PrimaryKey
    public int id;
    public String address;
    public String city;
    public String code;
    public String country;
    public String countryRegionCode;
    public String mail;
    public String name;
    public String phone;
    public String postCode;

    /**
     * Starts every text field as an empty string so the formatted lines never show "null".
     */
    public Address() {
        id = 0;
        address = "";
        city = "";
        code = "";
        country = "";
        countryRegionCode = "";
        mail = "";
        name = "";
        phone = "";
        postCode = "";
    }

    @NotNull
    @Override
    public String getOverLine() {
        // For code "C01" and name "Main" this yields "C01 - Main".
        return String.format("%s - %s", code, name);
    }

    @NotNull
    @Override
    public String getTitle() {
        // Joins street, post code and city with single spaces; an empty post code leaves two
        // spaces between street and city.
        return String.format("%s %s %s", address, postCode, city);
    }
}

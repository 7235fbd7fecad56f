/*
 * Holds the signed-in user's identity, rights and seven display switches. Each setter changes one
 * switch and then calls save, which writes the whole object as JSON under the "user" preference.
 * Identity fields and all switches are therefore stored together. A public field assigned directly
 * is not stored until some setter runs next.
 */
package com.aldatix.models;

import com.aldatix.shared.utils.AppHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user, from loginInfo.me. The menu's settings switches write through the setters,
 * which keep the stored copy up to date.
 */
public class User {
    public String id;
    public String code;
    public String name;
    public boolean isFirstLogin;
    public boolean isPriceAllowed;
    public boolean isMultiUserAccount;
    public List<String> salesAreaCodes = new ArrayList<>();

    /**
     * The display switches are kept private so each change goes through a setter that saves.
     */
    private boolean showQuantitPanel;
    private boolean showPrice;
    private boolean showBalance;
    private boolean showCustomersAtSearch;
    private boolean autoSwitchItemViews;
    private boolean autoAddItemToBasket;
    private boolean autoPrintStatus;

    /**
     * Gson serializes every non-transient field, private ones included, so the stored copy matches
     * the whole object at the moment of the call.
     */
    private void save() {
        AppHelper.putStringPref("user", new Gson().toJson(this));
    }

    public boolean getShowQuantitPanel() {
        return showQuantitPanel;
    }

    /**
     * Each setter saves the full object, so toggling several switches writes the preference once
     * per toggle.
     */
    public void setShowQuantitPanel(boolean value) {
        showQuantitPanel = value;
        save();
    }

    public boolean getShowPrices() {
        return showPrice;
    }

    public void setShowPrice(boolean value) {
        showPrice = value;
        save();
    }

    public boolean getShowBalance() {
        return showBalance;
    }

    public void setShowBalance(boolean value) {
        showBalance = value;
        save();
    }

    public boolean getShowCustomersAtSearch() {
        return showCustomersAtSearch;
    }

    public void setShowCustomersAtSearch(boolean value) {
        showCustomersAtSearch = value;
        save();
    }

    public boolean getAutoSwitchItemViews() {
        return autoSwitchItemViews;
    }

    public void setAutoSwitchItemViews(boolean value) {
        autoSwitchItemViews = value;
        save();
    }

    public boolean getAutoAddItemToBasket() {
        return autoAddItemToBasket;
    }

    public void setAutoAddItemToBasket(boolean value) {
        autoAddItemToBasket = value;
        save();
    }

    public boolean getAutoPrintStatus() {
        return autoPrintStatus;
    }

    public void setAutoPrintStatus(boolean value) {
        autoPrintStatus = value;
        save();
    }
}

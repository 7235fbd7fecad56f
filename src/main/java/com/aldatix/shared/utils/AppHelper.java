package com.aldatix.shared.utils;

import android.os.Build;

import com.aldatix.EdafApplication;
import com.aldatix.managers.ApiClient;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.models.AppSetting;
import com.aldatix.models.Customer;
import com.aldatix.models.Item;
import com.aldatix.models.ListData;
import com.aldatix.models.SalesHeader;
import com.aldatix.models.User;
import com.google.gson.Gson;

import io.realm.Realm;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The session (user, customer, app settings, app code and folder) kept in the app's preferences,
 * the number formats, and the customer loading after login or customer selection.
 */
public class AppHelper {
    /** The language and branch pick lists, from the resources. */
    public static ArrayList<ListData> cachedItems = new ArrayList<>();
    public static ArrayList<ListData> cachedUnits = new ArrayList<>();
    public static User currentUser;
    public static String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
    public static String defaultErrorMessage = "Something went wrong, please try again.";
    public static int errorCode;
    /** The dialogs open over the main screen. */
    public static ArrayList<DialogManager> selectedItems = new ArrayList<>();
    public static DateFormat sendFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private static AppSetting appSetting;
    private static Customer customer;
    private static String appCode;
    private static String folderPath = "";

    public static String getStringPref(String key, String defaultValue) {
        return EdafApplication.getPrefs().getString(key, defaultValue);
    }

    public static void putStringPref(String key, String value) {
        EdafApplication.getPrefs().putString(key, value);
    }

    public static String getSyncStatusValue(String key, String defaultValue) {
        return getStringPref("sync_" + key, defaultValue);
    }

    public static void saveSyncStatus(String key, String value) {
        putStringPref("sync_" + key, value);
    }

    /** The chosen branch's code; null while none is chosen. */
    public static String getAppCode() {
        return appCode;
    }

    public static void setAppCode(String code) {
        appCode = code;
    }

    /** The app's folder on the device (the login screen sets it), ending in "/". */
    public static String getFolderPath() {
        return folderPath;
    }

    public static void setFolderPath(String path) {
        folderPath = path;
    }

    /** The signature picture of an order, when one was drawn; else null. */
    public static String getImagePath(String headerId) {
        File file = new File(getFolderPath() + headerId + ".png");
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * "1" for the sales-rep app, "0" for the customer app: the appType of the stored settings, read
     * without caching them, as the login asks for it before its reply stores the user's own.
     */
    public static String getAppType() {
        AppSetting setting = new Gson().fromJson(getStringPref("appSetting", ""), AppSetting.class);
        return setting == null ? "" : String.valueOf(setting.appType);
    }

    public static User saveUser(String json) {
        putStringPref("user", json);
        currentUser = new Gson().fromJson(json, User.class);
        return currentUser;
    }

    public static User getCurrentUser() {
        if (currentUser == null) currentUser = new Gson().fromJson(getStringPref("user", ""), User.class);
        return currentUser;
    }

    public static void clearUser() {
        currentUser = null;
    }

    /** The sales-rep mode: the user works for many customers and picks one. */
    public static boolean isDemoType() {
        return getAppSetting().appType == 1;
    }

    public static boolean isSalesPerson() {
        return getAppSetting().appType == 1;
    }

    public static boolean isTablet() {
        return EdafApplication.getInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static String getCustomerId() {
        return getStringPref("customerId", "");
    }

    public static Customer getCurrentCustomer() {
        if (customer == null || !customer.isValid()) {
            String id = getCustomerId();
            Realm realm = EdafApplication.getRealm();
            customer = id.isEmpty() || realm == null ? null : Customer.getCustomer(realm, id);
        }
        return customer;
    }

    public static void setCustomer(Customer newCustomer) {
        customer = newCustomer;
        putStringPref("customerId", newCustomer == null ? "" : newCustomer.id);
    }

    public static AppSetting getAppSetting() {
        if (appSetting == null) appSetting = new Gson().fromJson(getStringPref("appSetting", ""), AppSetting.class);
        return appSetting;
    }

    public static void setAppSetting(AppSetting setting) {
        appSetting = setting;
    }

    private static DecimalFormat format(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** The amount with the app's currency, two decimals in the app's language. */
    public static String formatPrice(double price) {
        return getAppSetting().getApplicationCurrency() + " " + WHFormatter.stringFromNumber(BigDecimal.valueOf(price), 2, 2);
    }

    /** A price for an input field: a dot and two to four decimals, e.g. "12.5" gives "12.50". */
    public static String formatPriceWithDigits(double price) {
        return format("0.00##").format(price);
    }

    /** A quantity for display and input: up to three decimals, none when whole. */
    public static String formatQuantity(Number quantity) {
        return format("0.###").format(quantity.doubleValue());
    }

    public static boolean isAlmostEqual(double a, double b) {
        return Math.abs(a - b) < 0.0001;
    }

    /** "Çay Şekeri" gives "Cay Sekeri": the search texts and what is typed are compared without accents. */
    public static String removeAccents(String text) {
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.replace('ı', 'i').replace('İ', 'I');
    }

    /** Drops the basket's pre-order lines whose campaign is gone or out of its order dates. */
    public static void checkCampaignLines(Realm realm) {
        BasketManager.checkCampaignLine(realm);
    }

    /** The same for the current customer's parked orders. */
    public static void checkParkedOrders(Realm realm) {
        for (SalesHeader header : realm.where(SalesHeader.class).equalTo("status", SalesHeader.Status.Parked.getValue())
                .equalTo("customerId", getCustomerId()).findAll()) {
            if (header.lines != null) BasketManager.checkCampaignLineForParked(header.lines, realm, header);
        }
    }

    /**
     * The customer app's own customer: fetched by the user's code, stored and made current, with
     * its campaign and sold-item flags; then the callback.
     */
    public void loadUserCustomer(Realm realm, String userCode, Runnable callback) {
        ApiClient.get("customers/" + userCode, response -> {
            Customer loaded = null;
            if (response.optBoolean("success") && response.optJSONObject("responseBody") != null) {
                realm.beginTransaction();
                loaded = realm.createOrUpdateObjectFromJson(Customer.class, response.optJSONObject("responseBody"));
                loaded.setSearch();
                realm.commitTransaction();
                setCustomer(loaded);
            }
            if (getCurrentCustomer() != null) loadCustomerData(realm, getCustomerId(), callback);
            else callback.run();
        }, error -> callback.run());
    }

    /** Marks the items on campaign for the customer and those sold to the customer before, then calls back. */
    public void loadCustomerData(Realm realm, String customerId, Runnable callback) {
        realm.beginTransaction();
        KotlinUtils.controlAndSetItemIsCampaignFlags(realm, customerId);
        KotlinUtils.controlAndSetItemSoldToCustomerFlag(realm, realm.where(Item.class).findAll(), customerId);
        realm.commitTransaction();
        callback.run();
    }
}

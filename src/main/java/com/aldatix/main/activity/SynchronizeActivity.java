/*
 * Runs a data synchronization from the server into the local Realm database as a queue of named
 * steps, showing progress in a text view and ending the screen with a result code. pendingSteps
 * holds the queue: onCreate seeds it, the "check" step replaces it with the step names the server
 * returns, and processNextSyncStep dispatches on its head. Each step sends one Volley request
 * through ApiClient, and its success handler writes to Realm. The handler then either requests the
 * next page or removes the head and calls processNextSyncStep again, so steps run strictly one
 * after another. A failure goes through syncError, which leaves the queue where it stopped and
 * waits for the user to dismiss an error dialog. When the queue empties, the sync status is saved
 * and checkDelete tidies the data in one transaction before finishing with RESULT_OK.
 */
package com.aldatix.main.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldatix.EdafApplication;
import com.aldatix.base.BaseActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.ApiClient;
import com.aldatix.managers.LocationTracker;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Campaign;
import com.aldatix.models.Category;
import com.aldatix.models.CrossReference;
import com.aldatix.models.Customer;
import com.aldatix.models.DepositReference;
import com.aldatix.models.Item;
import com.aldatix.models.LastPrice;
import com.aldatix.models.PreOrderCampaignHeader;
import com.aldatix.models.PreOrderCampaignLine;
import com.aldatix.models.SalesHeader;
import com.aldatix.models.SalesLine;
import com.aldatix.models.Translation;
import com.aldatix.models.UnitOfMeasure;
import com.aldatix.models.UserWithoutAccount;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.KotlinUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All Realm work here runs on the activity's realm instance inside request callbacks, and the
 * fields below carry state from one request to the next.
 */
public class SynchronizeActivity
        extends BaseActivity {

    /**
     * Selected app language read in onCreate; it is sent with the categories request and saved as
     * lastSyncLanguage so a later sync can detect a language change.
     */
    private String language;
    /**
     * Start of this sync in whole seconds since the epoch; it is stored as lastSyncDate only after
     * every step has finished, so the next sync asks for changes since this one began.
     */
    private long syncStartTime;
    /**
     * Copy of the stored lastSyncDate taken in onCreate, cleared by startSyncCheck2 when the user
     * or language changed; only the inventory request reads it, while the other requests read the
     * stored value directly.
     */
    private String lastSyncDate;
    /**
     * Progress label; each step writes its translated title, and paged steps append a percentage.
     */
    private TextView loadingText;
    /**
     * Queue of step names where index 0 is the step running now. Handlers remove it only after
     * their last page is stored, so after an error the failed step stays at the head.
     */
    private ArrayList pendingSteps;

    /**
     * Writes the like flags, then completes the userLikedItems step; it is called only from the
     * success handler in syncLikedItems.
     */
    private void applyLikedItems(final String[] items) {
        realm.executeTransaction(db -> markLikedItems(items, db));
        pendingSteps.remove(0);
        processNextSyncStep();

    }

    /**
     * Both updates run in the caller's single transaction: every item is cleared first, then the
     * items whose id is in the array are set, so items missing from the server list end up
     * unliked. For stored items A, B, C and ids [B], only B ends true.
     */
    private static void markLikedItems(String[] items, Realm db) {


        db.where(Item.class).findAll().setBoolean("isLiked", false);
        db.where(Item.class).in("id", items).findAll().setBoolean("isLiked", true);

    }


    /**
     * Shared handler for every request made here through errorListener. A 401 status means the
     * session ended. When the error carries no network response, reading its status throws, the
     * catch swallows that, and the not-connected message is shown instead. Both paths end in
     * syncError, and that message text later decides whether handleErrorDialogAction logs the user
     * out.
     */
    private void handleVolleyError(VolleyError error) {
        error.printStackTrace();
        try {
            if (error.networkResponse.statusCode == 401) {
                syncError(TranslationManager.translate("SessionEndedPleaseLogin"));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        syncError(TranslationManager.translate("NotConnectedToInternetError"));
    }

    /**
     * Stores one page of customers, then either requests the next page or finishes the customers
     * step. Customers are upserted and never cleared first, so records from earlier pages and
     * records not returned since lastSyncDate stay.
     */
    private void handleCustomersResponse(JSONObject response) {
        try {
            // When checkResponse returns false it has already shown the error dialog, so nothing
            // more happens here and the step stays queued.
            if (checkResponse(response)) {
                // trimResponse strips surrounding whitespace from every string value before the
                // records are written.
                JSONObject responseBody = trimResponse(response).getJSONObject("responseBody");

                Boolean hasNext = responseBody.getBoolean("hasNextPage");

                // Stored one above the server's count and used by syncCustomers for the
                // percentage: pageCount 4 gives 5, so page 2 shows (1 * 100) / 5 = 20.
                customerPageCount = responseBody.getInt("pageCount") + 1;
                int currentPage = responseBody.getInt("pageNumber");

                final JSONArray customers = responseBody.getJSONArray("customers");

                // executeTransaction runs synchronously, so this page is committed before the next
                // request is sent, and a failure on a later page keeps the earlier pages.
                realm.executeTransaction(new CustomerInsert(this, customers));

                if (hasNext) {
                    // The next page comes from the page number the server reports, not from the
                    // one that was requested.
                    syncCustomers(currentPage + 1);
                } else {
                    pendingSteps.remove(0);
                    processNextSyncStep();
                }

            } else {
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Parsing or write failures show the default error message.
            syncError(null);
        }
    }

    /**
     * Runs when the error dialog's OK button is pressed. The message is compared with the
     * translated session-ended text, so only errors raised with exactly that string clear the
     * stored token, user, customer and app settings, stop location tracking and return
     * RESULT_FIRST_USER. Every other error returns RESULT_CANCELED, and in both cases the activity
     * finishes.
     */
    private void handleErrorDialogAction(String message, View v) {
        dialogManager.dismissDialog();

        if (message.equals(TranslationManager.translate("SessionEndedPleaseLogin"))) {
            AppHelper.putStringPref("accessToken", "");
            ApiClient.setAccessToken("");
            AppHelper.putStringPref("user", "");
            AppHelper.clearUser();
            AppHelper.currentUser = null;
            AppHelper.setCustomer(null);
            AppHelper.setAppSetting(null);
            LocationTracker.trackingEnabled = false;
            System.gc();

            setResult(Activity.RESULT_FIRST_USER);
        } else
            setResult(Activity.RESULT_CANCELED);

        finish();


    }

    /**
     * Upserts last-price records inside the transaction opened by handleLastPricesResponse.
     */
    private static void insertLastPrices(JSONArray prices, Realm db) {
        db.createOrUpdateAllFromJson(LastPrice.class, prices);
    }

    /**
     * Same paging pattern as the customers step, but the body is not trimmed and customerPageCount
     * takes the server's pageCount without adding one: with pageCount 4, page 2 shows (1 * 100) /
     * 4 = 25.
     */
    private void handleLastPricesResponse(JSONObject response) {
        try {
            if (checkResponse(response)) {
                JSONObject responseBody = response.getJSONObject("responseBody");
                Boolean hasNext = responseBody.getBoolean("hasNextPage");

                customerPageCount = responseBody.getInt("pageCount");
                int currentPage = responseBody.getInt("pageNumber");

                final JSONArray prices = responseBody.getJSONArray("prices");
                realm.executeTransaction(db -> insertLastPrices(prices, db));

                if (hasNext) {
                    syncLastPrices(currentPage + 1);
                } else {
                    pendingSteps.remove(0);
                    processNextSyncStep();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            syncError(null);
        }
    }

    /**
     * Upserts one page of header records inside the caller's transaction.
     */
    private static void insertPreOrderCampaignHeaders(JSONArray data, Realm db) {
        db.createOrUpdateAllFromJson(PreOrderCampaignHeader.class, data);
    }

    /**
     * page and pageSize come from the request closure, not from the response, so paging follows
     * the counter passed by syncPreOrderCampaigns.
     */
    private void handlePreOrderCampaignsResponse(int page, int pageSize, JSONObject response) {
        try {
            if (checkResponse(response)) {
                response = trimResponse(response);
                JSONObject responseBody = response.getJSONObject("responseBody");
                final JSONArray edosOrders = responseBody.getJSONArray("preOrderCampaignHeaders");
                boolean hasNextPage = responseBody.getBoolean("hasNextPage");

                // Only the first page clears the stored headers and lines, so later pages add to
                // the set built since page 1. The clear is committed on its own, before the
                // insert.
                if (page == 1) {
                    realm.beginTransaction();
                    realm.where(PreOrderCampaignHeader.class).findAll().deleteAllFromRealm();
                    realm.where(PreOrderCampaignLine.class).findAll().deleteAllFromRealm();
                    realm.commitTransaction();
                }

                realm.executeTransaction(db -> insertPreOrderCampaignHeaders(edosOrders, db));

                // Asks for page + 1 with the same pageSize, which is 10 when the step was started
                // from processNextSyncStep.
                if (hasNextPage) {
                    syncPreOrderCampaigns(page + 1, pageSize);
                } else {
                    pendingSteps.remove(0);
                    processNextSyncStep();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            syncError(null);
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------------
    //SYNC PROCESSER
    //------------------------------------------------------------------------------------------------------------------------------------------------------------

    private void processNextSyncStep() {
        // An empty queue means every step finished. The start time, language and user id are saved
        // as the new sync status, then checkDelete tidies the data and closes the screen. Because
        // this runs only after the last step, a sync that fails earlier keeps the previous
        // lastSyncDate.
        if (pendingSteps.size() == 0) {
            AppHelper.saveSyncStatus("lastSyncDate", String.valueOf(syncStartTime));
            AppHelper.saveSyncStatus("lastSyncLanguage", language);
            AppHelper.saveSyncStatus("lastSyncUserId", AppHelper.getCurrentUser().id);

            checkDelete();
            return;
        }
        // The head is read but not removed; the called step removes it when it is done. Paged
        // steps always start at page 1.
        String step = pendingSteps.get(0).toString();

        switch (step) {
            // This step is not removed here because startSyncCheck2 replaces the whole queue with
            // the server's list.
            case "check":
                startSyncCheck2();
                break;
            case "categories":
                syncCategories();
                break;
            case "items":
                syncItems(1);
                break;
            case "lastPrices":
                syncLastPrices(1);
                break;
            case "depositReferences":
                syncDepositReferences();
                break;
            case "deletedItems":
                syncDeletedItems();
                break;
            case "campaigns":
                syncCampaigns();
                break;
            case "inventory":
                syncInventory(1);
                break;
            case "crossReferences":
                syncCrossReferences();
                break;
            case "customers":
                syncCustomers(1);
                break;
            case "UsersWithoutAccount":
                syncUsersWithoutAccount();
                break;
            case "translations":
                syncTranslations();
                break;
            case "userLikedItems":
                syncLikedItems();
                break;
            case "preorderCampaigns":
                syncPreOrderCampaigns(1, 10);
                break;
            // Not tied to a response handler here: the step is removed as soon as the call
            // returns, and the queue continues.
            case "checkAutoPrintDocuments":
                KotlinUtils.fetchDocumentListToPrint();
                pendingSteps.remove(0);
                processNextSyncStep();
                break;
            // Unknown step names are removed and skipped, so the server can list steps this screen
            // does not handle.
            default:
                pendingSteps.remove(0);
                processNextSyncStep();
                break;
        }
    }

    /**
     * Requests one page of pre-order campaign headers; the lambda carries page and pageSize into
     * the handler.
     */
    private void syncPreOrderCampaigns(final int page, final int pageSize) {
        loadingText.setText(TranslationManager.translate(""));

        Response.Listener<JSONObject> onSuccess = response -> handlePreOrderCampaignsResponse(page, pageSize, response);
        ApiClient.get("preorders?pageNumber=" + page + "&pageSize=" + pageSize, onSuccess, errorListener);
    }

    /**
     * Replaces all deposit references with the server list and links each one to stored items and
     * its unit of measure. Entries whose item, deposit item or unit is not stored locally are
     * skipped, so the result depends on the items and units already in Realm when this step runs.
     */
    private void syncDepositReferences() {
        loadingText.setText(TranslationManager.translate("GettingItemDepositReferences"));


        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (checkResponse(response)) {
                        JSONArray array = response.getJSONArray("responseBody");

                        // The clear is committed before the loop, and each reference is then
                        // written in its own transaction, so a failure part way keeps the
                        // references already written.
                        realm.beginTransaction();
                        realm.where(DepositReference.class).findAll().deleteAllFromRealm();
                        realm.commitTransaction();


                        for (int i = 0; i < array.length(); i++) {

                            JSONObject obj = array.getJSONObject(i);

                            Item depItem = realm.where(Item.class).equalTo("id", obj.getString("depositItemId")).findFirst();
                            Item ordItem = realm.where(Item.class).equalTo("id", obj.getString("itemId")).findFirst();
                            UnitOfMeasure unit = realm.where(UnitOfMeasure.class).equalTo("id", obj.getString("unitOfMeasureId")).findFirst();

                            if (depItem != null && ordItem != null && unit != null) {
                                realm.beginTransaction();
                                DepositReference ref = new DepositReference();

                                ref.UnitOfMeasure = unit;
                                ref.item = ordItem;
                                ref.deopositItem = depItem;
                                ref.id = obj.getString("id");
                                ref.unitOfMeasureCode = obj.getString("unitOfMeasureCode");
                                ref.itemId = obj.getString("itemId");
                                ref.depositItemId = obj.getString("depositItemId");
                                ref.unitOfMeasureId = obj.getString("unitOfMeasureId");

                                // getInt throws on a missing or non-numeric value, which ends the
                                // step through syncError.
                                ref.depositQuantity = obj.getInt("depositQuantity");
                                ref.quantity = obj.getInt("quantity");

                                realm.copyToRealmOrUpdate(ref);
                                realm.commitTransaction();

                            }


                        }

                        pendingSteps.remove(0);
                        processNextSyncStep();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    syncError(null);
                }

            }

        };
        ApiClient.get("depositreferences", onSuccess, errorListener);
    }

    /**
     * Called only from checkDelete, inside its beginTransaction()/commitTransaction() block. Sales lines and cross references are
     * removed before the item itself.
     */
    private void deleteItem(Item selectedItem) {


        realm.where(SalesLine.class).equalTo("item.id", selectedItem.id).findAll().deleteAllFromRealm();
        realm.where(CrossReference.class).equalTo("itemId", selectedItem.id).findAll().deleteAllFromRealm();

        // hasDeposit is a Boolean and may be null, which counts as no deposit.
        if (selectedItem.hasDeposit != null && selectedItem.hasDeposit) {
            RealmResults<DepositReference> ll = realm.where(DepositReference.class).equalTo("item.id", selectedItem.id).findAll();

            for (int i = 0; i < ll.size(); i++) {
                // The sales lines of each linked deposit item are removed too; the deposit
                // references and the deposit items themselves stay.
                if (ll.get(i).deopositItem != null) {
                    Item it = ll.get(i).deopositItem;
                    realm.where(SalesLine.class).equalTo("item.id", it.id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Removed last, after the queries above have used its id.
        selectedItem.deleteFromRealm();
    }

    /**
     * Replaces all campaigns. The delete and the insert commit in two separate transactions, so no
     * campaigns are stored between them, or if reading the body fails after the delete.
     */
    private void syncCampaigns() {
        loadingText.setText(TranslationManager.translate("GettingCampaigns"));

        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (checkResponse(response)) {
                        realm.beginTransaction();
                        realm.where(Campaign.class).findAll().deleteAllFromRealm();

                        realm.commitTransaction();


                        JSONArray campaigns = response.getJSONArray("responseBody");


                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm r) {
                                r.createOrUpdateAllFromJson(Campaign.class, campaigns);
                            }
                        });

                        pendingSteps.remove(0);
                        processNextSyncStep();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    syncError(null);
                }

            }

        };
        ApiClient.get("campaigns", onSuccess, errorListener);
    }

    /**
     * Same replace pattern as campaigns, for the categories of this app code in the selected
     * language.
     */
    private void syncCategories() {
        loadingText.setText(TranslationManager.translate("GettingCategories"));

        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (checkResponse(response)) {
                        realm.beginTransaction();
                        realm.where(Category.class).findAll().deleteAllFromRealm();
                        realm.commitTransaction();
                        JSONArray categories = response.getJSONArray("responseBody");

                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm r) {
                                r.createOrUpdateAllFromJson(Category.class, categories);
                            }
                        });

                        pendingSteps.remove(0);
                        processNextSyncStep();


                    }
                } catch (Exception ex) {
                    syncError(null);
                }

            }

        };
        // The language is sent with the request, and startSyncCheck2 clears lastSyncDate when it
        // changed since the last sync.
        ApiClient.get("categories?appCode=" + AppHelper.getAppCode() + "&language=" + language, onSuccess, errorListener);
    }

    /**
     * Rebuilds barcode cross references in one transaction, so the clear and all inserts commit
     * together. An entry is skipped when its barcode is empty or its item is missing or marked
     * deleted, so the result depends on which items are stored when this step runs.
     */
    private void syncCrossReferences() {
        loadingText.setText(TranslationManager.translate("GettingItemCrossReferences"));

        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (checkResponse(response)) {
                        JSONArray array = response.getJSONArray("responseBody");

                        realm.beginTransaction();
                        realm.where(CrossReference.class).findAll().deleteAllFromRealm();
                        for (int i = 0; i < array.length(); i++) {

                            JSONObject obj = array.getJSONObject(i);
                            String barcode = obj.getString("barcode");
                            String unitOfMeasureCode = obj.getString("unitOfMeasureCode");
                            String itemId = obj.getString("itemId");
                            Item item = realm.where(Item.class).equalTo("id", itemId).equalTo("isDeleted", false).findFirst();
                            if (!barcode.equals("")) {
                                if (item != null) {
                                    if (unitOfMeasureCode != null) {
                                        CrossReference ref = new CrossReference(item, unitOfMeasureCode);

                                        ref.barcode = barcode;
                                        realm.insertOrUpdate(ref);
                                    }
                                }
                            }


                        }
                        realm.commitTransaction();


                        pendingSteps.remove(0);
                        processNextSyncStep();

                    }
                } catch (Exception ex) {
                    syncError(null);
                }

            }

        };
        ApiClient.get("crossreferences", onSuccess, errorListener);
    }

    /**
     * Page count shared by the customers, items and last-prices steps for their progress
     * percentage. It is 100 until a response sets it, and the value left by one step carries into
     * the next step, where page 1 shows 0 in any case.
     */
    private int customerPageCount = 100;

    /**
     * Requests one page of 100 customers changed since the stored lastSyncDate; when no date is
     * stored the parameter is sent empty.
     */
    private void syncCustomers(final int page) {

        // Guards the division below; a pageCount of 0 set by the items or last-prices step would
        // otherwise throw ArithmeticException.
        if (customerPageCount == 0)
            customerPageCount = 1;

        // Integer percentage of pages already done: page 1 of 5 gives 0, and page 4 of 5 gives (3
        // * 100) / 5 = 60.
        int percent = ((page - 1) * 100) / customerPageCount;

        loadingText.setText(TranslationManager.translate("GettingCustomers") + " % " + percent);

        Response.Listener<JSONObject> onSuccess = response -> handleCustomersResponse(response);

        ApiClient.get("customers?pageNumber=" + String.valueOf(page) + "&pageSize=100&lastSyncDate=" + AppHelper.getSyncStatusValue("lastSyncDate", ""), onSuccess, errorListener);
    }

    /**
     * Marks the items the server reports as deleted since lastSyncDate. The records stay until
     * checkDelete removes every item with isDeleted set. Ids that are not stored locally are
     * ignored, and all flags commit in one transaction.
     */
    private void syncDeletedItems() {
        loadingText.setText(TranslationManager.translate("GettingItems"));

        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (checkResponse(response)) {

                        JSONArray data = response.getJSONArray("responseBody");
                        realm.beginTransaction();
                        for (int i = 0; i < data.length(); i++) {

                            String id = data.getString(i);
                            Item i2d = realm.where(Item.class).equalTo("id", id).findFirst();

                            if (i2d != null) {

                                // The object is already managed, so setting the field inside the
                                // open transaction is what stores the change.
                                i2d.isDeleted = true;
                                realm.copyToRealmOrUpdate(i2d);

                            }


                        }


                        realm.commitTransaction();

                        pendingSteps.remove(0);
                        processNextSyncStep();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    syncError(null);
                }
            }

        };

        ApiClient.get("items/deleted?lastSyncDate=" + AppHelper.getSyncStatusValue("lastSyncDate", ""), onSuccess, errorListener);
    }

    /**
     * Progress divisor for inventory pages; 100 until the first response replaces it with the
     * server's pageCount.
     */
    private int inventoryPageCount = 100;

    /**
     * Requests stock data for 50 items at a time using the lastSyncDate field rather than the
     * stored value. The field is empty when startSyncCheck2 detected a change of user or language.
     */
    private void syncInventory(final int page) {
        // Page 1 always shows 0; later pages divide by the count the previous response set, so
        // page 3 of 8 gives (2 * 100) / 8 = 25.
        int percent = ((page - 1) * 100) / inventoryPageCount;

        loadingText.setText(TranslationManager.translate("GettingInventory") + " % " + percent);

        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (checkResponse(response)) {
                        JSONObject resp = response.getJSONObject("responseBody");

                        Boolean hasNext = resp.getBoolean("hasNextPage");

                        inventoryPageCount = resp.getInt("pageCount");
                        int currentPage = resp.getInt("pageNumber");

                        JSONArray items = resp.getJSONArray("items");
                        realm.beginTransaction();

                        int itemCount = items.length();

                        for (int i = 0; i < itemCount; i++) {
                            JSONObject i2o = (JSONObject) items.get(i);

                            String id = i2o.getString("id");
                            Item i2d = realm.where(Item.class).equalTo("id", id).findFirst();

                            // Only the stock fields of items already stored are updated; unknown
                            // ids are skipped.
                            if (i2d != null) {
                                i2d.inventoryStatus = i2o.getInt("inventoryStatus");
                                i2d.inventoryQuantity = i2o.getInt("inventoryQuantity");
                                realm.copyToRealmOrUpdate(i2d);
                            }

                        }
                        realm.commitTransaction();

                        if (hasNext) {
                            syncInventory(currentPage + 1);
                        } else {

                            pendingSteps.remove(0);
                            processNextSyncStep();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    syncError(null);
                }
            }

        };
        ApiClient.get("items/inventory?pageNumber=" + String.valueOf(page) + "&pageSize=50&lastSyncDate=" + lastSyncDate, onSuccess, errorListener);
    }

    /**
     * Requests 100 items per page, changed since the stored lastSyncDate, with deleted items
     * excluded, since deletions arrive through the deletedItems step. It shares customerPageCount
     * for its percentage and sets it to the server's pageCount without adding one.
     */
    private void syncItems(final int page) {

        if (customerPageCount == 0)
            customerPageCount = 1;

        int percent = ((page - 1) * 100) / customerPageCount;
        StringBuilder builder = new StringBuilder(
                TranslationManager.translate("GettingItems"))
                .append(" % ").append(percent);
        loadingText.setText(builder);

        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response1) {
                try {
                    if (checkResponse(response1)) {
                        // The body is trimmed before storage, as in the customers and pre-order
                        // campaigns steps.
                        JSONObject response = trimResponse(response1);
                        JSONObject resp = response.getJSONObject("responseBody");

                        Boolean hasNext = resp.getBoolean("hasNextPage");

                        customerPageCount = resp.getInt("pageCount");
                        int currentPage = resp.getInt("pageNumber");

                        final JSONArray items = resp.getJSONArray("items");
                        // Upserts without clearing, so items not in this response keep their
                        // earlier values.
                        realm.executeTransaction(db -> insertItems(items, db));

                        if (hasNext) {
                            syncItems(currentPage + 1);
                        } else {
                            pendingSteps.remove(0);
                            processNextSyncStep();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    syncError(null);
                }
            }

            // Helper of the anonymous listener that runs inside the transaction from
            // executeTransaction above.
            private void insertItems(JSONArray data, Realm db) {
                db.createOrUpdateAllFromJson(Item.class, data);
            }

        };
        ApiClient.get("items?pageNumber=" + String.valueOf(page) + "&pageSize=" + 100 +
                "&lastSyncDate=" + AppHelper.getSyncStatusValue("lastSyncDate", "") + "&excludeDeletedItems=true", onSuccess, errorListener);
    }


    /**
     * When the app setting's itemLastPriceType is 0, no request is sent and the step completes at
     * once. Otherwise pages of 3000 records changed since the stored lastSyncDate are requested
     * and handled by handleLastPricesResponse.
     */
    private void syncLastPrices(final int page) {

        if (customerPageCount == 0)
            customerPageCount = 1;

        int percent = ((page - 1) * 100) / customerPageCount;
        StringBuilder builder = new StringBuilder(
                TranslationManager.translate("GettingLastPrices"))
                .append(" % ").append(percent);
        loadingText.setText(builder);

        Response.Listener<JSONObject> onSuccess = this::handleLastPricesResponse;
        if (AppHelper.getAppSetting().itemLastPriceType != 0) {
            ApiClient.get("items/lastprices?pageNumber=" + String.valueOf(page) + "&pageSize=3000" +
                    "&lastSyncDate=" + AppHelper.getSyncStatusValue("lastSyncDate", ""), onSuccess, errorListener);
        } else {

            pendingSteps.remove(0);
            processNextSyncStep();

        }
    }

    /**
     * Fetches the ids of the user's liked items as a JSON array of strings and passes them to
     * applyLikedItems, which completes the step. Unlike the other steps, a failure here shows the
     * exception's own message.
     */
    private void syncLikedItems() {
        loadingText.setText(TranslationManager.translate("Loading"));

        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (checkResponse(response)) {


                        JSONArray outputs = response.getJSONArray("responseBody");
                        if (outputs != null) {

                            // Copied into a String array because markLikedItems passes it to
                            // Realm's in() filter.
                            final String[] likedItems = new String[outputs.length()];

                            for (int i = 0; i < outputs.length(); i++) {
                                String output = outputs.getString(i);
                                likedItems[i] = output;
                            }

                            applyLikedItems(likedItems);

                        } else {

                            pendingSteps.remove(0);
                            processNextSyncStep();

                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    syncError(e.getLocalizedMessage());
                }
            }

        };


        ApiClient.get("items/likes", onSuccess, errorListener);
    }

    /**
     * Upserts translations without deleting old ones. They are loaded into TranslationManager only
     * after checkDelete commits, so labels during this sync still use the previous texts.
     */
    private void syncTranslations() {
        loadingText.setText(TranslationManager.translate("GettingTranslations"));

        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (checkResponse(response)) {

                        final JSONArray translations = response.getJSONArray("responseBody");

                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm r) {
                                r.createOrUpdateAllFromJson(Translation.class, translations);
                            }
                        });

                        pendingSteps.remove(0);
                        processNextSyncStep();


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    syncError(null);
                }
            }

        };


        ApiClient.get("translations", onSuccess, errorListener);
    }

    /**
     * Queued only for multi-user accounts, by startSyncCheck2. The stored list is cleared and
     * replaced with the parsed response inside one transaction; if parsing throws, syncError
     * commits the open transaction and the delete is kept.
     */
    private void syncUsersWithoutAccount() {
        loadingText.setText(TranslationManager.translate(""));

        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (checkResponse(response)) {

                        JSONArray users = response.getJSONArray("responseBody");
                        realm.beginTransaction();
                        realm.where(UserWithoutAccount.class).findAll().deleteAllFromRealm();
                        realm.copyToRealmOrUpdate(UserWithoutAccount.parseFromJson(users.toString()));

                        realm.commitTransaction();
                        pendingSteps.remove(0);
                        processNextSyncStep();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    syncError(null);
                }
            }

        };
        ApiClient.get("Account/multiUsers", onSuccess, errorListener);
    }

    // Trims all string values in place, descending into nested objects and arrays.
    private JSONObject trimResponse(JSONObject response) {
        Iterator<String> iter = response.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                Object value = response.get(key);
                // Elements of an array are read with getJSONObject, so an array of strings or
                // numbers throws. The catch below then moves to the next key and leaves that array
                // unchanged.
                if (value instanceof String)
                    response.put(key, ((String) value).trim());
                else if (value instanceof JSONObject)
                    trimResponse((JSONObject) value);
                else if (value instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) value).length(); i++) {
                        trimResponse(((JSONArray) value).getJSONObject(i));
                    }
                }

            } catch (Exception e) {

            }
        }
        // Returns the same object it changed, so callers can use either reference.
        return response;
    }

    /**
     * Handles the "check" step by asking the server which steps are needed since lastSyncDate. It
     * discards the current queue, including its own "check" entry, fills it with the returned
     * names in order, appends UsersWithoutAccount for multi-user accounts and starts processing.
     * Exceptions in the handler show the not-connected message.
     */
    public void startSyncCheck2() {

        pendingSteps = new ArrayList();
        loadingText.setText(TranslationManager.translate("CheckingForUpdates"));

        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (checkResponse(response)) {

                        JSONArray steps = response.getJSONArray("responseBody");

                        for (int i = 0; i < steps.length(); i++) {
                            String step = steps.getString(i);

                            pendingSteps.add(step);

                        }

                        if (AppHelper.getCurrentUser().isMultiUserAccount)
                            pendingSteps.add("UsersWithoutAccount");


                        processNextSyncStep();


                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    syncError(TranslationManager.translate("NotConnectedToInternetError"));
                }

            }

        };

        // With no saved status, the defaults are the text "null", and the current id and language
        // are compared with that.
        String lastUserId = AppHelper.getSyncStatusValue("lastSyncUserId", "null");
        String lastLanguage = AppHelper.getSyncStatusValue("lastSyncLanguage", "null");
        // A different user or language clears lastSyncDate both in storage and in the field, so
        // this check and every later step send an empty lastSyncDate.
        if (!lastUserId.equals(AppHelper.getCurrentUser().id) || !lastLanguage.equals(language)) {
            AppHelper.saveSyncStatus("lastSyncDate", "");
            lastSyncDate = "";
        }

        ApiClient.get("Sync/check?lastSyncDate=" + AppHelper.getSyncStatusValue("lastSyncDate", ""), onSuccess, errorListener);
    }

    /**
     * Final cleanup, run once after the last step in a single transaction. It drops units without
     * a code, removes items that are flagged deleted, lack a base unit code or whose units cannot
     * be resolved, recomputes per-item flags, removes sales headers without lines, updates
     * category visibility and fills missing customer search data. It then reloads translations and
     * finishes with RESULT_OK.
     */
    void checkDelete() {
        realm.beginTransaction();

        RealmResults<Item> items = realm.where(Item.class).findAll();
        RealmResults<UnitOfMeasure> units = realm.where(UnitOfMeasure.class).findAll();
        for (UnitOfMeasure unit : units) {

            if (unit.code == null) {
                unit.deleteFromRealm();
            } else if (unit.code.isEmpty()) {
                unit.deleteFromRealm();
            }

        }

        for (Item items1 : items) {

            // An item with isDeleted set or an empty baseUnitOfMeasure code is removed through
            // deleteItem, together with its sales lines and cross references.
            if (items1.isDeleted || items1.baseUnitOfMeasure.isEmpty()) {
                deleteItem(items1);
            } else {

                // Reset for every kept item, then set again only when a last price exists for the
                // current customer and this item; in demo mode it stays false.
                items1.soldToCustomer = false;
                if (!AppHelper.isDemoType()) {
                    if (realm.where(LastPrice.class).equalTo("customerId", AppHelper.getCurrentCustomer().id).equalTo("itemId", items1.id).findFirst() != null) {
                        items1.soldToCustomer = true;
                    }
                }


                {
                    // If either getter returns null, the item is removed below; otherwise
                    // setSearch runs and the item is saved.
                    items1.objSalesunitOfMeasure = items1.getSalesUnitOfMeasureForUpdate();
                    items1.objBaseUnitOfMeasure = items1.getBaseUnitOfMeasureForUpdate();
                }
                if (items1.objSalesunitOfMeasure == null || items1.objBaseUnitOfMeasure == null) {
                    deleteItem(items1);
                } else {
                    items1.setSearch();
                    realm.copyToRealmOrUpdate(items1);
                }
            }

        }


        RealmResults<SalesHeader> headers = realm.where(SalesHeader.class).findAll();


        for (SalesHeader header : headers) {
            if (header.lines.size() <= 0) {
                header.deleteFromRealm();
            }


        }

        RealmResults<Category> cats = realm.where(Category.class).findAll();

        for (Category cat : cats) {

            // A category with items is shown. One with no items is hidden only when it also has no
            // subcategories; otherwise its isHidden value is left as it was.
            RealmResults<Item> iti = cat.getItems(realm);

            if (iti.size() != 0) {
                cat.isHidden = false;
            } else {
                if (cat.getSubCategorySize(realm) == 0) {
                    cat.isHidden = true;
                }
            }


        }


        RealmResults<Customer> custs = Customer.getCustomers(realm);

        for (Customer cust1 : custs) {
            // Only customers without search data are filled. A failure for one customer is
            // printed, and the loop continues.
            if (cust1.search == null) {
                try {
                    cust1.setSearch();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }


        }


        KotlinUtils.checkCampaignLineAccordingOrderDate(realm);

        realm.commitTransaction();


        // Runs after commitTransaction(), so the translations stored by this sync are included.
        TranslationManager.loadTranslations(realm);


        // RESULT_OK is set only here; the error paths finish with RESULT_CANCELED or
        // RESULT_FIRST_USER.
        setResult(Activity.RESULT_OK);
        finish();

    }

    /**
     * Gate used by every success handler. A response with success false shows the server's
     * message, and one without a readable success flag shows the default error. In both cases the
     * caller gets FALSE and stops, leaving its step at the head of the queue.
     */
    @Override
    public Boolean checkResponse(JSONObject response) {
        try {
            if (!Boolean.valueOf(response.getBoolean("success"))) {
                syncError(response.getString("message"));
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        } catch (Exception e) {
            e.printStackTrace();
            syncError(null);
            return Boolean.FALSE;
        }
    }

    /**
     * Sets up the screen and the first queue: checkAutoPrintDocuments, then check, whose handler
     * replaces the queue with the server's steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_synchronizer);
        language = EdafApplication.getSelectedLanguage();

        loadingText = findViewById(R.id.txtloading);
        // Locks the orientation so the screen does not rotate while requests are running.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);


        pendingSteps = new ArrayList();
        syncStartTime = System.currentTimeMillis() / 1000;
        pendingSteps.add("checkAutoPrintDocuments");
        pendingSteps.add("check");

        try {

            // If reading the stored status throws, a database-error dialog is shown and no step is
            // started.
            lastSyncDate = AppHelper.getSyncStatusValue("lastSyncDate", "");

        } catch (Exception e) {
            e.printStackTrace();
            dialogManager.showTitledMessage("Database Hatas\u0131",
                    "Database hatas\u0131, l\u00fctfen uygulamay\u0131 kald\u0131r\u0131p tekrar y\u00fckleyin");
            return;
        }
        processNextSyncStep();

    }


    /**
     * Central failure path. An open transaction is committed, not cancelled, so writes made before
     * the failure are kept and the Realm is free for later transactions. A null message becomes
     * the app's default text, and the OK button is rebound each time to handleErrorDialogAction
     * with this message.
     */
    void syncError(String message) {
        if (realm.isInTransaction())
            realm.commitTransaction();

        if (message == null)
            message = AppHelper.defaultErrorMessage;

        dialogManager.showError(message);

        final String dialogMessage = message;
        dialogManager.okButton.setOnClickListener((l) -> {
            handleErrorDialogAction(dialogMessage, l);
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Does nothing, so the Back key cannot close the screen during a sync; it closes only through
     * finish().
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Every ApiClient call here passes this listener, so all network failures go through
     * handleVolleyError.
     */
    public Response.ErrorListener errorListener = this::handleVolleyError;
}

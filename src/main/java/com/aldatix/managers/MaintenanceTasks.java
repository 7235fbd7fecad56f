/*
 * Two database clean-ups are posted to the main looper, so each runs on the main thread after the
 * current message is handled. run opens one transaction, lets the operation delete and count, then
 * writes a DBMaintenanceOperationStatus row under the operation's id; copyToRealmOrUpdate makes
 * each run replace that id's earlier record. A RuntimeException from the deletion is stored in
 * message, and the transaction is still committed, so deletions made before the failure stay.
 */
package com.aldatix.managers;

import android.os.Handler;
import android.os.Looper;

import com.aldatix.EdafApplication;
import com.aldatix.models.DBMaintenanceOperationStatus;
import com.aldatix.models.Item;
import com.aldatix.models.Prices;
import com.aldatix.models.SalesHeader;
import com.aldatix.models.UnitOfMeasure;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * Database clean-ups run after a sync, each recorded in its DBMaintenanceOperationStatus row:
 * "1" removes orders sent or archived more than EXPIRY_DAYS ago, "2" removes prices no item reaches
 * any more through its units (left by deleted items and by replaced price lists).
 */
public final class MaintenanceTasks {
    public static final String EXPIRED_ORDERS = "1";
    public static final String ORPHAN_PRICES = "2";
    static final int EXPIRY_DAYS = 30;

    private MaintenanceTasks() {
    }

    public static void scheduleExpiredOrdersCleanup() {
        new Handler(Looper.getMainLooper()).post(MaintenanceTasks::deleteExpiredOrders);
    }

    public static void scheduleOrphanPricesCleanup() {
        new Handler(Looper.getMainLooper()).post(MaintenanceTasks::deleteOrphanPrices);
    }

    static void deleteExpiredOrders() {
        Calendar limit = Calendar.getInstance();
        // Counts back 30 calendar days from now: on 31 March the limit is 1 March, same time of
        // day.
        limit.add(Calendar.DAY_OF_MONTH, -EXPIRY_DAYS);
        run(EXPIRED_ORDERS, realm -> {
            RealmResults<SalesHeader> expired = realm.where(SalesHeader.class)
                    .beginGroup().equalTo("status", 2).or().equalTo("status", SalesHeader.Status.OrderArchived.getValue()).endGroup()
                    .lessThan("date", limit.getTime()).findAll();
            // Taken before deleting, because the live results no longer hold the rows after
            // deleteAllFromRealm.
            int count = expired.size();
            for (SalesHeader header : expired) {
                // Lines are removed explicitly; deleting a header does not remove the objects its
                // list links to.
                if (header.lines != null) header.lines.deleteAllFromRealm();
            }
            expired.deleteAllFromRealm();
            return count;
        });
    }

    static void deleteOrphanPrices() {
        run(ORPHAN_PRICES, realm -> {
            // Membership relies on the equals and hashCode of Prices.
            Set<Prices> used = Collections.newSetFromMap(new HashMap<>());
            // Every item in the database is scanned, whatever its flags, so a price still linked
            // from any item is kept.
            for (Item item : realm.where(Item.class).findAll()) {
                if (item.itemUnitOfMeasures == null) continue;
                for (UnitOfMeasure unit : item.itemUnitOfMeasures) {
                    if (unit.prices != null) used.addAll(unit.prices);
                    if (unit.minimumQuantityPrices != null) used.addAll(unit.minimumQuantityPrices);
                }
            }
            int count = 0;
            // Copied into a list so that deleting rows does not change the collection being
            // iterated.
            for (Prices price : new ArrayList<>(realm.where(Prices.class).findAll())) {
                if (!used.contains(price)) {
                    price.deleteFromRealm();
                    count++;
                }
            }
            return count;
        });
    }

    private interface Operation {
        int delete(Realm realm);
    }

    /**
     * Start and end times are stored in seconds since the epoch.
     */
    private static void run(String operationId, Operation operation) {
        Realm realm = EdafApplication.getRealm();
        DBMaintenanceOperationStatus status = new DBMaintenanceOperationStatus();
        status.operationId = operationId;
        status.startDate = System.currentTimeMillis() / 1000;
        status.message = "";
        realm.beginTransaction();
        try {
            // The operation runs inside the open transaction, which Realm requires for deletions.
            status.totalObjectCount = operation.delete(realm);
        } catch (RuntimeException e) {
            // String.valueOf turns a null exception message into the text "null" rather than
            // leaving the field null.
            status.message = String.valueOf(e.getMessage());
        }
        status.endDate = System.currentTimeMillis() / 1000;
        realm.copyToRealmOrUpdate(status);
        realm.commitTransaction();
    }
}

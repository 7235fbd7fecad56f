/*
 * Realm write transaction that creates or updates Customer records from a JSON array;
 * SynchronizeActivity's customer handler executes one instance for each received customer page.
 */
package com.aldatix.main.activity;

import com.aldatix.models.Customer;

import io.realm.Realm;

import org.json.JSONArray;

class CustomerInsert implements Realm.Transaction {

    final SynchronizeActivity activity;

    final JSONArray array;

    CustomerInsert(SynchronizeActivity activity, JSONArray array) {
        this.activity = activity;
        this.array = array;
    }

    @Override
    public void execute(Realm r) {
        r.createOrUpdateAllFromJson(Customer.class, array);
    }
}

/*
 * Run through useRealm by parkOrder: marks the basket header Parked when it has lines, otherwise
 * deletes the empty header.
 */
package com.aldatix.managers

import com.aldatix.models.SalesHeader
import io.realm.Realm

internal object ParkOrderAction : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        if (BasketManager.getSalesLines().isNotEmpty()) {
            BasketManager.getSalesHeader().status = SalesHeader.Status.Parked.value
        } else {
            BasketManager.getSalesHeader().deleteFromRealm()
        }
    }
}

/*
 * Run through useRealm: deletes every basket line, then the basket header itself.
 */
package com.aldatix.managers

import io.realm.Realm

internal object ClearBasketAction : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        BasketManager.getSalesLines().deleteAllFromRealm()
        BasketManager.getSalesHeader().deleteFromRealm()
    }
}

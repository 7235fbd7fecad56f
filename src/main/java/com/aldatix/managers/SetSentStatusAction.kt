/*
 * Run after a successful order upload: sets the basket header's status to 2.
 */
package com.aldatix.managers

import io.realm.Realm

internal object SetSentStatusAction : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        BasketManager.getSalesHeader().status = 2
    }
}

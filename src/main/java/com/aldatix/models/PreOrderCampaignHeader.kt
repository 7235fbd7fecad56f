/*
 * Stores a pre-order campaign in Realm, keyed by no, with its lines as a RealmList; the class is
 * open because Realm's generated proxies subclass model classes.
 */
package com.aldatix.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class PreOrderCampaignHeader : RealmObject() {
    @PrimaryKey
    var no: String? = null
    var name: String? = null
    var results: Int = 0
    var active: Boolean = false
    var sortOrder: Int = 0
    var preOrderCampaignLines: RealmList<PreOrderCampaignLine>? = null
}

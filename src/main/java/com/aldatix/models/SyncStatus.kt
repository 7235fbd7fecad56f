/*
 * Realm-stored record of one sync run, keyed by syncId, holding its start and completion times, a
 * page number and a language.
 */
package com.aldatix.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class SyncStatus(syncId: String? = "", completedDate: Long = 0, startDate: Long = 0, page: Int = 0, language: String? = "") : RealmObject() {
    @PrimaryKey
    var syncId: String?
    var completedDate: Long
    var startDate: Long
    var page: Int
    var language: String?

    init {
        this.syncId = syncId
        this.completedDate = completedDate
        this.startDate = startDate
        this.page = page
        this.language = language
    }
}

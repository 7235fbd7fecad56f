package com.aldatix.shared.utils

import android.content.res.ColorStateList
import android.widget.ImageView
import io.realm.Realm

/** The text, or the default when it is null or empty. */
fun String?.emptyToDefault(default: String): String = if (isNullOrEmpty()) default else this

fun contentsEqual(first: String?, second: String?): Boolean = first == second

/**
 * Runs block in a write transaction and commits it, unless block already ended it (cancelled or
 * committed it itself).
 */
fun useRealm(realm: Realm, block: (Realm) -> Unit) {
    realm.beginTransaction()
    try {
        block(realm)
    } catch (e: Throwable) {
        if (realm.isInTransaction) {
            realm.cancelTransaction()
        }
        throw e
    }
    if (realm.isInTransaction) {
        realm.commitTransaction()
    }
}

fun ImageView.setTintColor(color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}

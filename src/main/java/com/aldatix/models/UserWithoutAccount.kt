/*
 * Realm-stored user without an account, parsed from a JSON array and shown as a row in a selection
 * list.
 */
package com.aldatix.models

import com.aldatix.shared.adapters.RecyclerViewSelectionAdapter
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class UserWithoutAccount : RealmObject(), RecyclerViewSelectionAdapter.SectionData {
    @PrimaryKey
    @SerializedName("id")
    var userId: String = ""
    @SerializedName("code")
    var code: String = ""
    @SerializedName("name")
    var name: String = ""

    override fun getTitle(): String {
        return code
    }
    override fun getOverLine(): String {
        return this.name
    }

    companion object {
        @JvmStatic
        fun parseFromJson(json: String): MutableList<UserWithoutAccount> {
            return Gson().fromJson(json, object : TypeToken<MutableList<UserWithoutAccount>>() {}.type)
        }
    }
}

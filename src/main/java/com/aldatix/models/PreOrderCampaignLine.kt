package com.aldatix.models

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.RealmClass
import java.text.SimpleDateFormat

/**
 * One item of a pre-order campaign: ordered between orderDateStart and orderDateEnd at price,
 * delivered between the delivery dates. Dates come as "yyyy-MM-ddTHH:mm:ss".
 */
@RealmClass
open class PreOrderCampaignLine : RealmObject() {
    var headerNo: String? = null
    var itemId: String? = null
    var unitOfMeasureCode: String? = null
    var lineNo: Int = 0
    var price: Double = 0.0
    var deliveryDateStart: String? = null
    var deliveryDateEnd: String? = null
    var orderDateStart: String? = null
    var orderDateEnd: String? = null
    var updatedAt: String? = null
    var sortOrder: Int = 0

    fun getItem(realm: Realm): Item? = Item.getItemQuery(realm, itemId, false).findFirst()

    companion object {
        /** "2024-05-17T00:00:00" gives "17.05"; no date gives "". */
        fun getDayAndMonth(date: String?): String {
            if (date.isNullOrEmpty()) return ""
            val day = SimpleDateFormat("yyyy-MM-dd").parse(date.split("T")[0]) ?: return ""
            return SimpleDateFormat("dd.MM").format(day)
        }
    }
}

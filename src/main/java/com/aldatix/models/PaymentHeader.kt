package com.aldatix.models

import com.aldatix.shared.utils.KotlinUtils
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.io.Serializable
import java.util.Date

/** A payment over one or more documents of a customer. */
class PaymentHeader : Serializable {
    var id: Int = 0
    var customerId: String? = null
    var date: Date? = null
    var paymentLines: List<PaymentLine> = ArrayList()

    /** The body the payments route takes. */
    val json: JSONObject
        get() = JSONObject(KotlinUtils.getGsonInstance().toJson(this))

    companion object {
        @JvmStatic
        fun parseAsList(array: JsonArray): List<PaymentHeader> =
            KotlinUtils.getGsonInstance().fromJson(array, object : TypeToken<List<PaymentHeader>>() {}.type)
    }
}

/*
 * Models a print job and turns a JSON array element into a list of them with Gson.
 */
package com.aldatix.models

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class PrintJob(var id: String, var isPrinted: Boolean, var userId: String, var path: String, var type: Int) {
    companion object {
        @JvmStatic
        fun parseAsList(responseBody: JsonElement): MutableList<PrintJob>? {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // PrintJob objects and not untyped maps.
            val listType: Type = object : TypeToken<MutableList<PrintJob>>() {}.type
            return Gson().fromJson(responseBody, listType)
        }
    }
}

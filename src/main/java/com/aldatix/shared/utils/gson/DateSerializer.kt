/*
 * Gson adapter for Date that writes times in GMT with a numeric offset and reads times without an
 * offset, treating them as GMT. Gson calls serialize and deserialize; serialize only forwards to
 * serializeDate.
 */
package com.aldatix.shared.utils.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DateSerializer : JsonDeserializer<Date>, JsonSerializer<Date> {

    override fun serialize(o: Date?, type: Type, context: JsonSerializationContext): JsonElement {
        return serializeDate(o, type, context)
    }

    override fun deserialize(element: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
        val recievedDate = element.asString
        // The pattern has no zone, so the GMT zone set below decides the instant. Trailing text
        // such as the "+0000" that serializeDate writes is left unread by parse. A parse failure
        // prints the message and yields null.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        df.timeZone = TimeZone.getTimeZone("GMT")
        var date: Date? = null
        try {
            date = df.parse(recievedDate)
        } catch (e: ParseException) {
            System.err.println(e.message)
        }

        return date
    }

    fun serializeDate(src: Date?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // With the formatter in GMT, Z always writes "+0000".
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        formatter.timeZone = TimeZone.getTimeZone("GMT")
        val s = formatter.format(src)
        return JsonPrimitive(s)
    }

}

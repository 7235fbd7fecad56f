/*
 * Gson adapter for Date that reads and writes the same "MM/dd/yyyy HH:mm:ss" text in GMT, so a
 * serialized value parses back to the same second. Gson calls serialize, which only forwards to
 * serializeDate. On deserialize, text that does not parse is printed to stderr and becomes null
 * instead of throwing. Neither direction writes or reads a zone offset.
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

class DateSerializer2 : JsonDeserializer<Date>, JsonSerializer<Date> {

    override fun serialize(o: Date?, type: Type, context: JsonSerializationContext): JsonElement {
        return serializeDate(o, type, context)
    }

    override fun deserialize(element: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
        val recievedDate = element.asString
        // No zone in the text, so the GMT zone set on the next line decides the instant.
        val df = SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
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
        // The output has no offset, so readers must assume GMT as the deserializer does.
        val formatter = SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
        formatter.timeZone = TimeZone.getTimeZone("GMT")
        val s = formatter.format(src)
        return JsonPrimitive(s)
    }

}

package com.aldatix.shared.utils.gson

import h4.h_2
import h4.i_2
import h4.j_2
import h4.p_2
import h4.q_2
import h4.r_2
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DateSerializer : i_2, r_2 {

    override fun b(o: Any?, type: Type, context: q_2): j_2 {
        return serializeDate(o as Date?, type, context)
    }

    override fun a(element: j_2, typeOfT: Type, context: h_2): Date? {
        val recievedDate = element.p()
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // Text without an offset is read as GMT, not the device zone. A ParseException is logged
        // and yields null.
        df.timeZone = TimeZone.getTimeZone("GMT")
        var date: Date? = null
        try {
            date = df.parse(recievedDate)
        } catch (e: ParseException) {
            System.err.println(e.message)
        }

        return date
    }

    fun serializeDate(src: Date?, typeOfSrc: Type, context: q_2): j_2 {
        // The formatter is in GMT, so Z always renders as +0000.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        formatter.timeZone = TimeZone.getTimeZone("GMT")
        val s = formatter.format(src)
        return p_2(s)
    }

}

/*
 * Formats and parses dates, money and plain numbers, and computes differences of doubles and of
 * "H:M:S" clock strings. The date helpers build a new SimpleDateFormat on each call and then
 * replace its pattern with the caller's, so no formatter instance is shared between calls or
 * threads. All money and number text goes through stringFromNumber, which uses the application
 * locale. setDigits rounds through String.format, and diff builds on it.
 */
package com.aldatix.shared.utils

import com.aldatix.EdafApplication
import java.math.BigDecimal
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object WHFormatter {

    @JvmStatic
    private fun dateTimeFormatter(): SimpleDateFormat {
        // Both callers overwrite this pattern with applyPattern, so only the locale chosen here
        // carries through.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        return df
    }

    @JvmStatic
    fun dateToString(date: Date?, format: String?): String {
        if (date == null) return ""
        val formatter = dateTimeFormatter()
        formatter.applyPattern(format)
        return formatter.format(date)
    }

    @JvmStatic
    fun diff(numberFirst: Double, numberSecond: Double): Double {
        // Each operand is rounded to 5 decimals before subtracting, e.g. 1.123456 - 0.000004
        // becomes 1.12346 - 0.0.
        return setDigits(numberFirst, 5) - setDigits(numberSecond, 5)
    }


    @JvmStatic
    fun moneyFormatDecimal(bigDecimal: BigDecimal): String {
        // Allows 0 to 2 fraction digits, so 12.50 prints as "12.5" after the currency and a space,
        // while the variant below always prints "12.50".
        return AppHelper.getAppSetting().applicationCurrency + " " + stringFromNumber(bigDecimal, 0, 2)
    }

    @JvmStatic
    fun moneyFormatDecimalWithoutSymbol(bigDecimal: BigDecimal): String {
        return stringFromNumber(bigDecimal, 2, 2)
    }

    @JvmStatic
    fun setDigits(field: Double, maximumFractionDigits: Int): Double {
        var valueResult = String.format("%." + maximumFractionDigits + "f", field)
        valueResult = valueResult.trim().replace(",", ".")
        if (valueResult == "") valueResult = "0"
        return valueResult.toDouble()
    }


    @JvmStatic
    fun stringFromNumber(bigDecimal: BigDecimal, minimumFractionDigits: Int, maximumFractionDigits: Int): String {
        val nf = NumberFormat.getNumberInstance(EdafApplication.getLocale())
        nf.maximumFractionDigits = maximumFractionDigits
        nf.minimumFractionDigits = minimumFractionDigits
        return nf.format(bigDecimal)

    }


    @JvmStatic
    fun stringToDate(string: String?, whDateFormat: String): Date? {
        if (string == null) return null

        val formatter  = dateTimeFormatter()
        formatter.applyPattern(whDateFormat)
        var result: Date? = null
        try {
            // DateFormat.parse(String) reads from the start and may leave trailing text unparsed.
            result = formatter.parse(string)
        } catch (ex: Exception) {
            // unparsable input yields null
        }

        return result
    }


    /**
     * Returns start minus end, borrowing like written subtraction; fields are not zero-padded.
     * Each input needs at least three colon-separated integers, or parsing throws. For start
     * "10:05:10" and end "08:07:20": seconds borrow (70-20=50), minutes borrow (64-7=57), hours
     * 9-8=1, giving "1:57:50".
     */
    @JvmStatic
    fun timeDiff(start: String, end: String): String {
        val startParts = start.split(":")
        val endParts = end.split(":")
        var secondsStart: Int
        var minutesStart: Int
        var hoursStart: Int
        hoursStart = startParts[0].toInt()
        minutesStart = startParts[1].toInt()
        secondsStart = startParts[2].toInt()

        val hoursEnd = endParts[0].toInt()
        val minutesEnd = endParts[1].toInt()
        val secondsEnd = endParts[2].toInt()

        // Strict comparison: equal seconds need no borrow and give 0.
        if (secondsEnd > secondsStart) {
            minutesStart--
            secondsStart += 60
        }
        val secondsResp = secondsStart - secondsEnd
        if (minutesEnd > minutesStart) {
            hoursStart--
            minutesStart += 60
        }
        val minutesResp = minutesStart - minutesEnd
        val hoursResp = hoursStart - hoursEnd

        return "$hoursResp:$minutesResp:$secondsResp"
    }


}

/*
 * Formats and parses dates as yyyy-MM-dd'T'HH:mm:ssXXX in UTC, so the output ends in Z. Each call
 * builds its own SimpleDateFormat, because that class is not thread-safe, and text that cannot be
 * parsed throws ParseException.
 */
package com.fentetec.mobile.sdk

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads and writes the API's ISO 8601 dates, such as "2024-05-01T10:30:00Z".
 */
class DateFormatter : Serializable {

    fun format(date: Date): String = newFormat().format(date)

    fun parse(date: String): Date = newFormat().parse(date)!!

    private fun newFormat() = SimpleDateFormat(PATTERN, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    companion object {
        private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"
    }
}

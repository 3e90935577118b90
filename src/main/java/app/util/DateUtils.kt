/*
 * Formats and parses dates with SimpleDateFormat in the default locale. Each call builds a new
 * formatter, so no instance is shared between threads.
 */
package app.util

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** 2017-11-10 10:00:00 */
    const val DATE_TIME_FORMAT: String = "yyyy-MM-dd HH:mm:ss"

    /** 2017-11-10 10:00 */
    const val DATE_MINUTE_FORMAT: String = "yyyy-MM-dd HH:mm"

    /** 11-10 10:00 */
    const val SHORT_FORMAT: String = "MM-dd HH:mm"

    fun formatDate(utilDate: Date, formatStr: String): String {
        return SimpleDateFormat(formatStr, Locale.getDefault()).format(utilDate)
    }

    /**
     * Returns a value such as "14:05"; HH gives the 24-hour clock.
     */
    val currentHourMinute: String
        /** 获取当前时间的时分 */
        get() {
            val sdf: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            return sdf.format(Date(System.currentTimeMillis()))
        }

    /**
     * Behaves the same as formatDate.
     */
    fun formatDateWithPattern(date: Date, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    /**
     * Returns null when the text does not match formatStr, after printing the stack trace; callers
     * must check for null.
     */
    fun parseDate(time: String, formatStr: String): Date? {
        val format: DateFormat = SimpleDateFormat(formatStr, Locale.getDefault())
        try {
            return format.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }

    val currentDateMinute: String
        /** 获取当前日期的年月日时分 */
        get() = SimpleDateFormat(DATE_MINUTE_FORMAT, Locale.getDefault()).format(
            System.currentTimeMillis()
        )

    @Suppress("unused")
    fun formatMillis(time: Long, formatStr: String): String {
        // DateFormat.format accepts a Number and reads it as epoch milliseconds.
        return SimpleDateFormat(formatStr, Locale.getDefault()).format(time)
    }

    @Suppress("unused")
    @Throws(ParseException::class)
    fun parseDateOrThrow(time: String, formatStr: String): Date? {
        return SimpleDateFormat(formatStr, Locale.getDefault()).parse(time)
    }
}

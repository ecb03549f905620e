package com.velnero.widget.material.calendar

import java.util.Calendar
import java.util.Locale

/**
 * Formats a day of month, month and year to a user displayable text
 */
fun Calendar.formatDayWithMonthYear(locale: Locale = Locale.getDefault()): String =
    this[Calendar.DAY_OF_MONTH].toString() + " " + this.formatMonthYear(
        Calendar.SHORT,
        locale
    )

/**
 * `month` is the display style (Calendar.LONG or SHORT), not a month index. The function throws
 * IllegalStateException when no display name is available.
 */
fun Calendar.formatMonthYear(month: Int = Calendar.LONG, locale: Locale = Locale.getDefault()): String {
    val stringMonth = getDisplayName(Calendar.MONTH, month, locale)
    val year = this[Calendar.YEAR].toString()
    val prettyName = stringMonth ?: throw IllegalStateException("Cannot get pretty name")
    return "$prettyName $year"
}

/**
 * Returns the months between two calendars.
 */
fun Calendar.monthsBetween(startCalendar: Calendar): Int {
    // For a start in November (MONTH 10) and this calendar in February of the next year (MONTH 1):
    // 1 - 10 + 12 = 3. The day of month is ignored, and the result is negative if this calendar is
    // earlier.
    val yearsBetween = get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)
    return get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH) + yearsBetween * 12
}

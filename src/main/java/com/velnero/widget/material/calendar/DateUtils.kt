package com.velnero.widget.material.calendar

import java.util.Calendar
import java.util.Date

/**
 * Checks whether the current date is from the same year and the same
 * day as [comparedDate]
 */
internal fun Date.isSameDay(comparedDate: Date): Boolean {
    // Both calendars use the default time zone, so "same day" is judged in local time.
    val lhs = Calendar.getInstance()
    lhs.setToStartOfDay(this)

    val rhs = Calendar.getInstance()
    rhs.setToStartOfDay(comparedDate)

    // Same day of year
    return lhs.get(Calendar.DAY_OF_YEAR) == rhs.get(Calendar.DAY_OF_YEAR) &&
            lhs.get(Calendar.YEAR) == rhs.get(Calendar.YEAR)
}

/**
 * Sets the [Calendar] to 12:00am on the same day as passed in with
 * the [date] object
 */
fun Calendar.setToStartOfDay(date: Date) {
    clear()
    // After the instant is set, zeroing the time fields moves it to local midnight of that day.
    time = date
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

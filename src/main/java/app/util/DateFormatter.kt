/*
 * Formats and parses dates and times as US-English text, and converts clock times between 12- and
 * 24-hour forms. Parsing paths first pass input through normalizeAmPm, which rewrites localized
 * AM/PM markers to "AM"/"PM" so the Locale.US patterns can read them. They then round-trip the
 * text through java.time to get a fixed shape before SimpleDateFormat parses it. Some helpers zero
 * the seconds and milliseconds of the current time so values line up to the minute. Every
 * formatter is created inside the call that uses it, so none is shared between calls or threads.
 */
package app.util

import android.text.format.DateFormat
import com.talvario.gemini.DeviceUtils
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {

    /**
     * Entries are applied in map order by normalizeAmPm; each key is replaced wherever it occurs,
     * by the English marker the US patterns expect.
     */
    private val amPmReplacements = mapOf(
        "上午" to "AM",
        "下午" to "PM",
        "午前" to "AM",
        "午後" to "PM",
        "a.m." to "AM",
        "p.m." to "PM",
        "A.M." to "AM",
        "P.M." to "PM"
    )
    /**
     * Returns the input unchanged when the device locale is English or the text already holds "AM"
     * or "PM". Otherwise, when the language name contains "es", the Spanish regex path is used,
     * and every other language gets the table replacements. Example: "3:05 p.m." on such a device
     * becomes "3:05 PM".
     */
    private fun normalizeAmPm(dateStr: String): String {
        val isEnglish = DeviceUtils.isEnglishLocale()
        val hasAmPm = dateStr.contains("AM") || dateStr.contains("PM")

        if (isEnglish || hasAmPm) return dateStr

        // This is the display name of the default locale's language, lower-cased, not a language
        // code; the test below is a substring match on that name.
        val currentLanguage = Locale.getDefault().displayLanguage.lowercase(Locale.ROOT)

        return if (currentLanguage.contains("es")) {
            formatSpanishAmPm(dateStr)
        } else {
            // Each replacement works on the result of the previous one, so a string holding
            // several different markers has all of them rewritten.
            amPmReplacements.entries.fold(dateStr) { result, (original, replacement) ->
                if (result.contains(original)) result.replace(original, replacement) else result
            }
        }
    }

    private fun formatSpanishAmPm(dateStr: String): String {
        // Matches a time followed by a dotted marker with optional spaces, e.g. "7:30 p. m." or
        // "7:30p.m.", and rebuilds it as "7:30 PM" with exactly one space.
        val pattern = Regex("(\\d+:\\d{2})\\s*([AaPp])\\.\\s*([Mm])\\.")
        return pattern.replace(dateStr) { matchResult ->
            val time = matchResult.groupValues[1]
            val amPm = matchResult.groupValues[2].uppercase(Locale.getDefault()) +
                matchResult.groupValues[3].uppercase(Locale.getDefault())
            "$time $amPm"
        }
    }



    /**
     * The result holds the full month name, a two-digit day and a four-digit year, so zeroing the
     * seconds does not change the text.
     */
    fun getCurrentDateString(): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val currentDate = calendar.time
        return formatDate(currentDate)
    }

    fun formatDate(currentDate: Date): String {
        val formatTime = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
        return formatTime.format(currentDate)
    }

    fun formatMillis(millis: Long): String {
        return DateParser.format(Date(millis))
    }

    fun formatLongDate(millis: Long): CharSequence {
        val sdf = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
        return sdf.format(millis)
    }

    /**
     * The Android DateFormat follows the device locale, and upper-casing makes a lower-case marker
     * read "AM"/"PM".
     */
    fun formatTimeAmPm(millis: Long): String {
        return DateFormat.format("h:mm a", millis).toString().uppercase(Locale.US)
    }

    fun getCurrentMinuteDate(): Date {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }
    
    fun formatTimeWithSeconds(millis: Long): String {
        return DateFormat.format("h:mm:ss a", millis).toString().uppercase(Locale.US)
    }
    /**
     * Unlike the Locale.US formatters here, this uses the device locale, so day and month names
     * may be localized.
     */
    fun formatDayDate(millis: Long): String {
        return DateFormat.format("EEE, MMM dd, yyyy", millis).toString()
    }

    fun formatShortDate(millis: Long): String {
        return DateFormat.format("MM/dd/yy", millis).toString()
    }

    /**
     * A null input gives null rather than a formatted string.
     */
    fun formatIsoDate(millis: Long?): String? {
        if (millis == null) return null
        return DateFormat.format("yyyy-MM-dd", millis).toString()
    }

    /**
     * The text is parsed by DateParser, formatted back, parsed again, and only then rendered as
     * "MM/dd/yyyy h:mm a" in the device locale.
     */
    fun formatConnectionStatus(millis: String?): String? {
        if (millis == null) return null
        val date = DateParser.parse(millis)
        val formatDate = DateParser.format(date)
        return DateFormat.format("MM/dd/yyyy h:mm a",DateParser.parse(formatDate)).toString()
    }

    /**
     * Returns the date and the clock time of the instant moved earlier by offset milliseconds,
     * both in Locale.US. For example, offset 3_600_000 gives a time one hour earlier. A null
     * millis gives a pair of nulls.
     */
    fun formatDateTimeWithOffset(millis: Long?, offset:Long): Pair<String?, String?> {
        if (millis == null) return Pair(null, null)

        val date = DateParser.format(Date(millis))
        val rollbackMillis = DateParser.parse(date).time - offset

        val rollbackDate = Date(rollbackMillis)

        val formatDate = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
        val formatHours = SimpleDateFormat("h:mm a", Locale.US)

        return Pair(formatDate.format(rollbackDate),formatHours.format(rollbackDate))
    }

    /**
     * normalizeDateTime throws a java.time DateTimeParseException when the text does not fit "MMMM
     * d, yyyy h:mm a" after AM/PM normalization.
     */
    fun parseDateTime(dateTimeInString: String): Date? {
        val normalizedDateStr = normalizeDateTime(dateTimeInString)

        val dateFormat = SimpleDateFormat("MMMM dd, yyyy hh:mm a", Locale.US)
        return dateFormat.parse(normalizedDateStr)
    }

    /**
     * A null or empty input returns "". Otherwise the text is normalized, parsed in Locale.US and
     * re-rendered by DateParser.format.
     */
    fun formatDateTime(dateTimeInString: String?): String {
        if (dateTimeInString.isNullOrEmpty()) return ""
        val normalizedDateStr = normalizeDateTime(dateTimeInString)
        val dateFormat = SimpleDateFormat("MMMM dd, yyyy hh:mm a", Locale.US)
        val date = dateFormat.parse(normalizedDateStr) ?: Date()
        return DateParser.format(date)
    }

    /**
     * Accepts days and hours with one or two digits and re-emits them without padding. Both forms
     * are read by the "dd"/"hh" patterns that callers use next.
     */
    private fun normalizeDateTime(dateTimeInString: String): String {
        val dateStr = normalizeAmPm(dateTimeInString)
        val localDateTime = LocalDateTime.parse(
            dateStr,
            DateTimeFormatter.ofPattern("MMMM d, yyyy h:mm a", Locale.US)
        )
        return localDateTime.format(
            DateTimeFormatter.ofPattern("MMMM d, yyyy h:mm a", Locale.US)
        )
    }


    /**
     * A null or empty input gives 0L. Otherwise the result is midnight of that date, in the
     * default time zone, as epoch milliseconds.
     */
    fun parseDateToMillis(dateStr: String?): Long {
        if (dateStr.isNullOrEmpty()) return 0L
        val format = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
        val date: Date? = format.parse(dateStr)
        return date?.time ?: 0L
    }

    /**
     * Takes the current time truncated to the minute and subtracts whole 24-hour periods; days = 2
     * subtracts 172_800_000 ms. The 1000L makes the product a Long, so large day counts do not
     * overflow Int.
     */
    fun daysAgoMillis(days: Int): Long {
        val calendarToEnd = Calendar.getInstance()
        val currentDate = Date()
        calendarToEnd.time = currentDate
        calendarToEnd.set(Calendar.SECOND, 0)
        calendarToEnd.set(Calendar.MILLISECOND, 0)
        return calendarToEnd.time.time - 24 * 60 * 60 * 1000L * days
    }


    /**
     * Example: "13:05" becomes "1:05 PM"; null or empty input gives "".
     */
    fun to12HourTime(time24: String?): String {
        if (time24.isNullOrEmpty()) return ""
        val sdf24 = SimpleDateFormat("H:mm", Locale.US)
        val date = sdf24.parse(time24) ?: Date()
        val sdf12 = SimpleDateFormat("h:mm a", Locale.US)
        return sdf12.format(date)
    }


    /**
     * Normalizes localized markers first, then converts, so "1:05 PM" becomes "13:05"; null or
     * empty input gives "".
     */
    fun to24HourTime(time12: String?): String {
        if (time12.isNullOrEmpty()) return ""
        val normalizedTime = normalizeTime(time12)
        val sdf12 = SimpleDateFormat("hh:mm a", Locale.US)
        val sdf24 = SimpleDateFormat("HH:mm", Locale.US)
        val date = sdf12.parse(normalizedTime) ?: Date()
        return sdf24.format(date)
    }


    /**
     * Throws DateTimeParseException unless, after AM/PM normalization, the text fits "h:mm a" in
     * US English.
     */
    fun normalizeTime(localizedTime: String): String {
        val timeStr = normalizeAmPm(localizedTime)
        val localTime = LocalTime.parse(
            timeStr,
            DateTimeFormatter.ofPattern("h:mm a", Locale.US)
        )
        return localTime.format(
            DateTimeFormatter.ofPattern("h:mm a", Locale.US)
        )
    }


    /**
     * Does the same as to24HourTime but takes a non-null String; only the empty string
     * short-circuits to "".
     */
    fun toTwentyFourHour(timeString: String): String {
        return if (timeString.isEmpty()) {
            ""
        } else {
            val time = normalizeTime(timeString)
            val inputFormat = SimpleDateFormat("h:mm a", Locale.US)
            val outputFormat = SimpleDateFormat("HH:mm", Locale.US)
            outputFormat.format(inputFormat.parse(time))
        }
    }
}

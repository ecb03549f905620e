package app.util

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import java.util.Date

/**
 * Reads and writes the backend's date-times: ISO-8601 in UTC, such as 2024-05-01T10:15:30.000Z.
 */
object DateParser {

    /**
     * Accepts a time with an offset or Z, or without one (taken as UTC); throws
     * IllegalArgumentException for any other text.
     */
    fun parse(value: String): Date {
        val text = value.trim()
        val instant = try {
            OffsetDateTime.parse(text).toInstant()
        } catch (e: DateTimeParseException) {
            try {
                LocalDateTime.parse(text).toInstant(ZoneOffset.UTC)
            } catch (e2: DateTimeParseException) {
                throw IllegalArgumentException("Not an ISO-8601 date-time: $value", e2)
            }
        }
        return Date.from(instant)
    }

    /** With milliseconds, e.g. 2024-05-01T10:15:30.000Z. */
    fun format(date: Date): String =
        OffsetDateTime.ofInstant(date.toInstant(), ZoneOffset.UTC).format(MILLIS_FORMAT)

    /** The form query parameters such as start_datetime_lb take: whole seconds, e.g. 2024-05-01T10:15:30Z. */
    fun toApiDateTime(date: Date): String =
        Instant.ofEpochSecond(date.time / 1000L).toString()

    private val MILLIS_FORMAT = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX")
}

package app.util2

object TimestampUtils {
    /** Orders two timestamps, a missing one first. */
    @JvmStatic
    fun compare(first: Long?, second: Long?): Int = compareValues(first, second)
}

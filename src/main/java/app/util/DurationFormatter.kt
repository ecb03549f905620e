/*
 * Turns a millisecond span into a localized duration string built from string resources, and
 * converts kilometres to miles.
 */
package app.util

import android.content.Context
import com.talvario.gemini.dashcam.R
import kotlin.math.max

object DurationFormatter {
    /**
     * Splits the span into whole days, hours, minutes and seconds; negative parts clamp to 0 and
     * fall through to the seconds format. More than one day shows days only. Exactly 3_600_000 ms
     * goes to the minute format with 60, and 3_900_000 ms gives the hour-minute format with (1,
     * 5). Any exception yields "".
     */
    fun formatDuration(context: Context, diffMillis: Long): String {
        return try {
            val dayLength = 24 * 60 * 60 * 1000L
            val hourLength = 60 * 60 * 1000L
            val minuteLength = 60 * 1000L
            val secondLength = 1000L
            val days = max(diffMillis / dayLength, 0L)
            val hours = max(diffMillis % dayLength / hourLength, 0L)
            val minutes = max((diffMillis % dayLength % hourLength) / minuteLength, 0L)
            val seconds = max(((diffMillis % dayLength % hourLength) % minuteLength) / secondLength, 0L)
            when {
                days > 1L ->
                    String.format(context.getString(R.string.time_format_days), days)
                days == 1L ->
                    String.format(context.getString(R.string.time_format_day), days)
                hours == 1L && minutes == 0L ->
                    String.format(context.getString(R.string.time_format_min), hours * 60L)
                hours > 0L ->
                    String.format(context.getString(R.string.time_format_hr_min), hours, minutes)
                minutes > 0L ->
                    String.format(context.getString(R.string.time_format_min), minutes)
                else ->
                    String.format(context.getString(R.string.time_format_sec), seconds)
            }
        } catch (e: Exception) {
            ""
        }

    }

    /**
     * Multiplies by 0.621371 miles per kilometre in Double, then narrows the result to Float.
     */
    fun kilometersToMiles(distance: Float): Float {
        return (distance * 0.621371).toFloat()
    }
}

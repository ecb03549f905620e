/*
 * Builds a drive's one-line summary: start time, duration, distance in miles and an event count,
 * joined by a spaced bullet. Time and duration come from DriveDateUtils and the shared formatting
 * helpers, and distance comes from the map-matched kilometers.
 */
package com.talvario.gemini.ui.drives

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import app.util.DriveDateUtils
import app.util.DateFormatter
import app.util.DurationFormatter as FormatUtils
import java.util.Locale

private const val BULLET_SPACE = "  •  "

class DurationFormatter(private val context: Context) {
    companion object {
    }

    private fun incidentText(drive: CompositeDrivesItem) : String {
        // The count is reported as zero when neither thumbnail path is set; a drive with 3
        // incidents but both paths null or empty reads as the no-event string.
        var eventCount: Int = drive.incidentCount
        // a drive without any thumbnail shows no events
        if (drive.thumbnailCabinPath.isNullOrEmpty() && drive.thumbnailRoadPath.isNullOrEmpty()) {
            eventCount = 0
        }
        // Only exactly 1 uses the singular string. Every other nonzero value, negatives included,
        // uses the plural one.
        return when (eventCount) {
            1 -> String.format(context.getString(R.string.number_of_event), eventCount);
            0 -> context.getString(R.string.no_event)
            else -> String.format(context.getString(R.string.number_of_events), eventCount);
        }
    }

    private fun startTimeText(drive: CompositeDrivesItem): String =
            DateFormatter.formatTimeAmPm(DriveDateUtils.getStartTimeMillis(drive))

    private fun durationText(drive: CompositeDrivesItem) = FormatUtils.formatDuration(
                context,
                DriveDateUtils.getDurationMillis(drive)
            )

    fun format(drive: CompositeDrivesItem) : SpannedString {
        val ssb = SpannableStringBuilder()
        ssb.append(startTimeText(drive))
        ssb.append(BULLET_SPACE)
        ssb.append(durationText(drive))
        ssb.append(BULLET_SPACE)
        ssb.append(formatDistance(drive))
        ssb.append(BULLET_SPACE)
        ssb.append(incidentText(drive))
        return SpannedString(ssb)
    }

    fun formatDistance(drive: CompositeDrivesItem): String {
        val miles = FormatUtils.kilometersToMiles(drive.distanceMapMatchedKm)
        // Locale.US keeps the decimal separator a dot so toFloat can parse the text back. The
        // threshold is tested on the value rounded to one decimal, so 9.96 mi becomes 10.0 and
        // prints as 10 mi, while 9.94 mi prints as 9.9 mi.
        val milesUnrounded = String.format(Locale.US, "%.1f", miles)

        return if (milesUnrounded.toFloat() >= 10.0f) {
            String.format(Locale.US, "%.0f %s", miles, "mi")
        } else {
            String.format(Locale.US, "%.1f %s", miles, "mi")
        }
    }
}

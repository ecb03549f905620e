package app.util

import com.talvario.gemini.data.model.entity.CompositeDrivesItem

/**
 * Times of a drive in epoch milliseconds, taken from its start and end locations.
 */
object DriveDateUtils {

    fun startMillis(drive: CompositeDrivesItem): Long = drive.startTimestampedLocation.ts.time

    fun endMillis(drive: CompositeDrivesItem): Long = drive.endTimestampedLocation.ts.time

    fun getStartTimeMillis(drive: CompositeDrivesItem): Long = startMillis(drive)

    /** When the drive happened, for comparisons against an age cutoff: its start. */
    fun getTimestamp(drive: CompositeDrivesItem): Long = startMillis(drive)

    fun getDurationMillis(drive: CompositeDrivesItem): Long = endMillis(drive) - startMillis(drive)

    /** The date a drive is listed under, the day it started: "Wed, Dec 16, 2026". */
    fun getDateLabel(drive: CompositeDrivesItem): String = DateFormatter.formatDayDate(startMillis(drive))

    /** The drive detail's title: the day the drive started. */
    fun formatTitle(drive: CompositeDrivesItem): String = getDateLabel(drive)

    /**
     * A clip can be asked for while the drive's files are kept: for FILE_AVAILABILITY_DAYS after it
     * started, the window after which the drives list tells that its videos are no longer available.
     */
    fun isRequestDisabled(drive: CompositeDrivesItem, now: Long = System.currentTimeMillis()): Boolean =
        getTimestamp(drive) < now - FILE_AVAILABILITY_DAYS * 86_400_000L

    private const val FILE_AVAILABILITY_DAYS = 182L
}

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
}

package app.util

import com.talvario.gemini.data.model.entity.MyDrivesItem
import java.util.Date

/**
 * The start and end of a stored drive, the window its thumbnails are asked for.
 */
object DriveDateUtils2 {

    fun startDate(drive: MyDrivesItem): Date = drive.startTimestampedLocation.ts

    fun endDate(drive: MyDrivesItem): Date = drive.endTimestampedLocation.ts
}

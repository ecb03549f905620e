package app.util

import com.talvario.gemini.data.model.entity.MyDrivesItem

/** When the drive started, in epoch milliseconds. */
fun MyDrivesItem.driveStartMs(): Long = startTimestampedLocation.ts.time

/** When the drive ended, in epoch milliseconds. */
fun MyDrivesItem.driveEndMs(): Long = endTimestampedLocation.ts.time

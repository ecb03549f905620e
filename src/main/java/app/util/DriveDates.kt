package app.util

import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.MyDrivesItem
import com.talvario.gemini.data.model.entity.latLon
import com.talvario.gemini.data.model.response.LatLng
import java.util.Date

/** When the drive started. */
fun startDate(item: CompositeDrivesItem): Date = item.startTimestampedLocation.ts

/** When the drive ended. */
fun endDate(item: CompositeDrivesItem): Date = item.endTimestampedLocation.ts

fun CompositeDrivesItem.getStartDate(): Date = startDate(this)

fun CompositeDrivesItem.getEndDate(): Date = endDate(this)

/** Where the drive started, for reverse geocoding. */
fun MyDrivesItem.getStartLatLng(): LatLng = startTimestampedLocation.latLon()

/** Where the drive ended. */
fun MyDrivesItem.getEndLatLng(): LatLng = endTimestampedLocation.latLon()

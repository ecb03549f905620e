/*
 * Room row for the device_id table, with a Long key defaulting to 0.
 */
package com.talvario.mobilesdk.core.internal.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "device_id")
internal data class DeviceIdEntity(
    @PrimaryKey val id: Long = 0L,
    val deviceId: String = "",
) {
    companion object
}

/*
 * Room row for the install_id table, with a Long key defaulting to 0.
 */
package com.talvario.mobilesdk.core.internal.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "install_id")
internal data class InstallIdEntity(
    @PrimaryKey val id: Long = 0L,
    val installId: String = "",
) {
    companion object
}

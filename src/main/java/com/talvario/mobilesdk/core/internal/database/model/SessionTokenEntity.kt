/*
 * Room row for session_token; because id defaults to 1, every row saved without an explicit id
 * shares one primary key.
 */
package com.talvario.mobilesdk.core.internal.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "session_token")
internal data class SessionTokenEntity(
    @PrimaryKey val id: Long = 1,
    val sessionId: String,
    val refreshToken: String?,
    val userId: String,
    val shortUserId: Long,
    val extraFields: Map<String, String>,
) {
    companion object
}

/*
 * A table name with device and driver ids. sessionId returns deviceId and sessionTag returns
 * driverId, so neither is stored separately.
 */
package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

internal data class TableWithSessionInfo(
    val tableName: String,
    val deviceId: String,
    val driverId: String
) {
    val sessionId: String get() = deviceId

    val sessionTag: String get() = driverId
}

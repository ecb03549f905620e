/*
 * Names a table and holds a private LimitedRange. rangeStart and rangeEnd read through to that
 * range, and dataType simply returns tableName.
 */
package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

import app.sensing.LimitedRange

internal data class TableRange(
    val tableName: String,
    private val range: LimitedRange,
    val deviceId: String,
    val driverId: String
) {
    val rangeEnd: Long
        get() = range.end
    val rangeStart: Long
        get() = range.start

    val dataType: String get() = tableName
}

/*
 * Holds a list of BaseData records together with a table range and the device and driver ids.
 */
package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

internal data class DataRange(
    val range: TableRange,
    val data: List<BaseData>,
    val deviceId: String,
    val driverId: String,
)

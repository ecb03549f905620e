/*
 * Pairs a byte payload with the table range and device id it belongs to.
 */
package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

internal data class ByteArrayWithRange(
    val byteArray: ByteArray,
    val range: TableRange,
    val deviceId: String
)

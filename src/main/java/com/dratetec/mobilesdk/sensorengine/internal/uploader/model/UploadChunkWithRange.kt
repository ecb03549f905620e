package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Pairs an upload chunk with its table range and device id.
 * */
internal data class UploadChunkWithRange(
    val uploadChunk: UploadChunk<BaseData>,
    val range: TableRange,
    val deviceId: String
)

package com.talvario.sdk

import app.sensing.SensorEngineUploadConfiguration

/**
 * The sensor engine's tick upload batching from the SDK's settings: a batch holds up to the
 * largest tick upload file ("json_stream_max_file_size").
 */
internal fun InternalConfigExtensions.toSensorEngineUploadConfiguration() =
    SensorEngineUploadConfiguration(maxTickUploadFileSize.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())

package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import kotlin.reflect.KClass

/**
 * A sample stamped with its sensor's own clock, to be moved onto the wall clock relative to the
 * start of the collector it came from.
 */
interface UnprocessedTimestampData {
    var timestamp: Long

    /**
     * The collector class that produced the sample.
     */
    val collectorOrigin: KClass<*>
}

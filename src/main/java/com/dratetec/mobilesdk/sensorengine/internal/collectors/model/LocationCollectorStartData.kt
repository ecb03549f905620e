/*
 * Records when a location collector started, adding the elapsed-realtime nanoseconds to the shared
 * start data.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import kotlin.reflect.KClass

internal data class LocationCollectorStartData(
    override val collector: KClass<*>,
    override val collectorStartTime: Long,
    val elapsedRealtimeNanos: Long
) : CollectorStartData()

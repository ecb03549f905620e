package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import kotlin.reflect.KClass

/**
 * Start record of a collector that reads a hardware sensor.
 */
data class HardwareSensorCollectorStartData(
    override val collector: KClass<*>,
    override val collectorStartTime: Long
) : CollectorStartData()

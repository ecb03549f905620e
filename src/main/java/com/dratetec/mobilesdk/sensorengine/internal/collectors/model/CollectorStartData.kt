package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import kotlin.reflect.KClass

/**
 * Emitted when a collector starts; later samples of that collector are timed against
 * [collectorStartTime].
 */
abstract class CollectorStartData : BaseData(), CollectorData {
    abstract val collector: KClass<*>
    abstract val collectorStartTime: Long
}

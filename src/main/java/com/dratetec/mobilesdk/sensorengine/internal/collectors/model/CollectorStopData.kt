/*
 * Records that a collector stopped, identified by its Kotlin class.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import kotlin.reflect.KClass

internal data class CollectorStopData(val collector: KClass<*>) : BaseData(), CollectorData

/*
 * Marks that the given collector failed; it carries only that collector's class.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import kotlin.reflect.KClass

data class CollectorFailData(
    val collector: KClass<*>
) : BaseData(), CollectorData

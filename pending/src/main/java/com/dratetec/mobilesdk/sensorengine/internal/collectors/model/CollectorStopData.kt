package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import collection.Collector

/**
 * Two instances are equal exactly when they hold equal collectors.
 */
internal data class CollectorStopData(val collector: Collector) : BaseData(), CollectorData

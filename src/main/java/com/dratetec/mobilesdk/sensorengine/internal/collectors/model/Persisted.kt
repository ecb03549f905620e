package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/**
 * Data that is written to the sensor engine database; everything else only flows through the
 * processors.
 */
interface Persisted

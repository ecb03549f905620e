package com.talvario.sdk.internal.onecmt

/**
 * Tells the sensor engine that the SDK's configuration changed.
 */
interface SensorEngineSdkConfigRefresher {
    fun publishChanges()
}

package com.talvario.sdk.internal.onecmt

/**
 * Hands the current upload settings to the sensor engine.
 */
interface SensorEngineUploadConfigProxy {
    fun refresh()
}

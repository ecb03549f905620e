package com.talvario.sdk.internal.tickuploader

/**
 * Blocking access to the sensor engine's trip file uploads.
 */
interface SensorEngineTickFileUploadManagerWrapper {
    /**
     * Closes the current trip file so it can be uploaded.
     *
     * @return the closed file's name, null when there was none
     */
    fun rotate(): String?

    /**
     * @return true when the waiting files were uploaded
     */
    fun upload(): Boolean
}

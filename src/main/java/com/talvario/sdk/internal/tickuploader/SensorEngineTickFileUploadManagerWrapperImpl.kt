/*
 * Adapts a TickFileUploadManager to SensorEngineTickFileUploadManagerWrapper, wrapping each call
 * in runBlocking so it finishes on the calling thread before returning.
 */
package com.talvario.sdk.internal.tickuploader

import com.talvario.mobilesdk.core.internal.SdkLogger
import kotlinx.coroutines.runBlocking
import app.sensing.TickFileUploadManager

/**
 * Upload strategy that directly uses [TickFileUploadManager].
 */
class SensorEngineTickFileUploadManagerWrapperImpl(
    private val sensorEngineTickFileUploadManager: TickFileUploadManager
) : SensorEngineTickFileUploadManagerWrapper {

    override fun rotate() = runBlocking {
        sensorEngineTickFileUploadManager.rotate() as String?
    }

    override fun upload() = runBlocking {
        try {
            sensorEngineTickFileUploadManager.upload()
            true
        } catch (e: java.lang.Exception) {
            SdkLogger.error("TickFileUploaderImpl", "Failed to upload files", e = e)
            false
        }
    }

    companion object
}

/*
 * Wraps a data range's payload into an upload chunk, together with the session, version and Wi-Fi
 * sources and the range's device and driver ids, and pairs that chunk with the range and device
 * id.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataRange
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunk
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunkWithRange

internal class UploadChunkFactory(
    private val sessionProvider: SensorMetadata,
    private val versionInfo: KeyValueSource,
    private val wifiInfo: Availability
) : ChunkProvider {
    override fun buildChunk(dataRange: DataRange): UploadChunkWithRange? {
        // Any exception during construction is logged under the class name and turned into null,
        // so callers get no chunk instead of a thrown error.
        return runCatching {
            UploadChunkWithRange(
                UploadChunk(
                    dataRange.data,
                    sessionProvider,
                    versionInfo,
                    wifiInfo,
                    dataRange.deviceId,
                    dataRange.driverId
                ),
                dataRange.range,
                dataRange.deviceId
            )
        }.onFailure { t ->
            SdkLogger.logError(this::class.java.simpleName, "Upload chunk failure", emptyMap(), t)
        }.getOrNull()
    }
}

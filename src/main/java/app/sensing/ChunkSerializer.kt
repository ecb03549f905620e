/*
 * Converts an upload chunk to a byte array with its range, using the packer. A failed pack is
 * logged rather than thrown.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteArrayWithRange
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunkWithRange

internal class ChunkSerializer constructor(
    private val packer: FileHandle
) : ChunkConverter {
    override fun toByteArrayWithRange(uploadChunk: UploadChunkWithRange): ByteArrayWithRange? {
        // Every Throwable from pack is caught and logged at info level with the table name and
        // range bounds, then returned as null, so callers must handle a null chunk.
        return kotlin.runCatching {
            packer.pack(uploadChunk)
        }.onFailure { throwable ->
            Logger.logInfo(
                tag = javaClass.simpleName,
                message = "Serialization failure",
                extras = hashMapOf(
                    "data_type" to uploadChunk.range.tableName,
                    "data_start" to uploadChunk.range.rangeStart.toString(),
                    "data_end" to uploadChunk.range.rangeEnd.toString()
                ),
                throwable = throwable
            )
        }.getOrNull()
    }
}

/*
 * Turns an upload chunk into gzip-compressed MessagePack bytes: the data type picks the packer
 * factory, Gson turns the chunk into a JSON tree for the packer, and the bytes return with the
 * original range and device id.
 */
package app.sensing

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteArrayWithRange
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunk
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunkWithRange
import org.msgpack.core.MessagePack

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

/**
 * Packs an upload chunk as JSON through a packer and gzips the result.
 */
internal class UploadChunkPacker(
    val eventDataPackerFactory: PackerFactory,
    val defaultPackerFactory: PackerFactory,
) : FileHandle {

    /**
     * Lets NaN and infinite values serialize instead of making Gson throw.
     */
    val gson: Gson = GsonBuilder().serializeSpecialFloatingPointValues().create()

    /**
     * Only the exact data type "EventData" selects the event packer; every other type, including
     * case variants, uses the default packer.
     */
    override fun pack(chunk: UploadChunkWithRange): ByteArrayWithRange =
        ByteArrayWithRange(
            compressChunk(
                chunk.uploadChunk,
                if (chunk.range.dataType == "EventData") eventDataPackerFactory
                else defaultPackerFactory
            ),
            chunk.range,
            chunk.deviceId,
        )

    fun writeChunk(outputStream: GZIPOutputStream, chunk: UploadChunk<*>, packerFactory: PackerFactory) {
        MessagePack.newDefaultPacker(outputStream).use { packer ->
            val json = gson.toJsonTree(chunk, UploadChunk::class.java)
            packerFactory.create(packer).write(json, null)
        }
    }

    fun compressChunk(chunk: UploadChunk<*>, packerFactory: PackerFactory): ByteArray {
        return ByteArrayOutputStream().use { byteArrayOutputStream ->
            BufferedOutputStream(byteArrayOutputStream).use { bufferedOutputStream ->
                GZIPOutputStream(bufferedOutputStream, false).use {
                    writeChunk(it, chunk, packerFactory)
                }
            }
            // The array is read only after the gzip and buffered streams have closed, so the gzip
            // trailer and any buffered bytes are included; reading it earlier would give truncated
            // output.
            byteArrayOutputStream.toByteArray()
        }
    }
}

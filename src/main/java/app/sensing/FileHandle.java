/*
 * Reads upload chunks as byte ranges. readChunk is a default that only forwards to pack, so
 * implementers supply pack alone, and any IOException passes through unchanged.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteArrayWithRange;
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunkWithRange;

import java.io.IOException;

public interface FileHandle {

    default ByteArrayWithRange readChunk(UploadChunkWithRange uploadChunkWithRange) throws IOException { return pack(uploadChunkWithRange); }

    /**
     * Packs one chunk into the bytes that are uploaded.
     */
    ByteArrayWithRange pack(UploadChunkWithRange uploadChunkWithRange) throws IOException;
}

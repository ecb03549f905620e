/*
 * Converts an upload chunk and its range into a byte array with a range. pack is a default method
 * that simply forwards to toByteArrayWithRange.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteArrayWithRange;
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunkWithRange;

public interface ChunkConverter {

    ByteArrayWithRange toByteArrayWithRange(UploadChunkWithRange uploadChunkWithRange);

    default ByteArrayWithRange pack(UploadChunkWithRange uploadChunkWithRange) {
        return toByteArrayWithRange(uploadChunkWithRange);
    }
}

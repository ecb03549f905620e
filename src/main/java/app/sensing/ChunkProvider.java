/*
 * Builds an upload chunk for a data range. createChunk only delegates to buildChunk, so
 * implementers supply buildChunk alone.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataRange;
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunkWithRange;

public interface ChunkProvider {
  UploadChunkWithRange buildChunk(final DataRange range);

  default UploadChunkWithRange createChunk(final DataRange range) {
    return buildChunk(range);
  }
}

/*
 * Suspending contract for uploading one byte chunk with its range, resumed through a Kotlin
 * continuation.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteArrayWithRange;

import kotlin.coroutines.Continuation;

public interface ChunkUploader {
    Object uploadChunk(ByteArrayWithRange chunk, Continuation continuation);
}

package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class UploadChunkPackerProvider(
    private val contextProvider: Provider<UploadChunkPacker>
) : Factory<ChunkUploader> {
    /**
     * Exposes the UploadChunkPacker from contextProvider as a ChunkUploader, fetched on each call.
     */
    override fun get(): ChunkUploader = Preconditions.checkNotNullFromProvides(contextProvider.get())
}

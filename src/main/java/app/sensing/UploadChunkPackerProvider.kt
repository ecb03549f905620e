package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

internal class UploadChunkPackerProvider(
    private val contextProvider: Provider<UploadChunkPacker>
) : Factory<FileHandle> {
    /**
     * Exposes the UploadChunkPacker from contextProvider as a FileHandle, fetched on each call.
     */
    override fun get(): FileHandle = Preconditions.checkNotNullFromProvides(contextProvider.get())
}

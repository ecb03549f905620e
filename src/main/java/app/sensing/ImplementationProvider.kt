/*
 * Exposes the injected upload chunk factory as the ChunkProvider binding and rejects a null
 * instance.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class ImplementationProvider(
    private val provider: Provider<UploadChunkFactory>
) : Factory<ChunkProvider> {
  override fun get(): ChunkProvider {
    return Preconditions.checkNotNullFromProvides(provider.get())
  }
}

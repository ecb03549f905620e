/*
 * Dagger factory returning the provider's DataRangeReader as the RangeUploader, throwing if the
 * provider yields null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class ImplProvider(private val implProvider: Provider<DataRangeReader>) : Factory<RangeUploader> {
    override fun get(): RangeUploader {
        return Preconditions.checkNotNullFromProvides(implProvider.get())
    }

}

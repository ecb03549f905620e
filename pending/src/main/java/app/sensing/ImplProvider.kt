package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ImplProvider(private val implProvider: Provider<DataRangeReaderImpl>) : Factory<DataRangeReader> {
    /**
     * Each call asks implProvider for a new instance.
     */
    override fun get(): DataRangeReader {
        return Preconditions.checkNotNullFromProvides(implProvider.get())
    }

}

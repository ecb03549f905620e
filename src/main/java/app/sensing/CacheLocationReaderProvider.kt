package app.sensing

import dagger.internal.Factory
import javax.inject.Provider

/** The tuple converter of the location tuple collector, as CollectorStopFlowProviderFactory takes it. */
class CacheLocationReaderProvider(
    private val timeProvider: Provider<TimeSource>,
    private val filterEngineTimeProvider: Provider<out FilterTimeProvider>,
) : Factory<TupleConverter> {
    override fun get(): TupleConverter = TupleConverter(timeProvider.get(), filterEngineTimeProvider.get())
}

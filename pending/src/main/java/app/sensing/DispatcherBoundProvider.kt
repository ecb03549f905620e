/*
 * Dagger factory that, on each get, pulls a fresh delegate and DispatcherProvider from their
 * providers and returns both wrapped together in a DispatchedDelegate.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class DispatcherBoundProvider(
    delegateFactory: DataSourceFactory,
    private val dispatcherProvider: Provider<DispatcherProvider>,
) : Factory<DataSource> {
    private val delegateProvider: Provider<DataSource> = delegateFactory

    override fun get(): DataSource {
        val delegate = delegateProvider.get()
        val dispatcher = dispatcherProvider.get()
        return Preconditions.checkNotNullFromProvides(DispatchedDelegate(delegate, dispatcher)) as DataSource
    }
}

/*
 * A Dagger factory that supplies a DispatcherProvider from the injected SdkDispatchers provider,
 * and throws if that provider returns null.
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class DispatcherProviderFactory(
    private val defaultDispatcherProvider: Provider<SdkDispatchers>
) : Factory<DispatcherProvider> {
    override fun get(): DispatcherProvider =
        Preconditions.checkNotNullFromProvides<DispatcherProvider>(defaultDispatcherProvider.get())
}

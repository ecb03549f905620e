/*
 * Dagger factory that supplies the obtained TargetSdkProvider as the PackageVersionProvider.
 * checkNotNullFromProvides throws if the provider yields null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class PackageVersionProviderFactory(
    private val dispatcherProvider: Provider<TargetSdkProvider>,
) : Factory<PackageVersionProvider> {

    override fun get(): PackageVersionProvider =
        Preconditions.checkNotNullFromProvides(dispatcherProvider.get())
}

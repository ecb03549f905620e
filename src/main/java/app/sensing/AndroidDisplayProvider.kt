/*
 * Dagger factory that supplies an ObservableStateSource by taking a ScreenStateFlow from its
 * provider and rejecting a null result.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class AndroidDisplayProvider(private val displayWrapperProvider: Provider<ScreenStateFlow>) : Factory<ObservableStateSource> {
    override fun get(): ObservableStateSource {
        return Preconditions.checkNotNullFromProvides<ObservableStateSource>(displayWrapperProvider.get())
    }
}

/*
 * Dagger factory that returns the wrapped provider's object, cast to DefaultSettingsUtilImpl and
 * null-checked, as a Checkable.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class DefaultSettingsProvider(private val provider: Provider<*>) : Factory<Checkable> {
    override fun get(): Checkable {
        val x = provider.get() as DefaultSettingsUtilImpl
        return Preconditions.checkNotNull(x) as Checkable
    }
}

/*
 * Dagger factory exposing the injected HeartbeatGenerator as a HeartbeatSource2, throwing if the
 * provider returns null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class HeartbeatTriggerProvider(
    private val source: Provider<HeartbeatGenerator>
) : Factory<HeartbeatSource2> {

    override fun get(): HeartbeatSource2 {
        return Preconditions.checkNotNullFromProvides(
            source.get()
        )
    }
}

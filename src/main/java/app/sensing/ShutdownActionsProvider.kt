/*
 * Dagger factory that selects the shutdown SuspendSource by engine mode: Primary gets the primary
 * source and every other mode gets the secondary. Only the chosen provider's get is called, so the
 * other provider is never queried.
 */
package app.sensing

import app.sensing.EngineMode
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class ShutdownActionsProvider(
    private val engineModeProvider: Provider<EngineMode>,
    private val primaryShutdownProvider: Provider<SuspendSource>,
    private val secondaryShutdownProvider: Provider<SuspendSource>,
) : Factory<SuspendSource> {
    override fun get(): SuspendSource {
        val engineMode = engineModeProvider.get()
        val shutdownActions = if (engineMode == EngineMode.Primary) {
            primaryShutdownProvider.get()
        } else {
            secondaryShutdownProvider.get()
        }
        return Preconditions.checkNotNullFromProvides(shutdownActions)
    }
}

/*
 * Dagger factory that yields the SensorEngine by reading engineProvider from the AoComponent
 * fetched on each get, throwing if it is null.
 */
package app.sensing

import javax.inject.Provider
import app.sensing.SensorEngine
import dagger.internal.Factory
import dagger.internal.Preconditions

class ConfigEngineProvider(
    engineConfigProvider: Factory<AoComponent>,
) : Factory<SensorEngine> {
    private val engineConfigProvider: Provider<AoComponent> = engineConfigProvider

    override fun get(): SensorEngine =
        Preconditions.checkNotNullFromProvides(engineConfigProvider.get().engineProvider)
}

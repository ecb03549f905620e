/*
 * Dagger factory that returns the TriggerSensorWrapper built by the wrapper factory, typed as the
 * TriggerSensor interface it implements.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class TriggerSensorProvider constructor(
    triggerSensorWrapperProvider: TriggerSensorWrapperFactory
) : Factory<TriggerSensor> {

    /**
     * The wrapper factory is kept as a plain Provider, so get() can call it directly.
     */
    val triggerSensorWrapperProvider: Provider<TriggerSensorWrapper> = triggerSensorWrapperProvider

    override fun get(): TriggerSensor {
        val triggerSensorWrapper: TriggerSensorWrapper = triggerSensorWrapperProvider.get()
        return Preconditions.checkNotNullFromProvides(triggerSensorWrapper)
    }
}

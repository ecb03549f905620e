package app.sensing

import dagger.internal.Factory

/** The delay configuration of the filter processor, which CoordinatorFactory takes from [InstanceHolder]. */
class DelayUntilStartConfigFactory : Factory<DelayUntilStartConfig> {
    override fun get(): DelayUntilStartConfig = DelayUntilStartConfig { true }

    object InstanceHolder {
        @JvmField
        val INSTANCE = DelayUntilStartConfigFactory()
    }
}

package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class ModeConfiguratorProvider(modeConfiguratorProvider: ModeStateMapperFactory) : Factory<ModeConfiguratorHandle> {
    /**
     * The factory is held as its Provider supertype and is resolved again on every get().
     */
    private val modeConfiguratorProvider: Provider<ModeStateMapper> = modeConfiguratorProvider

    override fun get(): ModeConfiguratorHandle {
        return Preconditions.checkNotNullFromProvides(modeConfiguratorProvider.get())
    }
}

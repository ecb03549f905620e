package app.sensing

import nb.a_2
import ya.c_2
import ya.e_2

class ModeConfiguratorProvider(modeConfiguratorProvider: ModeStateMapperFactory) : c_2<ModeConfiguratorHandle> {
    /**
     * The factory is held as its a_2 supertype and is resolved again on every get().
     */
    private val modeConfiguratorProvider: a_2<ModeStateMapper> = modeConfiguratorProvider

    override fun get(): ModeConfiguratorHandle {
        return e_2.d(modeConfiguratorProvider.get())
    }
}

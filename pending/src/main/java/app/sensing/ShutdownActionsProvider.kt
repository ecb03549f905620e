package app.sensing

import app.engine.EngineMode

class ShutdownActionsProvider(
    private val engineModeProvider: nb.a_2<EngineMode>,
    private val primaryShutdownProvider: nb.a_2<SuspendSource>,
    private val secondaryShutdownProvider: nb.a_2<SuspendSource>,
) : ya.c_2<SuspendSource> {
    /**
     * The mode is read on every get(); only EngineMode.Primary picks the primary source, and every
     * other mode gets the secondary one.
     */
    override fun get(): SuspendSource {
        val engineMode = engineModeProvider.get()
        val shutdownActions = if (engineMode == EngineMode.Primary) {
            primaryShutdownProvider.get()
        } else {
            secondaryShutdownProvider.get()
        }
        return ya.e_2.d(shutdownActions)
    }
}

/*
 * Dagger factory that picks the tracking data source on each get() call. It reads the current
 * EngineMode, delegates to the OneCmt factory for OneCmtMode or to the TrueMotion factory for
 * TrueMotionMode, and then checks the result is non-null.
 */
package app.sensing

import app.sensing.EngineMode
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class EngineModeProvider constructor(
    private val modeProvider: Provider<EngineMode>,
    trueMotionEngineFactory: TrueMotionEngineFactory,
    oneCmtInternalEngineFactory: OneCmtInternalEngineFactory
) : Factory<TrackingDataSources> {
    private val trueMotionProvider: Provider<out TrackingDataSources> = trueMotionEngineFactory
    private val oneCmtProvider: Provider<out TrackingDataSources> = oneCmtInternalEngineFactory

    override fun get(): TrackingDataSources {
        // There is no else branch, so the when must cover every EngineMode and adding a mode needs
        // a branch here.
        return Preconditions.checkNotNullFromProvides(
            when (modeProvider.get()) {
                is EngineMode.OneCmtMode -> oneCmtProvider.get()
                EngineMode.TrueMotionMode -> trueMotionProvider.get()
            }
        )
    }
}

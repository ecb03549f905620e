package app.sensing

import sensorengine.EngineMode

class EngineModeProvider constructor(
    private val modeProvider: nb.a_2<EngineMode>,
    trueMotionEngineFactory: TrueMotionEngineFactory,
    oneCmtInternalEngineFactory: OneCmtInternalEngineFactory
) : ya.c_2<TrackingDataSources> {
    private val trueMotionProvider: nb.a_2<out TrackingDataSources> = trueMotionEngineFactory
    private val oneCmtProvider: nb.a_2<out TrackingDataSources> = oneCmtInternalEngineFactory

    /**
     * The mode is read again on each call, and only the chosen factory is asked for a source. The
     * when has no else, so a new EngineMode subtype will not compile until it is handled here.
     */
    override fun get(): TrackingDataSources {
        return ya.e_2.d(
            when (modeProvider.get()) {
                is EngineMode.OneCmtMode -> oneCmtProvider.get()
                EngineMode.TrueMotionMode -> trueMotionProvider.get()
            }
        )
    }
}

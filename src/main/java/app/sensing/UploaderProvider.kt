/*
 * Dagger factory that picks the file uploader by engine mode. Any OneCmtMode instance uses the CMT
 * provider and TrueMotionMode uses the TrueMotion one. Only the chosen provider is asked for an
 * object.
 */
package app.sensing

import app.sensing.EngineMode
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class UploaderProvider(
    private val sensorEngineModeProvider: Provider<*>,
    private val cmtUploaderProvider: Provider<*>,
    private val truemotionUploaderProvider: Provider<*>,
) : Factory<FileProcessor> {
    override fun get(): FileProcessor {
        val x = when (sensorEngineModeProvider.get() as EngineMode) {
            is EngineMode.OneCmtMode -> {
                cmtUploaderProvider.get()
            }

            EngineMode.TrueMotionMode -> {
                truemotionUploaderProvider.get()
            }
        }

        return Preconditions.checkNotNull(x as FileProcessor)
    }
}

package app.sensing

import android.content.Context
import com.dratetec.recording.pablo.Config
import com.dratetec.recording.pablo.Pablo
import com.dratetec.recording.pablo.PabloDelegate

/**
 * A factory for Pablo instances.
 * @property context The context to use.
 * @property sdkVersions The versions of the SDK.
 * @see Pablo
 * @see PabloSession
 * @see SensorSessionFactory
 * @see PabloDelegateImpl
 * @see SdkVersions
 */
class SemlEngineFactory(
    private val context: Context,
    private val sdkVersions: SdkVersions
) : SensorSessionFactory {
    /**
     * Creates a Pablo instance with the given configuration.
     * @param pabloConfig The configuration for Pablo.
     * @param pabloDelegate The delegate for Pablo events.
     * @return A Pablo instance with the given configuration.
     * @see SensorConfig
     * @see PabloSession
     * @see Pablo
     * @see PabloConfigMapper
     */
    override fun createSession(
        pabloConfig: SensorConfig,
        pabloDelegate: PabloDelegate
    ): PabloSession {
        val pabloConfiguration = Config()

        // Any failure in this setup is logged and swallowed, so a session is still created from
        // whatever state was reached.
        try {
            pabloConfiguration.initWorkingDirectory(context)
            pabloConfiguration.initModelsFromApplicationAssets(context)
            pabloConfiguration.cleanupWorkingDirectory()

            // The crash model name is recorded only if every preceding setup step succeeded.
            val crashModel = pabloConfiguration.crashModelName
            sdkVersions.put("crash_model", crashModel)
        } catch (e: Exception) {
            Logger.logInfo(
                this::class.java.simpleName,
                "Error initializing crash model for SEML.",
                mapOf(),
                null
            )
        }

        // The caller's settings are applied after the directory and model setup, even when that
        // setup failed.
        PabloConfigMapper.applyPabloConfig(pabloConfiguration, pabloConfig)

        return PabloSession(
            pabloConfiguration,
            Pablo(pabloConfiguration, pabloDelegate)
        )
    }

    /**
     * Loads the native Pablo library and sets up its logging.
     */
    companion object {
        /**
         * This runs once, when the companion is first initialized. Throwable is caught because a
         * failed native load raises UnsatisfiedLinkError, which is an Error rather than an
         * Exception.
         */
        init {
            try {
                System.loadLibrary("pablo")
                Pablo.setLogLevel(2)
                Pablo.setLogger(
                    NoOpPabloLogger()
                )
            } catch (t: Throwable) {
                Logger.logInfo(
                    this::class.java.simpleName,
                    "Error initializing SEML",
                    mapOf(),
                    t
                )
            }
        }
    }
}

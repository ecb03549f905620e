package app.sensing

import kotlinx.coroutines.flow.StateFlow

/**
 * The host SDK's remote settings as the engine sees them: one map of keys such as
 * "filterengine_config_json" or "sensorflow_config_json", republished whenever the SDK's own
 * configuration changes. The engine's parts read the same stream under the names below.
 */
interface SdkConfiguration {
    fun observeConfig(): StateFlow<Map<String, Any?>>

    fun configFlow() = observeConfig()

    fun configurationFlow() = observeConfig()

    fun getUpdatesFlow() = observeConfig()

    fun parameters() = observeConfig()

    fun observe() = observeConfig()

    fun remoteConfig() = observeConfig()
}

/*
 * Builds the filter engine parameters by taking the filter config JSON from the SDK configuration
 * map and passing the recording configuration's collection flag through inverted.
 */
package app.sensing

import app.sensing.FilterEngineConfig

class FilterEngineConfigFactory2 : FilterEngineConfigurator {
    override fun createQuery(
        recordingConfiguration: RecordingConfiguration,
        sdkConfiguration: Map<String, Any?>,
    ): FilterEngineConfigParams {
        // A missing or non-string entry falls back to an empty string.
        val filterConfigConfigJson = (sdkConfiguration.get("filterengine_config_json") as? String) ?: ""
        val filterConfig = FilterEngineConfig(
            true,
            true,
            true,
            false,
            false,
            false,
            filterConfigConfigJson,
            -1
        )
        val isJavaSideFeSensorCollection: Boolean = !recordingConfiguration.javaSideFeSensorCollection
        return FilterEngineConfigParams(filterConfig, isJavaSideFeSensorCollection)
    }
}

/*
 * Builds filter engine parameters from a recording configuration and a settings map.
 */
package app.sensing

import app.sensing.FilterEngineConfig

class FilterEngineConfigFactory : GeofenceQueryFactory {
    override fun createQuery(
        recordingConfiguration: RecordingConfiguration,
        sdkConfiguration: Map<String, Any?>
    ): FilterEngineConfigParams {
        val pipelineConfig = recordingConfiguration.pipelineConfig
        // A string stored under filterengine_config_json wins; otherwise DUAL and UNIFIED
        // pipelines get JSON setting impact_detection to 0, and every other mode gets an empty
        // string.
        val configToSend = sdkConfiguration["filterengine_config_json"] as? String
            ?: if (pipelineConfig == DetectionMode.DUAL || pipelineConfig == DetectionMode.UNIFIED) {
                """{"impact_detection" : 0}"""
            } else {
                ""
            }
        val filterEngineConfig = FilterEngineConfig(
            true,
            true,
            true,
            false,
            true,
            false,
            configToSend,
            -1,
        )
        // Inverts the recording flag, so true in the configuration becomes false here.
        val javaSideFeSensorCollection = !recordingConfiguration.javaSideFeSensorCollection
        return FilterEngineConfigParams(filterEngineConfig, javaSideFeSensorCollection)
    }
}

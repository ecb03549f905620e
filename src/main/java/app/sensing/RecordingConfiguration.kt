/*
 * Bundles the recording flags. fromEngineConfiguration derives them from the engine mode, the
 * pipeline mode parsed from the config map and the sensor-flow switch.
 */
package app.sensing

data class RecordingConfiguration(
    val pipelineConfig: DetectionMode = DetectionMode.B,
    val javaSideFeSensorCollection: Boolean = false,
    val runStateMachine: Boolean = true,
    val useSensorFlow: Boolean = false
) {
    companion object Factory {
        fun fromEngineConfiguration(
            internalEngineConfiguration: InternalEngineConfiguration,
            effectiveConfig: Map<String, Any?>,
            isSensorFlowEnabled: Boolean
        ): RecordingConfiguration {
            val engineMode = internalEngineConfiguration.sensorEngineMode

            val isOneCmt = engineMode is EngineMode.OneCmtMode
            // DUAL or UNIFIED counts as the TMIC pipeline; any other parsed mode does not.
            val isTmicPipeline = PipelineConfigParser.parsePipelineConfig(effectiveConfig).let {
                it == DetectionMode.DUAL || it == DetectionMode.UNIFIED
            }
            // Sensor flow needs the switch on plus OneCmt mode or a TMIC pipeline; for example,
            // TrueMotion mode with mode B gives false even when enabled.
            val useSensorFlow = (isOneCmt || isTmicPipeline) && isSensorFlowEnabled
            // runStateMachine follows isEnabled() in OneCmt mode and is true for any other mode.
            return RecordingConfiguration(
                pipelineConfig = PipelineConfigParser.parsePipelineConfig(effectiveConfig),
                javaSideFeSensorCollection = PipelineConfigParser.parseBoolean(
                    effectiveConfig["exp_java_sensor_collection"]
                ) ?: false && (isOneCmt || isTmicPipeline),
                runStateMachine = (engineMode as? EngineMode.OneCmtMode)?.isEnabled() ?: true,
                useSensorFlow = useSensorFlow
            )
        }
    }
}

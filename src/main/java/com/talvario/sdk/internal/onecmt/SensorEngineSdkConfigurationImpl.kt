/*
 * Publishes four internal configuration values as a StateFlow map keyed by fixed string names. The
 * map is built once at construction and is rebuilt only when publishChanges is called. Observers
 * therefore see new values only after publishChanges runs.
 */
package com.talvario.sdk.internal.onecmt

import com.talvario.sdk.InternalConfigExtensions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.sensing.SdkConfiguration

class SensorEngineSdkConfigurationImpl(
    private val internalConfigExtensions: InternalConfigExtensions,
) : SdkConfiguration, SensorEngineSdkConfigRefresher {
    
    /**
     * The initialiser can read internalConfigExtensions because constructor properties are
     * assigned before body initialisers run.
     */
    private val _config = MutableStateFlow(buildConfigValues())
    /**
     * observeConfig hands out this read-only view, so callers cannot write values into it.
     */
    private val config: StateFlow<Map<String, Any?>> = _config.asStateFlow()

    private fun buildConfigValues(): Map<String, Any?> = mapOf(
        FILTERENGINE_CONFIG_JSON to internalConfigExtensions.getFilterEngineConfigJson(),
        SENSORFLOW_CONFIG_JSON to internalConfigExtensions.getSensorFlowConfigJson(),
        EXP_JAVA_SENSOR_COLLECTION to internalConfigExtensions.isJavaSideSensorCollectionEnabled,
        FILTERENGINE_CLOCK_JUMP_CONTROL_ENABLED to internalConfigExtensions.isFilterEngineClockJumpControlEnabled,
    )

    override fun observeConfig(): StateFlow<Map<String, Any?>> = config

    override fun publishChanges() {
        // StateFlow emits only when the new map is not equal to the current one, so republishing
        // identical values wakes no collector.
        _config.value = buildConfigValues()
    }

    private companion object {
        /**
         * Observers look up values by these key strings, so renaming a key changes what they
         * receive.
         */
        const val FILTERENGINE_CONFIG_JSON = "filterengine_config_json"
        const val SENSORFLOW_CONFIG_JSON = "sensorflow_config_json"
        const val EXP_JAVA_SENSOR_COLLECTION = "exp_java_sensor_collection"
        const val FILTERENGINE_CLOCK_JUMP_CONTROL_ENABLED = "filterengine_clock_jump_control_enabled"
    }
}

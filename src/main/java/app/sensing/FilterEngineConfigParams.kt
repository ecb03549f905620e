/*
 * Pairs a filter engine configuration with a flag that enables sensor collection.
 */
package app.sensing

import app.sensing.FilterEngineConfig

data class FilterEngineConfigParams(
    val filterEngineConfig: FilterEngineConfig,
    val enableSensorCollection: Boolean,
)

package com.talvario.sdk.internal.onecmt;

import ma.SensorEngine;
import ma.SensorEngineConfig;

public interface SensorEngineFactory {
    /**
     * The config is passed in, so callers decide which configuration each engine gets.
     */
    SensorEngine createSensorEngine(SensorEngineConfig config);
}

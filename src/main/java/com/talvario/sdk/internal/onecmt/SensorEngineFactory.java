/*
 * Declares one method that builds a SensorEngine from a given SensorEngineConfig.
 */
package com.talvario.sdk.internal.onecmt;

import app.sensing.SensorEngine;
import app.sensing.SensorEngineConfig;

public interface SensorEngineFactory {
    SensorEngine createSensorEngine(SensorEngineConfig config);
}

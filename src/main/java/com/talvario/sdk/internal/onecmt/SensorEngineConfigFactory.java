/*
 * Declares a single parameterless method that returns a SensorEngineConfig.
 */
package com.talvario.sdk.internal.onecmt;

import app.sensing.SensorEngineConfig;

public interface SensorEngineConfigFactory {
    SensorEngineConfig create();
}

/*
 * Builds a FilterEngineConfig, with the boolean passed through as logs.
 */
package com.talvario.sdk;

import app.sensing.FilterEngineConfig;

public interface FeConfigFactory {
    FilterEngineConfig create(boolean logs);
}

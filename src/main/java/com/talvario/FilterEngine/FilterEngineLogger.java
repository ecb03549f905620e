package com.talvario.FilterEngine;

/**
 * Receives the filter engine's own log lines. Levels: 1 info, 2 error, 3 warning, others verbose.
 */
public interface FilterEngineLogger {
    void logFilterEngine(int level, String msg);
}

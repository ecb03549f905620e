package com.talvario.sdk.clog;

/**
 * Level of a device log line.
 */
public enum CLogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOSE
}

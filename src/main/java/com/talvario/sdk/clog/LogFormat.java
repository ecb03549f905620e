package com.talvario.sdk.clog;

/**
 * Format of the device log files: plain text lines or one JSON object per line.
 */
public enum LogFormat {
    RAW,
    JSON
}

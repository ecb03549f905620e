package com.talvario.sdk.clog;

/**
 * Turns log entries into lines of a log file.
 */
interface LogFormatter {

    String formatLine(LogEntry entry, DeviceInfo deviceInfo, long delta);

    /**
     * The line that opens or closes a log file.
     */
    String formatMarkerLine(String tag, LogEntry entry, boolean open, DeviceInfo deviceInfo, long delta);
}

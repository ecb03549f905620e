package com.talvario.sdk.clog;

import java.io.IOException;

/**
 * Writes device log entries to the current log file and rotates finished files into the upload
 * directory.
 */
public interface LogWriter {

    void write2(LogEntry entry);

    /**
     * Compresses a finished log file and moves it to the upload directory.
     */
    void finalizeRotation();

    boolean needsRotation();

    void flush() throws IOException;

    void rotate() throws IOException;

    LogFormat getFormat();
}

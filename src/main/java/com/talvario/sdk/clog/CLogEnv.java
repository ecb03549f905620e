package com.talvario.sdk.clog;

import android.content.SharedPreferences;

import androidx.work.WorkManager;

import java.io.File;

/**
 * What the log writer thread needs: where log files are written and queued for upload, its
 * preferences, the format, the device facts, the age after which a file is rotated, and the
 * WorkManager that runs uploads.
 */
public class CLogEnv {

    public final File logDir;
    public final File uploadDir;
    public final SharedPreferences prefs;
    public final LogFormat logFormat;
    public final DeviceInfo deviceInfo;
    public final long maxLogAgeMs;
    public final WorkManager workManager;

    /**
     * The writer to use instead of the default file writer, or null.
     */
    public LogWriter logWriter;

    public CLogEnv(File logDir, File uploadDir, SharedPreferences prefs, LogFormat logFormat,
                   DeviceInfo deviceInfo, long maxLogAgeMs, WorkManager workManager) {
        this.logDir = logDir;
        this.uploadDir = uploadDir;
        this.prefs = prefs;
        this.logFormat = logFormat;
        this.deviceInfo = deviceInfo;
        this.maxLogAgeMs = maxLogAgeMs;
        this.workManager = workManager;
    }
}

/*
 * Holds one log line as a flat object whose public fields are shaped for Gson serialization, with
 * tag and pkg written under the JSON keys obj_name and package. The constructor copies time,
 * level, tag, user and thread from the LogEntry and the device, app, library and OS details from
 * DeviceInfo. It formats the time as UTC text and stores the thread and process ids as strings.
 */
package com.talvario.sdk.clog;

import com.talvario.sdk.util.StringUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The JsonCLogLine class composes a single json representation of a log line.
 */
class JsonCLogLine {

    /**
     * The field is static, so Gson's default settings leave it out of the JSON.
     */
    public static final int version = 1;
    public final String time;
    public final String deviceId;
    public final Long shortUserId;
    public final String appVersion;
    public final String libraryVersion;
    public final String osVersion;
    public final String osBuildVersion;
    public final String osType;
    public final CLogLevel level;
    public long logNumber;
    public final String threadId;
    public final String processId;

    @SerializedName("obj_name")
    public final String tag;


    @SerializedName("package")
    public final String pkg;

    public final String message;
    public final JsonEntryEvent event;
    public final String extras;

    public final Boolean truncated;


    JsonCLogLine(LogEntry entry, String logTag, String message, JsonEntryEvent event, String eventId, DeviceInfo deviceInfo, long fileIndex, Boolean truncated) {
        this.time = StringUtils.formatDateTimeUTC(entry.ts);
        this.deviceId = deviceInfo.deviceId;
        this.shortUserId = entry.userId;
        this.appVersion = deviceInfo.appVersion;
        this.libraryVersion = deviceInfo.libraryVersion;
        this.osVersion = deviceInfo.osVersion;
        this.osBuildVersion = deviceInfo.osBuildVersion;
        this.osType = deviceInfo.osType;
        this.level = entry.level;
        // Holds the per-file index passed in by the caller, so every line of one log file carries
        // the same number.
        this.logNumber = fileIndex;
        this.threadId = ""+entry.threadId;
        this.processId = ""+deviceInfo.processId;
        this.tag = entry.tag;
        this.pkg = logTag;
        this.message = message;
        this.event = event;
        // The eventId argument is stored in the extras field.
        this.extras = eventId;
        this.truncated = truncated;
    }
}

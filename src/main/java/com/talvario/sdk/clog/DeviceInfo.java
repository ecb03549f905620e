/*
 * Immutable holder of the process and device facts sent to the log formatter with each line. Every
 * field is final and set once in the constructor without checks, so any string may be null.
 */
package com.talvario.sdk.clog;

/**
 * Facts about the device and the app written with each log line.
 */
public class DeviceInfo {

    public final int processId;
    public final String osVersion;
    public final String osBuildVersion;
    public final String osType;
    public final String deviceId;
    public final String appVersion;
    public final String libraryVersion;

    public DeviceInfo(int processId, String osVersion, String osBuildVersion, String osType,
                      String deviceId, String appVersion, String libraryVersion) {
        this.processId = processId;
        this.osVersion = osVersion;
        this.osBuildVersion = osBuildVersion;
        this.osType = osType;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.libraryVersion = libraryVersion;
    }
}

package com.talvario.sdk.types;

/**
 * The app process's importance, as the platform ranks it (ActivityManager.RunningAppProcessInfo).
 */
public enum AppImportance {
    FOREGROUND,
    FOREGROUND_SERVICE,
    TOP_SLEEPING,
    VISIBLE,
    PERCEPTIBLE,
    SERVICE,
    CACHED,
    GONE,
    UNKNOWN
}

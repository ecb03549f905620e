package com.huawei.hms.api;

/**
 * Stand-in for Huawei Mobile Services, which cannot be had here (the library is not served).
 * The availability codes HuaweiApiAvailability answers with.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}

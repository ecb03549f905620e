package com.huawei.hms.location;

import android.content.Context;

/**
 * Stand-in for Huawei Mobile Services, which cannot be had here (the library is not served).
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }

    public static GeofenceService getGeofenceService(Context context) {
        return new GeofenceService();
    }
}

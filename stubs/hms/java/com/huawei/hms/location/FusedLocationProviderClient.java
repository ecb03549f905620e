package com.huawei.hms.location;

import android.app.PendingIntent;
import android.location.Location;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for Huawei Mobile Services, which cannot be had here (the library is not served).
 * Knows no location and accepts every request; no location is ever reported.
 */
public class FusedLocationProviderClient {

    public Task<Location> getLastLocation() {
        return Task.completed(null);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        return Task.completed(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent pendingIntent) {
        return Task.completed(null);
    }
}

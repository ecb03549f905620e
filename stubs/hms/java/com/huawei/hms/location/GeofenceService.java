package com.huawei.hms.location;

import android.app.PendingIntent;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for Huawei Mobile Services, which cannot be had here (the library is not served).
 * Accepts every request; no fence ever fires.
 */
public class GeofenceService {

    public Task<Void> createGeofenceList(GeofenceRequest request, PendingIntent pendingIntent) {
        return Task.completed(null);
    }

    public Task<Void> deleteGeofenceList(PendingIntent pendingIntent) {
        return Task.completed(null);
    }
}

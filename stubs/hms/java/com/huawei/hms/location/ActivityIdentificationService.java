package com.huawei.hms.location;

import android.app.PendingIntent;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for Huawei Mobile Services, which cannot be had here (the library is not served).
 * Accepts every request; no activity is ever reported.
 */
public class ActivityIdentificationService {

    public Task<Void> createActivityConversionUpdates(ActivityConversionRequest request, PendingIntent pendingIntent) {
        return Task.completed(null);
    }

    public Task<Void> deleteActivityConversionUpdates(PendingIntent pendingIntent) {
        return Task.completed(null);
    }

    public Task<Void> createActivityIdentificationUpdates(long detectionIntervalMillis, PendingIntent pendingIntent) {
        return Task.completed(null);
    }

    public Task<Void> deleteActivityIdentificationUpdates(PendingIntent pendingIntent) {
        return Task.completed(null);
    }
}

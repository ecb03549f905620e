package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.Context;

import com.talvario.sdk.cms.CmsProvider;
import com.talvario.sdk.util.PermissionUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The occasional locations the SDK asks the location service for while no trip is recorded; they
 * arrive through GmsReceiver. Asked again on refresh, since the platform may drop the request.
 */
@SuppressLint("StaticFieldLeak")
class FusedLocationProvider {
    private static final String TAG = "FusedLocationProvider";
    static final long INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);
    static final long FASTEST_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);

    private static FusedLocationProvider instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    FusedLocationProvider(Context context) {
        this.context = context;
    }

    static synchronized FusedLocationProvider getInstance(CoreEnv env) {
        if (instance == null) {
            instance = new FusedLocationProvider(env.getContext().getApplicationContext());
        }
        return instance;
    }

    /**
     * Asks for the locations again (off the calling thread); without location permission nothing
     * is asked.
     */
    void refresh() {
        if (!PermissionUtils.hasMinimalLocationPermission(context)) {
            CLog.v(TAG, "refresh: no location permission");
            return;
        }
        executor.execute(() -> {
            try {
                new CmsProvider(context).requestLocationUpdates(INTERVAL_MS, FASTEST_INTERVAL_MS, 0f, 0L);
                CLog.v(TAG, "location updates requested");
            } catch (Exception e) {
                CLog.w(TAG, "requestLocationUpdates failed: " + e);
            }
        });
    }

    /**
     * Withdraws the request (off the calling thread).
     */
    void stop() {
        executor.execute(() -> {
            try {
                new CmsProvider(context).removeLocationUpdates();
            } catch (Exception e) {
                CLog.w(TAG, "removeLocationUpdates failed: " + e);
            }
        });
    }
}

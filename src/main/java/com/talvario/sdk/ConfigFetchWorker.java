/*
 * Runs under WorkManager to perform a single configuration fetch through the ConfigFetcher
 * singleton and maps its outcome to a WorkManager result. A run before the SDK is initialized, or
 * a fetch that reports needsReschedule, returns retry so WorkManager schedules it again; anything
 * else ends the work as success.
 */
package com.talvario.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Runs one configuration fetch for ConfigFetcher's schedules; a fetch that should be retried
 * asks WorkManager for a retry.
 */
public class ConfigFetchWorker extends Worker {

    public ConfigFetchWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (!Sdk.isInitialized()) {
            CLog.w("ConfigFetchWorker", "SDK not initialized; retrying later");
            return Result.retry();
        }
        // Only logged; a missing flag reads as false.
        boolean repeating = getInputData().getBoolean("CONFIG_FETCH_IS_REPEATING_KEY", false);
        ConfigFetchResult result = ConfigFetcher.getInstance(getApplicationContext()).fetchConfig();
        CLog.i("ConfigFetchWorker", "repeating=" + repeating + " " + result);
        return result.needsReschedule ? Result.retry() : Result.success();
    }
}

/*
 * Downloads the server configuration and applies it only when the raw response differs from a copy
 * cached in its own SharedPreferences file; the download itself is scheduled through WorkManager.
 * fetchConfig performs one request and records attempt and success times in the Sp preferences. On
 * a change it pushes the parsed map into Configuration, then notifies the upload config proxy, the
 * SDK config refresher, the Bluetooth scan restart and local broadcast listeners. scheduleFetch
 * enqueues ConfigFetchWorker as a recurring or one-time job, optionally clearing the cache first
 * so the next response counts as changed. needsRestart and clearRestartFlag read and remove the
 * restart flag that a successful fetch sets.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.talvario.sdk.internal.onecmt.SensorEngineSdkConfigRefresher;
import com.talvario.sdk.internal.onecmt.SensorEngineUploadConfigProxy;
import com.talvario.sdk.internal.types.BtScanRestart;
import com.talvario.sdk.internal.types.EnqueuedWorkRequest;
import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.util.Sp;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The static instance holds the application context taken in getInstance.
 */
@SuppressLint("StaticFieldLeak")
class ConfigFetcher {
    private static final String TAG = "ConfigFetcher";
    private static final String CACHED_CONFIG_SP = "cmt_sdk_cached_config";
    private static final String CACHED_CONFIG_KEY = "RAW_CONFIG_JSON";

    private static ConfigFetcher instance;
    private final Context context;
    private final Configuration configuration;

    private final SensorEngineUploadConfigProxy uploadConfigProxy;

    private final SensorEngineSdkConfigRefresher sdkConfigRefresher;

    /**
     * Created once; the configuration and SdkComponentImpl collaborators from the first call are
     * kept for the life of the process.
     */
    static synchronized ConfigFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigFetcher(context.getApplicationContext(), AppConfiguration.getConfiguration(context),
                    SdkComponentImpl.getInstance().getSensorEngineUploadConfigProxy(), SdkComponentImpl.getInstance().getSensorEngineSdkConfigRefresher());
        }
        return instance;
    }

    ConfigFetchResult fetchConfig() {
        ConfigFetchResult result;
        AppServerTask task = new AppServerGetConfigTask(context);
        NetworkResultStatus status = task.makeRequest();
        long now = System.currentTimeMillis();

        SharedPreferences.Editor editor = Sp.get(context).edit();
        // Written on every attempt; editor.apply in the finally block persists it even if the code
        // below throws.
        editor.putLong("configuration_fetch_last_attempt_ms", now);
        try {
            CLog.v(TAG, "config fetch result=" + status);
            if (status == NetworkResultStatus.SUCCESS) {
                CLog.v(TAG, "raw config " + task.getResponseBody());
                boolean isChanged;
                // The comparison, cache clear, configuration update and cache write happen under
                // the instance lock, so two concurrent fetches cannot interleave between comparing
                // and re-caching. Listeners are notified only after the lock is released.
                synchronized(this) {
                    String rawConfig = task.getResponseBody();
                    isChanged = isConfigChanged(rawConfig);
                    if (isChanged) {
                        clearCachedConfig();
                        // The parsed response is treated as a HashMap; any other type would throw
                        // ClassCastException here.
                        HashMap response = (HashMap) task.getResponse();
                        configuration.setServerConfiguration(response);
                        saveCachedConfig(rawConfig);
                    } else {
                        CLog.v(TAG, "config unchanged");
                    }
                }
                if (isChanged) {
                    CLog.i(TAG, "broadcasting ACTION_CONFIGURATION_CHANGED");
                    uploadConfigProxy.refresh();
                    sdkConfigRefresher.publishChanges();
                    BtScanBootstrapper.get().restart(BtScanRestart.CONFIG_CHANGE);
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(new Intent("com.talvario.action.CONFIGURATION_CHANGED"));
                }
                result = new ConfigFetchResult(false, isChanged);

                // Only a successful fetch, changed or not, sets the restart flag and the
                // last-success time that needsRestart reads.
                editor.putBoolean("RESTART_FLAG", true);
                editor.putLong("configuration_fetch_last_ms", now);
            } else {
                // a 4xx response means the server rejected the request, so it is not rescheduled
                if (task.getCode() >= 400 && task.getCode() < 500) {
                    CLog.w(TAG, "server rejected get_config code=" + task.getCode());
                    result = new ConfigFetchResult(false, null);
                } else {
                    CLog.v(TAG, "get_config failed code=" + task.getCode());
                    result = new ConfigFetchResult(true, null);
                }
            }
        } finally {
            editor.apply();
        }
        return result;
    }

    /**
     * Also removes the last-success time, so needsRestart reads 0 and reports a restart until a
     * fetch succeeds again.
     */
    void clearCachedConfig() {
        SharedPreferences sp = context.getSharedPreferences(CACHED_CONFIG_SP, Context.MODE_PRIVATE);
        if (sp.contains(CACHED_CONFIG_KEY)) {
            sp.edit().remove(CACHED_CONFIG_KEY).apply();
            CLog.i(TAG, "Cleared cached config");
        }
        Sp.get(context).edit().remove("configuration_fetch_last_ms").apply();
    }

    /**
     * Compares the raw config response with the one cached from the last change. Any difference in the
     * payload counts as a change.
     *
     * @param rawConfig - may be null
     * @return true if the config has changed, false if it is null or the same as the cached one.
     */
    private boolean isConfigChanged(@Nullable String rawConfig) {
        SharedPreferences sp = context.getSharedPreferences(CACHED_CONFIG_SP, Context.MODE_PRIVATE);
        String cachedJsonConfig = sp.getString(CACHED_CONFIG_KEY, null);

        // A null body never counts as a change, so the cache and Configuration are left untouched.
        // With no cached copy, any non-null body counts as changed, which makes the first fetch
        // after a cache clear apply the config.
        if (rawConfig == null) {
            CLog.e(TAG, "received empty config");
            return false;
        } else if (cachedJsonConfig != null && cachedJsonConfig.equals(rawConfig)) {
            CLog.v(TAG, "cached config unchanged");
            return false;
        } else {
            CLog.v(TAG, "cached config changed old=" + cachedJsonConfig + " new=" + rawConfig);
            return true;
        }
    }

    EnqueuedWorkRequest scheduleFetch(boolean isRecurring, boolean clearBeforeFetch) {
        if (clearBeforeFetch) {
            // wipe cached response so that even if the server sends back the same config, it is
            // treated as changed
            clearCachedConfig();
        }

        if (isRecurring) {
            CLog.i(TAG, "scheduleRecurring. clearBeforeFetch=" + clearBeforeFetch);
            // Runs every 4 hours on a connected network. REPLACE swaps out any existing periodic
            // job under the same unique name, and failed runs retry with exponential backoff
            // starting at 30 seconds.
            PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(ConfigFetchWorker.class, 4L, TimeUnit.HOURS);
            builder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS);
            builder.addTag(TAG);
            // The input flag lets ConfigFetchWorker read which kind of request started it.
            builder.setInputData(new Data.Builder().putBoolean("CONFIG_FETCH_IS_REPEATING_KEY", true).build());
            builder.setConstraints(new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build());

            PeriodicWorkRequest request = builder.build();
            Operation enqueue = WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.REPLACE, request);
            return new EnqueuedWorkRequest(request.getId(), enqueue);
        } else {
            CLog.i(TAG, "schedule. clearBeforeFetch=" + clearBeforeFetch);
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ConfigFetchWorker.class);
            builder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS);
            builder.addTag(TAG + "-once");
            builder.setInputData(new Data.Builder().putBoolean("CONFIG_FETCH_IS_REPEATING_KEY", false).build());
            builder.setConstraints(new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build());

            OneTimeWorkRequest request = builder.build();
            // KEEP leaves an already pending one-time fetch in place rather than enqueuing
            // another. Its unique name differs from the periodic job's, so both can exist at once.
            Operation enqueue = WorkManager.getInstance(context).enqueueUniqueWork(TAG + "-once", ExistingWorkPolicy.KEEP, request);
            return new EnqueuedWorkRequest(request.getId(), enqueue);
        }
    }

    /**
     * Collaborators are injected so tests can build an instance without the singleton.
     */
    @VisibleForTesting
    ConfigFetcher(Context context, Configuration configuration,
                  SensorEngineUploadConfigProxy uploadConfigProxy, SensorEngineSdkConfigRefresher sdkConfigRefresher) {
        this.context = context;
        this.configuration = configuration;
        this.uploadConfigProxy = uploadConfigProxy;
        this.sdkConfigRefresher = sdkConfigRefresher;
    }

    /**
     * fetchConfig only reaches this with a non-null body, since isConfigChanged returns false for
     * null.
     */
    private void saveCachedConfig(@Nullable String rawConfig) {
        SharedPreferences sp = context.getSharedPreferences(CACHED_CONFIG_SP, Context.MODE_PRIVATE);
        if (rawConfig == null) {
            sp.edit().remove(CACHED_CONFIG_KEY).apply();
            CLog.i(TAG, "Saved cached config (clear)");
        } else {
            sp.edit().putString(CACHED_CONFIG_KEY, rawConfig).apply();
            CLog.i(TAG, "Saved cached config");
        }
    }


    void clearRestartFlag() {
        Sp.get(context).edit().remove("RESTART_FLAG").apply();
    }

    /**
     * True if the restart flag is absent, or if the last successful fetch is more than 3 hours
     * (10,800,000 ms) from now in either direction; Math.abs also catches a clock set backwards.
     * Example: a device that never fetched has then = 0, so the gap is far above 3 hours.
     */
    boolean needsRestart() {
        long now = System.currentTimeMillis();
        long then = Sp.get(context).getLong("configuration_fetch_last_ms", 0);
        return !Sp.get(context).contains("RESTART_FLAG") ||
                Math.abs(now - then) > TimeUnit.HOURS.toMillis(3);
    }
}

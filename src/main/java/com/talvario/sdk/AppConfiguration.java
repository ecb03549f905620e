/*
 * A single instance is built by getConfiguration(Context) on the application context; the
 * no-argument getConfiguration only returns it and throws until that first call. Getters read
 * their preferences on every call, so a value written by a setter or by setServerConfiguration is
 * seen on the next read without reloading anything. The static helpers connect preferences to the
 * running service: applyConfiguration starts or stops it from the authentication state and the two
 * drive-detection switches, and requestConfigFetch sends a broadcast to AuthReceiver to fetch the
 * server settings.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.talvario.sdk.internal.di.SdkComponent;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.DriveDetectorType;
import com.talvario.sdk.types.ServiceConfiguration;
import com.talvario.sdk.types.TagEncryptionMode;
import com.talvario.sdk.util.Sp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's Configuration. What the host app passed to Sdk.init and the device id live in the
 * persisted preferences; the drive detector, the client's switch and the server's settings live
 * in the settings preferences.
 */
@SuppressLint("StaticFieldLeak")
public class AppConfiguration implements Configuration {

    private static final String TAG = "AppConfiguration";

    static final String SDK_VERSION = "9.4.0";

    public static final boolean PREF_DATA_COLLECTION_1SDK_DEFAULT = true;
    public static final boolean PREF_ENABLE_AGGRESSIVE_TAG_SCAN_RESTARTS_DEFAULT = false;
    public static final boolean PREF_ENABLE_BT8_SCAN_ONLY_DEFAULT = false;
    public static final boolean PREF_ENABLE_BT_AUTO_MODE_DEFAULT = false;
    public static final boolean PREF_ENABLE_BT_CONNECTED_DEVICE_LOGGING_NAME_DEFAULT = false;
    public static final boolean PREF_ENABLE_DOCKED_AUTO_MODE_DEFAULT = false;
    public static final boolean PREF_ENABLE_FAIL_FAST_DEFAULT = false;
    public static final boolean PREF_ENABLE_IMPACT_ALERT_DEFAULT = false;
    public static final boolean PREF_ENABLE_LOCATION_LOGGING_DEFAULT = false;
    public static final boolean PREF_ENABLE_NETWORK_ENV_LOGGING_DEFAULT = false;
    public static final boolean PREF_ENABLE_PHONE_ONLY_LIVE_TRACKING_DEFAULT = false;
    public static final boolean PREF_ENABLE_PHONE_TELEMATICS_LOGGING_DEFAULT = false;
    public static final boolean PREF_ENABLE_POST_TAG_LOCATION_DEFAULT = false;
    public static final boolean PREF_ENABLE_S3_DOWNLOAD_RESULT_DEFAULT = false;
    public static final boolean PREF_ENABLE_TAG_MULE_BACKGROUND_RESTRICTED_DEFAULT = false;
    public static final boolean PREF_ENABLE_TAG_MULE_MODE_DEFAULT = false;
    public static final boolean PREF_ENABLE_TAG_TELEMATICS_LOGGING_DEFAULT = false;
    public static final boolean PREF_ENABLE_WIFI_LOGGING_DEFAULT = false;
    public static final boolean PREF_EXP_JAVA_SENSOR_COLLECTION_DEFAULT = false;
    public static final boolean PREF_FILTERENGINE_CLOCK_JUMP_CONTROL_ENABLED_DEFAULT = false;
    public static final boolean PREF_IGNORE_LATE_GATT_DISCONNECT_DEFAULT = false;
    public static final boolean PREF_IS_DEDUPLICATE_FUSED_LOCATION_ENABLED_DEFAULT = false;
    public static final boolean PREF_IS_DELETE_TRIP_AFTER_UPLOAD_DEFAULT = true;
    public static final boolean PREF_IS_PERSISTENT_TAG_SCANNING_ENABLED_DEFAULT = false;
    public static final boolean PREF_LOG_FULL_HTTP_REQUEST_HEADERS_DEFAULT = false;
    public static final boolean PREF_LOG_FULL_HTTP_REQUEST_RESPONSE_BODY_DEFAULT = false;
    public static final boolean PREF_PHONE_IMPACT_SERVER_NOTIFICATION_ENABLED_DEFAULT = false;
    public static final boolean PREF_STORE_LOCATION_LOCALLY_ENABLED_DEFAULT = false;
    public static final boolean PREF_TAG_SEND_KEEPALIVE_DEFAULT = true;
    public static final boolean PREF_TAG_TRIP_UAT_STOP_DEFAULT = false;
    public static final boolean PREF_TOGGLE_BLUETOOTH_FORCE_ON_DEFAULT = false;
    public static final boolean PREF_USE_FILTERENGINE_IMPACT_DATA_DEFAULT = false;

    private static final String KEY_API_KEY = "API_KEY";
    private static final String KEY_ENDPOINT = "ENDPOINT";
    private static final String KEY_RELEASE_MODE = "RELEASE_MODE";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_ACTIVE_DRIVE_DETECTOR = "active_drive_detector";
    private static final String KEY_ALLOWED_BY_CLIENT = "drive_detection_allowed_by_client";

    /**
     * Set once under the class lock by getConfiguration(Context); it stays non-null for the rest
     * of the process after that.
     */
    private static AppConfiguration instance;

    private final Context context;
    private final SharedPreferences sp;
    private final SharedPreferences persistedSp;

    AppConfiguration(Context context) {
        this.context = context;
        // Both preference files are fetched once here and kept for the instance's lifetime.
        this.sp = Sp.get(context);
        this.persistedSp = Sp.getPersisted(context);
    }

    public static synchronized Configuration getConfiguration(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            // Falls back to the given context when getApplicationContext returns null, so the
            // instance is never built on a null context.
            instance = new AppConfiguration(appContext != null ? appContext : context);
        }
        return instance;
    }

    /**
     * The configuration of the context passed to getConfiguration(Context) or Sdk.init before.
     */
    public static synchronized Configuration getConfiguration() {
        if (instance == null) {
            throw new IllegalStateException("AppConfiguration.getConfiguration(Context) has not been called yet");
        }
        return instance;
    }

    /**
     * Stores what the host app passed to Sdk.init: key, endpoint, build type and the components
     * the SDK starts.
     */
    static void setServiceConfiguration(Context context, ServiceConfiguration serviceConfiguration) {
        // All values go through one editor and one apply, so the key, the endpoint, the release
        // flag and both component names are written together.
        SharedPreferences.Editor editor = Sp.getPersisted(context).edit()
                .putString(KEY_API_KEY, serviceConfiguration.getCmtApiKey())
                .putString(KEY_ENDPOINT, serviceConfiguration.getEndpoint())
                .putBoolean(KEY_RELEASE_MODE, serviceConfiguration.isReleaseMode());
        putComponentName(editor, "TRIP_RECORDING_SERVICE", serviceConfiguration.getTripRecordingService());
        putComponentName(editor, "ANOMALY_RECEIVER", serviceConfiguration.getAnomalyReceiver());
        editor.apply();
    }

    private static void putComponentName(SharedPreferences.Editor editor, String key, ComponentName componentName) {
        if (componentName == null) {
            // A null component removes both halves, so no class or package from an earlier call
            // remains; each name is stored under the key plus _CLASS and _PACKAGE, e.g.
            // TRIP_RECORDING_SERVICE_CLASS.
            editor.remove(key + "_CLASS").remove(key + "_PACKAGE");
        } else {
            editor.putString(key + "_CLASS", componentName.getClassName())
                    .putString(key + "_PACKAGE", componentName.getPackageName());
        }
    }

    /**
     * The component push notifications open.
     */
    public void setComponentNameForPushNotification(ComponentName componentName) {
        SharedPreferences.Editor editor = persistedSp.edit();
        putComponentName(editor, "PUSH_NOTIFICATION", componentName);
        editor.apply();
    }

    /**
     * Starts the SDK's service when a signed-in user's drive detection is allowed, and stops it
     * otherwise.
     *
     * @param forceRestart stop a running service first, so it starts with the new configuration
     * @param launch       start the service if it is not running
     */
    static void applyConfiguration(Context context, boolean forceRestart, boolean launch) {
        Configuration configuration = getConfiguration(context);
        // The service is wanted only when all three hold: authenticated, allowed by the client
        // (true when unset) and allowed by the server (true when unset).
        boolean active = UserManager.get(context).isAuthenticated()
                && configuration.isDriveDetectionAllowedByClient()
                && configuration.isDriveDetectionAllowedByServer();
        SdkComponent component = SdkComponentImpl.getInstance();
        CLog.i(TAG, "applyConfiguration active=" + active + " running=" + CmtService.isRunning()
                + " forceRestart=" + forceRestart + " launch=" + launch);
        // A running service is stopped when it is no longer wanted or when a restart is forced;
        // with active false the method ends here and never starts it.
        if (!active || forceRestart) {
            if (CmtService.isRunning()) {
                component.getServiceStarter().stop();
            }
            if (!active) {
                return;
            }
        }
        // Example: active, launch true, forceRestart false and the service running leads to no
        // action; with forceRestart true the stop above has run, so the service is started again
        // with the new configuration.
        if (launch && (forceRestart || !CmtService.isRunning())) {
            // The configuration-changed action is handed to the component's intent factory, and
            // the intent it returns is started as a foreground service.
            Intent intent = component.getServiceIntentFactory()
                    .createIntent(new Intent("com.talvario.action.ACTION_CONFIGURATION_CHANGED"));
            component.getServiceLauncher().startForegroundService(intent);
        }
    }

    /**
     * Asks the SDK's receiver for a fetch of the server configuration.
     *
     * @param clearCache  apply the fetched configuration even if it did not change
     * @param periodic    also (re)start the periodic fetch
     */
    static void requestConfigFetch(Context context, boolean clearCache, boolean periodic) {
        // The explicit class name in this app's package sends the broadcast to AuthReceiver only;
        // the two extras carry the flags.
        Intent intent = new Intent("com.talvario.action.ACTION_FETCH_CONFIG")
                .setClassName(context, "com.talvario.sdk.AuthReceiver")
                .putExtra("com.talvario.extra.EXTRA_CLEAR_CACHE_BEFORE_FETCH", clearCache)
                .putExtra("com.talvario.extra.EXTRA_START_PERIODIC_FETCH", periodic);
        context.sendBroadcast(intent);
    }

    /**
     * Fetches the server configuration again, applying it even if it did not change.
     */
    static void refreshConfig(Context context) {
        // Passes clearCache true and periodic false: the fetched settings are applied even when
        // unchanged, and no periodic fetch is started.
        requestConfigFetch(context, true, false);
    }

    @Override
    public String getDeviceID() {
        // Synchronizing on the class makes the read, generate and store steps atomic within the
        // process, so two threads cannot each create a different id.
        synchronized (AppConfiguration.class) {
            String deviceId = persistedSp.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                // apply updates the in-memory preferences at once, so the next call returns this
                // id even before the disk write finishes.
                persistedSp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
            return deviceId;
        }
    }

    @Override
    public String getApiKey() {
        // This and getEndpoint return null until setServiceConfiguration has stored values.
        return persistedSp.getString(KEY_API_KEY, null);
    }

    @Override
    public String getEndpoint() {
        return persistedSp.getString(KEY_ENDPOINT, null);
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getAppVersion() {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing version name and an unknown package both yield "unknown".
            return versionName != null ? versionName : "unknown";
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }

    @Override
    public String getProdVersionOrDev() {
        // Builds not in release mode report "dev" instead of the app's version.
        return isReleaseMode() ? getAppVersion() : "dev";
    }

    @Override
    public boolean isReleaseMode() {
        // Release mode is false when unset, so before init the build reports as dev.
        return persistedSp.getBoolean(KEY_RELEASE_MODE, false);
    }

    @Override
    public DriveDetectorType getActiveDriveDetector() {
        // An unset or unrecognised name falls back to PHONE_ONLY; only the unrecognised case is
        // logged.
        String name = sp.getString(KEY_ACTIVE_DRIVE_DETECTOR, null);
        if (name != null) {
            try {
                return DriveDetectorType.valueOf(name);
            } catch (IllegalArgumentException e) {
                CLog.w(TAG, "unknown drive detector " + name);
            }
        }
        return DriveDetectorType.PHONE_ONLY;
    }

    @Override
    public void setActiveDriveDetector(DriveDetectorType driveDetectorType) {
        CLog.i(TAG, "setActiveDriveDetector " + driveDetectorType);
        // Stores the enum's name, the form getActiveDriveDetector parses back with valueOf.
        sp.edit().putString(KEY_ACTIVE_DRIVE_DETECTOR, driveDetectorType.name()).apply();
    }

    @Override
    public void setDriveDetectionAllowedByClient(boolean allowed, String reason) {
        CLog.i(TAG, "setDriveDetectionAllowedByClient " + allowed + " reason=" + reason);
        sp.edit().putBoolean(KEY_ALLOWED_BY_CLIENT, allowed).apply();
        // Before Sdk.init only the preference changes; once initialised, the service is started or
        // stopped at once, started if absent but not restarted when already running.
        if (Sdk.isInitialized()) {
            applyConfiguration(context, false, true);
        }
    }

    @Override
    public boolean isDriveDetectionAllowedByClient() {
        return Sp.getBooleanPreference(sp, KEY_ALLOWED_BY_CLIENT, true);
    }

    @Override
    public boolean isDriveDetectionAllowedByServer() {
        // The server-side switch is stored under drive_detection_enabled and counts as allowed
        // until it is set.
        return Sp.getBooleanPreference(sp, "drive_detection_enabled", true);
    }

    @Override
    public void enableVerboseLogcat(boolean enable) {
        CLog.enableVerboseLogcat(enable);
    }

    @Override
    public boolean isFleetUser() {
        return Sp.getBooleanPreference(sp, "fleet_user", false);
    }

    @Override
    public boolean isCustomDriveIdEnabled() {
        return Sp.getBooleanPreference(sp, "custom_drive_id_enabled", false);
    }

    @Override
    public boolean isSvrEnabled() {
        return Sp.getBooleanPreference(sp, "svr_enabled", false);
    }

    @Override
    public boolean isUploadOnWifiOnly() {
        return Sp.getBooleanPreference(sp, "upload_on_wifi_only", false);
    }

    @Override
    public boolean isNoLoEnabled() {
        return Sp.getBooleanPreference(sp, "nolo_enabled", false);
    }

    @Override
    public boolean isRecordBicycleTrips() {
        return Sp.getBooleanPreference(sp, "record_bicycle_trips", false);
    }

    @Override
    public boolean isUserPreferenceServiceForeground() {
        // Unlike most flags here, this one is true when unset.
        return Sp.getBooleanPreference(sp, "user_preference_service_foreground", true);
    }

    @Override
    public boolean doesServiceRunInBackground() {
        return Sp.getBooleanPreference(sp, "service_runs_in_background", false);
    }

    /**
     * From "tag_company_ids", a comma-separated list of numbers; entries that are not numbers are
     * skipped.
     */
    @Override
    public List<Short> getTagCompanyIds() {
        // Example: "12, x, ,70000,5" gives [12, 5]; "x" and "70000" (beyond the short range) throw
        // NumberFormatException and are logged, and blank parts are skipped silently. An unset key
        // gives an empty list.
        String value = sp.getString("tag_company_ids", "");
        List<Short> ids = new ArrayList<>();
        for (String part : value.split(",")) {
            try {
                if (!part.trim().isEmpty()) {
                    ids.add(Short.parseShort(part.trim()));
                }
            } catch (NumberFormatException e) {
                CLog.w(TAG, "bad tag company id " + part);
            }
        }
        // The returned list is read-only; any attempt to change it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(ids);
    }

    /**
     * From "override_tag_uuid", hex with or without dashes; null when unset or not hex.
     */
    @Override
    public byte[] getOverrideTagUuid() {
        String value = sp.getString("override_tag_uuid", null);
        if (value == null) {
            return null;
        }
        // Example: "0a-1B" becomes "0a1B" and then the two bytes 0x0A and 0x1B; an odd digit count
        // or any non-hex character, inner spaces included, gives null.
        String hex = value.replace("-", "").trim();
        if (hex.isEmpty() || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            // hi fills the upper four bits and lo the lower four; the cast stores values from 128
            // to 255 as negative bytes.
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }

    @Override
    public TagEncryptionMode getTagEncryptionMode() {
        String value = sp.getString("tag_encryption_mode", TagEncryptionMode.OPTIONAL.name());
        try {
            // Matching ignores case, e.g. "optional" reads as OPTIONAL, and Locale.US keeps the
            // upper-casing independent of the device language; any other text falls back to
            // OPTIONAL.
            return TagEncryptionMode.valueOf(value.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return TagEncryptionMode.OPTIONAL;
        }
    }

    /**
     * Each setting is stored under its own key: "true"/"false" as booleans (read with getBoolean
     * elsewhere), everything else as the string the server sent.
     */
    @Override
    public void setServerConfiguration(Map<String, String> serverConfiguration) {
        // A null map changes nothing; an empty map commits an empty edit.
        if (serverConfiguration == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> entry : serverConfiguration.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
                // A null value deletes the key, so the matching getter falls back to its default.
                editor.remove(entry.getKey());
            } else if ("true".equalsIgnoreCase(value.trim()) || "false".equalsIgnoreCase(value.trim())) {
                editor.putBoolean(entry.getKey(), Boolean.parseBoolean(value.trim()));
            } else {
                editor.putString(entry.getKey(), value);
            }
        }
        // All settings go out in one apply, so readers see either none or all of this batch.
        editor.apply();
        CLog.i(TAG, "applied " + serverConfiguration.size() + " server settings");
    }

    @Override
    public String toString() {
        // Calling getDeviceID here creates and stores an id if none exists yet.
        return "AppConfiguration{endpoint=" + getEndpoint() + ", deviceId=" + getDeviceID()
                + ", sdkVersion=" + SDK_VERSION + ", driveDetector=" + getActiveDriveDetector() + "}";
    }
}

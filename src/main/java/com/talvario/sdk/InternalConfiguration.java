/*
 * Provides SDK tuning values and feature switches read from two SharedPreferences stores obtained
 * through Sp. Component names come from the persisted store; every other getter reads the main
 * store. Each getter reads the store on every call and applies its own default, so changes show up
 * without reloading. get(Context) creates the single instance and must run before the no-argument
 * get().
 */
package com.talvario.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.talvario.sdk.clog.LogFormat;
import com.talvario.sdk.internal.types.CrashDetectorAppNotificationPolicy;
import com.talvario.sdk.internal.types.CrashDetectorSimultaneousCrashesPolicy;
import com.talvario.sdk.util.Sp;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class InternalConfiguration {

    private static final String TAG = "InternalConfiguration";

    private static InternalConfiguration instance;

    /**
     * Main settings store, read by every getter except getComponentName.
     */
    private final SharedPreferences sharedPreferences;
    /**
     * Separate persisted store, read here only by getComponentName.
     */
    private final SharedPreferences persistedSharedPreferences;

    /**
     * Gets the component registered under the given key
     * @param value the key name
     * @return a ComponentName object or null if no class and package name were registered
     */
    ComponentName getComponentName(String value) {
        // For "TRIP_RECORDING_SERVICE" the keys read are TRIP_RECORDING_SERVICE_CLASS and
        // TRIP_RECORDING_SERVICE_PACKAGE.
        String keyNameClass = value + "_CLASS";
        String keyNamePackage = value + "_PACKAGE";
        String className = persistedSharedPreferences.getString(keyNameClass, null);
        String classPackageName = persistedSharedPreferences.getString(keyNamePackage, null);
        // Both names must be stored; if only one is present the result is null.
        ComponentName result = (className != null && classPackageName != null) ? new ComponentName(classPackageName, className) : null;

        // Only this one key logs an error when it is missing; other keys return null without
        // logging.
        if (result == null && "TRIP_RECORDING_SERVICE".equals(value)) {
            CLog.e(TAG, "getComponentName " + value + " returning null. " + classPackageName + "/" + className);
        }
        return result;
    }

    /**
     * Only the first context is used; later calls return the existing instance and ignore their
     * argument.
     */
    protected static synchronized InternalConfiguration get(Context context) {
        if (instance == null) {
            instance = new InternalConfiguration(Sp.get(context), Sp.getPersisted(context));
        }
        return instance;
    }

    /**
     * Throws until get(Context) has created the instance.
     */
    protected static synchronized InternalConfiguration get() {
        if (instance == null) {
            throw new IllegalArgumentException("Must use get(Context) at least once before using this method.");
        }
        return instance;
    }

    protected InternalConfiguration(SharedPreferences sharedPreferences, SharedPreferences persistedSharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.persistedSharedPreferences = persistedSharedPreferences;
    }

    /**
     * True only for a positive period, so the default of -1 and a stored 0 both mean disabled.
     */
    protected boolean areAutomaticLocationUpdatesEnabled() {
        return getAutomaticLocationPostDelayPeriod() > 0;
    }

    protected long getAutomaticLocationPostDelayPeriod() {
        return Sp.getPreferenceAsLong(sharedPreferences, -1L, "automatic_location_post_period_ms",
                "-1");
    }

    protected String getAwsToken() {
        return sharedPreferences.getString("aws_token", "prod");
    }

    /**
     * valueOf needs the stored string to match a constant name exactly, including case; any
     * unknown name falls back to backend_verified_only instead of throwing.
     */
    protected CrashDetectorAppNotificationPolicy getCrashDetectorClientNotificationPolicy() {
        try {
            String policy = sharedPreferences.getString(
                    "crash_detector_app_notification_policy",
                    "backend_verified_only");
            return CrashDetectorAppNotificationPolicy.valueOf(policy);
        } catch (IllegalArgumentException e) {
            return CrashDetectorAppNotificationPolicy.backend_verified_only;
        }
    }

    /**
     * Read from the phone_impact_behavior_in_tag_mode key; unknown names fall back to
     * suppress_phone_impacts.
     */
    protected CrashDetectorSimultaneousCrashesPolicy getCrashDetectorSimultaneousCrashesPolicy() {
        try {
            String policy = sharedPreferences.getString(
                    "phone_impact_behavior_in_tag_mode",
                    "suppress_phone_impacts");
            return CrashDetectorSimultaneousCrashesPolicy.valueOf(policy);
        } catch (IllegalArgumentException e) {
            return CrashDetectorSimultaneousCrashesPolicy.suppress_phone_impacts;
        }
    }

    protected int getGpsFailureCoveragePct() {
        int gpsFailureCoveragePct = Sp.getPreferenceAsPositiveInteger(
                sharedPreferences, 50,
                "gps_failure_coverage_pct",
                "50");
        return gpsFailureCoveragePct;
    }

    protected int getGpsFailureMinTripDurationSec() {
        return Sp.getPreferenceAsPositiveInteger(
                sharedPreferences,  240,
                "gps_failure_min_trip_duration_sec", "240");
    }

    /**
     * Fixed and not configurable: 300 seconds gives 300000 ms.
     */
    protected long getImpactAlertLifespan() {
        return TimeUnit.SECONDS.toMillis(300);
    }

    protected int getImpactTimerExtensionSeconds() {
        return Sp.getPreferenceAsPositiveInteger(
                sharedPreferences, 120,
                "impact_timer_extension_seconds", "120");
    }

    protected long getMaxAppForegroundElapsed() {
        // The default 86400000 ms is 24 hours.
        return Sp.getPreferenceAsLong(sharedPreferences, 86400000L, "max_app_foreground_elapsed",
                "86400000");
    }

    protected int getMaxRetainedDeviceEvents() {
        return Sp.getPreferenceAsInteger(sharedPreferences, 1000, "max_retained_device_events",
                "1000");
    }

    protected long getMaxTickUploadFileSize() {
        // The default 4194304 bytes is 4 × 1024 × 1024.
        return Sp.getPreferenceAsLong(sharedPreferences, 4194304L, "json_stream_max_file_size",
                "4194304");
    }

    protected int getPhoneImpactBufferHistorySeconds() {
        return Sp.getPreferenceAsPositiveInteger(
                sharedPreferences, Integer.parseInt("35"),
                "phone_impact_buffer_history_seconds",
                "35");
    }

    protected int getPhoneImpactDurationSeconds() {
        return Sp.getPreferenceAsPositiveInteger(
                sharedPreferences, Integer.parseInt("180"),
                "phone_impact_duration_seconds",  "180");
    }

    /**
     * The stored name is uppercased with Locale.US so that "raw" matches RAW whatever the device
     * locale. Any failure, such as an unknown name, is logged and gives RAW.
     */
    protected LogFormat getRequestedDeviceLogFormat() {
        String format = sharedPreferences.getString("device_log_format", "raw");

        try {
            return LogFormat.valueOf(format.toUpperCase(Locale.US));
        } catch (Exception e) {
            CLog.e(TAG, "Failed to parse device_log_format");
            return LogFormat.RAW;
        }
    }

    protected long getTagActivationScanningTimeoutSec() {
        return Sp.getPreferenceAsLong(sharedPreferences, 8L, "tag_activation_scanning_timeout_seconds",
                "8");
    }

    protected int getTagBlacklistTimeGeneralFailureSeconds() {
        return Sp.getPreferenceAsPositiveInteger(sharedPreferences, 0,
                "tag_black_list_time_for_general_failure_seconds", "60");
    }

    protected int getTagBlacklistTimeServerRejectionSeconds() {
        return Sp.getPreferenceAsPositiveInteger(sharedPreferences, 0,
                "tag_black_list_time_for_server_rejection_seconds", "300");
    }

    protected long getTagConnectionDelayLowBatteryOrNoLocation() {
        return Sp.getPreferenceAsLong(sharedPreferences, 0L, "tag_conn_delay_no_location_or_low_battery_millis",
                "0");
    }

    protected long getTagConnectionDelayNotOnPolicy() {
        return Sp.getPreferenceAsLong(sharedPreferences, 0L, "tag_conn_delay_not_on_policy_millis",
                "0");
    }

    protected long getTagConnectionDelayPrimaryDriver() {
        return Sp.getPreferenceAsLong(sharedPreferences, 0L, "tag_conn_delay_primary_driver_millis",
                "0");
    }

    protected long getTagConnectionDelayResetMillis() {
        // The default 120000 ms is 2 minutes.
        return Sp.getPreferenceAsLong(sharedPreferences, 120000L, "tag_conn_delay_reset_millis",
                "120000");
    }

    protected long getTagConnectionDelaySecondaryDriver() {
        return Sp.getPreferenceAsLong(sharedPreferences, 0L, "tag_conn_delay_secondary_driver_millis",
                "0");
    }

    protected int getTagImpactBufferHistorySeconds() {
        return Sp.getPreferenceAsPositiveInteger(
                sharedPreferences, Integer.parseInt("35"),
                "tag_impact_buffer_history_seconds",
                "35");
    }

    protected long getTagKeepAlivePeriod() {
        // The default 60000 ms is 1 minute.
        return Sp.getPreferenceAsLong(sharedPreferences, 60000L, "tag_keep_alive_period",
                "60000");
    }

    protected boolean isBtAutoEnabled() {
        return sharedPreferences.getBoolean("enable_bt_auto", AppConfiguration.PREF_ENABLE_BT_AUTO_MODE_DEFAULT);
    }

    protected boolean isDataCollectionOneCmt() {
        return Sp.getBooleanPreference(sharedPreferences, "data_collection_1sdk", AppConfiguration.PREF_DATA_COLLECTION_1SDK_DEFAULT);
    }

    protected boolean isDeleteTripAfterUpload() {
        return sharedPreferences.getBoolean("set_trips_to_delete_after_upload", AppConfiguration.PREF_IS_DELETE_TRIP_AFTER_UPLOAD_DEFAULT);
    }

    protected boolean isDockedAutoEnabled() {
        return sharedPreferences.getBoolean("enable_docked_auto", AppConfiguration.PREF_ENABLE_DOCKED_AUTO_MODE_DEFAULT);
    }

    protected boolean isFilterEngineClockJumpControlEnabled() {
        return Sp.getBooleanPreference(sharedPreferences, "filterengine_clock_jump_control_enabled", AppConfiguration.PREF_FILTERENGINE_CLOCK_JUMP_CONTROL_ENABLED_DEFAULT);
    }

    protected boolean isFullHttpBodyLoggingEnabled() {
        return sharedPreferences.getBoolean("log_full_http_request_and_response_body", AppConfiguration.PREF_LOG_FULL_HTTP_REQUEST_RESPONSE_BODY_DEFAULT);
    }

    protected boolean isFullHttpHeaderLoggingEnabled() {
        return sharedPreferences.getBoolean("log_full_http_request_headers", AppConfiguration.PREF_LOG_FULL_HTTP_REQUEST_HEADERS_DEFAULT);
    }

    protected boolean isIgnoringLateGattDisconnect() {
        return sharedPreferences.getBoolean("ignore_late_gatt_disconnect", AppConfiguration.PREF_IGNORE_LATE_GATT_DISCONNECT_DEFAULT);
    }

    protected boolean isImpactAlertEnabled() {
        return sharedPreferences.getBoolean("enable_impact_alert", AppConfiguration.PREF_ENABLE_IMPACT_ALERT_DEFAULT);
    }

    protected boolean isImpactAlertReportTicksMode() {
        return Sp.getBooleanPreference(sharedPreferences, "use_filterengine_impact_data", AppConfiguration.PREF_USE_FILTERENGINE_IMPACT_DATA_DEFAULT);
    }

    protected boolean isJavaSideSensorCollectionEnabled() {
        return Sp.getBooleanPreference(sharedPreferences, "exp_java_sensor_collection", AppConfiguration.PREF_EXP_JAVA_SENSOR_COLLECTION_DEFAULT);
    }

    /**
     * Checks if location logging is enabled.
     */
    public boolean isLocationLoggingEnabled() {
        return Sp.getBooleanPreference(sharedPreferences, "enable_location_logging", AppConfiguration.PREF_ENABLE_LOCATION_LOGGING_DEFAULT);
    }

    protected boolean isPhoneOnlyLiveTrackingEnabled() {
        return sharedPreferences.getBoolean("enable_phone_only_tracking", AppConfiguration.PREF_ENABLE_PHONE_ONLY_LIVE_TRACKING_DEFAULT);
    }

    /**
     * Checks if Wifi logging is enabled.
     */
    protected boolean isWiFiLoggingEnabled() {
        return Sp.getBooleanPreference(sharedPreferences, "enable_wifi_logging", AppConfiguration.PREF_ENABLE_WIFI_LOGGING_DEFAULT);
    }

    /**
     * Checks if phone telematics logging is enabled.
     */
    public boolean isPhoneTelematicsLoggingEnabled() {
        return Sp.getBooleanPreference(sharedPreferences, "enable_phone_telematics_logging", AppConfiguration.PREF_ENABLE_PHONE_TELEMATICS_LOGGING_DEFAULT);
    }

    protected boolean isS3DownloadEnabled() {
        return sharedPreferences.getBoolean("s3_download_trip_results", AppConfiguration.PREF_ENABLE_S3_DOWNLOAD_RESULT_DEFAULT);
    }

    protected boolean isStoringLocationLocallyEnabled() {
        return sharedPreferences.getBoolean("store_location_locally", AppConfiguration.PREF_STORE_LOCATION_LOCALLY_ENABLED_DEFAULT);
    }

    protected boolean isTagLiveTrackingEnabled() {
        return sharedPreferences.getBoolean("enable_post_tag_location", AppConfiguration.PREF_ENABLE_POST_TAG_LOCATION_DEFAULT);
    }

    /***** BEGIN INTERNAL ONLY *****/

    boolean isFeatureDisabled() {
        // Always false, whatever is stored.
        return false;
    }

    /**
     * Stored in seconds and returned in milliseconds. Negative values are clamped to 0, so 90
     * gives 90000 and -5 gives 0.
     */
    long getMemoryUsageLogIntervalMillis() {
        long interval = Sp.getPreferenceAsLong(sharedPreferences, 0L,
                "memory_usage_log_interval_sec", "0");
        if (interval < 0) {
            interval = 0;
        }
        return TimeUnit.SECONDS.toMillis(interval);
    }

    /**
     * Gets the maximum delay between failed tag connection attempts.
     * @return the delay period in millis
     */
    long getMaxDelayBetweenFailedTagConnectionsMs() {
        return Sp.getPreferenceAsLong(sharedPreferences, 10000L, "max_delay_between_failed_tag_connections_ms", "10000");
    }

    int getMinFailureCountToBlockNetwork() {
        return Sp.getPreferenceAsInteger(sharedPreferences, 10, "min_failure_count_to_block_network", "10");
    }

    long getMaxSecondsNetworkCanBeBlocked() {
        return Sp.getPreferenceAsLong(sharedPreferences, 120L, "max_seconds_network_can_be_blocked", "120");
    }

    boolean isNetworkEnvLoggingEnabled() {
        return sharedPreferences.getBoolean("enable_network_env_logging", AppConfiguration.PREF_ENABLE_NETWORK_ENV_LOGGING_DEFAULT);
    }

    /**
     * Checks if fail fast mode is enabled.
     */
    boolean isFailFastEnabled() { return sharedPreferences.getBoolean("enable_fail_fast", AppConfiguration.PREF_ENABLE_FAIL_FAST_DEFAULT); }

    float getFilterEngineRawModeTripPercentage() {
        // Float setting with a default of 0.
        return Sp.getPreferenceAsFloat(sharedPreferences, 0f, "filterengine_raw_mode_trip_percentage", "0");
    }

    int getIsRestartableMaxMinutes() {
        return Sp.getPreferenceAsPositiveInteger(sharedPreferences, 10, "is_restartable_max_minutes", "10");
    }

    String getFilterEngineConfigJson() {
        return sharedPreferences.getString("filterengine_config_json", "");
    }

    String getSensorflowConfigJson() {
        return sharedPreferences.getString("sensorflow_config_json", "");
    }

    boolean isPhoneImpactServerNotificationEnabled() {
        return Sp.getBooleanPreference(sharedPreferences, "phone_impact_server_notification_enabled", AppConfiguration.PREF_PHONE_IMPACT_SERVER_NOTIFICATION_ENABLED_DEFAULT);
    }

    int getBtScanBgServiceMaxApiLevel() {
        return Sp.getPreferenceAsPositiveInteger(sharedPreferences, 23,  "bt_scan_bg_service_max_api_level", "23");
    }

    long getTagMuleIgnoreReconnectMillis() {
        // Stored in seconds and returned in milliseconds, so the default 3600 gives 3600000 ms.
        return TimeUnit.SECONDS.toMillis(Sp.getPreferenceAsLong(sharedPreferences, 3600, "tag_mule_ignore_reconnect_seconds", "3600"));
    }

    long getTagMuleMaxBytesPerDay() {
        // Both defaults come from the same expression, 2 × 1024 × 1024 = 2097152 bytes, so they
        // always agree.
        return Sp.getPreferenceAsLong(sharedPreferences, 2L*1024L*1024L, "tag_mule_max_bytes_per_day", "" + (2L*1024L*1024L));
    }

    long getTagMuleConnDelayMillis() {
        return Sp.getPreferenceAsLong(sharedPreferences, 0, "tag_mule_conn_delay_millis", "0");
    }

    long getPushDriveStartTickFrequencyMillis() {
        // Stored in seconds and converted to milliseconds after the minimum is applied.
        long seconds = Sp.getPreferenceAsLong(sharedPreferences, 30L, "push_drive_start_tick_frequency_seconds", "30");
        // Values below the 30 second minimum are raised to it
        if(seconds > 0 && seconds < 30) {
            seconds = 30;
        }
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    long getPushDriveTagStatusTickMillis() {
        // Same clamp and conversion as the drive-start tick: 45 gives 45000 ms and 5 gives 30000.
        long seconds = Sp.getPreferenceAsLong(sharedPreferences, 30L, "push_drive_tag_status_tick_frequency_seconds", "30");
        // Values below the 30 second minimum are raised to it
        if(seconds > 0 && seconds < 30) {
            seconds = 30;
        }
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    /**
     * Gets the passive burst duration in milliseconds.
     */
    long getPassiveBurstDurationMs() {
        // Two minutes, which matches the string default of 120000.
        return Sp.getPreferenceAsLong(sharedPreferences, TimeUnit.MINUTES.toMillis(2L), "passive_burst_duration_ms", "120000");
    }

    /**
     * Gets the minimum interval in milliseconds between PASSIVE_BURST events.
     */
    long getPassiveBurstMinIntervalMs() {
        // Sixty minutes, which matches the string default of 3600000.
        return Sp.getPreferenceAsLong(sharedPreferences, TimeUnit.MINUTES.toMillis(60L), "passive_burst_min_interval_ms", "3600000");
    }

    /**
     * Gets the GPS check duration in milliseconds used when the drive detector starts monitoring.
     */
    long getDriveDetectorStartMonitorGpsCheckDuration() {
        return Sp.getPreferenceAsLong(sharedPreferences, 60000L, "drive_detector_startmonitor_gps_checkdur", "60000");
    }

    /**
     * Gets the interval in milliseconds for toggling Bluetooth after a failed scan.
     */
    long getToggleBluetoothOnScanFailedIntervalMs() {
        // The default of -1 is outside the range of real intervals.
        return Sp.getPreferenceAsLong(sharedPreferences, -1L, "toggle_bluetooth_on_scan_failed_interval_ms", "-1");
    }

    boolean isAggressiveTagScanRestartsEnabled() {
        return sharedPreferences.getBoolean("enable_aggressive_tag_scan_restarts", AppConfiguration.PREF_ENABLE_AGGRESSIVE_TAG_SCAN_RESTARTS_DEFAULT);
    }

    boolean isTagMuleModeEnabled() {
        return sharedPreferences.getBoolean("feature_flag_RET-198_enable_tag_mule", AppConfiguration.PREF_ENABLE_TAG_MULE_MODE_DEFAULT);
    }

    boolean isTagMuleBackgroundRestrictedEnabled() {
        return sharedPreferences.getBoolean("enable_tag_mule_background_restricted", AppConfiguration.PREF_ENABLE_TAG_MULE_BACKGROUND_RESTRICTED_DEFAULT);
    }

    boolean isBluetoothDevicesLoggingEnabled() {
        return sharedPreferences.getBoolean("enable_bluetooth_devices_logging", AppConfiguration.PREF_ENABLE_BT_CONNECTED_DEVICE_LOGGING_NAME_DEFAULT);
    }

    boolean isBluetoothForceOnEnabled() {
        return sharedPreferences.getBoolean("toggle_bluetooth_force_on", AppConfiguration.PREF_TOGGLE_BLUETOOTH_FORCE_ON_DEFAULT);
    }

    boolean isBt8ScanOnlyEnabled() {
        return sharedPreferences.getBoolean("enable_bt8_scan_only", AppConfiguration.PREF_ENABLE_BT8_SCAN_ONLY_DEFAULT);
    }

    boolean isPersistentTagScanningEnabled() {
        return sharedPreferences.getBoolean("persistent_tag_scanning_enabled", AppConfiguration.PREF_IS_PERSISTENT_TAG_SCANNING_ENABLED_DEFAULT);
    }

    int getAudioStateLoggingLevel() {
        return Sp.getPreferenceAsInteger(sharedPreferences, 1, "audio_state_logging_level", "1");
    }

    boolean isCompanionDeviceManagerEnabled() {
        // Its default is a literal false rather than an AppConfiguration constant, as in the two
        // switches below.
        return sharedPreferences.getBoolean("companion_device_manager_enabled",false);
    }

    boolean isDeduplicateFusedLocationEnabled() {
        return sharedPreferences.getBoolean("enable_deduplicate_fused_location", AppConfiguration.PREF_IS_DEDUPLICATE_FUSED_LOCATION_ENABLED_DEFAULT);
    }

    /**
     * Whether a tag that is to be connected to after a delay is tried again, as a companion device,
     * once the delay is over.
     */
    boolean isCompanionDeviceDelayEnabled() {
        return sharedPreferences.getBoolean("companion_device_delay_enabled", false);
    }

    /**
     * Whether tags are connected to for recording although the app is background restricted.
     */
    boolean ignoreBackgroundRestriction() {
        return sharedPreferences.getBoolean("ignore_background_restriction", false);
    }
}

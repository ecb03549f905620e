/*
 * Freezes the SDK's and the device's state into one immutable value whose JSON keys come from the
 * SerializedName annotations. Every field is final and set once from the constructor argument of
 * the same name, so a new snapshot needs a new object. The constructor's twenty-eight parameters
 * follow the field order, and long runs of them share a type (boolean, Boolean, long). Because of
 * this, a positional swap between neighbours still compiles and quietly files a value under the
 * wrong key.
 */
package com.talvario.sdk.tuple;

import com.google.gson.annotations.SerializedName;
import com.talvario.sdk.types.AppImportance;
import com.talvario.sdk.types.Device;

/**
 * The SDK's and the device's state at one moment, for the logs and the device settings: location
 * services, app importance and power state, permissions and the tag scanning setup.
 */
public class SdkConfigTuple {
    /**
     * The Integer, Boolean, String and enum fields may hold null, because the constructor passes
     * any value through; only the primitive fields are sure to carry a value.
     */
    @SerializedName("gms_version_code") public final Integer gmsVersionCode;
    @SerializedName("gms_status") public final String gmsStatus;
    @SerializedName("hms_version_code") public final Integer hmsVersionCode;
    @SerializedName("hms_status") public final String hmsStatus;
    @SerializedName("user_pref_service_foreground") public final boolean userPreferenceServiceForeground;
    @SerializedName("app_importance") public final AppImportance appImportance;
    @SerializedName("app_in_foreground") public final boolean appInForeground;
    /**
     * Both times are stored exactly as the caller gives them, in milliseconds by their names; this
     * class does no clock reading or conversion of its own.
     */
    @SerializedName("bg_trip_ua_received_ms") public final long bgTripUaReceivedMillis;
    @SerializedName("bg_trip_location_received_ms") public final long bgTripLocationReceivedMillis;
    @SerializedName("service_running") public final boolean serviceRunning;
    @SerializedName("still") public final boolean still;
    @SerializedName("low_battery") public final boolean lowBattery;
    /**
     * Boolean here, unlike the primitive booleans around it, so null stays distinct from false.
     */
    @SerializedName("ignoring_battery_optimizations") public final Boolean ignoringBatteryOptimizations;
    @SerializedName("doze") public final boolean inDozeMode;
    /**
     * The bucket is an int passed straight through; this class maps it to no named value.
     */
    @SerializedName("standby_bucket") public final int appStandbyBucket;
    @SerializedName("app_inactive") public final boolean appInactive;
    @SerializedName("background_restricted") public final Boolean backgroundRestricted;
    @SerializedName("power_save") public final boolean inPowerSave;
    /**
     * Gson writes enum values by their constant name, or by a SerializedName on the constant where
     * the enum declares one.
     */
    @SerializedName("netloc_state") public final Device.LocationPermissionState netLocState;
    @SerializedName("gps_state") public final Device.LocationPermissionState gpsState;
    @SerializedName("activity_permission") public final boolean userActivityPermission;
    @SerializedName("auto_revoke_whitelisted") public final Boolean autoRevokeWhitelisted;
    /**
     * The fields flag_1 to flag_4 go into the JSON but are left out of toString.
     */
    @SerializedName("flag_1") public final boolean flag1;
    @SerializedName("flag_2") public final boolean flag2;
    @SerializedName("flag_3") public final boolean flag3;
    @SerializedName("flag_4") public final boolean flag4;
    @SerializedName("companion_device_status") public final String companionDeviceStatus;
    @SerializedName("bt_persistent_scan") public final boolean btPersistentScan;

    /**
     * No check or default is applied here: each argument, null included, is copied unchanged into
     * its field.
     */
    public SdkConfigTuple(Integer gmsVersionCode, String gmsStatus, Integer hmsVersionCode, String hmsStatus,
                          boolean userPreferenceServiceForeground, AppImportance appImportance, boolean appInForeground,
                          long bgTripUaReceivedMillis, long bgTripLocationReceivedMillis, boolean serviceRunning, boolean still,
                          boolean lowBattery, Boolean ignoringBatteryOptimizations, boolean inDozeMode, int appStandbyBucket,
                          boolean appInactive, Boolean backgroundRestricted, boolean inPowerSave,
                          Device.LocationPermissionState netLocState, Device.LocationPermissionState gpsState,
                          boolean userActivityPermission, Boolean autoRevokeWhitelisted, boolean flag1, boolean flag2,
                          boolean flag3, boolean flag4, String companionDeviceStatus, boolean btPersistentScan) {
        this.gmsVersionCode = gmsVersionCode;
        this.gmsStatus = gmsStatus;
        this.hmsVersionCode = hmsVersionCode;
        this.hmsStatus = hmsStatus;
        this.userPreferenceServiceForeground = userPreferenceServiceForeground;
        this.appImportance = appImportance;
        this.appInForeground = appInForeground;
        this.bgTripUaReceivedMillis = bgTripUaReceivedMillis;
        this.bgTripLocationReceivedMillis = bgTripLocationReceivedMillis;
        this.serviceRunning = serviceRunning;
        this.still = still;
        this.lowBattery = lowBattery;
        this.ignoringBatteryOptimizations = ignoringBatteryOptimizations;
        this.inDozeMode = inDozeMode;
        this.appStandbyBucket = appStandbyBucket;
        this.appInactive = appInactive;
        this.backgroundRestricted = backgroundRestricted;
        this.inPowerSave = inPowerSave;
        this.netLocState = netLocState;
        this.gpsState = gpsState;
        this.userActivityPermission = userActivityPermission;
        this.autoRevokeWhitelisted = autoRevokeWhitelisted;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.companionDeviceStatus = companionDeviceStatus;
        this.btPersistentScan = btPersistentScan;
    }

    @Override
    public String toString() {
        // The string covers most fields but skips the user foreground preference, both
        // background-trip times and the four flags, so it cannot be used to compare or rebuild
        // snapshots; null boxed values print as "null".
        return "SdkConfigTuple{gms=" + gmsVersionCode + "/" + gmsStatus + ", hms=" + hmsVersionCode + "/" + hmsStatus
                + ", importance=" + appImportance + ", foreground=" + appInForeground + ", serviceRunning=" + serviceRunning
                + ", still=" + still + ", lowBattery=" + lowBattery + ", ignoringBatteryOpt=" + ignoringBatteryOptimizations
                + ", doze=" + inDozeMode + ", bucket=" + appStandbyBucket + ", inactive=" + appInactive
                + ", bgRestricted=" + backgroundRestricted + ", powerSave=" + inPowerSave + ", netloc=" + netLocState
                + ", gps=" + gpsState + ", activity=" + userActivityPermission + ", autoRevokeWhitelisted=" + autoRevokeWhitelisted
                + ", companion=" + companionDeviceStatus + ", btPersistentScan=" + btPersistentScan + "}";
    }
}

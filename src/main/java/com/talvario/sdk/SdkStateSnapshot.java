/*
 * Assembles an SdkConfigTuple of the SDK's runtime state. It combines CmsProvider version codes
 * and statuses, app importance, location and activity permissions, battery and power-saving flags,
 * stored background timestamps, stillness, companion device status and the persistent Bluetooth
 * scan flag. logState builds a fresh tuple on each call and logs its string form; nothing is
 * cached between calls.
 */
package com.talvario.sdk;

import android.os.Build;

import androidx.annotation.VisibleForTesting;

import com.talvario.sdk.btpersistentscan.BtPersistentScanState;
import com.talvario.sdk.cms.CmsProvider;
import com.talvario.sdk.companion.CompanionDeviceState;
import com.talvario.sdk.tuple.SdkConfigTuple;
import com.talvario.sdk.types.AppImportance;
import com.talvario.sdk.types.Device;
import com.talvario.sdk.util.BatteryOptimizationUtils;
import com.talvario.sdk.util.PermissionUtils;

class SdkStateSnapshot {
    private final CmsProvider cmsProvider;
    private final CoreEnv env;
    private final CompanionDeviceState companionDeviceState;

    private final BtPersistentScanState btPersistentScanState;

    private static SdkStateSnapshot instance;

    /**
     * Collaborators are built from env's context on the first call; any env passed on later calls
     * is ignored.
     */
    public static synchronized SdkStateSnapshot getInstance(CoreEnv env) {
        if (instance == null) {
            instance = new SdkStateSnapshot(env, BatteryMonitor.get(env.getContext()), StillnessDetector.get(env.getContext()),
                    new CmsProvider(env.getContext()), CompanionDeviceState.get(env.getContext()),
                    BtPersistentScanState.get());
        }
        return instance;
    }

    private long getBgTripLocationReceivedMillis() {
        // Defaults to 0 when no background location time has been stored.
        return env.getSp().getLong("BG_TRIP_LOCATION_RECEIVED_MILLIS", 0);
    }

    void logState(String tag) {
        CLog.initialize(env.getContext());
        CLog.i(tag, buildTuple().toString());
    }

    private final StillnessDetector stillnessDetector;
    private final BatteryMonitor batteryMonitor;

    /**
     * Collaborators are passed in so tests can supply their own.
     */
    @VisibleForTesting
    SdkStateSnapshot(CoreEnv env, BatteryMonitor batteryMonitor, StillnessDetector stillnessDetector,
                      CmsProvider cmsProvider, CompanionDeviceState companionDeviceState, BtPersistentScanState btPersistentScanState) {
        this.env = env;
        this.batteryMonitor = batteryMonitor;
        this.stillnessDetector = stillnessDetector;
        this.cmsProvider = cmsProvider;
        this.companionDeviceState = companionDeviceState;
        this.btPersistentScanState = btPersistentScanState;
    }

    private long getBgTripUaReceivedMillis() {
        return env.getSp().getLong("BG_TRIP_UA_RECEIVED_MILLIS", 0);
    }

    SdkConfigTuple buildTuple() {
        AppImportance appState = BatteryOptimizationUtils.getAppImportance();
        // A foreground service counts as foreground, so the flag is true for both importance
        // levels.
        final boolean isAppInForeground = (appState == AppImportance.FOREGROUND) || (appState == AppImportance.FOREGROUND_SERVICE);
        Device.LocationPermissionState netLocState = PermissionUtils.getNetLocPermissionState(env.getContext());
        // A provider switched off system-wide overrides the permission state, so SYSTEM_DISABLED
        // is reported even when permission was granted.
        if (!PermissionUtils.isNetLocEnabled(env.getContext())) {
            netLocState = Device.LocationPermissionState.SYSTEM_DISABLED;
        }
        Device.LocationPermissionState gpsState = PermissionUtils.getGpsPermissionState(env.getContext());
        if (!PermissionUtils.isGpsEnabled(env.getContext())) {
            gpsState = Device.LocationPermissionState.SYSTEM_DISABLED;
        }

        Boolean autoRevokeWhiteListed = null;
        // isAutoRevokeWhitelisted exists only from Android 11 (API 30); on older versions the
        // tuple receives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            autoRevokeWhiteListed = env.getContext().getPackageManager().isAutoRevokeWhitelisted();
        }

        // Arguments are positional, so their order must match the SdkConfigTuple constructor; the
        // four false values are fixed and not read from any state.
        return new SdkConfigTuple(cmsProvider.getGmsVersionCode(), cmsProvider.getGmsStatus(),
                cmsProvider.getHmsVersionCode(), cmsProvider.getHmsStatus(), env.getConfiguration().isUserPreferenceServiceForeground(),
                appState, isAppInForeground, getBgTripUaReceivedMillis(), getBgTripLocationReceivedMillis(),
                CmtService.isRunning(), stillnessDetector.isStill(), !batteryMonitor.checkBatteryState(false),
                BatteryOptimizationUtils.getIsIgnoringBatteryOptimizations(env.getContext()),
                BatteryOptimizationUtils.isInDozeMode(env.getContext()),
                BatteryOptimizationUtils.getAppStandbyBucket(env.getContext()),
                BatteryOptimizationUtils.isAppInactive(env.getContext()),
                BatteryOptimizationUtils.isBackgroundRestricted(env.getContext()),
                BatteryOptimizationUtils.isInPowerSave(env.getContext()),
                netLocState,
                gpsState,
                PermissionUtils.hasUserActivityPermissions(env.getContext()),
                autoRevokeWhiteListed,
                false,
                false,
                false,
                false,
                companionDeviceState.getStatus().name(),
                btPersistentScanState.isBtPersistentScanEnabled());
    }
}

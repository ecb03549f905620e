/*
 * Answers permission and settings questions for the SDK on Android by combining runtime permission
 * grants from ContextCompat.checkSelfPermission, LocationManager provider switches and
 * notification settings into booleans and state enums. API level 29 is the split point throughout:
 * background location and the platform activity-recognition permission are only checked from that
 * level, and older levels treat background location as following the foreground grant. The
 * canRequest methods rely on the activity's shouldShowRequestPermissionRationale, gated by a
 * minimum SDK level. Every method is static and keeps no state of its own.
 */
package com.talvario.sdk.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.talvario.sdk.CmtService;
import com.talvario.sdk.internal.types.NotificationPermissionState;
import com.talvario.sdk.types.Device.ActivityRecognitionPermissionState;
import com.talvario.sdk.types.Device.BluetoothPermissionState;
import com.talvario.sdk.types.Device.LocationPermissionState;

public final class PermissionUtils {

    /**
     * Checked instead of the platform permission below API 29; it is public and not final, so
     * other code can reassign it.
     */
    public static String LEGACY_ACTIVITY_RECOGNITION_PERMISSION =
            "com.google.android.gms.permission.ACTIVITY_RECOGNITION";

    public static boolean isGpsEnabled(Context context) {
        // getSystemService may return null, and the LocationManager overload treats that as
        // disabled.
        return isGpsEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    public static boolean isNetLocEnabled(Context context) {
        return isNetLocEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    public static boolean isGpsEnabled(LocationManager locationManager) {
        if (locationManager == null) {
            return false;
        } else {
            // "gps" and "network" are the string values of LocationManager's GPS_PROVIDER and
            // NETWORK_PROVIDER.
            return locationManager.isProviderEnabled("gps");
        }
    }

    public static boolean isNetLocEnabled(LocationManager locationManager) {
        if (locationManager == null) {
            return false;
        } else {
            return locationManager.isProviderEnabled("network");
        }
    }

    public static boolean canGpsBeUsed(Context context) {
        return hasMinimalGpsPermission(context) && isGpsEnabled(context);
    }

    public static boolean canLocationBeUsed(Context context) {
        // True only with coarse, fine and, from API 29, background permission, and with both the
        // GPS and network providers switched on.
        return hasFullLocationPermissions(context) && isLocationEnabled(context);
    }

    public static boolean canNetLocBeUsed(Context context) {
        return hasMinimalNetLocPermission(context) && isNetLocEnabled(context);
    }

    public static boolean canRequestBackgroundLocationPermissions(Activity activity) {
        // Below API 29 there is no separate background permission to ask for, so the answer is
        // true without asking the activity.
        return Build.VERSION.SDK_INT < 29 || canRequestPermission(
                activity,
                "android.permission.ACCESS_BACKGROUND_LOCATION",
                29
        );
    }

    public static boolean canRequestForegroundLocationPermissions(Activity activity) {
        // Returns false on API levels below 24, whatever the grant state.
        return canRequestPermission(activity, "android.permission.ACCESS_FINE_LOCATION", 24);
    }

    public static boolean canRequestFullLocationPermissions(Activity activity) {
        // Checks coarse, then fine, then background location, and stops at the first one that
        // cannot be requested.
        if (!canRequestPermission(activity, "android.permission.ACCESS_COARSE_LOCATION", 24)) {
            return false;
        } else if (!canRequestPermission(
                activity, "android.permission.ACCESS_FINE_LOCATION", 24
        )) {
            return false;
        } else {
            return Build.VERSION.SDK_INT < 29 || canRequestPermission(
                    activity,
                    "android.permission.ACCESS_BACKGROUND_LOCATION",
                    29
            );
        }
    }

    private static boolean canRequestPermission(
            Activity context,
            String permission,
            int oldestVersion
    ) {
        // shouldShowRequestPermissionRationale is true only after an earlier denial without "don't
        // ask again", so a permission never requested yet gives false. For example, on a first
        // launch at API 30 this returns false.
        return Build.VERSION.SDK_INT >= oldestVersion && context.shouldShowRequestPermissionRationale(
                permission
        );
    }

    public static boolean canRequestUserActivityPermissions(Activity activity) {
        return canRequestPermission(activity, "android.permission.ACTIVITY_RECOGNITION", 29);
    }

    public static ActivityRecognitionPermissionState getActivityRecognitionPermissionState(Context context) {
        // Only two outcomes are produced; the legacy or platform permission is chosen by
        // hasUserActivityPermissions according to the API level.
        return hasUserActivityPermissions(context) ? ActivityRecognitionPermissionState.GRANTED : ActivityRecognitionPermissionState.DENIED;
    }

    public static BluetoothPermissionState getBluetoothScanPermissionState(Context context) {
        return hasBluetoothScanPermissions(context) ? BluetoothPermissionState.GRANTED : BluetoothPermissionState.DENIED;
    }

    public static LocationPermissionState getGpsPermissionState(Context context) {
        boolean hasMinimalGpsPermission = hasMinimalGpsPermission(context);
        // Below API 29 the background flag copies the fine-location grant, so a granted fine
        // permission there always maps to ALWAYS. At API 30, fine granted with background denied
        // gives WHEN_IN_USE, and fine denied gives PERMISSION_DENIED even when background is
        // granted.
        boolean hasBackgroundPermission = Build.VERSION.SDK_INT < 29 ? hasMinimalGpsPermission : hasBackgroundLocationPermission(
                context
        );
        if (hasMinimalGpsPermission && hasBackgroundPermission) {
            return LocationPermissionState.ALWAYS;
        } else {
            return hasMinimalGpsPermission ? LocationPermissionState.WHEN_IN_USE : LocationPermissionState.PERMISSION_DENIED;
        }
    }

    public static LocationPermissionState getNetLocPermissionState(Context context) {
        boolean hasMinimalNetlocPermission = hasMinimalNetLocPermission(context);
        // Same mapping as the GPS state but based on coarse location.
        boolean hasBackgroundPermission =
                Build.VERSION.SDK_INT < 29 ? hasMinimalNetlocPermission : hasBackgroundLocationPermission(
                        context
                );
        if (hasMinimalNetlocPermission && hasBackgroundPermission) {
            return LocationPermissionState.ALWAYS;
        } else {
            return hasMinimalNetlocPermission && !hasBackgroundPermission ? LocationPermissionState.WHEN_IN_USE : LocationPermissionState.PERMISSION_DENIED;
        }
    }

    public static NotificationPermissionState getNotificationPermissionState(Context context) {
        boolean notificationEnabled = hasNotificationPermission(context);
        NotificationManagerCompat notificationManagerCompat =
                NotificationManagerCompat.from(context);
        String channelId = CmtService.getListenerNotificationChannelId();
        // Notification channels exist from API 26; below that the channel is null.
        NotificationChannel channel = Build.VERSION.SDK_INT >= 26
                ? notificationManagerCompat.getNotificationChannel(channelId) : null;
        boolean channelEnabled = notificationEnabled
                && (channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
        return new NotificationPermissionState(
                notificationEnabled,
                channelEnabled,
                channelId
        );
    }

    public static boolean hasAccessWiFiStatePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasBackgroundLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasBluetoothConnectPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasBluetoothScanPermissions(Context context) {
        // Scanning is reported as granted only when BLUETOOTH_CONNECT is also granted.
        return ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED && hasBluetoothConnectPermission(
                context);
    }

    public static boolean hasFullGpsPermissions(Context context) {
        if (Build.VERSION.SDK_INT < 29) {
            return hasMinimalGpsPermission(context);
        } else {
            return hasMinimalGpsPermission(context) && hasBackgroundLocationPermission(
                    context
            );
        }
    }

    public static boolean hasFullLocationPermissions(Context context) {
        if (Build.VERSION.SDK_INT < 29) {
            // Below API 29 no background check is made, so fine plus coarse is enough.
            return hasMinimalNetLocPermission(context) && hasMinimalGpsPermission(context);
        } else {
            return hasMinimalNetLocPermission(context) && hasMinimalGpsPermission(context) && hasBackgroundLocationPermission(
                    context
            );
        }
    }

    public static boolean hasFullNetLocPermissions(Context context) {
        if (Build.VERSION.SDK_INT < 29) {
            return hasMinimalNetLocPermission(context);
        } else {
            return hasMinimalNetLocPermission(context) && hasBackgroundLocationPermission(
                    context
            );
        }
    }

    public static boolean hasGeofencePermissions(Context context) {
        // Requires coarse location with the network provider on, plus background location from API
        // 29; fine location is not required.
        return canNetLocBeUsed(context) && (Build.VERSION.SDK_INT < 29 || ContextCompat.checkSelfPermission(
                context,
                "android.permission.ACCESS_BACKGROUND_LOCATION"
        ) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasMinimalGpsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasMinimalLocationPermission(Context context) {
        // Needs both fine and coarse, despite the "minimal" wording used by the single-provider
        // checks.
        return hasMinimalGpsPermission(context) && hasMinimalNetLocPermission(context);
    }

    public static boolean hasMinimalNetLocPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasNotificationPermission(Context context) {
        // Reads the app-wide notification switch; it does not check POST_NOTIFICATIONS or
        // individual channels.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean hasPostNotificationsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasUserActivityPermissions(Context context) {
        // The platform ACTIVITY_RECOGNITION permission exists only from API 29, so older levels
        // check the legacy string instead.
        if (Build.VERSION.SDK_INT >= 29) {
            return ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.ACTIVITY_RECOGNITION"
            ) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(
                    context,
                    LEGACY_ACTIVITY_RECOGNITION_PERMISSION
            ) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean isLocationEnabled(Context context) {
        // True only when the GPS and network providers are both on; one enabled provider alone
        // gives false.
        return isGpsEnabled(context) && isNetLocEnabled(context);
    }
}

/*
 * Sends explicit broadcasts to the component registered as "ANOMALY_RECEIVER", asking it to show
 * or remove a warning for a ServiceNotificationType. display first calls
 * isSuppressedByDriveDetector. That check drops a warning when a related permission warning is
 * already shown, and drops the three standby and suspend types unless the phone-only detector is
 * active. Otherwise it defers to a six-hour repeat limit. The lastShownTimes map is the only
 * shared state: isRepeatSuppressed fills it, cancelInternal removes entries and isDisplayed reads
 * it, each under the instance lock.
 */
package com.talvario.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.talvario.sdk.types.DriveDetectorType;
import com.talvario.sdk.types.ServiceNotificationType;

import java.util.HashMap;
import java.util.Map;

/**
 * Broadcasts requests to display or cancel warning notifications to the configured anomaly receiver.
 */
class CmtNotificationManager {

    private static final String TAG = "CmtNotificationManager";
    private final CoreEnv env;
    /**
     * Maps a type to the Clock.elapsedRealtime value of its last display. Entries are only added
     * for types that shouldSuppressRepeats accepts, so isDisplayed stays false for every other
     * type even after it was broadcast.
     */
    private final Map<ServiceNotificationType, Long> lastShownTimes = new HashMap<>();
    private static CmtNotificationManager instance;

    /**
     * Lazily builds one process-wide instance on the first call; any context passed on later calls
     * is ignored.
     */
    public static synchronized CmtNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new CmtNotificationManager(new DefaultCoreEnv(context));
        }
        return instance;
    }

    void display(ServiceNotificationType type, int intExtra) {
        DriveDetectorType activeDriveDetector = env.getConfiguration().getActiveDriveDetector();
        if (isSuppressedByDriveDetector(type, activeDriveDetector)) {
            return;
        }

        ComponentName cn = env.getInternalConfiguration().getComponentName("ANOMALY_RECEIVER");

        Intent intent = new Intent().setComponent(cn);
        intent.setAction("com.talvario.action.WARNING_NOTIFICATION");
        intent.putExtra("com.talvario.extra.EXTRA_WARNING_NOTIFICATION_DISPLAY", true);
        intent.putExtra("com.talvario.extra.EXTRA_WARNING_NOTIFICATION_INT_EXTRA", intExtra);
        // The cast needs ServiceNotificationType values to implement Parcelable, or a
        // ClassCastException is thrown here.
        intent.putExtra("com.talvario.extra.EXTRA_WARNING_NOTIFICATION_TYPE", (Parcelable) type);
        broadcastIntent(intent);
        CLog.i(TAG, "display " + type + " extra=" + intExtra);
    }

    void cancel(ServiceNotificationType type) {
        cancelInternal(type, false);
    }

    /**
     * Without force, nothing is broadcast for a type missing from lastShownTimes; with force the
     * cancel is always sent. Either way the entry is removed, so the next display of that type is
     * not repeat-suppressed.
     */
    private synchronized void cancelInternal(ServiceNotificationType type, boolean force) {
        if (!force && !lastShownTimes.containsKey(type)) {
            // not currently displayed, so no need to cancel
            CLog.d(TAG, "cancel(skip)=" + type);
        } else {
            ComponentName cn = env.getInternalConfiguration().getComponentName("ANOMALY_RECEIVER");
            Intent intent = new Intent().setComponent(cn);
            intent.setAction("com.talvario.action.WARNING_NOTIFICATION");
            intent.putExtra("com.talvario.extra.EXTRA_WARNING_NOTIFICATION_DISPLAY", false);
            intent.putExtra("com.talvario.extra.EXTRA_WARNING_NOTIFICATION_TYPE", (Parcelable) type);
            broadcastIntent(intent);
            CLog.d(TAG, "cancel=" + type);
        }
        lastShownTimes.remove(type);
    }

    /**
     * Returns true if the notification should not be displayed.
     */
    private boolean isSuppressedByDriveDetector(@NonNull ServiceNotificationType type, @NonNull DriveDetectorType activeDriveDetector) {
        // Types not listed fall straight through to the repeat check. A permission-based early
        // return skips isRepeatSuppressed, so no display time is recorded for that request.
        switch (type) {
            case BTLE_DISABLED:
                if (isDisplayed(ServiceNotificationType.BLUETOOTH_PERMISSION_MISSING)) {
                    // if BT is missing permissions, then don't warn about BT disabled
                    return true;
                }
                break;
            case GPS:
                if (isDisplayed(ServiceNotificationType.GPS_PERMISSION)
                    || isDisplayed(ServiceNotificationType.NETLOC_PERMISSION)) {
                    return true;
                }
                break;
            case NETLOC:
                if (isDisplayed(ServiceNotificationType.NETLOC_PERMISSION)) {
                    return true;
                }
                break;
            case STANDBY_MODE:
            case SUSPENDED_POWER_SAVE:
            case SUSPENDED_LOW_BATTERY:
                if (activeDriveDetector != DriveDetectorType.PHONE_ONLY) {
                    // only shown when running with the phone-only drive detector
                    CLog.w(TAG, "display: dropping " + type + " because " + activeDriveDetector + " drive detector");
                    return true;
                }
                break;
        }
        return isRepeatSuppressed(type);
    }

    void broadcastIntent(Intent intent) {
        Context context = env.getContext();
        context.sendBroadcast(intent);
    }

    /**
     * Takes the CoreEnv directly so tests can supply one; getInstance passes a DefaultCoreEnv.
     */
    CmtNotificationManager(CoreEnv env) {
        this.env = env;
    }

    /**
     * 6 × 3,600 × 1,000 = 21,600,000 ms.
     */
    private static final long SIX_HOURS_MS = 6 * 3600L * 1000L;

    /**
     * Returns true if we do not want to repeatedly notify about these (avoid spamming the user).
     *
     * @param type ServiceNotificationType Alert type to be checked
     * @return true to suppress the notification
     */
    private synchronized boolean isRepeatSuppressed(@NonNull ServiceNotificationType type) {
        if (!ServiceNotificationType.shouldSuppressRepeats(type)) {
            return false;
        }
        // Example: shown at 0 h and requested again at 5 h, the warning is suppressed and the
        // stored time stays at 0 h. Requested at 7 h, it passes and the stored time becomes 7 h,
        // so the window runs from the last shown time, not the last request.
        long now = Clock.elapsedRealtime();
        boolean suppressed = lastShownTimes.containsKey(type) && (now - lastShownTimes.get(type)) < SIX_HOURS_MS;
        if (suppressed) {
            CLog.v(TAG, "suppressing " + type);
        }
        if (!suppressed) {
            // remember when this type was last displayed
            lastShownTimes.put(type, now);
        }
        CLog.v(TAG, "suppressing " + type + " " + suppressed);
        return suppressed;
    }

    void forceCancel(ServiceNotificationType type) {
        cancelInternal(type, true);
    }

    synchronized boolean isDisplayed(ServiceNotificationType type) {
        return lastShownTimes.containsKey(type);
    }
}

/*
 * Chooses a location backend once at construction, preferring Google Play services and falling
 * back to Huawei Mobile Services, and forwards geofence, location and activity-recognition calls
 * to it. Each forwarded call first rejects the main thread and then throws
 * CmsServiceNotAvailableException if no backend was found. The other methods pack a parcelable
 * payload into an Intent under a fixed action and extra key, or read it back by that key. The rest
 * report the chosen backend's status and version.
 */
package com.talvario.sdk.cms;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import com.talvario.sdk.cms.types.GeofenceEvent;
import com.talvario.sdk.cms.types.LatLngFence;
import com.talvario.sdk.cms.types.UserActivity;
import com.talvario.sdk.cms.types.UserActivityTransition;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

public class CmsProvider {
    public static final int GEOFENCE_NOTIFICATION_INTERVAL_MINUTES = 5;
    public static final float GEOFENCE_RADIUS_METERS = 125;
    static final long SHORT_LOCAL_DELAY = 2 * 1000; // calls slower than this are logged
    static final long LONG_LOCAL_DELAY = 10 * 1000; // longest wait for a call
    private final ServiceProvider provider;

    /**
     * Returns null when the intent has no extras or lacks the key. The type is inferred from the
     * caller's return type, so a parcel of another class under that key fails with
     * ClassCastException in the caller.
     */
    private <T extends Parcelable> T getExtra(String extra, Intent intent) {
        T rv = null;
        Bundle b = intent.getExtras();
        if (b != null && b.containsKey(extra)) {
            rv = b.getParcelable(extra);
        }
        return rv;
    }

    private <T extends Parcelable> Intent buildIntent(String action, String extra, T value) {
        Intent rv = new Intent(action);
        rv.putExtra(extra, value);
        return rv;
    }

    /**
     * Uses the given provider as it is, with no detection; a null one makes every forwarding call
     * throw.
     */
    CmsProvider(ServiceProvider provider) {
        this.provider = provider;
    }

    public CmsProvider(Context context) {
        boolean hasGms = false;
        boolean hasHms = false;
        // loads the GMS availability class before asking it
        int gmsVersion = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        hasGms = isGMSAvailable(context);

        // Probing for the class first lets the HMS check run only when the Huawei library is on
        // the classpath. If the library is absent, the caught exception leaves hasHms false.
        try {
            Class.forName("com.huawei.hms.api.HuaweiApiAvailability");
            hasHms = isHMSAvailable(context);
        } catch (ClassNotFoundException e) {
            // eat it
        }

        // GMS wins when both are present, so HMS is picked only on devices without working Play
        // services.
        if (hasGms) {
            provider = new GmsProvider(context);
        } else if (hasHms) {
            provider = new HmsProvider(context);
        } else {
            provider = null;
        }
    }

    private ServiceProvider requireProvider() throws Exception {
        if (provider == null) {
            throw new CmsServiceNotAvailableException("Neither GMS nor HMS is available");
        }
        return provider;
    }

    /**
     * GmsProvider calls block for up to LONG_LOCAL_DELAY waiting on a Task listener. Task
     * listeners added without an executor run on the main thread, so waiting there would stall
     * until the timeout.
     */
    private void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("Called from Main thread");
        }
    }

    public void createGeofence(LatLngFence latlng, int transition) throws Exception {
        checkNotMainThread();
        requireProvider().createGeofence(latlng, transition);
    }

    /**
     * With the GMS backend this returns false, and registers nothing, when there is no last known
     * location.
     */
    public boolean createInstantGeofence() throws Exception {
        checkNotMainThread();
        return requireProvider().createInstantGeofence();
    }

    /**
     * Geofence and instant geofence intents share this extra key and differ only in action, so
     * only the action tells them apart; the same holds for the two activity transition intents.
     */
    public GeofenceEvent getGeofenceEvent(Intent extrasOrigin) {
        return getExtra("com.talvario.cms.extra.GEOFENCE", extrasOrigin);
    }

    public Intent getGeofenceEventIntent(GeofenceEvent geofenceEvent) {
        return buildIntent("com.talvario.cms.action.ACTION_GEOFENCE_RECEIVED", "com.talvario.cms.extra.GEOFENCE", geofenceEvent);
    }

    /**
     * Each status and version getter returns null unless the chosen backend is of its kind. So on
     * a device with both backends, where GMS is chosen, the HMS getters return null.
     */
    public String getGmsStatus() {
        return (provider instanceof GmsProvider) ? provider.getStatus() : null;
    }

    public Integer getGmsVersionCode() {
        return (provider instanceof GmsProvider) ? provider.getVersionCode() : null;
    }

    public String getHmsStatus() {
        return (provider instanceof HmsProvider) ? provider.getStatus() : null;
    }

    public Integer getHmsVersionCode() {
        return (provider instanceof HmsProvider) ? provider.getVersionCode() : null;
    }

    public Intent getInstantGeofenceEventIntent(GeofenceEvent geofenceEvent) {
        return buildIntent("com.talvario.cms.action.ACTION_INSTANT_GEOFENCE_RECEIVED", "com.talvario.cms.extra.GEOFENCE", geofenceEvent);
    }

    public Intent getInstantUserActivityTransitionIntent(UserActivityTransition userTransition) {
        return buildIntent("com.talvario.cms.action.ACTION_INSTANT_USER_ACTIVITY_TRANSITION_RECEIVED", "com.talvario.cms.extra.USER_ACTIVITY_TRANSITION", userTransition);
    }

    public Location getLastLocation() throws Exception {
        checkNotMainThread();
        return requireProvider().getLastLocation();
    }

    public UserActivity getUserActivity(Intent extrasOrigin) {
        return getExtra("com.talvario.cms.extra.EXTRA_USER_ACTIVITY", extrasOrigin);
    }

    public Intent getUserActivityIntent(UserActivity userActivity) {
        return buildIntent("com.talvario.cms.action.ACTION_USER_ACTIVITY_RECEIVED", "com.talvario.cms.extra.EXTRA_USER_ACTIVITY", userActivity);
    }

    public UserActivityTransition getUserActivityTransition(Intent extrasOrigin) {
        return getExtra("com.talvario.cms.extra.USER_ACTIVITY_TRANSITION", extrasOrigin);
    }

    public Intent getUserActivityTransitionIntent(UserActivityTransition transition) {
        return buildIntent("com.talvario.cms.action.ACTION_USER_ACTIVITY_TRANSITION_RECEIVED", "com.talvario.cms.extra.USER_ACTIVITY_TRANSITION", transition);
    }

    /**
     * Called from the constructor before any backend exists. It is true only for
     * ConnectionResult.SUCCESS, so any other result code counts as unavailable.
     */
    public boolean isGMSAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    public boolean isHMSAvailable(Context context) {
        return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == com.huawei.hms.api.ConnectionResult.SUCCESS;
    }

    public void removeGeofences() throws Exception {
        checkNotMainThread();
        requireProvider().removeGeofences();
    }

    public void removeInstantGeofence() throws Exception {
        checkNotMainThread();
        requireProvider().removeInstantGeofence();
    }

    public void removeInstantUserActivityTransitions() throws Exception {
        checkNotMainThread();
        requireProvider().removeInstantUserActivityTransitions();
    }

    public void removeLocationUpdates() throws Exception {
        checkNotMainThread();
        requireProvider().removeLocationUpdates();
    }

    public void removeUserActivity() throws Exception {
        checkNotMainThread();
        requireProvider().removeUserActivity();
    }

    public void removeUserActivityTransitions() throws Exception {
        checkNotMainThread();
        requireProvider().removeUserActivityTransitions();
    }

    public void requestInstantUserActivityTransitions() throws Exception {
        checkNotMainThread();
        requireProvider().requestInstantUserActivityTransitions();
    }

    /**
     * The values pass straight through; the GMS backend applies maxWaitTime only when it is above
     * zero.
     */
    public void requestLocationUpdates(long interval, long fastestInterval, float minimumDisplacement, long maxWaitTime) throws Exception {
        checkNotMainThread();
        requireProvider().requestLocationUpdates(interval, fastestInterval, minimumDisplacement, maxWaitTime);
    }

    public void requestUserActivity(long detectionIntervalMillis) throws Exception {
        checkNotMainThread();
        requireProvider().requestUserActivity(detectionIntervalMillis);
    }

    public void requestUserActivityTransitions(boolean includeExitTransitions) throws Exception {
        checkNotMainThread();
        requireProvider().requestUserActivityTransitions(includeExitTransitions);
    }

    public void requestUserActivityTransitionsStillness() throws Exception {
        checkNotMainThread();
        requireProvider().requestUserActivityTransitionsStillness();
    }
}

package com.talvario.sdk.cms;

import android.location.Location;

import com.talvario.sdk.cms.types.LatLngFence;

/**
 * One location service (Google's or Huawei's): geofences, location updates and activity
 * recognition, each call answered or failed before it returns.
 */
public interface ServiceProvider {

    void createGeofence(LatLngFence latlng, int transition) throws Exception;

    /**
     * A geofence around the last known location, to wake the app when it is left.
     *
     * @return false when there is no last location
     */
    boolean createInstantGeofence() throws Exception;

    Location getLastLocation() throws Exception;

    /**
     * @return the service's availability, as its error string
     */
    String getStatus();

    /**
     * @return the service package's version code, -1 when it is not installed
     */
    int getVersionCode();

    void removeGeofences() throws Exception;

    void removeInstantGeofence() throws Exception;

    void removeInstantUserActivityTransitions() throws Exception;

    void removeLocationUpdates() throws Exception;

    void removeUserActivity() throws Exception;

    void removeUserActivityTransitions() throws Exception;

    void requestInstantUserActivityTransitions() throws Exception;

    void requestLocationUpdates(long interval, long fastestInterval, float minimumDisplacement, long maxWaitTime) throws Exception;

    void requestUserActivity(long detectionIntervalMillis) throws Exception;

    void requestUserActivityTransitions(boolean includeExitTransitions) throws Exception;

    void requestUserActivityTransitionsStillness() throws Exception;
}

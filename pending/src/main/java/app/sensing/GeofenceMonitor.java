package app.sensing;

import com.google.android.gms.location.GeofencingRequest;

/**
 * Starts watching the given geofencing request as a flow-package type.
 */
public interface GeofenceMonitor {
    kotlinx.coroutines.flow.g_2 watch(GeofencingRequest geofencingRequest);
}

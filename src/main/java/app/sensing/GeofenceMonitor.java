/*
 * Turns a geofencing request into a Flow that callers collect.
 */
package app.sensing;

import com.google.android.gms.location.GeofencingRequest;
import kotlinx.coroutines.flow.Flow;

public interface GeofenceMonitor {
    Flow watch(GeofencingRequest geofencingRequest);
}

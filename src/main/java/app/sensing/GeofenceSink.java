/*
 * Adds a varargs geofence callback to the SensorDataDao contract.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData;

public interface GeofenceSink extends SensorDataDao {
  void onGeofence(GeofenceData... events);
}

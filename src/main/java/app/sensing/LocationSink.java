/*
 * SensorDataDao extension that accepts any number of LocationData items in one call.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;

public interface LocationSink extends SensorDataDao {
    void onLocations(LocationData... locationDataArr);
}

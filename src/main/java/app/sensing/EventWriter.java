/*
 * SensorDataDao that can also insert any number of EventData records in one call.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData;

public interface EventWriter extends SensorDataDao {
    void insertEvents(EventData... eventDataArr);
}

/*
 * DAO interface that adds a varargs method for submitting one or more ClientEventData records in
 * one call.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData;

public interface ClientEventSink extends SensorDataDao {
    void submitClientEvents(ClientEventData... clientEventDataArr);
}

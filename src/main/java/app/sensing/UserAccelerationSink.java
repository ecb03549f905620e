/*
 * A SensorDataDao that also records a batch of UserAccelerationData items.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData;

public interface UserAccelerationSink extends SensorDataDao {

    void recordAll(UserAccelerationData... userAcceleration);
}

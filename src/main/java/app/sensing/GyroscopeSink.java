/*
 * DAO interface that submits one or more GyroscopeData records in one call.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;

public interface GyroscopeSink extends SensorDataDao {
    void submitGyroscope(GyroscopeData... gyroscopeDataArr);
}

/*
 * Storage contract for accelerometer samples: it inherits the general sensor and date-range DAO
 * methods and adds a suspending minimum-id query and a varargs bulk insert.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData;

import kotlin.coroutines.Continuation;

public interface AccelerometerDao2
    extends SensorDataDao, DateRangeQuery {

    Object queryMinId(Continuation continuation);

    void insertAll(AccelerometerData... accelerometerDataArray);
}

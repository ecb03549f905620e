/*
 * Adds a varargs pressure insert to the shared sensor DAO and date-range contracts.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;

public interface PressureDao extends SensorDataDao, DateRangeQuery {
    void insertPressure(PressureData... pressureData);
}

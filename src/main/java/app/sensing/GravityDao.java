/*
 * Sensor DAO for gravity samples that adds a varargs bulk insert.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData;

public interface GravityDao extends SensorDataDao {

  void insertAll(GravityData... gravityData);
}

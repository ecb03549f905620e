/*
 * Adds a varargs StateData insert to the SensorDataDao contract.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData;

public interface StateSink extends SensorDataDao {
  void insert(StateData... data);
}

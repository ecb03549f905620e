/*
 * Combines SensorDataDao and DateRangeQuery with a varargs quaternion callback.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData;

public interface QuaternionSink extends SensorDataDao, DateRangeQuery {
  void onQuaternion(QuaternionData... events);
}

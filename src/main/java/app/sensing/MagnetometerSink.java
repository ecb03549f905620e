/*
 * Extends SensorDataDao with a varargs callback for magnetometer readings.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData;

public interface MagnetometerSink extends SensorDataDao {
  void onMagnetometer(MagnetometerData... events);
}

/*
 * Extends SensorDataDao with a varargs submit method for Bluetooth records.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BluetoothData;

public interface BluetoothSink extends SensorDataDao {
    void submitBluetooth(BluetoothData... event);
}

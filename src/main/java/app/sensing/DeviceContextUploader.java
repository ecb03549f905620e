/*
 * Extends SensorDataDao with an upload that takes any number of DeviceContextData records.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData;

public interface DeviceContextUploader extends SensorDataDao {

    void uploadDeviceContext(DeviceContextData... deviceContextDataArr);
}

package com.talvario.sdk.sensorflowinterface;

import android.content.Context;
import android.os.Handler;
import com.talvario.FilterEngine.FilterEngineIF;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the sensor-flow interface library (com.talvario.sdk.sensorflowinterface), which is
 * not in the tree: a sensor flow, which runs the maker's algorithms over the samples it is given
 * and reports what they find to its delegate. Times are in seconds.
 */
public interface SensorFlow {
    void init(Context context, Handler handler, SensorFlowLogLevel logLevel, SensorFlowLogger logger,
            SensorFlowDelegate delegate, FilterEngineIF filterEngine);

    void addAccelerometer(double time, double x, double y, double z);

    void addGyroscope(double time, float x, float y, float z);

    void addMagnetometer(double time, float x, float y, float z);

    void addUserAcceleration(double time, double x, double y, double z);

    void addPressure(double time, double pressure);

    void addQuaternion(double time, float w, float x, float y, float z);

    void addLocation(double time, double latitude, double longitude, double altitude, float speed, float course,
            float horizontalAccuracy, double verticalAccuracy, double speedAccuracy, double courseAccuracy,
            boolean notMock);

    void onSensorCollectionChanged(Set<?> sensors);

    void setRemoteConfig(Map<?, ?> config);

    void onModelServiceDownloadCompleted(int requestId, boolean success);
}

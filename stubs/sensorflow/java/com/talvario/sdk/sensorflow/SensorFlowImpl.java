package com.talvario.sdk.sensorflow;

import android.content.Context;
import android.os.Handler;
import com.talvario.FilterEngine.FilterEngineIF;
import com.talvario.sdk.sensorflowinterface.SensorFlow;
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate;
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel;
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the SDK's sensor-flow library (com.talvario.sdk.sensorflow), the maker's
 * algorithms, which are not in the tree and not served: it takes the samples, the sensors, the
 * remote configuration and the download results it is given and produces no output, so its
 * delegate is never called back.
 */
public final class SensorFlowImpl implements SensorFlow {
    @Override
    public void init(Context context, Handler handler, SensorFlowLogLevel logLevel, SensorFlowLogger logger,
            SensorFlowDelegate delegate, FilterEngineIF filterEngine) {
    }

    @Override
    public void addAccelerometer(double time, double x, double y, double z) {
    }

    @Override
    public void addGyroscope(double time, float x, float y, float z) {
    }

    @Override
    public void addMagnetometer(double time, float x, float y, float z) {
    }

    @Override
    public void addUserAcceleration(double time, double x, double y, double z) {
    }

    @Override
    public void addPressure(double time, double pressure) {
    }

    @Override
    public void addQuaternion(double time, float w, float x, float y, float z) {
    }

    @Override
    public void addLocation(double time, double latitude, double longitude, double altitude, float speed, float course,
            float horizontalAccuracy, double verticalAccuracy, double speedAccuracy, double courseAccuracy,
            boolean notMock) {
    }

    @Override
    public void onSensorCollectionChanged(Set<?> sensors) {
    }

    @Override
    public void setRemoteConfig(Map<?, ?> config) {
    }

    @Override
    public void onModelServiceDownloadCompleted(int requestId, boolean success) {
    }
}

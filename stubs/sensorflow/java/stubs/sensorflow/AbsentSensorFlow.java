package stubs.sensorflow;

import android.content.Context;
import app.sensing.FilterEngineHolder;
import app.sensing.HandlerProvider;
import app.sensing.SensorFlowSink;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple;
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate;
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel;
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the SDK's sensor flow (the sensor-flow library, com.talvario.sdk.sensorflowinterface,
 * is not in the tree): the sink the engine hands its samples to in OneCmt mode. Nothing runs
 * behind it, so it never reports running and lets every sample go.
 */
public final class AbsentSensorFlow implements SensorFlowSink {
    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void onAccelerometer(AccelerometerData accelerometerData) {
    }

    @Override
    public void onGyroscope(GyroscopeData gyroscopeData) {
    }

    @Override
    public void onLocation(LocationTuple locationTuple) {
    }

    @Override
    public void onMagnetometer(MagnetometerData magnetometerData) {
    }

    @Override
    public void onPressure(PressureData pressureData) {
    }

    @Override
    public void onQuaternion(QuaternionData quaternionData) {
    }

    @Override
    public void onSensorCollectionChanged(Set set) {
    }

    @Override
    public void onUserAcceleration(UserAccelerationData userAccelerationData) {
    }

    @Override
    public void setLogLevel(int level) {
    }

    @Override
    public void setRemoteConfig(Map map) {
    }

    @Override
    public void start(Context context, HandlerProvider handlerProvider, SensorFlowLogLevel sensorFlowLogLevel,
            SensorFlowLogger sensorFlowLogger, SensorFlowDelegate sensorFlowDelegate, FilterEngineHolder filterEngineHolder) {
    }
}

/*
 * Contract for a sensor processing flow. start hands it the Android Context, a HandlerProvider,
 * logging settings, a SensorFlowDelegate and a FilterEngineHolder, and per-sensor callbacks, one
 * for each data model, push readings into it. isRunning reports whether it is active, while
 * setRemoteConfig and onSensorCollectionChanged pass it configuration and the set of collected
 * sensors.
 */
package app.sensing;

import android.content.Context;

import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate;
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel;
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple;

import java.util.Map;
import java.util.Set;

public interface SensorFlowSink {
    boolean isRunning();

    void onAccelerometer(AccelerometerData accelerometerData);

    void onGyroscope(GyroscopeData gyroscopeData);

    void onLocation(LocationTuple locationTuple);

    void onMagnetometer(MagnetometerData magnetometerData);

    void onPressure(PressureData pressureData);

    void onQuaternion(QuaternionData quaternionData);

    /**
     * The Set has no element type, so the caller and the implementation must agree on what it
     * holds without any compiler checks.
     */
    void onSensorCollectionChanged(Set set);

    void onUserAcceleration(UserAccelerationData userAccelerationData);

    /**
     * Takes the request id of a model-service download, which the flow is told has completed.
     */
    void onModelServiceDownloadCompleted(int requestId);

    /**
     * The Map has no type parameters, so its key and value types are unchecked as well.
     */
    void setRemoteConfig(Map map);

    /**
     * Every collaborator arrives in this one call; the Handler and the filter engine come wrapped
     * in holders and are fetched from them rather than passed directly.
     */
    void start(Context context, HandlerProvider handlerProvider, SensorFlowLogLevel sensorFlowLogLevel, SensorFlowLogger sensorFlowLogger, SensorFlowDelegate sensorFlowDelegate, FilterEngineHolder filterEngineHolder);
}

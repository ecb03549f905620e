/*
 * Provides a SensorFlowSink that does nothing. Each callback returns at once, and isRunning
 * reports false whether or not start was called. Code holding this sink therefore sees a sink that
 * is permanently stopped and never receives samples.
 */
package app.sensing

import android.content.Context
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple

/**
 * Sink that ignores every call: start begins nothing, and sensor samples, collector changes, model
 * download completions and remote config are all dropped.
 */
internal class NoOpSensorListener : SensorFlowSink {
    /**
     * None of the context, handler provider, logger, delegate or filter engine holder is kept, so
     * nothing here refers to them after the call.
     */
    override fun start(
        context: Context,
        handlerProvider: HandlerProvider,
        logLevel: SensorFlowLogLevel,
        logger: SensorFlowLogger,
        delegate: SensorFlowDelegate,
        filterEngineIFAccessor: FilterEngineHolder,
    ) {}

    /**
     * This is constant, even after start, because start records no state.
     */
    override fun isRunning(): Boolean = false

    /**
     * No request ids are tracked, so a completion for any id is ignored.
     */
    override fun onModelServiceDownloadCompleted(requestId: Int) {}

    /**
     * The sample callbacks from here down discard their argument without reading it.
     */
    override fun onPressure(pressureData: PressureData) {}

    override fun onQuaternion(quaternionData: QuaternionData) {}

    override fun onLocation(locationData: LocationTuple) {}

    override fun onGyroscope(gyroscopeData: GyroscopeData) {}

    override fun onAccelerometer(accelerometerData: AccelerometerData) {}

    override fun onMagnetometer(magnetometerData: MagnetometerData) {}

    override fun onUserAcceleration(userAccelerationData: UserAccelerationData) {}

    /**
     * Because the set is typed Set<*>, collectors of any element type are accepted and ignored.
     */
    override fun onSensorCollectionChanged(collectors: Set<*>) {}

    /**
     * The config map is not parsed, so no key in it changes this sink's behaviour.
     */
    override fun setRemoteConfig(config: Map<*, *>) {}
}

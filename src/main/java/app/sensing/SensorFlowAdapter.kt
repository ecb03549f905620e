/*
 * Feeds the SDK's sensor data models into a SensorFlow engine. The start method passes the
 * context, a resolved handler, the logging settings, the delegate and the filter engine to init.
 * Each on-callback forwards one sample, dividing its timestamp by 1000 as a double and turning
 * units, signs or nullable fields into the values the engine's add methods take. Collector-set
 * changes and remote config pass straight through, and remote config is logged at debug level
 * first.
 */
package app.sensing

import android.content.Context
import com.talvario.sdk.sensorflow.SensorFlowImpl
import com.talvario.sdk.sensorflowinterface.SensorFlow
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

internal class SensorFlowAdapter(sensorFlow: SensorFlowImpl) : SensorFlowWrapper {
    /**
     * The field is typed as the SensorFlow interface, so only interface members are called on the
     * engine.
     */
    private val sensorFlow: SensorFlow = sensorFlow

    override fun start(
        context: Context,
        handlerProvider: HandlerProvider,
        logLevel: SensorFlowLogLevel,
        logger: SensorFlowLogger,
        delegate: SensorFlowDelegate,
        filterEngineIFAccessor: FilterEngineHolder,
    ) {
        // The handler and filter engine are read from their holders at start time. The other
        // arguments reach init unchanged.
        sensorFlow.init(
            context, handlerProvider.getHandler(), logLevel, logger, delegate,
            filterEngineIFAccessor.getFilterEngine(),
        )
    }

    /**
     * Reports running without any condition, whether or not start has been called.
     */
    override fun isRunning(): Boolean = true

    override fun onModelServiceDownloadCompleted(requestId: Int) {
        // Forwards the request id with a fixed false as the second argument.
        sensorFlow.onModelServiceDownloadCompleted(requestId, false)
    }

    override fun onPressure(pressureData: PressureData) {
        // Worked example: a timestamp of 2500 and a pressure of 1013.0 are sent as 2.5 and about
        // 101.3.
        sensorFlow.addPressure(
            (pressureData.timestamp / 1000.0),
            (pressureData.pressure.toDouble() * 0.1f),
        )
    }

    override fun onQuaternion(quaternionData: QuaternionData) {
        sensorFlow.addQuaternion(
            (quaternionData.timestamp / 1000.0),
            quaternionData.w,
            quaternionData.x,
            quaternionData.y,
            quaternionData.z,
        )
    }

    override fun onLocation(locationData: LocationTuple) {
        // Missing vertical, speed and course accuracies are sent as -1.0, while horizontal
        // accuracy passes through as is. The mock flag is inverted, so a mocked fix arrives as
        // false.
        sensorFlow.addLocation(
            (locationData.timestamp / 1000.0),
            locationData.latitude,
            locationData.longitude,
            locationData.altitude,
            locationData.speed,
            locationData.course,
            locationData.horizontalAccuracy,
            locationData.verticalAccuracy?.toDouble() ?: -1.0,
            locationData.speedAccuracy?.toDouble() ?: -1.0,
            locationData.courseAccuracy?.toDouble() ?: -1.0,
            !locationData.isMock,
        )
    }

    override fun onGyroscope(gyroscopeData: GyroscopeData) {
        sensorFlow.addGyroscope(
            (gyroscopeData.timestamp / 1000.0),
            gyroscopeData.x,
            gyroscopeData.y,
            gyroscopeData.z,
        )
    }

    override fun onAccelerometer(accelerometerData: AccelerometerData) {
        // Each axis is negated before sending, so an x of 9.8 arrives as -9.8.
        sensorFlow.addAccelerometer(
            (accelerometerData.timestamp / 1000.0),
            -accelerometerData.xAccel.toDouble(),
            -accelerometerData.yAccel.toDouble(),
            -accelerometerData.zAccel.toDouble(),
        )
    }

    override fun onMagnetometer(magnetometerData: MagnetometerData) {
        // Forwards the uncalibrated x, y and z components of the sample.
        sensorFlow.addMagnetometer(
            (magnetometerData.timestamp / 1000.0),
            magnetometerData.xUncalibrated,
            magnetometerData.yUncalibrated,
            magnetometerData.zUncalibrated,
        )
    }

    override fun onUserAcceleration(userAccelerationData: UserAccelerationData) {
        // Negates each axis in the same way as onAccelerometer.
        sensorFlow.addUserAcceleration(
            (userAccelerationData.timestamp / 1000.0),
            -userAccelerationData.x.toDouble(),
            -userAccelerationData.y.toDouble(),
            -userAccelerationData.z.toDouble(),
        )
    }

    override fun onSensorCollectionChanged(collectors: Set<*>) {
        sensorFlow.onSensorCollectionChanged(collectors)
    }

    override fun setRemoteConfig(config: Map<*, *>) {
        // The whole map is written to the log through toString before the engine receives it.
        Logger.logDebug(
            className = SensorFlowAdapter::class.java.simpleName,
            message = "Setting remote config",
            params =
                mapOf(
                    "config" to config.toString(),
                ),
            error = null,
        )
        sensorFlow.setRemoteConfig(config)
    }
}

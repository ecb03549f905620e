/*
 * A processor that routes each incoming sensor sample to the matching SensorFlowSink method by its
 * runtime type, then returns the same sample unchanged. The sink is fetched from its Provider
 * lazily, on the first routed sample, and reused after that. Samples of types not listed in the
 * when are passed through without touching the sink.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple
import kotlinx.coroutines.CoroutineScope
import javax.inject.Provider

class SensorDataRouter(coroutineScope: CoroutineScope, private val sensorFlowWrapperProvider: Provider<*>) : ProcessorBase<SensorRouterConfig>(coroutineScope, 0) {
    /**
     * lazy is synchronized by default, so the provider is called at most once even with concurrent
     * callers. The cast fails on first use if the provider returns another type.
     */
    private val sensorFlowWrapper = lazy { sensorFlowWrapperProvider.get() as SensorFlowSink }

    override suspend fun processData(bg: SensorRouterConfig, data: BaseData): BaseData {
        // Only the first matching branch runs, so branch order matters if any of these types
        // extend one another.
        when (data) {
            is LocationTuple -> getSensorFlowWrapper().onLocation(data)
            is QuaternionData -> getSensorFlowWrapper().onQuaternion(data)
            is UserAccelerationData -> getSensorFlowWrapper().onUserAcceleration(data)
            is GyroscopeData -> getSensorFlowWrapper().onGyroscope(data)
            is MagnetometerData -> getSensorFlowWrapper().onMagnetometer(data)
            is PressureData -> getSensorFlowWrapper().onPressure(data)
            is AccelerometerData -> getSensorFlowWrapper().onAccelerometer(data)
        }
        // The input object is returned as is, whether or not it was routed.
        return data
    }

    private fun getSensorFlowWrapper(): SensorFlowSink {
        return sensorFlowWrapper.value
    }
}

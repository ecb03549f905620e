/*
 * Feeds raw sensor samples into the filter engine as a side effect of the flow. The transformer
 * from createTransformer attaches a BaseDataHandler built around this processor to each element.
 * processData(data, configuration) wraps dispatchToFilter so that a failure is logged instead of
 * propagated. dispatchToFilter submits a sample only when the collector is enabled and the
 * configuration rate is exactly 1. It converts the timestamp to microseconds and maps each
 * supported data type to a numeric sensor id with a payload of three or four floats.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

class SensorDataProcessor(
    private val filterEngine: EngineApi,
    private val currentConfigProvider: CollectorProvider,
    coroutineScope: CoroutineScope
) : ProcessorBase<FilterEngineConfiguration>(coroutineScope, 0) {

    override suspend fun processData(config: FilterEngineConfiguration, data: BaseData): BaseData? {
        error("unused")
    }

    /**
     * Elements pass through unchanged, and the handler runs once for each element.
     */
    override fun createTransformer(): (Flow<BaseData>) -> Flow<BaseData> = { flow ->
        flow.onEach(BaseDataHandler(this))
    }

    suspend fun processData(
        data: BaseData,
        configuration: FilterEngineConfiguration?
    ) {

        // Any Throwable from dispatch is logged at info level, tagged with the processor and data
        // type names, and then swallowed, so the flow carries on with the next sample.
        try {
            // Transform data to filter
            dispatchToFilter(data, configuration)
        } catch (e: Throwable) {
            Logger.logInfo(
                SensorDataProcessor::class.java.simpleName,
                "Processing failure",
                hashMapOf("processor" to this.javaClass.simpleName, "data_type" to data.javaClass.simpleName),
                e
            )
        }

    }

    suspend fun dispatchToFilter(data: BaseData, configuration: FilterEngineConfiguration?) {
        // A null configuration, a disabled collector or any rate other than 1 skips the sample
        // without logging it.
        if (currentConfigProvider.collector().enabled && configuration != null && configuration.rate == 1) {
            // The timestamp is converted from nanoseconds to microseconds with truncation, so
            // 1_234_567 ns becomes 1_234 µs. Accelerometer and gravity axes are negated. Pressure
            // is multiplied by 0.1 into the first of three slots, so 1013.25 becomes 101.325,
            // followed by two zeros. Magnetometer data sends its uncalibrated axes, quaternion
            // data sends x, y, z, w, and any other type is ignored.
            val timeInMicroseconds =
                TimeUnit.NANOSECONDS.toMicros(data.timestamp)

            // The first argument is the sensor type id the filter engine expects
            when (data) {
                is AccelerometerData -> filterEngine.submitSamples(
                    1,
                    timeInMicroseconds,
                    floatArrayOf(
                        -data.xAccel,
                        -data.yAccel,
                        -data.zAccel
                    )
                )

                is GyroscopeData -> filterEngine.submitSamples(
                    4,
                    timeInMicroseconds,
                    floatArrayOf(data.xGyro, data.yGyro, data.zGyro)
                )

                is PressureData -> filterEngine.submitSamples(
                    6,
                    timeInMicroseconds,
                    floatArrayOf(data.pressure * 0.1f, 0f, 0f)
                )


                is MagnetometerData -> filterEngine.submitSamples(
                    14,
                    timeInMicroseconds,
                    floatArrayOf(
                        data.xUncalibrated,
                        data.yUncalibrated,
                        data.zUncalibrated
                    )
                )

                is GravityData -> filterEngine.submitSamples(
                    9,
                    timeInMicroseconds,
                    floatArrayOf(
                        -data.xGravity,
                        -data.yGravity,
                        -data.zGravity
                    )
                )

                is QuaternionData -> filterEngine.submitSamples(
                    105,
                    timeInMicroseconds,
                    floatArrayOf(data.x, data.y, data.z, data.w)
                )

                else -> return
            }

        }
    }
}

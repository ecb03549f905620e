/*
 * Each read of the property creates a new adapter around a new engine. If the engine class cannot
 * be linked at runtime, it logs at verbose level and returns a FallbackSensorFlowWrapper.
 */
package app.sensing

import com.talvario.sdk.sensorflow.SensorFlowImpl

internal class SensorFlowFactory : SensorFlowWrapperSource {
    override val sensorFlowWrapper: SensorFlowWrapper
        get() =
            try {
                SensorFlowAdapter(SensorFlowImpl())
            } catch (e: NoClassDefFoundError) {
                Logger.logVerbose(
                    className = SensorFlowFactory::class.java.simpleName,
                    message = "Sensor flow implementation not available",
                    params = emptyMap(),
                    error = null,
                )
                FallbackSensorFlowWrapper()
            }
}

package app.sensing

import com.dratetec.recording.pablo.Config
import com.dratetec.recording.pablo.PabloDelegate
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

/** Whether crash detection may run: the override the engine applies to the configured crash detection. */
interface SensorFlowSource2 {
    fun observe(): kotlinx.coroutines.flow.StateFlow<Boolean>

    fun enabled() = observe()
}

/** Makes the delegate a Pablo session reports to, writing into the pablo step's output channel. */
fun interface PabloDelegateFactory {
    fun create(channel: ProducerScope<*>): PabloDelegate
}

typealias PabloFlowParams = PabloConfigFlow.PabloFlowParams

/** A Pablo session for the configuration, reporting to the delegate. */
fun SensorSessionFactory.create(delegate: PabloDelegate, config: SensorConfig): PabloSession2 = createSession(config, delegate)

/** Pablo's settings from the state's Pablo configuration: a period for each sensor's rate, and the crash detectors. */
fun sensorConfig(
    accelerometerDownsamplingRateHz: Double,
    calibratedCompassDownsamplingRateHz: Double,
    gravityDownsamplingRateHz: Double,
    gyroscopeDownsamplingRateHz: Double,
    pressureDownsamplingRateHz: Double,
    quaternionDownsamplingRateHz: Double,
    rawCompassDownsamplingRateHz: Double,
    userAccelerationDownsamplingRateHz: Double,
    crash: Boolean,
    gpslessCrash: Boolean,
    performDownsampling: Boolean,
    enableExperimentalAlgorithms: Boolean,
) = SensorConfig(
    accelerometerDownsamplingRateHz, calibratedCompassDownsamplingRateHz, gravityDownsamplingRateHz,
    gyroscopeDownsamplingRateHz, pressureDownsamplingRateHz, quaternionDownsamplingRateHz, rawCompassDownsamplingRateHz,
    userAccelerationDownsamplingRateHz, crash, gpslessCrash, performDownsampling, enableExperimentalAlgorithms,
)

object PabloConfigMapper {
    fun applyPabloConfig(config: Config, pabloConfig: SensorConfig) = config.applyPabloConfig(pabloConfig)
}

/** Hands the pablo step's items to its output channel and logs those it could not take. */
object SendResults {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun send(channel: ProducerScope<*>, value: Any?): Boolean = (channel as ProducerScope<Any?>).trySend(value).isSuccess

    @JvmStatic
    fun report(sent: Boolean, where: String) {
        if (!sent) Logger.logWarning(SendResults::class.java.simpleName, "Item not passed on", mapOf("where" to where), null)
    }

    @JvmStatic
    fun reportQuietly(sent: Boolean, where: String) {
        if (!sent) Logger.logVerbose(SendResults::class.java.simpleName, "Item not passed on", mapOf("where" to where), null)
    }
}

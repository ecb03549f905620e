package app.sensing

import android.content.Context
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger
import javax.inject.Provider

/** The sensor flow's parts, under the names its classes give them. */
typealias SensorFlowWrapper = SensorFlowSink

typealias SensorFlowEngine = SensorFlowSink

/** Hands the sensor flow what it needs to run; SensorFlowProvider does it for each engine it sets up. */
fun SensorFlowSink.initialize(
    context: Context,
    handlerProvider: HandlerProvider,
    logLevel: SensorFlowLogLevel,
    logger: SensorFlowLogger,
    delegate: SensorFlowDelegate,
    filterEngineHolder: FilterEngineHolder,
) = start(context, handlerProvider, logLevel, logger, delegate, filterEngineHolder)

/** Used where the sensor-flow library is not on the class path. */
internal typealias FallbackSensorFlowWrapper = NoOpSensorListener

/** Makes the sensor flow (SensorFlowFactory); each call makes a new one. */
interface SensorFlowWrapperSource : SensorFlowSinkSource {
    val sensorFlowWrapper: SensorFlowWrapper

    override fun getSensorFlowSink(): SensorFlowSink = sensorFlowWrapper

    fun create(): SensorFlowWrapper = sensorFlowWrapper
}

typealias SensorFlowEngineFactory = SensorFlowWrapperSource

typealias FilterEngineAccessor = FilterEngineHolder

/** The providers SensorFlowProvider takes the factory and the log from. */
object SensorFlowEngineFactoryProvider {
    object FactoryHolder {
        val INSTANCE = Provider<SensorFlowEngineFactory> { SensorFlowFactoryProvider.InstanceHolder.INSTANCE.get() }
    }
}

object SensorFlowLoggerProvider {
    object LoggerHolder {
        val INSTANCE = Provider { LifecycleProvider.InstanceHolder.INSTANCE.get() as SensorFlowLogger }
    }
}

/** The collector of locations, whose start and stop the collector status reporter tells the sensor flow. */
internal typealias FlowWrappingLocationCollector = LocationFlowProvider

/** The battery level as a fraction, as the sensor flow asks for it (BatteryStatusReader). */
typealias BatteryInfo = Reading

val Reading.level: Double get() = value.toDouble()

val TimeSource.timeZoneId: String get() = timeZoneId()

/** A location tuple does not say whether a mock provider made its fix, so none counts as one. */
val LocationTuple.isMock: Boolean get() = false

typealias DownloadRequest = ModelDownloadRequest

val ModelDownloadRequest.requestId: Int get() = id

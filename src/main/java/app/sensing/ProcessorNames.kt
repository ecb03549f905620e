package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PersistsState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UnprocessedTimestampData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

/** The pipeline's processors, under the names ProcessorGroups takes them by. */
typealias FilterHardwareSensorProcessor = SensorDataProcessor

typealias StateStreamManager = StateTimeoutMonitor

typealias PabloFlowController = PabloConfigFlow

typealias RecordedSinkProcessor = SensorDataRouter

typealias SensorProcessor = CollectorStateTransform

typealias CollectorStateContext = CollectorStateConfig

/** The collector tracker the collector state processor reports to (CollectorRegistry). */
interface CollectorRegistryApi : RecorderControl {
    override fun observeState(): SharedFlow<Map<KClass<*>, CollectorState>>
}

typealias CollectorState = ServiceStatus

/** Forgets every collector state reported so far. */
fun RecorderControl.reset() = start()

/** The processor's configuration as the chain sets it. */
val <C : Any> ProcessorBase<C>.exposedFlow: MutableStateFlow<C?> get() = config

fun <C : Any> ProcessorBase<C>.getConfig(): MutableStateFlow<C?> = config

/** Whether the filter engine's sensors are collected on the Java side, which then feeds them to it. */
val RecordingConfiguration.enabled: Boolean get() = javaSideFeSensorCollection

val DataFinalizationConfig.enabled: Boolean get() = dataCustodianEnabled

fun parseBooleanValue(value: Any?): Boolean? = PipelineConfigParser.parseBoolean(value)

fun Any?.parseBoolean(): Boolean? = PipelineConfigParser.parseBoolean(this)

/** A sample's own time: the sensor's nanoseconds until the timestamp processor moves it onto the wall clock. */
val BaseData.timestamp: Long get() = (this as? UnprocessedTimestampData)?.timestamp ?: 0L

val UnprocessedTimestampData.collector: KClass<*> get() = collectorOrigin

val UnprocessedTimestampData.timestampNanos: Long get() = timestamp

fun UnprocessedTimestampData.setTimestampMillis(millis: Long) {
    timestamp = millis
}

/** The tracking state a StateData starts; later records are stamped with it. */
fun StateData.sessionId(): String = state

fun PersistsState.setSessionId(state: String) {
    trackingState = state
}

val GyroscopeData.xGyro: Float get() = x

val GyroscopeData.yGyro: Float get() = y

val GyroscopeData.zGyro: Float get() = z

val GravityData.xGravity: Float get() = x

val GravityData.yGravity: Float get() = y

val GravityData.zGravity: Float get() = z

/** The configuration of the processor that hands samples to the sensor flow (BgDefaultState). */
typealias SensorRouterConfig = BgDefaultState

/** Whether the location came from the GPS, as the filter engine takes a location tuple. */
val LocationTuple.powered: Boolean get() = isGps

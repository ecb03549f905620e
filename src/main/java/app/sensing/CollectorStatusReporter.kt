package app.sensing

import com.talvario.sdk.sensorflowinterface.SensorFlowSensorType
import javax.inject.Provider
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.withContext

/**
 * Flow that emits the currently running sensors on an interval and delivers the flow to
 * the sensor flow wrapper.
 */
class CollectorStatusReporter(
    private val collectorStateTracker: CollectorRegistryApi,
    private val sensorFlowWrapperProvider: Provider<SensorFlowWrapper>,
    private val dispatcherProvider: DispatcherProvider
) : CollectorSetReporter {

    /**
     * The wrapper is resolved on the first report, not at construction.
     */
    private val sensorFlowWrapper = lazy {
        sensorFlowWrapperProvider.get()
    }

    /** Observe collector states and report active sensors. */
    override suspend fun report() {
        // Collection runs on the main dispatcher, so every report is delivered from there.
        withContext(dispatcherProvider.mainDispatcher) {
            // Sampling keeps at most one state map per second; distinctUntilChanged then drops a
            // sample equal to the one before.
            collectorStateTracker.observeState()
                .sample(1000L)
                .distinctUntilChanged()
                .collect(this@CollectorStatusReporter::reportStartedCollectors)
        }
    }

    /**
     * Filter the STARTED collectors from the collectorStates parameter, map them to the
     * listener's SensorFlowSensorType instances and then deliver them to the listener's
     * onSensorCollectionChanged listener.
     */
    private fun reportStartedCollectors(collectorStates: Map<KClass<*>, CollectorState>) {
        // An empty set is still delivered when no collector is STARTED; unmapped classes are
        // dropped.
        collectorStates
            .filterValues { it == CollectorState.STARTED }
            .mapNotNull {
                when (it.key) {
                    SensorEventProcessor::class -> SensorFlowSensorType.ACCELEROMETER
                    SensorEventCollector3::class -> SensorFlowSensorType.GYROSCOPE
                    FlowWrappingLocationCollector::class -> SensorFlowSensorType.LOCATION
                    SensorDataMapper::class -> SensorFlowSensorType.MAGNETOMETER
                    SensorEventCollector::class -> SensorFlowSensorType.PRESSURE
                    // Both classes map to QUATERNION; toSet keeps it only once.
                    SensorDataCollector::class, SensorEventConverter3::class -> SensorFlowSensorType.QUATERNION
                    SensorEventConverter::class -> SensorFlowSensorType.USER_ACCELERATION
                    else -> null
                }
            }
            .toSet()
            .run {
                sensorFlowWrapper.value.onSensorCollectionChanged(this)
            }
    }
}

/*
 * Builds the engine's recording side for tests from real parts and fixed fakes: a sensor manager
 * taken from the given context, a constant battery reading, a stopped filter clock, and a sensor
 * checker and configuration shared by every state holder. recording(scope) wires these into a
 * RecordingStateController2 whose NoLo status follows the mutable noLo flow. collectorHub() gives
 * a CollectorHub whose factories either build real primary collectors over the same sensor manager
 * and clock, or throw when reached. Tests read what the client event source received through
 * clientEventValues and get virtual-time dispatchers from the companion's dispatchers().
 */
package app.sensing

import android.content.Context
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher

/**
 * The recording side of the engine as its graph puts it together: the mode/state layer over the
 * driving state machine, and the collector hub over the shadow sensor manager.
 */
internal class RecordingTestParts(context: Context) {
    /**
     * The "!!" makes construction fail at once if the context hands back no SensorManager.
     */
    val sensorManager = context.getSystemService(SensorManager::class.java)!!
    private val sensorChecker = SensorAvailabilityChecker(sensorManager)
    /**
     * The configuration this provider hands out is always a default RecordingConfiguration built
     * by the lambda.
     */
    private val currentConfig = CollectorProvider { RecordingConfiguration() }
    val stateChanger = StateTransitionSource()
    /**
     * A mutable flow, so a test can change the location authorization after the controller is
     * built.
     */
    val gps = MutableStateFlow(LocationAuthorization.LOCATION_AUTHORIZED_WHEN_IN_USE)
    val time = SystemTimeSource(TimeScaleConverter())
    /**
     * The filter clock reads 0 microseconds and reports that it is not running.
     */
    val filterTime = object : FilterTimeProvider {
        override fun clockInMicros() = 0L
        override val isRunning = false
    }
    val clientEvents = ChannelFlowSource(ClientEventFactory(time, filterTime))
    /**
     * A battery reading fixed at 0.8 that is always valid.
     */
    val battery = object : Reading {
        override fun getValue() = 0.8f
        override fun isValid() = true
    }
    val stateCollector = SensorEventChannel(time, filterTime, battery)

    /** NoLo is there and on unless a test turns it off (then the Drive mode runs UBI). */
    val noLo = MutableStateFlow(SensorStatus(isAvailable = true, isEnabled = true))

    /** Where UBI_REQUESTING puts the centre of the geofence UBI_GEOFENCING plants. */
    val geofenceCentre = LocationHolder()

    /**
     * Each call builds a new state factory and controller, but all of them share the same
     * sensorChecker, currentConfig and geofenceCentre.
     */
    fun recording(scope: CoroutineScope): RecordingStateController2 {
        val states = TrackingStateFactory(
            SensorConfigHolder(sensorChecker, currentConfig), SensorConfigHolder3(sensorChecker, currentConfig),
            SensorCheckHolder2(sensorChecker), SensorCheckHolder(sensorChecker), SensorConfigHolder2(sensorChecker, currentConfig),
            EmptyHolder2(), PausedFactory(sensorChecker), SensorConfigGate(sensorChecker, currentConfig),
            UbiDrivingModeFactory(sensorChecker, currentConfig), DrivingStateMachine(sensorChecker),
            UbiMovingStateFactory(sensorChecker, currentConfig), UbiRequestingLocationStateFactory(sensorChecker, geofenceCentre),
            WarmupConfigBuilder(sensorChecker, currentConfig), EmptyHolder3(),
        )
        return RecordingStateController2(
            ModeStateMapper(stateChanger), states, scope,
            object : NoLoManager {
                override val stateFlow = noLo
                // A getter, so every access reads noLo.value afresh and a change made later by a
                // test is seen here as well as through stateFlow.
                override val repository get() = noLo.value
            },
            object : EnhancedTripManager {
                // Enhanced trips are reported as available but disabled, and each observe() call
                // returns a new flow.
                override fun observe() = MutableStateFlow(SensorState(isAvailable = true, isEnabled = false))
            },
            object : GpsStateWatcher {
                override fun observeItems() = gps
            },
            SignalCounter(scope),
            object : StandbyProvider {
                // Standby is never on.
                override fun observe() = MutableStateFlow(false)
            },
        )
    }

    /** The primary collectors; the secondary ones and the non-sensor sources are not reached here. */
    fun collectorHub(): CollectorHub {
        // Sensor flows get a handler on the main looper, so tests idle that looper to run whatever
        // is posted to it.
        val sensors = SensorFlowSource3(sensorManager, object : HandlerProvider {
            override fun getHandler() = Handler(Looper.getMainLooper())
        })
        // Only the clock is real; the other dependencies are proxies that throw as soon as they
        // are used.
        val locations = LocationDataFactory(unused(), unused(), unused(), unused(), time, unused())
        // A factory returning error("secondary") throws IllegalStateException when called, so
        // reaching one fails the test with that message. clientEvents and stateCollector are
        // handed out as the shared instances, which lets tests read back what they received.
        return CollectorHub(
            { SensorEventProcessor(sensors, SensorEventMapper2, time) },
            { SamplingRateFlowProvider(unused(), unused()) },
            { CarModeFlowSource(unused(), time) },
            { error("secondary") },
            { error("secondary") },
            { BluetoothScanSource(unused(), time, unused()) },
            { clientEvents },
            { GeofenceCollector(locations, unused(), unused(), time, filterTime, unused(), unused()) },
            { SensorCollector2(sensors, SensorEventMapper2, time) },
            { SensorEventCollector3(sensors, SensorEventMapper2, time) },
            { LocationFlowProvider(locations, unused(), time) },
            { error("secondary") },
            { SensorDataMapper(sensors, SensorEventMapper2, time) },
            { SensorDataSource(unused(), time, filterTime) },
            { SensorEventCollector(sensors, SensorEventMapper2, time) },
            { SensorDataCollector(sensors, SensorEventMapper2, time) },
            { SensorEventConverter3(sensors, SensorEventMapper2, time) },
            { ConfiguredDisplayFlowSource(unused(), time, filterTime) },
            { error("secondary") },
            { BatteryTriggerSensor(unused(), unused(), time, filterTime) },
            { error("secondary") },
            { error("secondary") },
            { stateCollector },
            { error("secondary") },
            { SensorEventConverter(sensors, SensorEventMapper2, time) },
            { error("secondary") },
            { error("secondary") },
            { error("secondary") },
            { error("secondary") },
        )
    }

    /** The trip and wakeup events the client event collector received so far. */
    fun clientEventValues(): List<String> =
        generateSequence { clientEvents.channel.tryReceive().getOrNull() }
            .map { (it as com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData).eventValue }
            .toList()

    /**
     * Proxy.newProxyInstance only works for interfaces, so T must be one. Every method call on the
     * proxy, including toString or equals, throws an error naming the method, so the dependency
     * can be passed in at construction but cannot be used.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            error("${method.name} is not reached here")
        } as T

    companion object {
        /**
         * An extension on TestScope so it can reach testScheduler. All four dispatchers are one
         * UnconfinedTestDispatcher, so work starts eagerly and delays follow the test's virtual
         * clock.
         */
        fun TestScope.dispatchers() = object : DispatcherProvider {
            val dispatcher = UnconfinedTestDispatcher(testScheduler)
            override val mainDispatcher = dispatcher
            override val ioDispatcher = dispatcher
            override val defaultDispatcher = dispatcher
            override val unconfinedDispatcher = dispatcher
        }
    }
}

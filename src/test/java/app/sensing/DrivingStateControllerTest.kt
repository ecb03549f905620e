package app.sensing

import android.app.Application
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DrivingStateControllerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val sensorManager = app.getSystemService(SensorManager::class.java)!!
    private val sensorChecker = SensorAvailabilityChecker(sensorManager)
    private val currentConfig = CollectorProvider { RecordingConfiguration() }
    private val stateChanger = StateTransitionSource()
    private val workManager get() = WorkManager.getInstance(app)
    private val time = SystemTimeSource(TimeScaleConverter())
    private val filterTime = object : FilterTimeProvider {
        override fun clockInMicros() = 0L
        override val isRunning = false
    }
    private val clientEvents = ChannelFlowSource(ClientEventFactory(time, filterTime))
    private var rotations = 0

    @Before
    fun startWorkManager() = UploadTestEngine.startWorkManager(app)

    @Test
    fun aDriveStartsAndEndsWithTheHostsRecordingModeAndItsDataIsUploadedAtTheEnd() = runTest(UnconfinedTestDispatcher()) {
        val recording = recording()
        val modes = RecordingStateController(recording, EngineMode.TrueMotionMode)
        val states = mutableListOf<String>()
        backgroundScope.launch { recording.stateFlow.collect { states.add(it.stateName) } }
        backgroundScope.launch { modes.load() }
        backgroundScope.launch { controller(recording, backgroundScope).execute() }

        // The host turns recording on; the engine's driving detection starts with the phone moving.
        modes.setCollectionMode(CollectionMode.ON)
        stateChanger.applyState(StateTransition(NoloDrivingMode.INSTANCE, "Driving", DriveState.START_DRIVE))
        assertEquals("trip_started", (clientEvents.channel.tryReceive().getOrNull() as ClientEventData).eventValue)
        // Uploads wait during the drive: the hourly loops have not run yet.
        assertTrue(uploads("UploadWorker").isEmpty() && uploads("TickUploadWorker").isEmpty())

        stateChanger.applyState(StateTransition(NoloStillState.INSTANCE, "Timeout", DriveState.END_DRIVE))
        modes.setCollectionMode(CollectionMode.OFF)

        assertEquals("trip_ended", (clientEvents.channel.tryReceive().getOrNull() as ClientEventData).eventValue)
        assertEquals(1, rotations)
        listOf("UploadWorker", "TickUploadWorker", "HeartbeatUploadWorker", "DeviceContextUploadWorker").forEach {
            assertEquals(it, WorkInfo.State.ENQUEUED, uploads(it).single().state)
        }
        assertEquals(listOf("NOLO_MOVING", "NOLO_DRIVING", "NOLO_STILL", "PAUSED"), states)
        assertEquals(CollectionMode.OFF, modes.getSettings())
    }

    @Test
    fun collectOnlyRecordsInTheHostsOneCmtStateAndStatesWithoutATripChangeUploadNothing() = runTest(UnconfinedTestDispatcher()) {
        val recording = recording()
        val modes = RecordingStateController(recording, EngineMode.OneCmtMode(true))
        val states = mutableListOf<String>()
        backgroundScope.launch { recording.stateFlow.collect { states.add(it.stateName) } }
        backgroundScope.launch { modes.load() }
        backgroundScope.launch { controller(recording, backgroundScope).execute() }

        assertNull(modes.getSettings())
        modes.setCollectionMode(CollectionMode.COLLECT_ONLY)
        stateChanger.applyState(StateTransition(OneCmtDrivingType.INSTANCE, "Manual", DriveState.NO_CHANGE))

        assertEquals(listOf("ONE_CMT_DRIVING"), states.distinct())
        assertTrue(clientEvents.channel.tryReceive().isFailure)
        assertEquals(0, rotations)
        assertTrue(uploads("UploadWorker").isEmpty() && uploads("HeartbeatUploadWorker").isEmpty())
    }

    @Test
    fun aFailedStepIsLoggedAndTheNextStateIsStillHandled() = runTest(UnconfinedTestDispatcher()) {
        val recording = recording()
        backgroundScope.launch { controller(recording, backgroundScope, SuspendReader { error("no tick file") }).execute() }

        recording.setState(StateBase.ActiveState.instance)
        stateChanger.applyState(StateTransition(NoloDrivingMode.INSTANCE, "Driving", DriveState.START_DRIVE))
        stateChanger.applyState(StateTransition(NoloStillState.INSTANCE, "Timeout", DriveState.END_DRIVE))
        stateChanger.applyState(StateTransition(NoloMovingMode.INSTANCE, "Motion", DriveState.NO_CHANGE))
        stateChanger.applyState(StateTransition(NoloDrivingMode.INSTANCE, "Driving", DriveState.START_DRIVE))

        // The tick file rotation failed at the end of the drive, so its uploads were not queued,
        // but the controller went on to the next drive.
        val events = generateSequence { clientEvents.channel.tryReceive().getOrNull() as ClientEventData? }.toList()
        assertEquals(listOf("trip_started", "trip_ended", "trip_started"), events.map { it.eventValue })
        assertTrue(uploads("UploadWorker").isEmpty() && uploads("TickUploadWorker").isEmpty())
    }

    private fun uploads(name: String) = workManager.getWorkInfosForUniqueWork(name).get()

    private fun TestScope.controller(
        recording: LocationSource,
        scope: CoroutineScope,
        rotator: SuspendReader = SuspendReader { rotations++ },
    ) = DrivingStateController(
        recording, hub(), UploadManager(workManager, scope),
        WorkManagerHeartbeatUploadScheduler(workManager), TickUploadScheduler(workManager, scope),
        dispatchers(), rotator,
    )

    private fun TestScope.dispatchers() = object : CoroutineDispatchers {
        val dispatcher = UnconfinedTestDispatcher(testScheduler)
        override val mainDispatcher = dispatcher
        override val ioDispatcher = dispatcher
        override val defaultDispatcher = dispatcher
        override val unconfinedDispatcher = dispatcher
    }

    private fun TestScope.recording(): RecordingStateController2 {
        val states = TrackingStateFactory(
            SensorConfigHolder(sensorChecker, currentConfig), SensorConfigHolder3(sensorChecker, currentConfig),
            SensorCheckHolder2(sensorChecker), SensorCheckHolder(sensorChecker), SensorConfigHolder2(sensorChecker, currentConfig),
            EmptyHolder2(), PausedFactory(sensorChecker), SensorConfigGate(sensorChecker, currentConfig),
            UbiDrivingModeFactory(sensorChecker, currentConfig), DrivingStateMachine(sensorChecker),
            UbiState(), UbiState(), UbiState(), EmptyHolder3(),
        )
        val noLo = MutableStateFlow(SensorStatus(isAvailable = true, isEnabled = true))
        return RecordingStateController2(
            ModeStateMapper(stateChanger), states, backgroundScope,
            object : NoLoManager {
                override val stateFlow = noLo
                override val repository get() = noLo.value
            },
            object : EnhancedTripManager {
                override fun observe() = MutableStateFlow(SensorState(isAvailable = true, isEnabled = false))
            },
            object : GpsStateWatcher {
                override fun observeItems() = MutableStateFlow(LocationAuthorization.LOCATION_AUTHORIZED_WHEN_IN_USE)
            },
            SignalCounter(backgroundScope),
            object : StandbyProvider {
                override fun observe() = MutableStateFlow(false)
            },
        )
    }

    /** The engine's collectors over the shadow sensor manager; the others' sources are not reached here. */
    private fun hub(): CollectorHub {
        val sensors = SensorFlowSource3(sensorManager, object : HandlerProvider {
            override fun getHandler() = Handler(Looper.getMainLooper())
        })
        val locations = LocationDataFactory(unused(), unused(), unused(), unused(), time, unused())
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
            { SensorEventChannel(time, filterTime, unused()) },
            { error("secondary") },
            { SensorEventConverter(sensors, SensorEventMapper2, time) },
            { error("secondary") },
            { error("secondary") },
            { error("secondary") },
            { error("secondary") },
        )
    }

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            error("${method.name} is not reached here")
        } as T

    /** The UBI warm-up, moving and requesting states, which only name themselves here. */
    private inner class UbiState : UbiMovingFactory, UbiRequestingLocationFactory, WarmupConfigBuilder {
        override fun buildMode(params: StateConfigParams) = ConfiguredState(
            params.stateTransition.newState.label, emptySet(), emptySet(), params, false, false, false,
        ) { null }
    }
}

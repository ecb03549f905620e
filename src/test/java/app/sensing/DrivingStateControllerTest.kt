/*
 * Drives the driving state controller through engine state transitions and checks the client
 * events it emits, the tick file rotations it triggers and the WorkManager uploads it queues.
 * RecordingTestParts supplies the recording source, the state changer and the collector hub. Each
 * test launches its controllers in runTest's backgroundScope on an UnconfinedTestDispatcher, so
 * each applyState is handled before the next line runs. The controller helper wires the real
 * upload schedulers over the WorkManager started in startWorkManager. It counts rotations through
 * a SuspendReader, unless a test passes in one that fails.
 */
package app.sensing

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.sensing.RecordingTestParts.Companion.dispatchers
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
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
    private val parts = RecordingTestParts(app)
    private val stateChanger = parts.stateChanger
    private val workManager get() = WorkManager.getInstance(app)
    /**
     * Counts calls to the default rotator in controller. One call is expected per ended drive, and
     * none when the trip does not change.
     */
    private var rotations = 0

    @Before
    fun startWorkManager() = UploadTestEngine.startWorkManager(app)

    @Test
    fun aDriveStartsAndEndsWithTheHostsRecordingModeAndItsDataIsUploadedAtTheEnd() = runTest(UnconfinedTestDispatcher()) {
        val recording = parts.recording(backgroundScope)
        val modes = RecordingStateController(recording, EngineMode.TrueMotionMode)
        val states = mutableListOf<String>()
        // Records every state name the recording source emits, to check the sequence that host
        // modes and transitions produce together.
        backgroundScope.launch { recording.stateFlow.collect { states.add(it.stateName) } }
        backgroundScope.launch { modes.load() }
        backgroundScope.launch { controller(recording, backgroundScope).execute() }

        // The host turns recording on; the engine's driving detection starts with the phone moving.
        modes.setCollectionMode(CollectionMode.ON)
        // START_DRIVE is expected to emit trip_started and nothing else.
        stateChanger.applyState(StateTransition(NoloDrivingMode.INSTANCE, "Driving", DriveState.START_DRIVE))
        assertEquals(listOf("trip_started"), parts.clientEventValues())
        // Uploads wait during the drive: the hourly loops have not run yet.
        assertTrue(uploads("UploadWorker").isEmpty() && uploads("TickUploadWorker").isEmpty())

        // END_DRIVE is expected to emit trip_ended, rotate the tick file once and queue the
        // uploads. Collection is turned off only afterwards.
        stateChanger.applyState(StateTransition(NoloStillState.INSTANCE, "Timeout", DriveState.END_DRIVE))
        modes.setCollectionMode(CollectionMode.OFF)

        assertEquals(listOf("trip_ended"), parts.clientEventValues())
        assertEquals(1, rotations)
        // Ending the drive is expected to leave exactly one enqueued unique work for each of these
        // four names.
        listOf("UploadWorker", "TickUploadWorker", "HeartbeatUploadWorker", "DeviceContextUploadWorker").forEach {
            assertEquals(it, WorkInfo.State.ENQUEUED, uploads(it).single().state)
        }
        // The list opens with NOLO_MOVING, entered when collection turns on before any transition,
        // and ends with PAUSED once collection turns off.
        assertEquals(listOf("NOLO_MOVING", "NOLO_DRIVING", "NOLO_STILL", "PAUSED"), states)
        assertEquals(CollectionMode.OFF, modes.getSettings())
    }

    @Test
    fun collectOnlyRecordsInTheHostsOneCmtStateAndStatesWithoutATripChangeUploadNothing() = runTest(UnconfinedTestDispatcher()) {
        val recording = parts.recording(backgroundScope)
        // The OneCmt engine mode starts with no host setting, unlike the first test.
        val modes = RecordingStateController(recording, EngineMode.OneCmtMode(true))
        val states = mutableListOf<String>()
        backgroundScope.launch { recording.stateFlow.collect { states.add(it.stateName) } }
        backgroundScope.launch { modes.load() }
        backgroundScope.launch { controller(recording, backgroundScope).execute() }

        // Before the host picks a mode, getSettings is null in this engine mode.
        assertNull(modes.getSettings())
        modes.setCollectionMode(CollectionMode.COLLECT_ONLY)
        // NO_CHANGE as the drive trigger changes the state without starting a trip, so no event,
        // rotation or upload is expected.
        stateChanger.applyState(StateTransition(OneCmtDrivingType.INSTANCE, "Manual", DriveState.NO_CHANGE))

        // distinct is used because the same state may be emitted more than once.
        assertEquals(listOf("ONE_CMT_DRIVING"), states.distinct())
        assertEquals(emptyList<String>(), parts.clientEventValues())
        assertEquals(0, rotations)
        assertTrue(uploads("UploadWorker").isEmpty() && uploads("HeartbeatUploadWorker").isEmpty())
    }

    @Test
    fun aFailedStepIsLoggedAndTheNextStateIsStillHandled() = runTest(UnconfinedTestDispatcher()) {
        val recording = parts.recording(backgroundScope)
        // This rotator throws on each call, so every END_DRIVE fails at the rotation step.
        backgroundScope.launch { controller(recording, backgroundScope, SuspendReader { error("no tick file") }).execute() }

        // The recording is set active directly, without a host mode controller in this test.
        recording.setState(StateBase.ActiveState.instance)
        stateChanger.applyState(StateTransition(NoloDrivingMode.INSTANCE, "Driving", DriveState.START_DRIVE))
        stateChanger.applyState(StateTransition(NoloStillState.INSTANCE, "Timeout", DriveState.END_DRIVE))
        stateChanger.applyState(StateTransition(NoloMovingMode.INSTANCE, "Motion", DriveState.NO_CHANGE))
        stateChanger.applyState(StateTransition(NoloDrivingMode.INSTANCE, "Driving", DriveState.START_DRIVE))

        // The tick file rotation failed at the end of the drive, so its uploads were not queued,
        // but the controller went on to the next drive.
        assertEquals(listOf("trip_started", "trip_ended", "trip_started"), parts.clientEventValues())
        assertTrue(uploads("UploadWorker").isEmpty() && uploads("TickUploadWorker").isEmpty())
    }

    @Test
    fun eachNewStateIsRecordedWithItsReasonAndTheBatteryLevel() = runTest(UnconfinedTestDispatcher()) {
        val recording = parts.recording(backgroundScope)
        val recorded = mutableListOf<StateData>()
        // Collects each StateData the state collector produces, to see what the inserter recorded.
        backgroundScope.launch { parts.stateCollector.combinedFlow().collect { recorded.add(it) } }
        // StateDataInserter runs on its own here, without DrivingStateController.
        backgroundScope.launch { StateDataInserter(recording, parts.collectorHub(), dispatchers()).execute() }

        recording.setState(StateBase.ActiveState.instance)
        stateChanger.applyState(StateTransition(NoloDrivingMode.INSTANCE, "Driving", DriveState.START_DRIVE))
        stateChanger.applyState(StateTransition(NoloStillState.INSTANCE, "Timeout", DriveState.END_DRIVE))

        // The first record, NOLO_MOVING, is written when the recording turns active, before any
        // transition. That is why the reasons are checked from the second record on.
        assertEquals(listOf("NOLO_MOVING", "NOLO_DRIVING", "NOLO_STILL"), recorded.map { it.state })
        assertEquals(listOf("Driving", "Timeout"), recorded.drop(1).map { it.triggerReason })
        // Every record is expected to carry the same battery level, 0.8.
        assertTrue(recorded.all { it.batteryPct == 0.8f })
    }

    /**
     * get() blocks on the future. The list is empty when no work of that unique name was ever
     * enqueued.
     */
    private fun uploads(name: String) = workManager.getWorkInfosForUniqueWork(name).get()

    /**
     * Builds the controller under test over real schedulers that share the given scope and
     * workManager. The default rotator only counts its calls.
     */
    private fun TestScope.controller(
        recording: LocationSource,
        scope: CoroutineScope,
        rotator: SuspendReader = SuspendReader { rotations++ },
    ) = DrivingStateController(
        recording, parts.collectorHub(), UploadManager(workManager, scope),
        WorkManagerHeartbeatUploadScheduler(workManager), TickUploadScheduler(workManager, scope),
        dispatchers(), rotator,
    )
}

/*
 * Tests the transition functions of the NoLo and UBI states. Each function maps a BaseData record
 * to the next StateTransition, or to null when the record leaves the state unchanged. Most tests
 * call the functions directly, with records made by the helpers at the bottom of the file. Two
 * tests feed records through StateChangeHandler instead, using Recording to hold the current
 * state, and collect the transitions a StateTransitionSource publishes. Each transition carries
 * the new state and, in uploaderSchedulerTrigger, a DriveState marking a drive start, a drive end
 * or neither.
 */
package app.sensing

import android.app.Application
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PersistsState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DrivingStateTransitionsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The checker reads the Robolectric SensorManager. The !! fails the test class at construction
     * if that service is missing.
     */
    private val sensorChecker = SensorAvailabilityChecker(app.getSystemService(SensorManager::class.java)!!)

    // The transition function of each NoLo state, as the state machine holds them.
    private val noLoStill = BaseDataTransitionFunction(SensorCheckHolder(sensorChecker))
    private val noLoMoving = NextStateReference(SensorCheckHolder2(sensorChecker))
    private val noLoDriving = NextStateFunction2(SensorConfigHolder3(sensorChecker, CollectorProvider { RecordingConfiguration() }))
    private val noLoCooldown = NextStateFunction(SensorConfigHolder(sensorChecker, CollectorProvider { RecordingConfiguration() }))
    /**
     * The UBI geofencing mapping comes from DrivingStateMachine, built over the same checker.
     */
    private val ubiGeofencing = StateTransitionMapper(DrivingStateMachine(sensorChecker))

    @Test
    fun stillMovesToDrivingAndBackToStill() = runTest(UnconfinedTestDispatcher()) {
        val stateChanger = StateTransitionSource()
        val recording = Recording()
        val handler = StateChangeHandler(backgroundScope, recording, stateChanger)
        val states = mutableListOf<StateTransition>()
        // Each published transition is recorded and then entered at once, so the next record is
        // judged by the new state's function.
        launch { stateChanger.observeState().collect { states.add(it); recording.enter(it.newState) } }

        recording.enter(NoloStillState.INSTANCE)
        // Motion moves still to moving, 70 % automotive moves moving to driving, walking cools the
        // drive down, and the timeout returns to still.
        listOf(
            motion(),
            driving(confidence = 70),
            walking(),
            StateTimeoutData(1_000L),
        ).forEach {
            // Stored data carries the state it was recorded in.
            (it as? PersistsState)?.trackingState = recording.currentState!!.stateName
            // The first argument is the same StoppedState on every call. Only the recording's
            // current state changes between calls.
            handler.processData(StoppedState.INSTANCE, it)
        }

        assertEquals(
            listOf(NoloMovingMode.INSTANCE, NoloDrivingMode.INSTANCE, NoloCooldown.INSTANCE, NoloStillState.INSTANCE),
            states.map { it.newState },
        )
        assertEquals(
            listOf(DriveState.NO_CHANGE, DriveState.START_DRIVE, DriveState.NO_CHANGE, DriveState.END_DRIVE),
            states.map { it.uploaderSchedulerTrigger },
        )
        // The collector launched above never completes on its own, so it is cancelled here to let
        // runTest finish.
        coroutineContext.cancelChildren()
    }

    @Test
    fun cooldownEndsTheDriveOnTimeoutAndReturnsToDrivingOnMediumConfidence() {
        // A timeout in cooldown ends the drive, returning to still with END_DRIVE.
        val timeout = noLoCooldown(StateTimeoutData(5L))!!
        assertSame(NoloStillState.INSTANCE, timeout.newState)
        assertEquals(DriveState.END_DRIVE, timeout.uploaderSchedulerTrigger)

        // 60 is the lowest automotive confidence that returns cooldown to driving; 59, below,
        // gives null.
        assertSame(NoloDrivingMode.INSTANCE, noLoCooldown(driving(confidence = 60))!!.newState)
        assertSame(NoloDrivingMode.INSTANCE, noLoCooldown(AndroidAutoConnectedEvent(5L))!!.newState)
        assertNull(noLoCooldown(driving(confidence = 59)))
        assertNull(noLoCooldown(walking()))
    }

    @Test
    fun stillIgnoresLowBatteryAndStartsADriveOnAndroidAuto() {
        // Below 15 % battery nothing moves the state on.
        assertNull(noLoStill(motion(battery = 0.1f)))
        assertSame(NoloMovingMode.INSTANCE, noLoStill(motion())!!.newState)
        // Even 65 % automotive only moves still to moving. An AndroidAutoConnectedEvent is what
        // starts a drive from still.
        assertSame(NoloMovingMode.INSTANCE, noLoStill(driving(confidence = 65))!!.newState)
        val androidAuto = noLoStill(AndroidAutoConnectedEvent(1L))!!
        assertSame(NoloDrivingMode.INSTANCE, androidAuto.newState)
        assertEquals(DriveState.START_DRIVE, androidAuto.uploaderSchedulerTrigger)
        assertNull(noLoStill(walking()))
    }

    @Test
    fun drivingCoolsDownWhenTheUserWalksOrTheStateTimesOut() {
        // Driving reacts only to walking and to its timeout. A 95 % automotive record or motion
        // gives null.
        assertSame(NoloCooldown.INSTANCE, noLoDriving(walking())!!.newState)
        assertSame(NoloCooldown.INSTANCE, noLoDriving(StateTimeoutData(3L))!!.newState)
        assertNull(noLoDriving(driving(confidence = 95)))
        assertNull(noLoDriving(motion()))
    }

    @Test
    fun movingFallsBackToStillOnTimeoutWithoutEndingADrive() {
        // Moving never started a drive, so timing out back to still carries NO_CHANGE rather than
        // END_DRIVE.
        val timeout = noLoMoving(StateTimeoutData(9L))!!
        assertSame(NoloStillState.INSTANCE, timeout.newState)
        assertEquals(DriveState.NO_CHANGE, timeout.uploaderSchedulerTrigger)
        assertNull(noLoMoving(motion()))
    }

    @Test
    fun aGeofenceExitWarmsUpUnlessTheBatteryIsLow() {
        // An exit at battery 0.8 warms up, while at 0.1 it goes to requesting a location instead.
        // An enter maps to nothing.
        assertSame(WarmupState.INSTANCE, ubiGeofencing(geofence("exit", battery = 0.8f))!!.newState)
        assertSame(UbiRequestingState.INSTANCE, ubiGeofencing(geofence("exit", battery = 0.1f))!!.newState)
        assertNull(ubiGeofencing(geofence("enter", battery = 0.8f)))
        // Below 15 % battery only geofence exits are mapped.
        assertNull(ubiGeofencing(driving(confidence = 90, battery = 0.1f)))
        // At normal battery, strong automotive warms up, motion moves, and an
        // AndroidAutoConnectedEvent goes straight to driving.
        assertSame(WarmupState.INSTANCE, ubiGeofencing(driving(confidence = 90))!!.newState)
        assertSame(MovingUbiState.INSTANCE, ubiGeofencing(motion())!!.newState)
        assertSame(DrivingUbiState.INSTANCE, ubiGeofencing(AndroidAutoConnectedEvent(3L))!!.newState)
    }

    @Test
    fun warmUpAndMovingStartADriveOrTimeOutToRequestALocation() {
        val config = CollectorProvider { RecordingConfiguration() }
        // Each factory's buildMode yields a mode whose nextState is the transition function under
        // test.
        val warmup = WarmupConfigBuilder(sensorChecker, config).buildMode(params(WarmupState.INSTANCE)).nextState
        val moving = UbiMovingStateFactory(sensorChecker, config).buildMode(params(MovingUbiState.INSTANCE)).nextState
        // The centre holder starts empty, and requesting's timeout must leave it empty.
        val centre = LocationHolder()
        val requesting = UbiRequestingLocationStateFactory(sensorChecker, centre).buildMode(params(UbiRequestingState.INSTANCE)).nextState

        // Warm-up starts a drive at 90 % but not at 70 %, while moving takes 70 % on to warm-up.
        val start = warmup(driving(confidence = 90))!!
        assertSame(DrivingUbiState.INSTANCE, start.newState)
        assertEquals(DriveState.START_DRIVE, start.uploaderSchedulerTrigger)
        assertNull(warmup(driving(confidence = 70)))
        assertSame(WarmupState.INSTANCE, moving(driving(confidence = 70))!!.newState)
        assertSame(DrivingUbiState.INSTANCE, moving(AndroidAutoConnectedEvent(3L))!!.newState)
        // Both warm-up and moving fall back to requesting a location when their time runs out.
        assertSame(UbiRequestingState.INSTANCE, warmup(StateTimeoutData(2L))!!.newState)
        assertSame(UbiRequestingState.INSTANCE, moving(StateTimeoutData(2L))!!.newState)
        // Without a location in time the geofence is planted around the last centre, if any.
        assertSame(GeofencingMode.INSTANCE, requesting(StateTimeoutData(2L))!!.newState)
        assertNull(centre.location)
    }

    @Test
    fun dataStampedWithAnotherStatePassesWithoutATransition() = runTest(UnconfinedTestDispatcher()) {
        val stateChanger = StateTransitionSource()
        val recording = Recording().apply { enter(NoloStillState.INSTANCE) }
        val handler = StateChangeHandler(backgroundScope, recording, stateChanger)
        val states = mutableListOf<StateTransition>()
        // toList keeps collecting into states until the test cancels it.
        launch { stateChanger.observeState().toList(states) }

        // The record is stamped NOLO_MOVING while the recording is in NOLO_STILL, so the handler
        // returns the same record and publishes nothing.
        val stale = motion(state = "NOLO_MOVING")
        assertSame(stale, handler.processData(StoppedState.INSTANCE, stale))

        assertEquals(emptyList<StateTransition>(), states)
        coroutineContext.cancelChildren()
    }

    /** Holds the current state the way the recording controller does, with its transition function. */
    private inner class Recording : RecordingManager {
        /**
         * Null until enter is called. The first test reads it with !! to stamp each record.
         */
        override var currentState: ConfiguredState? = null
        /**
         * Nothing in these tests emits to this flow.
         */
        override val stateFlow = MutableSharedFlow<ConfiguredState>()

        /**
         * Mode changes are ignored.
         */
        override fun setMode(mode: RecordingMode) = Unit

        fun enter(state: StateLabel) {
            // Any state other than the three named ones, NoloCooldown included, gets the cooldown
            // function.
            val next: (BaseData) -> StateTransition? = when (state) {
                NoloStillState.INSTANCE -> noLoStill
                NoloMovingMode.INSTANCE -> noLoMoving
                NoloDrivingMode.INSTANCE -> noLoDriving
                else -> noLoCooldown
            }
            // The flags and empty sets are the same for every state. Only the label, the params
            // and the transition function vary.
            currentState = ConfiguredState(state.label, emptySet(), emptySet(), params(state), false, false, false, next)
        }
    }

    /**
     * Builds the same Drive mode params, sensor values and location authorisation for every state.
     * Only the state in the transition changes.
     */
    private fun params(state: StateLabel): StateConfigParams {
        val params = ModeConfigParams(RecordingMode.Drive, SensorStatus(true, true), SensorState(true, false),
            LocationAuthorization.LOCATION_AUTHORIZED_ALWAYS, false)
        return StateConfigParams(StateTransition(state, "test", DriveState.NO_CHANGE), StateConfig("NOLO", params, emptyFlow(), true), PabloRequest(false))
    }

    /**
     * Defaults to battery 0.8 and the NOLO_STILL stamp, so it counts as current data for a
     * recording that is still.
     */
    private fun motion(battery: Float = 0.8f, state: String = "NOLO_STILL") =
        SignificantMotionData(1L, 1L, battery, state, 0L, 0L)

    /**
     * One AUTOMOTIVE prediction at the given confidence.
     */
    private fun driving(confidence: Int, battery: Float = 0.8f) =
        ActivityRecognitionData("1", listOf(ActivityRecognitionData.Predictions(confidence, "AUTOMOTIVE")), 1L, "", battery, 0L)

    /**
     * A single WALKING prediction at 80 % confidence, battery 0.8.
     */
    private fun walking() =
        ActivityRecognitionData("1", listOf(ActivityRecognitionData.Predictions(80, "WALKING")), 1L, "", 0.8f, 0L)

    /**
     * Only the geofence type, exit or enter, and the battery vary. The record is stamped
     * UBI_GEOFENCING.
     */
    private fun geofence(type: String, battery: Float) =
        GeofenceData("home", 150f, null, null, 1L, battery, "left", 160f, "UBI_GEOFENCING", type, 0L, 0L)
}

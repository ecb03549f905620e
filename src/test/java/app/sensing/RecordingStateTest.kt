/*
 * Checks how RecordingStateController2 chooses the configured recording state. The controller is
 * built from a TrackingStateFactory of per-state builders, transitions from StateTransitionSource,
 * and flows for NoLo sensor status, location authorization and standby that each test changes.
 * Every test collects stateFlow into a list, sets a mode or host state, applies transitions or
 * changes those flows, and compares the sequence of state names, modes and flags. The sensor
 * checker reads the shadow SensorManager, so sensors added mid-test change the collector
 * configurations a driving state carries.
 */
package app.sensing

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RecordingStateTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val sensorManager = app.getSystemService(SensorManager::class.java)!!
    private val sensorChecker = SensorAvailabilityChecker(sensorManager)
    private val currentConfig = CollectorProvider { RecordingConfiguration() }
    private val stateChanger = StateTransitionSource()
    /**
     * NoLo starts available and enabled, location is authorized when in use, and standby is off.
     */
    private val noLo = MutableStateFlow(SensorStatus(isAvailable = true, isEnabled = true))
    private val gps = MutableStateFlow(LocationAuthorization.LOCATION_AUTHORIZED_WHEN_IN_USE)
    private val standby = MutableStateFlow(false)

    /**
     * Extends TestScope so the controller's collectors run in backgroundScope, which ends with the
     * test.
     */
    private fun TestScope.recording(): RecordingStateController2 {
        // The same UbiState class serves as both the UBI moving and the UBI requesting builder.
        val states = TrackingStateFactory(
            SensorConfigHolder(sensorChecker, currentConfig), SensorConfigHolder3(sensorChecker, currentConfig),
            SensorCheckHolder2(sensorChecker), SensorCheckHolder(sensorChecker), SensorConfigHolder2(sensorChecker, currentConfig),
            EmptyHolder2(), PausedFactory(sensorChecker), SensorConfigGate(sensorChecker, currentConfig),
            UbiDrivingModeFactory(sensorChecker, currentConfig), DrivingStateMachine(sensorChecker),
            UbiState(), UbiState(), WarmupConfigBuilder(sensorChecker, currentConfig), EmptyHolder3(),
        )
        return RecordingStateController2(
            ModeStateMapper(stateChanger), states, backgroundScope,
            object : NoLoManager {
                override val stateFlow = noLo
                // The repository reads NoLo's current status from the same flow.
                override val repository get() = noLo.value
            },
            object : EnhancedTripManager {
                // Enhanced trip detection is reported as available but disabled.
                override fun observe() = MutableStateFlow(SensorState(isAvailable = true, isEnabled = false))
            },
            object : GpsStateWatcher {
                override fun observeItems() = gps
            },
            SignalCounter(backgroundScope),
            object : StandbyProvider {
                // Tests turn standby on and off through this flow.
                override fun observe() = standby
            },
        )
    }

    @Test
    fun drivingModeWithNoLoStartsMovingAndFollowsTheTransitions() = runTest(UnconfinedTestDispatcher()) {
        val recording = recording()
        val states = mutableListOf<ConfiguredState>()
        // Under UnconfinedTestDispatcher the collector is subscribed before the first setState or
        // setMode.
        backgroundScope.launch { recording.stateFlow.collect { states.add(it) } }

        // The host's active recording state is the engine's own driving detection.
        recording.setState(StateBase.ActiveState.instance)
        stateChanger.applyState(StateTransition(NoloDrivingMode.INSTANCE, "Driving", DriveState.START_DRIVE))
        stateChanger.applyState(StateTransition(NoloCooldown.INSTANCE, "On Foot", DriveState.NO_CHANGE))
        stateChanger.applyState(StateTransition(NoloStillState.INSTANCE, "Timeout", DriveState.END_DRIVE))

        // setState gives NOLO_MOVING, and each transition then adds one state.
        assertEquals(listOf("NOLO_MOVING", "NOLO_DRIVING", "NOLO_COOLDOWN", "NOLO_STILL"), states.map { it.stateName })
        // Only the driving and cooldown states are flagged as driving.
        assertEquals(listOf(false, true, true, false), states.map { it.driving })
        assertEquals(listOf(true, true, true, true), states.map { it.foreground })
        assertSame(states.last(), recording.getState())
        // Each state carries the transition function that the state change processor applies.
        assertSame(NoloMovingMode.INSTANCE, states.last().nextState(significantMotion())!!.newState)
        // The cooldown state's first processor configuration is a StateTimeoutConfiguration.
        assertEquals(StateTimeoutConfiguration(0.0f, false, false, false, 320L, 30), states[2].processorConfigurations.first())
    }

    @Test
    fun standbyAndTheOtherModesStartInTheirOwnStates() = runTest(UnconfinedTestDispatcher()) {
        val recording = recording()
        val states = mutableListOf<ConfiguredState>()
        backgroundScope.launch { recording.stateFlow.collect { states.add(it) } }

        recording.setMode(RecordingMode.Drive)
        standby.value = true
        standby.value = false
        recording.setMode(RecordingMode.Pause)
        recording.setMode(RecordingMode.Manual)
        // OneCmt waits for the driving state the host reports.
        recording.setMode(RecordingMode.OneCmt)
        stateChanger.applyState(StateTransition(OneCmtDrivingType.INSTANCE, "Manual", DriveState.NO_CHANGE))

        // Seven inputs give six states: ONE_CMT_DRIVING appears only after the transition, and the
        // standby state is PAUSED with mode STANDBY.
        assertEquals(listOf("NOLO_MOVING", "PAUSED", "NOLO_MOVING", "PAUSED", "MANUAL", "ONE_CMT_DRIVING"), states.map { it.stateName })
        assertEquals(listOf("NOLO", "STANDBY", "NOLO", "PAUSE", "MANUAL", "ONE_CMT"), states.map { it.stateConfigParams.configuredMode.description })
        // The standby state is not run in the foreground.
        assertFalse(states[1].foreground)
        // Manual mode configures no collectors.
        assertEquals(emptySet<Any>(), states[4].collectorConfigurations)
    }

    @Test
    fun locationAlwaysAuthorizedOrNoNoLoDrivesByLocation() = runTest(UnconfinedTestDispatcher()) {
        val recording = recording()
        val states = mutableListOf<ConfiguredState>()
        backgroundScope.launch { recording.stateFlow.collect { states.add(it) } }

        // Under "always" authorization, Drive mode is expected to start in UBI warm-up.
        gps.value = LocationAuthorization.LOCATION_AUTHORIZED_ALWAYS
        recording.setMode(RecordingMode.Drive)
        noLo.value = SensorStatus(isAvailable = false, isEnabled = true)
        gps.value = LocationAuthorization.LOCATION_PERMISSION_DENIED
        stateChanger.applyState(StateTransition(GeofencingMode.INSTANCE, "Location", DriveState.NO_CHANGE))

        // Losing NoLo repeats UBI_WARMUP, and denied location moves to UBI_REQUESTING. The mode
        // stays UBI throughout.
        assertEquals(listOf("UBI_WARMUP", "UBI_WARMUP", "UBI_REQUESTING", "UBI_GEOFENCING"), states.map { it.stateName })
        assertEquals(listOf("UBI", "UBI", "UBI", "UBI"), states.map { it.stateConfigParams.configuredMode.description })
    }

    @Test
    fun missingSensorsAreReplacedByTheAccelerometerAndGyroscope() = runTest(UnconfinedTestDispatcher()) {
        val recording = recording()
        val states = mutableListOf<ConfiguredState>()
        backgroundScope.launch { recording.stateFlow.collect { states.add(it) } }
        recording.setMode(RecordingMode.Drive)
        stateChanger.applyState(StateTransition(NoloDrivingMode.INSTANCE, "Driving", DriveState.START_DRIVE))
        // No optional sensors are registered yet, so this is the replacement configuration.
        val withoutSensors = states.last().collectorConfigurations

        // With the linear acceleration and both rotation vector sensors present, the state keeps its own.
        listOf(Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GAME_ROTATION_VECTOR).forEach {
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(it))
        }
        // Cooldown and then driving again makes the controller build a new driving state after the
        // sensors were added.
        stateChanger.applyState(StateTransition(NoloCooldown.INSTANCE, "On Foot", DriveState.NO_CHANGE))
        stateChanger.applyState(StateTransition(NoloDrivingMode.INSTANCE, "Driving", DriveState.NO_CHANGE))
        val withSensors = states.last().collectorConfigurations

        // With the sensors present, the state keeps user acceleration and quaternion rotation at 9
        // Hz and LocationEvent at 50 Hz.
        assertTrue(withSensors.containsAll(listOf(UserAccelerationConfiguration(9.0), QuaternionRotationConfig(9.0), LocationEvent(50.0))))
        assertFalse(withoutSensors.any { it is UserAccelerationConfiguration || it is RotationConfig })
        // The user acceleration's 9 Hz goes to the gyroscope; the accelerometer is replaced too.
        assertTrue(withoutSensors.containsAll(listOf(LocationEvent(9.0), GyroscopeConfiguration(9.0))))
        assertFalse(withoutSensors.contains(LocationEvent(50.0)))
    }

    /**
     * A significant motion sample taken in the NOLO_STILL state, used to trigger the transition
     * back to moving.
     */
    private fun significantMotion() =
        com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData(1L, 1L, 0.8f, "NOLO_STILL", 0L, 0L)

    /** The UBI moving and requesting states, which only name themselves here. */
    private inner class UbiState : UbiMovingFactory, UbiRequestingLocationFactory {
        // Names the state after the transition's new state, with no configurations, all flags
        // false and a transition function that always returns null.
        override fun buildMode(params: StateConfigParams) = ConfiguredState(
            params.stateTransition.newState.label, emptySet(), emptySet(), params, false, false, false,
        ) { null }
    }
}

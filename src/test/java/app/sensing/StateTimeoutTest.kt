/*
 * Tests a state-timeout monitor that passes every data item through unchanged and adds a
 * StateTimeoutData once its configured time elapses without a qualifying item. The first test
 * feeds the recording's state flow into the monitor's config, so each state entered arms its own
 * timeout. It also sends the monitor's output to a StateChangeHandler and checks that a drive's
 * cooldown ends in NOLO_STILL. The second test sets a configuration directly and records the
 * virtual time of each timeout, which shows which items restart the timer. Both run on an
 * unconfined test dispatcher, so emitted items are collected at once and advanceTimeBy drives
 * every timer.
 */
package app.sensing

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class StateTimeoutTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Shared helpers: the tests take the recording, the clock passed to the monitor and the state
     * changer from here.
     */
    private val parts = RecordingTestParts(app)

    @Test
    fun aDriveEndsWhenTheCooldownTimesOut() = runTest(UnconfinedTestDispatcher()) {
        val recording = parts.recording(backgroundScope)
        val states = mutableListOf<ConfiguredState>()
        val monitor = StateTimeoutMonitor(parts.time, backgroundScope)
        // Each state configures the timeout monitor with its own processor configuration.
        backgroundScope.launch {
            recording.stateFlow.collect { state ->
                states.add(state)
                // A state without a StateTimeoutConfiguration sets the config to null instead of
                // keeping the previous state's configuration.
                monitor.config.value = state.processorConfigurations.filterIsInstance<StateTimeoutConfiguration>().firstOrNull()
            }
        }
        val handler = StateChangeHandler(backgroundScope, recording, parts.stateChanger)
        val data = MutableSharedFlow<BaseData>()
        // Monitor output, timeout items included, goes to the handler, with StoppedState.INSTANCE
        // as the first argument for every item.
        backgroundScope.launch { monitor.transform(data).collect { handler.processData(StoppedState.INSTANCE, it) } }

        recording.setMode(RecordingMode.Drive)
        parts.stateChanger.applyState(StateTransition(NoloDrivingMode.INSTANCE, "Driving", DriveState.START_DRIVE))
        parts.stateChanger.applyState(StateTransition(NoloCooldown.INSTANCE, "On Foot", DriveState.NO_CHANGE))
        // 319 s after the cooldown is entered, no timeout has fired yet. The next 1.001 s, 320.001
        // s in all, must cross it, so the two steps bracket the cooldown's timeout.
        advanceTimeBy(319_000)
        assertEquals("NOLO_COOLDOWN", recording.currentState!!.stateName)
        advanceTimeBy(1_001)

        // NOLO_MOVING is recorded before the two applied transitions, and NOLO_STILL is the state
        // the timeout leads to.
        assertEquals(listOf("NOLO_MOVING", "NOLO_DRIVING", "NOLO_COOLDOWN", "NOLO_STILL"), states.map { it.stateName })
        // The transition caused by the timeout carries END_DRIVE, which closes the drive opened by
        // START_DRIVE.
        assertEquals(DriveState.END_DRIVE, states.last().stateConfigParams.stateTransition.uploaderSchedulerTrigger)
    }

    @Test
    fun onlyTheDataTheConfigurationNamesResetsTheTimer() = runTest(UnconfinedTestDispatcher()) {
        val monitor = StateTimeoutMonitor(parts.time, backgroundScope)
        val data = MutableSharedFlow<BaseData>()
        val timeouts = mutableListOf<Long>()
        val passed = mutableListOf<BaseData>()
        backgroundScope.launch {
            monitor.transform(data).collect { if (it is StateTimeoutData) timeouts.add(testScheduler.currentTime) else passed.add(it) }
        }

        // Set at time 0, this arms a 60 s (60_000 ms) timeout. It has an accuracy limit of 20, so
        // 10 qualifies and 30 does not, and a confidence of 70, so 60 does not qualify and 70
        // does.
        monitor.config.value = StateTimeoutConfiguration(20f, true, true, false, 70, 60L)
        advanceTimeBy(50_000)
        // A reset at 50_000 moves the first timeout to 50_000 + 60_000 = 110_000.
        data.emit(location(accuracy = 10f, speed = 5f))
        advanceTimeBy(50_000)
        // Too inaccurate, without a speed, not confident enough, or not configured: no reset.
        data.emit(location(accuracy = 30f, speed = 5f))
        data.emit(location(accuracy = 10f, speed = -1f))
        data.emit(activity("AUTOMOTIVE", 60))
        data.emit(SignificantMotionData(1L, 1L, 0.8f, "NOLO_COOLDOWN", 0L, 0L))
        advanceTimeBy(10_001)
        // This is emitted at 110_001, just after the first timeout. The next timeout lands at
        // 110_001 + 60_000 = 170_001, so advancing to 170_002 sees exactly one more.
        data.emit(activity("AUTOMOTIVE", 70))
        advanceTimeBy(60_001)

        assertEquals(listOf(110_000L, 170_001L), timeouts)
        // Every item passes the monitor unchanged.
        assertEquals(6, passed.size)
    }

    /**
     * Only accuracy and speed vary between calls; every other field is fixed.
     */
    private fun location(accuracy: Float, speed: Float) = LocationData(
        0.0, 0.8f, 0f, accuracy, 52.5, 13.4, 0, speed, "gps", 1L, 0, 5f, 0, "", "WIFI", "", "NOLO_COOLDOWN", 0L,
    )

    /**
     * Builds a single prediction with the given activity type and confidence.
     */
    private fun activity(type: String, confidence: Int) =
        ActivityRecognitionData("1", listOf(ActivityRecognitionData.Predictions(confidence, type)), 1L, "", 0.8f, 0L)
}

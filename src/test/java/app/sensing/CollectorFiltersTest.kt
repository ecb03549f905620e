/*
 * Tests three flow filters: ThrottledFlow repeating a screen-on value on a timer, ThrottledFlow
 * passing each value through once with its timer off, and PlantingFlow keeping only Planting
 * states.
 */
package app.sensing

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transformLatest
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
class CollectorFiltersTest {
    @Test
    fun screenOnIsRepeatedAfterTheInitialDelayAndThenEveryInterval() = runTest(UnconfinedTestDispatcher()) {
        val screen = MutableSharedFlow<Int>()
        val emitted = mutableListOf<Pair<Long, Int>>()
        // The unconfined dispatcher starts the collector at once, so it subscribes before the
        // first emit; the shared flow has no replay and would otherwise drop the values.
        val collecting = launch {
            screen.transformLatest(ThrottledFlow(ScreenConfiguration(true, 10L, 5L))).collect {
                emitted.add(testScheduler.currentTime to it)
            }
        }

        screen.emit(1)
        // With these settings, 1 comes out at 5, 15 and 25 seconds; 0, emitted at 26 seconds,
        // passes through at once and is not repeated during the following minute.
        advanceTimeBy(26_000)
        screen.emit(0)
        advanceTimeBy(60_000)
        // Collecting a shared flow never completes by itself, so the job has to be cancelled.
        collecting.cancel()

        // The newer value cancels the repetition of the older one.
        assertEquals(listOf(5_000L to 1, 15_000L to 1, 25_000L to 1, 26_000L to 0), emitted)
    }

    @Test
    fun withTheTimerOffEveryValueIsEmittedOnce() = runTest {
        val emitted = flowOf(1, 0, 1).transformLatest(ThrottledFlow(ScreenConfiguration(false, 10L, 0L))).toList()

        assertEquals(listOf(1, 0, 1), emitted)
    }

    @Test
    fun onlyPlantingPassesThePlantingFlow() = runTest {
        val states = flowOf(PlantingState.NotPlanted, PlantingState.Planting, PlantingState.Planted, PlantingState.Planting)

        assertEquals(listOf(PlantingState.Planting, PlantingState.Planting), PlantingFlow(states).toList())
    }
}

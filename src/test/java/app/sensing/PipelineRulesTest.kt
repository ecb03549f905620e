/*
 * Checks three rules of the recording pipeline. A collector whose flow throws does not stop the
 * others, and each item passes the processors in list order. TimestampOffsetProcessor restates
 * sample timestamps relative to their collector's start. StateDataPersistor stamps later samples
 * with the last state's name and forwards states to its reporter only while finalization is
 * enabled.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HardwareSensorCollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the recording pipeline's steps follow. */
class PipelineRulesTest {
    /**
     * Returns the same flow for sourceFlow and combinedFlow, whatever the configuration.
     */
    private class Source(private val items: Flow<Any?>) : DataSourceFlow<BaseSizedConfiguration>() {
        override fun sourceFlow(config: BaseSizedConfiguration) = items
        override fun combinedFlow() = items
    }

    /** Tags each item's tracking state with its name, so the order the steps ran in shows. */
    private class Step(private val name: String) : ProcessorBase<Any>(kotlinx.coroutines.GlobalScope, 0) {
        /**
         * Gives the step a config value at construction; processData ignores it.
         */
        init {
            config.value = Unit
        }

        override suspend fun processData(config: Any, data: BaseData) =
            data.also { (it as AccelerometerData).trackingState += name }
    }

    @Test
    fun aFailingCollectorLeavesTheOthersRunningAndEachItemPassesTheStepsInOrder() = runTest {
        val samples = Source(flowOf(AccelerometerData(1L, 0f, 0f, 0f, "", 0L)))
        // error() throws an IllegalStateException when this flow is collected.
        val failing = Source(flow { error("no sensor") })

        val seen = ArrayList<BaseData>()
        // The failing source comes first in insertion order. The last processor records each item
        // that has passed both steps.
        Pipeline("B", linkedSetOf(failing, samples), listOf(Step("1"), Step("2"), object : ProcessorBase<Any>(backgroundScope, 0) {
            init {
                config.value = Unit
            }

            override suspend fun processData(config: Any, data: BaseData) = data.also { seen.add(it) }
        })).runPipeline()

        // The tracking state starts as an empty string, and steps "1" and then "2" append to it,
        // which gives "12" only if they ran in that order.
        assertEquals(listOf("12"), seen.map { (it as AccelerometerData).trackingState })
    }

    @Test
    fun samplesAreTimedFromTheirCollectorsStart() = runTest {
        val timestamps = TimestampOffsetProcessor(backgroundScope)
        // The collector starts at 2_000_000_000 ns, which is 2_000 ms. The later sample is
        // 500_000_000 ns after the first, so it lands at 2_000 + 500 = 2_500 ms.
        timestamps.processData(NoopRetryPolicy.instance, HardwareSensorCollectorStartData(SensorEventProcessor::class, 2_000_000_000L))
        val first = AccelerometerData(5_000_000_000L, 0f, 0f, 0f)
        val later = AccelerometerData(5_500_000_000L, 0f, 0f, 0f)
        timestamps.processData(NoopRetryPolicy.instance, first)
        timestamps.processData(NoopRetryPolicy.instance, later)

        // The first sample lands on the start time, the next half a second after it.
        assertEquals(listOf(2_000L, 2_500L), listOf(first.timestamp, later.timestamp))
    }

    @Test
    fun storedSamplesCarryTheStateTheLastStateRecordNamed() = runTest {
        val reports = ArrayList<StateData>()
        // The reporter keeps every state it is given and ignores setEnabled.
        val persistor = StateDataPersistor(backgroundScope, object : StateReporter {
            override suspend fun reportState(activityEvent: StateData) { reports.add(activityEvent) }
            override fun setEnabled(enabled: Boolean) = Unit
        })
        val drive = StateData(batteryPct = 0.5f, triggerReason = "Android Auto Connected", state = "NOLO_DRIVING", timestamp = 1L)
        persistor.processData(DataFinalizationConfig(false), drive)
        // This sample comes after the drive state, so it is expected to carry the name
        // "NOLO_DRIVING".
        val sample = persistor.processData(DataFinalizationConfig(false), AccelerometerData(1L, 0f, 0f, 0f)) as AccelerometerData

        assertEquals("NOLO_DRIVING", sample.trackingState)
        // The data custodian only hears of states while data finalization is on.
        assertEquals(emptyList<StateData>(), reports)
        // The same state is passed again with finalization on, and only now reaches the reporter.
        persistor.processData(DataFinalizationConfig(true), drive)
        assertEquals(listOf(drive), reports)
    }
}

/*
 * Checks that metrics published through MetricPublisher reach its registered MetricsCollector and
 * are recorded once per tick of the collector's flow source. Counts are summed, and timed values
 * are reduced to mean, median, largest, smallest and count, starting again after each tick.
 */
package app.sensing

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The engine's metrics: what is published reaches its collector, which records it once a tick. */
class MetricsTest {
    @Test
    fun eachTickRecordsTheCountsAndTheTimedValuesStatsSinceTheLastTick() = runTest {
        val ticks = Channel<Long>()
        val recorded = ArrayList<Pair<Long, Map<*, *>>>()
        val collector = MetricsCollector(
            object : FlowSource {
                override fun getFlow() = ticks.receiveAsFlow()
            },
            { time, metrics -> recorded += time to metrics },
            TimingStatsCalculator(),
        )
        val publisher = MetricPublisher().also { it.listeners += collector }
        backgroundScope.launch { collector.run() }

        publisher.publish("send failed")
        publisher.publish("send failed")
        // The values sort to 1, 2, 3, 4. Their sum of 10 over 4 gives an expected mean of 2 as a
        // Long, and the expected median is the element at index 2, which is 3.
        listOf(4L, 1L, 3L, 2L).forEach { publisher.publish("chunk", it) }
        ticks.send(60_000)
        // Nothing is published between the first and second ticks, and the expected list has no
        // 120_000 entry.
        ticks.send(120_000)
        runCurrent()
        publisher.publish("send failed")
        ticks.send(180_000)
        runCurrent()

        assertEquals(
            listOf(
                60_000L to mapOf<String, Any>(
                    "send failed" to 2, "chunk_mean" to 2L, "chunk_median" to 3L, "chunk_largest" to 4L, "chunk_smallest" to 1L, "chunk_count" to 4L,
                ),
                180_000L to mapOf("send failed" to 1),
            ),
            recorded,
        )
    }
}

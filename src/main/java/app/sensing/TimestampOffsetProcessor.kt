/*
 * Shifts collector timestamps so that they count from each collector's recorded start time. A
 * start event stores the start time and clears that collector's offset. The first timestamped item
 * after it fixes the offset so that its own converted time equals the start time, and later items
 * reuse that offset. Data is always returned, never dropped.
 */
package app.sensing

import kotlin.reflect.KClass as Collector
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UnprocessedTimestampData
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class TimestampOffsetProcessor(coroutineScope: CoroutineScope) : ProcessorBase<NoopRetryPolicy>(coroutineScope, 0) {
    /**
     * Offset in nanoseconds per collector, subtracted from raw timestamps. Once set, it stays
     * until the next start event.
     */
    private val lastDurations = ConcurrentHashMap<Collector<*>, Long>()
    private val startTimes = ConcurrentHashMap<Collector<*>, Long>()

    override suspend fun processData(config: NoopRetryPolicy, data: BaseData): BaseData? {
        if (data is CollectorStartData) {
            val startData = data
            startTimes[startData.collector] = startData.collectorStartTime
            // Clearing lets the next item set a fresh offset after a restart.
            lastDurations.remove(startData.collector)

            // Location starts fix the offset at once from the start's elapsedRealtimeNanos, so
            // later items are not re-anchored to the first item.
            if (startData is LocationCollectorStartData) {
                lastDurations.putIfAbsent(
                    startData.collector,
                    startData.elapsedRealtimeNanos - (startTimes[startData.collector] ?: startData.elapsedRealtimeNanos),
                )
                val currentDuration = TimeUnit.NANOSECONDS.toMillis(
                    startData.elapsedRealtimeNanos - (lastDurations[startData.collector] ?: 0L),
                )
            }
        } else if (data is UnprocessedTimestampData) {
            val timedData = data
            // Example: start 5_000_000_000 and first raw 2_000_000_000 give offset -3_000_000_000,
            // so the item becomes 5000 ms and raw 2_500_000_000 becomes 5500 ms. With no start
            // time the offset is 0.
            lastDurations.putIfAbsent(
                timedData.collector,
                timedData.timestampNanos - (startTimes[timedData.collector] ?: timedData.timestampNanos),
            )
            timedData.setTimestampMillis(
                TimeUnit.NANOSECONDS.toMillis(
                    timedData.timestampNanos - (lastDurations[timedData.collector] ?: 0L),
                ),
            )
        }

        return data
    }
}
